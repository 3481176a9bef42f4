// Stand-in for the live framework's host adapter (com.gardelix.adapter.alimama.IAlimama), handed in through GardeLixAdapters.
package com.gardelix.adapter.alimama;

public interface IAlimama {

    /** Reports that an ad was shown. */
    void buildIfsExposure(String first, String second, String third);

    /** Handles the click id that an ad url carries. */
    void handleAdUrlForClickid(String url);
}
