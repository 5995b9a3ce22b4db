package de.tellerel.egl;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL (javax.microedition.khronos.egl.EGL10), for hosts without one such
 * as Robolectric. It is one display of a software renderer offering two OpenGL ES 2 configs
 * (RGBA 8888 with 16 bit depth, RGB 565 with 16 bit depth). eglChooseConfig picks the configs
 * that meet the asked attributes; contexts and surfaces are handed out and tracked, but nothing is
 * drawn (no GL calls can be made through it).
 */
public class SoftwareEgl implements EGL10 {

	private static final int EGL_OPENGL_ES2_BIT = 4;
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	private static class Display extends EGLDisplay {
		boolean initialized;
	}

	private static class Config extends EGLConfig {
		final int[] attributes;

		Config(int... attributes) {
			this.attributes = attributes;
		}

		int get(int attribute) {
			for (int i = 0; i < attributes.length; i += 2) {
				if (attributes[i] == attribute) {
					return attributes[i + 1];
				}
			}
			return 0;
		}
	}

	private static class Context extends EGLContext {
		final Config config;

		Context(Config config) {
			this.config = config;
		}

		@Override
		public GL getGL() {
			return null;
		}
	}

	private static class Surface extends EGLSurface {
		final Config config;

		Surface(Config config) {
			this.config = config;
		}
	}

	private final Display display = new Display();
	private final Config[] configs = {
		new Config(EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, 8, EGL_DEPTH_SIZE, 16,
			EGL_STENCIL_SIZE, 0, EGL_SAMPLES, 0, EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL_CONFIG_ID, 1),
		new Config(EGL_RED_SIZE, 5, EGL_GREEN_SIZE, 6, EGL_BLUE_SIZE, 5, EGL_ALPHA_SIZE, 0, EGL_DEPTH_SIZE, 16,
			EGL_STENCIL_SIZE, 0, EGL_SAMPLES, 0, EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL_CONFIG_ID, 2)};
	private final List<Object> live = new ArrayList<Object>();
	private int error = EGL_SUCCESS;
	private EGLContext currentContext = EGL_NO_CONTEXT;
	private EGLSurface currentDraw = EGL_NO_SURFACE;
	private EGLSurface currentRead = EGL_NO_SURFACE;

	private boolean fail(int code) {
		error = code;
		return false;
	}

	private boolean ready(EGLDisplay d) {
		if (d != display) {
			return fail(EGL_BAD_DISPLAY);
		}
		if (!display.initialized) {
			return fail(EGL_NOT_INITIALIZED);
		}
		return true;
	}

