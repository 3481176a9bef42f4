package com.tmall.android.dai.adapter;

/**
 * The host's current user and device, handed to DAI through its configuration.
 */
public interface DAIUserAdapter {

    String getUserId();

    default String getUserNick() {
        return null;
    }

    String getTtid();

    String getUtdid();
}
