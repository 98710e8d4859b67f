/*
 * Declares an empty final class with no members.
 */
package com.belberio.android.sdk.visualizers.library;

public final class VisualizerLibrary {
}