	@Override
	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return display;
	}

	@Override
	public boolean eglInitialize(EGLDisplay d, int[] version) {
		if (d != display) {
			return fail(EGL_BAD_DISPLAY);
		}
		display.initialized = true;
		if (version != null) {
			version[0] = 1;
			version[1] = 4;
		}
		return true;
	}

	@Override
	public boolean eglTerminate(EGLDisplay d) {
		if (d != display) {
			return fail(EGL_BAD_DISPLAY);
		}
		display.initialized = false;
		live.clear();
		return true;
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] out, int size, int[] count) {
		if (!ready(d)) {
			return false;
		}
		int n = out == null ? configs.length : Math.min(size, configs.length);
		for (int i = 0; out != null && i < n; i++) {
			out[i] = configs[i];
		}
		if (count != null) {
			count[0] = n;
		}
		return true;
	}

	@Override
	public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] out, int size, int[] count) {
		if (!ready(d)) {
			return false;
		}
		int n = 0;
		for (Config config : configs) {
			if (matches(config, attribs) && (out == null || n < size)) {
				if (out != null) {
					out[n] = config;
				}
				n++;
			}
		}
		if (count != null) {
			count[0] = n;
		}
		return true;
	}

	private boolean matches(Config config, int[] attribs) {
		for (int i = 0; attribs != null && i + 1 < attribs.length && attribs[i] != EGL_NONE; i += 2) {
			int want = attribs[i + 1];
			if (attribs[i] == EGL_RENDERABLE_TYPE) {
				if ((config.get(EGL_RENDERABLE_TYPE) & want) != want) {
					return false;
				}
			} else if (attribs[i] == EGL_CONFIG_ID) {
				if (config.get(EGL_CONFIG_ID) != want) {
					return false;
				}
			} else if (attribs[i] != EGL_SURFACE_TYPE && attribs[i] != EGL_LEVEL && config.get(attribs[i]) < want) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
		if (!ready(d)) {
			return false;
		}
		if (!(config instanceof Config)) {
			return fail(EGL_BAD_CONFIG);
		}
		value[0] = ((Config) config).get(attribute);
		return true;
	}

	@Override
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig config, EGLContext share, int[] attribs) {
		if (!ready(d)) {
			return EGL_NO_CONTEXT;
		}
		if (!(config instanceof Config)) {
			fail(EGL_BAD_CONFIG);
			return EGL_NO_CONTEXT;
		}
		Context context = new Context((Config) config);
		live.add(context);
		return context;
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay d, EGLContext context) {
		if (!ready(d)) {
			return false;
		}
		return live.remove(context) || fail(EGL_BAD_CONTEXT);
	}

	private EGLSurface surface(EGLDisplay d, EGLConfig config) {
		if (!ready(d)) {
			return EGL_NO_SURFACE;
		}
		if (!(config instanceof Config)) {
			fail(EGL_BAD_CONFIG);
			return EGL_NO_SURFACE;
		}
		Surface surface = new Surface((Config) config);
		live.add(surface);
		return surface;
	}

	@Override
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig config, Object nativeWindow, int[] attribs) {
		return surface(d, config);
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig config, int[] attribs) {
		return surface(d, config);
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig config, Object nativePixmap, int[] attribs) {
		return surface(d, config);
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface surface) {
		if (!ready(d)) {
			return false;
		}
		return live.remove(surface) || fail(EGL_BAD_SURFACE);
	}

	@Override
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext context) {
		if (context == EGL_NO_CONTEXT) {
			currentContext = EGL_NO_CONTEXT;
			currentDraw = EGL_NO_SURFACE;
			currentRead = EGL_NO_SURFACE;
			return true;
		}
		if (!ready(d)) {
			return false;
		}
		if (!live.contains(context)) {
			return fail(EGL_BAD_CONTEXT);
		}
		if (!live.contains(draw) || !live.contains(read)) {
			return fail(EGL_BAD_SURFACE);
		}
		currentContext = context;
		currentDraw = draw;
		currentRead = read;
		return true;
	}

	@Override
	public EGLContext eglGetCurrentContext() {
		return currentContext;
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {
		return currentContext == EGL_NO_CONTEXT ? EGL_NO_DISPLAY : display;
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readdraw) {
		return readdraw == EGL_READ ? currentRead : currentDraw;
	}

	@Override
	public int eglGetError() {
		int code = error;
		error = EGL_SUCCESS;
		return code;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay d, EGLContext context, int attribute, int[] value) {
		if (!ready(d)) {
			return false;
		}
		if (!(context instanceof Context)) {
			return fail(EGL_BAD_CONTEXT);
		}
		value[0] = attribute == EGL_CONTEXT_CLIENT_VERSION ? 2 : ((Context) context).config.get(attribute);
		return true;
	}

	@Override
	public String eglQueryString(EGLDisplay d, int name) {
		if (!ready(d)) {
			return null;
		}
		switch (name) {
			case EGL_VENDOR:
				return "software stand-in";
			case EGL_VERSION:
				return "1.4";
			case EGL_EXTENSIONS:
				return "";
			default:
				fail(EGL_BAD_PARAMETER);
				return null;
		}
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface surface, int attribute, int[] value) {
		if (!ready(d)) {
			return false;
		}
		if (!(surface instanceof Surface)) {
			return fail(EGL_BAD_SURFACE);
		}
		value[0] = ((Surface) surface).config.get(attribute);
		return true;
	}

	@Override
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface surface) {
		return ready(d) && (live.contains(surface) || fail(EGL_BAD_SURFACE));
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface surface, Object nativePixmap) {
		return ready(d) && (live.contains(surface) || fail(EGL_BAD_SURFACE));
	}

	@Override
	public boolean eglReleaseThread() {
		currentContext = EGL_NO_CONTEXT;
		currentDraw = EGL_NO_SURFACE;
		currentRead = EGL_NO_SURFACE;
		return true;
	}

	@Override
	public boolean eglWaitGL() {
		return true;
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
