package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services' task: completes once with a result or an error; listeners run on the main looper. */
public class Task<T> {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
	private boolean complete;
	private T result;
	private Exception exception;

	public synchronized void complete(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
		complete = true;
		for (OnCompleteListener<T> listener : listeners) main.post(() -> listener.onComplete(this));
		listeners.clear();
	}

	public synchronized Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		if (complete) main.post(() -> listener.onComplete(this));
		else listeners.add(listener);
		return this;
	}

	public synchronized boolean isSuccessful() {
		return complete && exception == null;
	}

	/**
	 * Failure throws IllegalStateException here, not Play services' RuntimeExecutionException; an
	 * incomplete task returns null instead of throwing.
	 */
	public synchronized T getResult() {
		if (exception != null) throw new IllegalStateException(exception);
		return result;
	}
}
