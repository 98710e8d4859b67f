/*
 * Puts a connection that answered its info request into the owner's server list, then passes the
 * server's name on to the owner's listener.
 */
package com.belberio.android.sdk.network.client;

class ServerFoundListener implements IdListener {

    final ServerDiscovery owner;
    private ServerConnection server;

    public ServerFoundListener(ServerDiscovery owner, ServerConnection server) {
        this.owner = owner;
        this.server = server;
    }

    @Override
    public void onIdReceived(String info) {
        int index = owner.servers.indexOf(server);
        if (index == -1) {
            owner.servers.add(server);
        } else {
            ServerConnection s = owner.servers.get(index);
            // An equal connection already listed is replaced only when both have results and their
            // genre names differ; otherwise the earlier entry stays.
            if (s != null && s.getResult() != null && server.getResult() != null) {
                if (!s.getResult().getGenreName().equals(server.getResult().getGenreName())){
                    owner.servers.remove(index);
                    owner.servers.add(server);
                }
            }
        }

        owner.listener.onIdReceived(info);
    }
}
