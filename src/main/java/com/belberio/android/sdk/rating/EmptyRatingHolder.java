/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.belberio.android.sdk.rating;

class EmptyRatingHolder {}
