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
    float y = 0.5 + amplitude * level() * sin(uv.x * 12.0 + globalTime * 2.0);
    float line = 1.0 - smoothstep(0.0, 0.02, abs(uv.y - y));
    gl_FragColor = vec4(color * line, 1.0);
}
