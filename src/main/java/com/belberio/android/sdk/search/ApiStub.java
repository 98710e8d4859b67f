/*
 * Declares an empty class visible only inside its own package.
 */
package com.belberio.android.sdk.search;

class ApiStub {
}
