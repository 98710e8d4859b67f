/*
 * Wraps an InetAddress and compares by its toString text, which is the host name, if one is known,
 * followed by a slash and the literal address, so equality also depends on whether a name was
 * resolved.
 */
package com.belberio.android.sdk.discovery;

import java.net.InetAddress;

/**
 * Simple class for storing IP {@link InetAddress} that implements {@link #equals(Object)}.
 */
public class PeerAddress
{
    private InetAddress address;


    // Constructors --------------------------------------------------------------------------------

    public PeerAddress(InetAddress address)
    {
        this.address = address;
    }


    // Public methods ------------------------------------------------------------------------------

    public InetAddress getAddress()
    {
        return address;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean areEqual = false;

        if (o instanceof PeerAddress)
        {
            PeerAddress other = (PeerAddress)o;
            areEqual = address.toString().equals(other.getAddress().toString());
        }

        return areEqual;
    }
}
