/*
 * Declares an empty package-private class without any members.
 */
package com.belberio.equalizerplus.adapters;

class EmptyMarker {
}
