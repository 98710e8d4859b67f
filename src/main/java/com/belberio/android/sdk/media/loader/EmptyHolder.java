/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belberio.android.sdk.media.loader;

class EmptyHolder {
}
