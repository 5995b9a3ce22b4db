package com.b.a.a.b;

/**
 * Stand-in for the Simple Facebook wrapper's open graph StoryObject (called as com.b.a.a.b.h,
 * built by com.b.a.a.b.i): the object's noun, url and image.
 */
public class h {
	final String noun;
	final String url;
	final String image;

	h(String noun, String url, String image) {
		this.noun = noun;
		this.url = url;
		this.image = image;
	}
}
