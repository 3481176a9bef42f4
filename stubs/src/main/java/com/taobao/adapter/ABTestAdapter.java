// Stand-in for the media SDK's A/B test hook (com.taobao.adapter.ABTestAdapter).
package com.taobao.adapter;

/** Where the media SDK reads which experiment bucket the user is in. */
public interface ABTestAdapter {
    String getBucket(String page, String expName);
}
