/*
 * Rejects null arguments with IllegalArgumentException naming the argument, such as "context
 * cannot be null."
 */
package com.belberio.android.sdk.library;

/**
 * Argument checks.
 */
public final class Preconditions {

    public static void checkNotNull(String name, Object object) {
        if (object == null) {
            throw new IllegalArgumentException(name + " cannot be null.");
        }
    }
}
