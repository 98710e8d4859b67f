precision mediump float;
uniform sampler2D uTextureSampler;
varying vec2 vTexture;

void main() {
    vec4 texel = texture2D(uTextureSampler, vTexture);
    if (texel.a < 0.5) discard;
    gl_FragColor = texel;
}
