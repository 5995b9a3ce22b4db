#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

void main() {
	vec4 color = v_color * texture2D(u_texture, v_texCoords);
	gl_FragColor = vec4(color.r, color.g * 0.25, color.b * 0.25, color.a);
}
