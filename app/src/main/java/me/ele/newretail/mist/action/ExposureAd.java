/*
 * Handles the "nrExposureAD" node action. It reads cpcExpo from a map argument and reports an ad
 * exposure for it under a fixed cell tag. If the view is already attached to a window the report
 * is sent at once; otherwise it is sent from an attach listener when the view is attached.
 */
package me.ele.newretail.mist.action;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.newretail.pack.nodeaction.MistActionHandler;
import me.ele.o2oads.O2OAdsUtils;

public class ExposureAd implements MistActionHandler {
    @Override
    public String name() {
        return "nrExposureAD";
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String eventName, Object arg) {
        View view = nodeEvent.view;
        if (arg != null && view != null && arg instanceof Map) {
            Map<String, Object> params = (Map<String, Object>) arg;
            // A missing or empty cpcExpo becomes "", so the report is still sent, with an empty
            // value.
            final String cpcExpo = nullToEmpty((String) params.get("cpcExpo"));
            // Report only once the view is actually on screen.
            if (!view.isAttachedToWindow()) {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        O2OAdsUtils.reportExposure(cpcExpo, "ele_shopRetail_cell_ad");
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            } else {
                O2OAdsUtils.reportExposure(cpcExpo, "ele_shopRetail_cell_ad");
            }
        }
    }

    private String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
