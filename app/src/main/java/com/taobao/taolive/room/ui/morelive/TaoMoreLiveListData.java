/*
 * A FeedListData subtype that adds no members of its own.
 */
package com.taobao.taolive.room.ui.morelive;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.live.home.dinamic.model.FeedListData;

public class TaoMoreLiveListData extends FeedListData {

    static {
        // Runs once at class initialization, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(283405496);
    }
}
