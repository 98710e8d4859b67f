/*
 * Runs one discovery session on its own thread. Each round sends a zero-length UDP broadcast to
 * the configured port, then makes up to 19 receive attempts for replies. Each reply from an
 * address other than localAddress is parsed as a JSON array of service objects, and every valid
 * entry is tagged with the sender's address and passed to the listener. onDiscoveryStart comes
 * before the socket opens and onDiscoveryStop after it closes, also when an exception ends the
 * loop. stop() only clears a flag that is checked before each round.
 */
package com.belberio.android.sdk.discovery;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryThread implements Runnable
{
	// Members -------------------------------------------------------------------------------------

	private DiscoveryListener listener;

	private volatile boolean running = true;

	private int port;

	private String localAddress;


	// Constructors --------------------------------------------------------------------------------

	public DiscoveryThread(int port, String localAddress, DiscoveryListener listener)
	{
		this.port = port;
		this.localAddress = localAddress;
		this.listener = listener;
	}


	// Public methods ------------------------------------------------------------------------------

	public void stop()
	{
		running = false;
	}


	// Runnable ------------------------------------------------------------------------------------

	@Override
	public void run()
	{
		listener.onDiscoveryStart();

		try
		{
			// Create a UDP Socket
			DatagramSocket socket = new DatagramSocket();
			try
			{
				socket.setBroadcast(true);
				// The 250 ms timeout bounds each receive, so a round with no replies lasts about
				// 19 × 250 ms ≈ 4.75 s, and stop() takes effect only after the current round.
				socket.setSoTimeout(250);

				while(running)
				{
					sendBroadcasts(socket);
					receiveResponses(socket);
				}
			}
			finally
			{
				socket.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		listener.onDiscoveryStop();
	}


	// Utility methods -----------------------------------------------------------------------------

	private void sendBroadcasts(DatagramSocket socket)
			throws SocketException
	{
		// The global broadcast is sent first. If it fails, the error is logged and the
		// per-interface broadcasts still go out.
		// The system property "discovery.broadcast" (e.g. 127.0.0.1) replaces them all.
		try
		{
			// Send broadcasts on all-broadcast address
			socket.send(new DatagramPacket("".getBytes(), "".getBytes().length,
					InetAddress.getByName(System.getProperty("discovery.broadcast", "255.255.255.255")), port));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

		while(System.getProperty("discovery.broadcast") == null && en.hasMoreElements())
		{
			NetworkInterface networkinterface = en.nextElement();

			if(networkinterface.isLoopback() || !networkinterface.isUp())
			{
				continue;
			}

			Iterator<InterfaceAddress> iaIter = networkinterface.getInterfaceAddresses().iterator();

			while(iaIter.hasNext())
			{
				InterfaceAddress ia = iaIter.next();

				// getBroadcast is null for IPv6 addresses, so only IPv4 subnet broadcasts go out
				// here.
				InetAddress broadcast = ia.getBroadcast();

				if(broadcast == null)
				{
					continue;
				}

				// Use the address
				Log.d("DiscoveryThread",
						"DiscoveryThread broadcast : " + broadcast.getHostName());

				// A failing send is logged, and the remaining addresses are still tried.
				try
				{
					// Send the broadcast package!
					socket.send(new DatagramPacket("".getBytes(), "".getBytes().length, broadcast,
							port));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private void receiveResponses(DatagramSocket socket)
			throws IOException
	{
		//wait for responses
		byte[] recvBuf = new byte[2048];

		DatagramPacket receivePacket = new DatagramPacket(recvBuf, recvBuf.length);

		Log.d("DiscoveryThread", "DiscoveryThread Receive start");

		int nbTries = 20;

		// The pre-decrement gives 19 attempts from 20; a timeout and a received packet each use
		// one.
		while(--nbTries > 0)
		{
			try
			{
				try
				{
					// Reset before each receive, since receive shrinks the packet length to the
					// last datagram's size and a longer reply would otherwise be cut short.
					receivePacket.setLength(recvBuf.length);
					socket.receive(receivePacket);
				}
				catch(SocketTimeoutException e)
				{
					// Ignore the exception.
					continue;
				}

				// Only the received length of the buffer is decoded; trim strips surrounding
				// whitespace, since it removes every char up to U+0020.
				String message = new String(receivePacket.getData(), receivePacket.getOffset(),
						receivePacket.getLength()).trim();

				// Check if the message is correct
				if(!receivePacket.getAddress().getHostAddress().equals(localAddress))
				{

					// Replies whose sender address text equals localAddress are dropped, so this
					// device's own responder is not reported.
					Log.d("DiscoveryThread",
							"Broadcast response from server: " + receivePacket.getAddress().getHostAddress() + " - " + message);

					handleResponse(message, new PeerAddress(receivePacket.getAddress()));
				}
			}
			catch(IOException e)
			{
				// Any receive failure other than a timeout leaves the loop in run, which closes
				// the socket and ends discovery.
				throw e;
			}
		}
	}

	private void handleResponse(String response, PeerAddress host)
	{
		try
		{
			// Malformed JSON drops the whole reply, and an element that is not an object throws
			// and drops the rest; an object missing name, type or port is just skipped.
			JSONArray servicesArray = new JSONArray(response);

			int nbServices = servicesArray.length();

			for(int i = 0; i < nbServices; ++i)
			{
				JSONObject serviceObject = servicesArray.getJSONObject(i);

				ServiceInfo service = ServiceInfo.fromJson(serviceObject);
				if(service != null)
				{
					// Every service from one reply shares this PeerAddress, which makes them equal
					// under ServiceInfo.equals.
					service.setHost(host);
					listener.onServiceDiscovered(service);
				}
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
