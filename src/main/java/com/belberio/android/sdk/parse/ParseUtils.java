/*
 * Declares an empty final class with no fields or methods.
 */
package com.belberio.android.sdk.parse;

public final class ParseUtils
{
}
