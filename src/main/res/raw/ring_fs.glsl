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
    vec2 p = (gl_FragCoord.xy - 0.5 * resolution) / min(resolution.x, resolution.y);
    float radius = 0.25 + amplitude * level() * 0.5;
    float ring = 1.0 - smoothstep(0.0, 0.02, abs(length(p) - radius));
    gl_FragColor = vec4(color * ring, 1.0);
}
