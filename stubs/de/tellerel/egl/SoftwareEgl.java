/*
 * Offers EGL queries one display and one OpenGL ES 2 config, RGBA 8888 with 16 bit depth;
 * contexts, surfaces and the remaining calls throw.
 */
package de.tellerel.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL (javax.microedition.khronos.egl.EGL10), for hosts without one such
 * as Robolectric. It answers what libGDX's Android backend asks before it builds its view
 * (AndroidGraphics.checkGL20): one display of a software renderer with one OpenGL ES 2 config
 * (RGBA 8888 with 16 bit depth), which eglChooseConfig counts when it meets the asked attributes.
 * Nothing is drawn: there are no contexts or surfaces, and the rest of EGL throws.
 */
public class SoftwareEgl implements EGL10 {

	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final EGLDisplay display = new EGLDisplay() {
	};
	private final EGLConfig config = new EGLConfig() {
	};
	private final int[] attributes = {EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, 8,
		EGL_DEPTH_SIZE, 16, EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT};
	private boolean initialized;

	@Override
	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return display;
	}

	@Override
	public boolean eglInitialize(EGLDisplay d, int[] version) {
		initialized = true;
		if (version != null) {
			// The version is always reported as 1.4, for any display passed.
			version[0] = 1;
			version[1] = 4;
		}
		return true;
	}

	@Override
	public boolean eglTerminate(EGLDisplay d) {
		initialized = false;
		return true;
	}

	@Override
	public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] out, int size, int[] count) {
		if (!initialized) {
			return false;
		}
		boolean match = matches(attribs);
		if (match && out != null && size > 0) {
			out[0] = config;
		}
		count[0] = match ? 1 : 0;
		return true;
	}

	private boolean matches(int[] attribs) {
		for (int i = 0; i + 1 < attribs.length && attribs[i] != EGL_NONE; i += 2) {
			int have = get(attribs[i]);
			int want = attribs[i + 1];
			// Each attribute is tested as at-least, or as a mask for renderable type, unlike EGL,
			// where some attributes such as EGL_CONFIG_ID must match exactly.
			if (attribs[i] == EGL_RENDERABLE_TYPE ? (have & want) != want : have < want) {
				return false;
			}
		}
		return true;
	}

	private int get(int attribute) {
		for (int i = 0; i < attributes.length; i += 2) {
			if (attributes[i] == attribute) {
				return attributes[i + 1];
			}
		}
		return 0;
	}

	private static UnsupportedOperationException absent() {
		return new UnsupportedOperationException("the EGL stand-in has no contexts or surfaces");
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] out, int size, int[] count) {
		throw absent();
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
		throw absent();
	}

	@Override
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig config, EGLContext share, int[] attribs) {
		throw absent();
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay d, EGLContext context) {
		throw absent();
	}

	@Override
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig config, Object nativeWindow, int[] attribs) {
		throw absent();
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig config, int[] attribs) {
		throw absent();
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig config, Object nativePixmap, int[] attribs) {
		throw absent();
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface surface) {
		throw absent();
	}

	@Override
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext context) {
		throw absent();
	}

	@Override
	public EGLContext eglGetCurrentContext() {
		throw absent();
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {
		throw absent();
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readdraw) {
		throw absent();
	}

	@Override
	public int eglGetError() {
		// EGL returns an error code here, EGL_SUCCESS when there is none; this throws instead.
		throw absent();
	}

	@Override
	public boolean eglQueryContext(EGLDisplay d, EGLContext context, int attribute, int[] value) {
		throw absent();
	}

	@Override
	public String eglQueryString(EGLDisplay d, int name) {
		throw absent();
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface surface, int attribute, int[] value) {
		throw absent();
	}

	@Override
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface surface) {
		throw absent();
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface surface, Object nativePixmap) {
		throw absent();
	}

	@Override
	public boolean eglReleaseThread() {
		throw absent();
	}

	@Override
	public boolean eglWaitGL() {
		throw absent();
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		throw absent();
	}
}
