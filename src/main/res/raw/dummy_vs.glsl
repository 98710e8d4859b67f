uniform mat4 mvpMatrix;
attribute vec4 aPosition;

void main() {
    gl_Position = mvpMatrix * aPosition;
}
