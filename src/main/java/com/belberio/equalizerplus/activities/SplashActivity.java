/*
 * Adds no members and inherits all of its behaviour from EventLoggingActivity.
 */
package com.belberio.equalizerplus.activities;

public class SplashActivity extends EventLoggingActivity {
}
