package me.ele.shopdetailv2.preload;

import android.content.Intent;

import me.ele.shopdetailv2.workers.WMCacheWorkerManager;
import me.ele.shopdetailv2.workers.Worker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Split provider for a page opened with a prefetch worker group bound to its intent. The first
 * request takes the header and body results of the group's "Head" and "Body" workers; every later
 * request goes out as a normal split request.
 */
public class PreloadModeProvider extends PreSplitLoadProvider {

    public PreloadModeProvider(Intent intent) {
        super(intent);
    }

    @Override
    protected void preRequest() {
        boolean bound = WMCacheWorkerManager.loadWorkerResult(getIntent(), new WMCacheWorkerManager.ResultCallback() {
            @Override
            public void onResult(Worker.Result result) {
                handleWorkerResult(result);
            }
        });
        if (bound) {
            // The workers answer this request, so later requests may go to the network.
            superFinish();
        } else {
            super.preRequest();
        }
    }

    private void handleWorkerResult(Worker.Result result) {
        if (result == null) {
            return;
        }
        Object response = result.getData(Worker.Result.KEY_RESPONSE);
        MtopResponse mtopResponse = response instanceof MtopResponse ? (MtopResponse) response : null;
        Object outObj = result.getData(Worker.Result.KEY_RET_OUT_OBJ);
        BaseOutDo outDo = outObj instanceof BaseOutDo ? (BaseOutDo) outObj : null;
        boolean isHead = "Head".equals(result.getApiName());
        if (result.isSuccess()) {
            if (isHead) {
                onHeaderSuccess(mtopResponse, outDo);
            } else {
                onBodySuccess(mtopResponse, outDo);
            }
        } else if (isHead) {
            onHeaderError(mtopResponse);
        } else {
            onBodyError(mtopResponse);
        }
    }

    /**
     * Drops the page's worker group; its workers stop and their listeners are removed.
     */
    public void clearPreload() {
        WMCacheWorkerManager.unregisterWorkerGroup(getIntent());
    }
}
