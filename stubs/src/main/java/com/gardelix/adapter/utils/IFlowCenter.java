// Stand-in for the live framework's host adapter (com.gardelix.adapter.utils.IFlowCenter), handed in through GardeLixAdapters.
package com.gardelix.adapter.utils;

import android.content.Context;

public interface IFlowCenter {

    /** Records data traffic of a kind. */
    void commitFlow(Context context, String type, String refer, long upstream, long downstream);
}
