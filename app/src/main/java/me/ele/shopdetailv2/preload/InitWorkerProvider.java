package me.ele.shopdetailv2.preload;

import android.content.Intent;

/**
 * Provider for a page started through the arrange worker chain: the first header and body come
 * from the chain's "Head" and "Body" tasks, as ProgressivePreloadProcessor arranges them.
 */
public class InitWorkerProvider extends ProgressivePreloadProcessor {

    public InitWorkerProvider(Intent intent) {
        super(intent);
    }
}
