/*
 * Reports progress per URL with its index and total count, then a summary that splits URLs into
 * succeeded and failed lists.
 */
package me.ele.android.vangoghplayer.cache;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface OnVGDownloadCallBack {
    void onProgress(boolean success, String url, Error error, int progress, int index, int totalCount);

    void onComplete(boolean isAllSuccess, List<String> successUrls, List<String> errorUrls);
}
