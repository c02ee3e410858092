package com.facebook;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in for the Facebook SDK's settings: initialised flag, debug flag and logging behaviours. */
public class f {
	private static boolean initialized;
	private static boolean debug;
	private static final Set<m> behaviors = EnumSet.noneOf(m.class);

	public static synchronized void c() {
		initialized = true;
	}

	public static synchronized void a(boolean enabled) {
		debug = enabled;
	}

	public static synchronized void a(m behavior) {
		behaviors.add(behavior);
	}

	public static synchronized boolean logs(m behavior) {
		return initialized && debug && behaviors.contains(behavior);
	}
}
