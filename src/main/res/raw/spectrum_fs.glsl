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
    float height = 0.0;
    for (int i = 0; i < 8; i++) {
        if (int(uv.x * 8.0) == i) height = frequencies[i];
    }
    gl_FragColor = vec4(color * step(uv.y, height), 1.0);
}
