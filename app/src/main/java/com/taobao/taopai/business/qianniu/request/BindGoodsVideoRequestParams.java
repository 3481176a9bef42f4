/*
 * Wraps an already serialized video JSON string with a fixed bizType for the bind request; the
 * constructor logs the full JSON at info level.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.logging.Log;

import java.io.Serializable;

public class BindGoodsVideoRequestParams implements Serializable {

    public String bizType = "qn_seller";

    public String videoJson;

    static {
        ReportUtil.addClassCallTime(-848440048);
        ReportUtil.addClassCallTime(1028243835);
    }

    public BindGoodsVideoRequestParams(String videoJson) {
        this.videoJson = videoJson;
        Log.i("BindGoodsVideo", "BindGoodsVideoRequestParams: "+videoJson);
    }

}
