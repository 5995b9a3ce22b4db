package com.b.a.a.b;

/**
 * Stand-in for the Simple Facebook wrapper's StoryObject builder (called as com.b.a.a.b.i):
 * a(String) noun, b(String) url, c(String) image, a() build.
 */
public class i {
	private String noun;
	private String url;
	private String image;

	public i a(String noun) {
		this.noun = noun;
		return this;
	}

	public i b(String url) {
		this.url = url;
		return this;
	}

	public i c(String image) {
		this.image = image;
		return this;
	}

	public h a() {
		return new h(noun, url, image);
	}
}
