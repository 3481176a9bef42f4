package com.taobao.apreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.aranger.exception.IPCException;

/**
 * The copy of one preference file in a process other than the core one: changes are written here
 * and sent to the core process through the channel, and the changes other processes make come back
 * from it into this copy.
 */
class EdgeSharedPreferences extends CoreSharedPreferences {
    private static final String TAG = "EdgeSharedPreferences";

    private final OnDataUpdateListener updateListener = new OnDataUpdateListener() {
        @Override
        public void onDataUpdate(ModifiedRecord record) {
            PrefsIPCChannel.applyRecord(record, sp.edit()).apply();
        }
    };

    EdgeSharedPreferences(Context context, String name, SharedPreferences sp) {
        super(context, name, sp);
        registerChannelListener();
    }

    /** Listens on the channel for the file's changes; done again when the core process restarts. */
    void registerChannelListener() {
        try {
            PrefsIPCChannel.getInstance().registerDataListenerRemote(name, updateListener);
        } catch (IPCException e) {
            ALog.e(TAG, "registerChannelListener failed: " + name, e);
        }
    }

    @Override
    void onCommitted(ModifiedRecord record) {
        try {
            PrefsIPCChannel.getInstance().commitToDiskRemote(record);
        } catch (IPCException e) {
            ALog.e(TAG, "commitToDiskRemote failed: " + name, e);
        }
    }
}
