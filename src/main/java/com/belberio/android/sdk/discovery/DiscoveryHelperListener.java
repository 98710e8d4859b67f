/*
 * Bridges DiscoveryThread callbacks to DiscoveryHelper: start and stop set the helper's running
 * flag, and each discovered service goes on to the helper's external listener, if one is set.
 */
package com.belberio.android.sdk.discovery;

import android.util.Log;

/**
 * Internal callback for {@link DiscoveryThread}. Will 
 * update its {@link DiscoveryHelper} then forward to its 
 * external listener.
 */
class DiscoveryHelperListener implements DiscoveryListener
{
	// Members -------------------------------------------------------------------------------------

	final DiscoveryHelper helper;


	// Constructors --------------------------------------------------------------------------------

	DiscoveryHelperListener(DiscoveryHelper helper)
	{
		this.helper = helper;
	}


	// DiscoveryListener ---------------------------------------------------------------------------

	@Override
	public void onDiscoveryStart()
	{
	    Log.d("DiscoveryHelper", "onDiscoveryServiceStart");
	    helper.running = true;
	}

	@Override
	public void onDiscoveryStop()
	{
	    Log.d("DiscoveryHelper", "onDiscoveryServiceStop");
	    helper.running = false;
	}

	@Override
	public void onServiceDiscovered(ServiceInfo service)
	{
	    Log.d("DiscoveryHelper", "onServiceDiscovered : " + service.toString());
	    if(helper.listener != null)
	    {
	        // This runs on the discovery thread, so the external listener is called there, not on
	        // the thread that called startDiscovery.
	        helper.listener.onServiceDiscovered(service);	        
	    }
	}
}
