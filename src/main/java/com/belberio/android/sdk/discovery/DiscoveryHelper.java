/*
 * Runs both sides of UDP service discovery. start() runs a ServiceInfoThread that answers
 * broadcasts with the services passed to addService. startDiscovery() runs a DiscoveryThread whose
 * answers reach the listener set here through a DiscoveryHelperListener. That listener writes
 * running from the discovery thread, so the flag turns true only once the thread has begun and
 * false once it has ended.
 */
package com.belberio.android.sdk.discovery;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryHelper
{
	// Members -------------------------------------------------------------------------------------

	private List<ServiceInfo> services = new ArrayList<ServiceInfo>();

	private ServiceInfoThread serviceThread;

	private DiscoveryThread discoveryThread;

	private String localAddress;

	private Context context;

    private int port;

    ServiceDiscoveredListener listener;

    volatile boolean running;


	// Constructors --------------------------------------------------------------------------------

	public DiscoveryHelper(Context context, String localAddress)
	{
		this.localAddress = localAddress;
		this.context = context;
        // Fixed at 8888, the same port ServiceInfoThread binds, so the broadcasts reach the
        // responders.
        this.port = 8888;
	}


	// Public methods ------------------------------------------------------------------------------

	public void setLocalAddress(String localAddress)
	{
		this.localAddress = localAddress;
	}

	public List<ServiceInfo> getServices()
	{
		return services;
	}
	
	public void setListener(ServiceDiscoveredListener listener)
	{
	    this.listener = listener;
	}
	
	public void start()
	{
		serviceThread = new ServiceInfoThread();

		Thread thread = new Thread(serviceThread);
		thread.start();
	}

	public void stop()
	{
	    if(serviceThread != null)
	    {
    		serviceThread.stop();
    		serviceThread = null;
	    }
	}

	/**
	 * Has no effect until start() has created the responder thread; each start() makes a new
	 * thread with an empty list, so services must be added again after a restart.
	 */
	public void addService(ServiceInfo service)
	{
	    if (null != serviceThread)
	    {
	        serviceThread.addService(service);	        
	    }
	}

	/**
	 * Starts the asynchronous broadcast.
	 * 
	 * @return True if the discovery has started, false otherwise.
	 */
	public boolean startDiscovery()
	{
		boolean discoveryStarted = false;

		if(!running)
		{
	        discoveryThread = new DiscoveryThread(port, localAddress, new DiscoveryHelperListener(this));

	        Thread thread = new Thread(discoveryThread);
	        thread.start();

	        discoveryStarted = true;
		}

		return discoveryStarted;
    }

	/**
	 * Only asks the thread to end; running stays true until the thread finishes its current round
	 * and calls onDiscoveryStop.
	 */
	public void stopDiscovery()
	{
		if(discoveryThread != null)
		{
			discoveryThread.stop();
		}

		discoveryThread = null;
	}
}
