/*
 * Component contract that scores how well a download request and listener match, resolves a
 * request to a result, and accepts an integer mode.
 */
package me.ele.android.lmagex.api;

import me.ele.android.lmagex.res.b.DownloadListener2;
import me.ele.android.lmagex.res.b.DownloadRequest2;
import me.ele.android.lmagex.res.b.DownloadResult;

public interface ResourceMatcher extends Component2 {
    int matchScore(DownloadRequest2 config, DownloadListener2 listener);
    DownloadResult resolve(DownloadRequest2 config);
    void setMode(int mode);
}
