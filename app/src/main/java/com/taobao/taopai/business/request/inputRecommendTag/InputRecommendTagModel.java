/*
 * Serializable reply for tag recommendations whose only payload is the result list of tag strings.
 */
package com.taobao.taopai.business.request.inputRecommendTag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class InputRecommendTagModel implements Serializable {

    public ArrayList<String> result;

    static {
        ReportUtil.addClassCallTime(-1037668655);
        ReportUtil.addClassCallTime(1028243835);
    }

}
