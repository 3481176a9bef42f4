/*
 * Reports an ad exposure for a Mist node: the "cpcExpo" value from the event's map payload goes to
 * AdTracker now if the view is attached, otherwise once it attaches.
 */
package me.ele.newretail.mist.action;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.newretail.pack.mist.TabNodeAction;
import me.ele.o2oads.AdTracker;

/**
 * 广告曝光
 */

public class ExposureAdAction implements TabNodeAction {


    @Override
    public String name() {
        // Name by which the Mist layer routes events to this action.
        return "nrExposureAD";
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {


        View view = nodeEvent.view;
        // A null payload, a null view or a non-map payload is silently ignored.
        if (o != null && view != null) {
            if (o instanceof Map) {
                final String cpcExpo = orEmpty((String) ((Map) o).get("cpcExpo"));
                if (!view.isAttachedToWindow()) {
                    // The listener stays registered, so each later attach reports again.
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            AdTracker.trackExposure(cpcExpo, "ele_shopRetail_cell_ad");
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {

                        }
                    });
                } else {
                    AdTracker.trackExposure(cpcExpo, "ele_shopRetail_cell_ad");
                }

            }
        }
    }


    /**
     * Turns null or empty into "", so tracking always receives a non-null value.
     */
    private String orEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
