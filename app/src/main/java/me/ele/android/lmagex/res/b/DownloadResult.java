/*
 * Outcome of a download as two lists, models that succeeded and models that failed; both start
 * null, and the downloader that builds the result fills them.
 */
package me.ele.android.lmagex.res.b;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

public class DownloadResult {

    public List<ResModel> successList;
    public List<ResModel> failureList;

    static {
        ReportUtil.addClassCallTime(2040355092);
    }

}
