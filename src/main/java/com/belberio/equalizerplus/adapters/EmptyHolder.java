/*
 * Declares a package-private class with no fields or methods.
 */
package com.belberio.equalizerplus.adapters;

class EmptyHolder {
}
