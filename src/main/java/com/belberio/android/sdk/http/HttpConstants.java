/*
 * Empty package-private class that declares no members.
 */
package com.belberio.android.sdk.http;

class HttpConstants {
}
