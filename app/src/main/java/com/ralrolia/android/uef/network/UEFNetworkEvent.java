/*
 * Starts network change reporting through the shared NetworkStatus instance.
 */
package com.ralrolia.android.uef.network;

public class UEFNetworkEvent {

    public static void init() {
        NetworkStatus.inst.register();
    }
}
