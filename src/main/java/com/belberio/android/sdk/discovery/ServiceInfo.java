/*
 * Describes one service as a name, a type and a port, converted to and from a JSON object with
 * those three keys. That object is the element format of the responder's reply array. Services
 * found by discovery also carry the host that answered.
 */
package com.belberio.android.sdk.discovery;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfo
{
	// Members -------------------------------------------------------------------------------------

	protected String name;
	protected String type;
	protected int port;

    protected PeerAddress host;


	// Constructors --------------------------------------------------------------------------------

	public ServiceInfo(String name, String type, int port)
	{
	    this.name = name;
		this.type = type;
		this.port = port;
	}


	// Public methods ----------------------------------------------------------------------

    public void setHost(PeerAddress host)
    {
        this.host = host;
    }

    public PeerAddress getHost()
    {
        return host;
    }

	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();

		try
		{
		    json.put("name", name);
			json.put("type", type);
			json.put("port", port);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		return json;
	}

	public static ServiceInfo fromJson(JSONObject json)
	{
		ServiceInfo serviceInfo = null;

		// All three keys must be present; a missing key or a port that getInt cannot read as an
		// int gives null, which callers skip.
		if(json != null && json.has("name") && json.has("type") && json.has("port"))
		{
			try
			{
				serviceInfo = new ServiceInfo(json.getString("name"), json.getString("type"), json.getInt("port"));
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return serviceInfo;
	}

	@Override
	public String toString()
	{
	    // Logs and prints as the JSON text, such as {"name":"tv","type":"player","port":8080}.
	    return toJson().toString();
	}

	@Override
	public boolean equals(Object o)
	{
        boolean areEqual = false;

	    if (o instanceof ServiceInfo)
	    {
	        ServiceInfo other = (ServiceInfo)o;
	        
	        // Discovered services (host set) are equal per host, whatever their name, type or port.
	        // Local services (no host) are compared by name, type and port.
	        areEqual = host != null ? host.equals(other.getHost()) : other.getHost() == null
	                && TextUtils.equals(name, other.name) && TextUtils.equals(type, other.type) && port == other.port;
	    }

		return areEqual;
	}
}
