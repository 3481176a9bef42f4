/*
 * Holds the parameters of one list request: the API name and version, an encoding flag that is off
 * and a session flag that is on. liveId and accountId are public fields for the caller to fill.
 */
package com.taobao.taolive.room.ui.hotList;

import android.support.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.live.home.business.BaseListRequest;

public class HotListRequest extends BaseListRequest {

    static {
        ReportUtil.addClassCallTime(-1442335261);
    }

    private String API_NAME = "mtop.mediaplatform.live.slide.left";
    private String VERSION = "1.0";


    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    public String liveId;
    public String accountId;

    @NonNull
    @Override
    public String toString() {
        // Prints every field, the inherited s and n included, followed by liveId and accountId in
        // a second brace block.
        return "HotListRequest{" +
                "API_NAME='" + API_NAME + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", NEED_ECODE=" + NEED_ECODE +
                ", NEED_SESSION=" + NEED_SESSION +
                ", s=" + s +
                ", n=" + n +
                '}' + "{" + "liveId=" + liveId + ",accountId=" + accountId + "}";
    }
}
