/*
 * Pairs one text overlay's touch view with its TextTrack model and an ordering index, all public
 * fields set directly by callers.
 */
package com.taobao.taopai.business.edit.font.model;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.tixel.dom.v1.TextTrack;

public class FontViewModel {

    public TPSingleTouchView touchView;
    public TextTrack fontModel;
    public int index;// 顺序

    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(-1613192405);
    }

}
