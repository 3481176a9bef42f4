/*
 * Gives the update listener's three callbacks empty bodies, for callers that need a listener but
 * ignore update results.
 */
package com.o2o.ad.cpm;

import java.util.Map;

/**
 * An empty listener that ignores all update callbacks.
 *
 */
public class O2OCpmEmptyListener implements O2OCpmAdUpdateListener {

    @Override
    public void onUpdateFinished(Map<String, CpmAdvertise> advertisements) {
    }

    @Override
    public void onUpdateFinished(Map<String, CpmAdvertise> advertisements, boolean needRetry) {
    }

    @Override
    public void onUpdateFailed(String errorCode, String errorMessage) {
    }
}
