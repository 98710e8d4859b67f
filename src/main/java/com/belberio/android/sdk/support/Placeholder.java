/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.belberio.android.sdk.support;

class Placeholder
{
}
