// Stand-in for the Ultron framework SDK: only the members that the program calls.
package com.alibaba.android.ultron.vfw.event;

import android.view.View;

import java.util.ArrayList;

/** Receives the events that dynamic (DinamicX) views raise. */
public interface OnDynamicEventListener {
    void onReceiveEvent(View view, String eventType, Object eventParams, Object dxEvent,
                        Object extraData, ArrayList viewParams);
}
