package com.sromku.simple.fb.entities;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Simple Facebook wrapper's open graph Story (com.sromku.simple.fb.entities.Story,
 * built by Story.Builder): an action done on an object. graphPath and params give the request that
 * publishes it.
 */
public class Story {
	final StoryObject object;
	final StoryAction action;

	Story(StoryObject object, StoryAction action) {
		this.object = object;
		this.action = action;
	}

	/** "me/namespace:action", the graph path the story is posted to. */
	public String graphPath(String namespace) {
		return "me/" + namespace + ":" + action.action.toLowerCase();
	}

	/** The post's parameters: the object's url under its noun, then the action's properties. */
	public Map<String, String> params() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(object.noun.toLowerCase(), object.url);
		params.put("image", object.image);
		params.putAll(action.properties);
		return params;
	}

	/**
	 * Stand-in for the Simple Facebook wrapper's Story builder (Story.Builder):
	 * setObject, setAction, build.
	 */
	public static class Builder {
		private StoryObject object;
		private StoryAction action;

		public Builder setObject(StoryObject object) {
			this.object = object;
			return this;
		}

		public Builder setAction(StoryAction action) {
			this.action = action;
			return this;
		}

		public Story build() {
			if (object == null || action == null) {
				throw new IllegalStateException("a story needs an object and an action");
			}
			return new Story(object, action);
		}
	}

	/**
	 * Stand-in for the Simple Facebook wrapper's open graph StoryAction (Story.StoryAction, built
	 * by its Builder): the action's name and its properties.
	 */
	public static class StoryAction {
		final String action;
		final Map<String, String> properties;

		StoryAction(String action, Map<String, String> properties) {
			this.action = action;
			this.properties = properties;
		}

		/**
		 * Stand-in for the Simple Facebook wrapper's StoryAction builder (StoryAction.Builder):
		 * setAction, addProperty, build.
		 */
		public static class Builder {
			private String action;
			private final Map<String, String> properties = new LinkedHashMap<String, String>();

			public Builder setAction(String action) {
				this.action = action;
				return this;
			}

			public Builder addProperty(String key, String value) {
				this.properties.put(key, value);
				return this;
			}

			public StoryAction build() {
				return new StoryAction(action, new LinkedHashMap<String, String>(properties));
			}
		}
	}

	/**
	 * Stand-in for the Simple Facebook wrapper's open graph StoryObject (Story.StoryObject, built
	 * by its Builder): the object's noun, url and image.
	 */
	public static class StoryObject {
		final String noun;
		final String url;
		final String image;

		StoryObject(String noun, String url, String image) {
			this.noun = noun;
			this.url = url;
			this.image = image;
		}

		/**
		 * Stand-in for the Simple Facebook wrapper's StoryObject builder (StoryObject.Builder):
		 * setNoun, setUrl, setImage, build.
		 */
		public static class Builder {
			private String noun;
			private String url;
			private String image;

			public Builder setNoun(String noun) {
				this.noun = noun;
				return this;
			}

			public Builder setUrl(String url) {
				this.url = url;
				return this;
			}

			public Builder setImage(String image) {
				this.image = image;
				return this;
			}

			public StoryObject build() {
				return new StoryObject(noun, url, image);
			}
		}
	}
}
