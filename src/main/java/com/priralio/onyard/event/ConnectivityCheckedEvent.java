package com.priralio.onyard.event;

/**
 * Posted by CheckConnectivityTask: true when the network and the OnYard server are reachable.
 */
public class ConnectivityCheckedEvent {
    private final Boolean mConnectivityOK;

    public ConnectivityCheckedEvent(Boolean connectivityOK) {
        mConnectivityOK = connectivityOK;
    }

    public Boolean isConnectivityOK() {
        return mConnectivityOK;
    }
}
