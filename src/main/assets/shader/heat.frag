#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_distortionTexture;
uniform float u_time;
uniform vec2 u_viewport;

void main() {
	vec2 offset = (texture2D(u_distortionTexture, v_texCoords + vec2(0.0, u_time * 0.1)).rg - 0.5) * 0.02;
	gl_FragColor = texture2D(u_texture, gl_FragCoord.xy / u_viewport + offset) * v_color;
}
