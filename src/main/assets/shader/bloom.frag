#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

void main() {
	vec4 color = texture2D(u_texture, v_texCoords);
	vec4 sum = vec4(0.0);
	for (int i = -2; i <= 2; i++) {
		sum += texture2D(u_texture, v_texCoords + vec2(float(i) * 0.002, 0.0));
		sum += texture2D(u_texture, v_texCoords + vec2(0.0, float(i) * 0.003));
	}
	gl_FragColor = v_color * (color + sum * 0.03);
}
