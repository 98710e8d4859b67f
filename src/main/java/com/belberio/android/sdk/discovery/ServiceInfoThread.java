package com.belberio.android.sdk.discovery;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Answers every datagram received on UDP port 8888 with the JSON array of all added services. The
 * answer goes to the sender's address and port.
 */
public class ServiceInfoThread implements Runnable
{
    // Members -------------------------------------------------------------------------------------

    private volatile boolean running = true;

    private int port = 8888;

    private List<ServiceInfo> services = new ArrayList<ServiceInfo>();

    private volatile DatagramSocket socket;


    // Public methods ------------------------------------------------------------------------------

    public void addService(ServiceInfo service)
    {
        // Duplicates are judged by ServiceInfo.equals, which compares name, type and port here,
        // since local services have no host.
        if(!services.contains(service))
        {
            services.add(service);
        }
    }

    public void stop()
    {
        running = false;	    

        // Closing the socket ends a pending receive and frees the port for the next responder.
        if(socket != null)
        {
            socket.close();
        }
    }


    // Utility methods -----------------------------------------------------------------------------

    private byte[] serializeServices()
    {

        JSONArray servicesArray = new JSONArray();

        for(ServiceInfo service : services)
        {
            servicesArray.put(service.toJson());
        }

        // The discoverer reads replies into a 2048-byte buffer, so the serialized array has to fit
        // within that size.
        return servicesArray.toString().getBytes();
    }


    // Runnable ------------------------------------------------------------------------------------

    @Override
    public void run()
    {
        try
        {
            // Binds to all local interfaces on the fixed port. If the bind fails, for example
            // because the port is taken, the error is logged and the thread ends.
            socket = new DatagramSocket(port, InetAddress.getByName("0.0.0.0"));
            socket.setBroadcast(true);

            while(running)
            {
                //receive the udp broadcast
                byte[] buff = new byte[2048];
                DatagramPacket packet = new DatagramPacket(buff, buff.length);
                // There is no timeout here; stop() closes the socket to end the wait.
                socket.receive(packet);

                Log.d("ServiceInfoThread", "Receive request, respond to : " + packet.getAddress() + " - " + packet.getPort());

                //respond the location
                byte[] servicesBytes = serializeServices();
                // Replying to the sender's source port reaches the DiscoveryThread's own socket,
                // where receiveResponses is listening.
                socket.send(new DatagramPacket(servicesBytes, servicesBytes.length, packet
                                .getAddress(), packet.getPort()));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(socket != null)
            {
                socket.close();
            }
        }
    }
}
