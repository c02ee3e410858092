/*
 * Reports a behaviour enabled only after fullyInitialize, with debug on and the behaviour added.
 */
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in for the Facebook SDK's settings: initialised flag, debug flag and logging behaviours. */
public class FacebookSdk {
	private static boolean initialized;
	private static boolean debug;
	private static final Set<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);

	public static synchronized void fullyInitialize() {
		initialized = true;
	}

	public static synchronized void setIsDebugEnabled(boolean enabled) {
		debug = enabled;
	}

	public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
		behaviors.add(behavior);
	}

	public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
		return initialized && debug && behaviors.contains(behavior);
	}
}
