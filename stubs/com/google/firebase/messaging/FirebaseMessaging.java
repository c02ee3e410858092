package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging: with no Firebase server here, the push token is a random
 * id made once per process, handed out through a task like the real one.
 */
public class FirebaseMessaging {
	private static FirebaseMessaging instance;
	private final String token = UUID.randomUUID().toString();

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) instance = new FirebaseMessaging();
		return instance;
	}

	public Task<String> getToken() {
		Task<String> task = new Task<>();
		task.complete(token, null);
		return task;
	}
}
