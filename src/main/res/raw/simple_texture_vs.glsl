uniform mat4 mvpMatrix;
attribute vec4 aPosition;
attribute vec3 aTexture;
varying vec2 vTexture;

void main() {
    vTexture = aTexture.xy;
    gl_Position = mvpMatrix * aPosition;
}
