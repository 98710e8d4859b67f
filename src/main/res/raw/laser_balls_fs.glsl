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
    float light = 0.0;
    for (int i = 0; i < 4; i++) {
        float k = float(i);
        vec2 center = 0.5 + 0.3 * vec2(cos(globalTime + k * 1.57), sin(globalTime * 2.0 + k * 1.57));
        light += 0.01 * (1.0 + level() * amplitude * 10.0) / length(uv - center);
    }
    gl_FragColor = vec4(color * light, 1.0);
}
