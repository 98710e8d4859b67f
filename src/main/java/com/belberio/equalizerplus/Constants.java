package com.belberio.equalizerplus;

/**
 * Holds no members and is final, so it cannot be extended.
 */
public final class Constants {
}
