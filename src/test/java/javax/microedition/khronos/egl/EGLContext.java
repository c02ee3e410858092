package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

/**
 * Test class path only, ahead of android-all's: the host JVM has no EGL natives (EGLImpl's class
 * init fails), so libGDX's Android backend gets an EGL that offers one config and starts its
 * surface view. Nothing is drawn: the surface never comes up under Robolectric.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL.class.getClassLoader(), new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
		if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
		return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
	});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
