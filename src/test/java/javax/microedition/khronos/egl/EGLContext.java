package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Test class path only: takes the place of the framework's EGLContext, whose EGL is the device's
 * native library, which Robolectric lacks (and javax classes are not open to Robolectric's
 * shadows). getEGL hands out the EGL stand-in (de.tellerel.egl.SoftwareEgl), so that libGDX's
 * Android backend finds OpenGL ES 2 when AndroidStarter.onCreate runs under Robolectric.
 */
public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = new de.tellerel.egl.SoftwareEgl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
