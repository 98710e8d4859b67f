package com.belberio.android.sdk.net.server.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.belberio.android.sdk.media.loader.NetworkSettings;
import com.belberio.android.sdk.media.loader.NetworkSettingsBuilder;
import com.belberio.android.sdk.net.util.NetworkAvailability;
import com.belberio.android.sdk.net.util.ServiceLauncher;

/**
 * Permet de capter les différents évènements et de manager l'état du serveur en fonction
 * 
 *
 */
public class ServerStateBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * This method is called when the BroadcastReceiver is receiving an Intent broadcast.
	 * @param context Context
	 * @param intent Intent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Settings are rebuilt on every broadcast, so a changed setting applies at the next event.
		NetworkSettings networkSettings = new NetworkSettingsBuilder().setContext(context).build();
		
		// If is change something in the network connection
		if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// With the setting off, WiFi state changes leave the server as it is.
			if(networkSettings.isEnabled()) {
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				
				// if is connected to a network, starts the server
				// else stops the server
				if(networkInfo.isConnected()) {
					ServiceLauncher.start(context);
				} else {
					ServiceLauncher.stop(context);
				}
			}
		}
		// Else if the user unlocked the device
		else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			if(networkSettings.isEnabled()) {
				// Update the server state (starts the server if wifi enabled)
				updateServerState(context);
			}
		}
		// Else if the availability of the server change
		else if(intent.getAction().equals("com.belberio.android.sdk.multisource.network.service.ServerStateBroadcastReceiver.CHANGE_AVAILABILITY")) {
			// A broadcast without this extra is ignored.
			if(intent.hasExtra("isAvailable")) {
				// If is available starts the server
				if(intent.getBooleanExtra("isAvailable", false) && networkSettings.isEnabled()) {
					updateServerState(context);
				}
				// Else stops it
				else {
					ServiceLauncher.stop(context);
				}
			}
		}
		// Else if the visibility of the server change 
		else if(intent.getAction().equals("com.belberio.android.sdk.multisource.network.service.ServerStateBroadcastReceiver.CHANGE_VISIBILITY")) {
			// Same rules as for availability, keyed on the "isVisible" extra.
			if(intent.hasExtra("isVisible")) {
				// If is visible, starts the server
				if(intent.getBooleanExtra("isVisible", false) && networkSettings.isEnabled()) {
					updateServerState(context);
				}
				// Else stops it
				else {
					ServiceLauncher.stop(context);
				}
			}
		}
	}
	
	/**
	 * Update the server state, It starts the server if WiFi is enabled, else stops the server.
	 * @param context Context
	 */
	private void updateServerState(Context context) {
		// If WiFi enabled, starts the server
		if(NetworkAvailability.isWifiConnected(context)) {
			ServiceLauncher.start(context);
		}
		// Else stops
		else {
			ServiceLauncher.stop(context);
		}
	}
	
	/**
	 * Send a notification to be notified when the availability of the server change
	 * @param context Application context
	 * @param isAvailable The availability of the server,
	 * if true, supposedly the server is willing to be available
	 */
	public static void sendAvailabilityChange(Context context, boolean isAvailable) {
		// This action string must equal the one checked in onReceive.
		Intent intent = new Intent();
		intent.setAction("com.belberio.android.sdk.multisource.network.service.ServerStateBroadcastReceiver.CHANGE_AVAILABILITY");
		intent.putExtra("isAvailable", isAvailable);
		// Delivered to any receiver registered for this action.
		context.sendBroadcast(intent);
	}
}
