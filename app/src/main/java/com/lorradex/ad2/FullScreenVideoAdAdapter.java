/*
 * Adapts a full-screen video ad interaction listener to a generic Function. apply takes a
 * SparseArray of event arguments, reads an integer event code from it through ValueSetBuilder, and
 * calls the matching listener callback. Every path returns null, so callers get no result back.
 */
package com.lorradex.ad2;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1580, 39})
public class FullScreenVideoAdAdapter implements Function {

    public final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener;

    @Override
    public Object apply(Object o) {
        // The argument must be a SparseArray; any other object fails this cast with a
        // ClassCastException.
        return handleEvent((SparseArray) o);
    }

    public FullScreenVideoAdAdapter(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public Object handleEvent(SparseArray<Object> args) {
        // With no listener, the event is dropped before the arguments are read.
        if (listener == null) {
            return null;
        }
        // Forwards the event code carried in the arguments to the matching listener callback
        switch (ValueSetBuilder.wrap(args).build().intValue(-99999987)) {
            case 131101:
                listener.onAdShow();
                break;
            case 131102:
                listener.onAdVideoBarClick();
                break;
            case 131103:
                listener.onAdClose();
                break;
            case 131104:
                listener.onVideoComplete();
                break;
            case 131105:
                listener.onSkippedVideo();
                break;
            // Codes outside 131101 to 131105 call no callback.
            default:
                break;
        }
        return null;
    }
}
