precision mediump float;
uniform float globalTime;
uniform float amplitude;
uniform vec2 resolution;
uniform float frequencies[8];
uniform vec3 color;

float level() {
    float sum = 0.0;
    for (int i = 0; i < 8; i++) sum += frequencies[i];
    return sum / 8.0;
}

void main() {
    vec2 uv = gl_FragCoord.xy / resolution;
    float spots = step(0.8, sin(uv.x * 40.0 + globalTime) * sin(uv.y * 40.0 - globalTime));
    gl_FragColor = vec4(color * (0.3 + spots + level() * amplitude), 1.0);
}
