package com.facebook;

/** Stand-in for the Facebook SDK's logging behaviours: which SDK activity goes to the device log. */
public enum LoggingBehavior {
	APP_EVENTS
}
