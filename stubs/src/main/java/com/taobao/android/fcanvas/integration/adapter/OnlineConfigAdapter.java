// Stand-in for the FCanvas (Flutter canvas) SDK: only the members that the program uses. The native canvas engine is not had here.
package com.taobao.android.fcanvas.integration.adapter;

/** Lets the host pass the canvas its remote config (as JSON text) whenever it changes. */
public interface OnlineConfigAdapter {

    void registerConfigUpdateListener(OnConfigUpdateListener listener);

    interface OnConfigUpdateListener {
        void onConfigUpdate(String config);
    }
}
