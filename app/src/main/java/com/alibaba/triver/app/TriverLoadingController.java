package com.alibaba.triver.app;

/** The loading step of a mini app. */
public class TriverLoadingController {

    /** Extension point that leaves the loading app for a fallback page at the url. */
    public interface DowngradePoint extends com.alibaba.ariver.kernel.api.extension.Extension {
        void downgradeTo(String url);
    }
}
