// Stand-in for the image loader's ImageFlowMonitor: only the members that the program calls.
package com.taobao.phenix.request;

/** Told of each stage an image load passes. */
public interface ImageFlowMonitor {

    void onProcess(ImageStatistics statistics, String branch, String msg);
}
