package com.belberio.android.sdk.net.server.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belberio.android.sdk.discovery.DiscoveryHelper;
import com.belberio.android.sdk.discovery.ServiceInfo;
import com.belberio.android.sdk.mediacache.MediaLibrary;
import com.belberio.android.sdk.server.LocalServer;
import com.belberio.android.sdk.net.util.NetworkAvailability;

/**
 * Cette classe représente le service réseau
 * Dès qu'il est créé, il démarre l'API et lance un Thread s'occupant de la gestion du serveur HTTP
 * Il délivre ensuite une référence de son API à qui veut l'utiliser
 *
 */
public class ServerService extends Service {	
	
	/**
	 * Attributs
	 */
	private static DiscoveryHelper serverManager;
	/**
	 * Package-private so that ServerStarter can reach it.
	 */
	LocalServer httpServer = null;
	
	protected final IBinder binder = new ServerBinder(this);
	
	/**
	* Retourne l'instance du serveur réseau
	* @return instance du serveur réseau
	*/
	public static DiscoveryHelper getServerManager() {
		return serverManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("ServerService", "onCreate");

		// Port 1616 must match the advertised ServiceInfo and the URL set in onStartCommand.
		httpServer = new LocalServer(this, 1616);
		
		// Starts HTTP server
		Thread serverThread = new Thread(new ServerStarter(this));
		// Runs on its own thread, so onCreate returns without waiting for the server to start.
		serverThread.start();
		
		String localAddress = NetworkAvailability.getLocalAddress(this);
		
		// Starts manager
		if(serverManager == null) {
			// Static, so it is created once and cleared in onDestroy, letting the next onCreate
			// rebuild it.
			serverManager = new DiscoveryHelper(this, localAddress);
			serverManager.start();
			
			ServiceInfo si = new ServiceInfo("DjitAudioNetwork", "_http._tcp.", 1616);
			
			serverManager.addService(si);
		}
	}
	
	@Override
	public void onDestroy() {
		serverManager.stop();
		serverManager = null;
		Log.d("ServerService", "onDestroy");

		// Stops HTTP server
		try {
			// Exceptions from stopping are only printed, so super.onDestroy still runs.
			httpServer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("ServerService", "onStartCommand");
		
		MediaLibrary.getInstance(this).setServerUrl(this, NetworkAvailability.getServerUrl(this, "http", 1616));
		
		serverManager.setLocalAddress(NetworkAvailability.getLocalAddress(this));
		
		// The system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
