package com.dorvevik.ygt.interfacehelper;

/**
 * network state listener
 */

public interface INetworkState {
    /**
     * The isConected argument is true when the network is connected.
     */
    void onNetworkState(boolean isConected);
}
