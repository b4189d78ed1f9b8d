// Stands in for Play services' Preconditions.
package com.google.android.gms.internal;

public final class as {

	private as() {
	}

	/** checkNotNull */
	public static <T> T a(T reference) {
		if (reference == null) {
			throw new NullPointerException("null reference");
		}
		return reference;
	}

	/** checkNotNull with a message */
	public static <T> T a(T reference, Object message) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(message));
		}
		return reference;
	}

	/** checkState */
	public static void a(boolean state, Object message) {
		if (!state) {
			throw new IllegalStateException(String.valueOf(message));
		}
	}
}
