/*
 * Declares a feed-list response type for the more-live list, with no members of its own.
 */
package com.taobao.taolive.room.ui.morelive;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.live.home.dinamic.business.FeedListResponse;

public class TaoMoreLiveFeedListResponse<TaoMoreLiveListData> extends FeedListResponse {
    static {
        ReportUtil.addClassCallTime(1254944525);
    }
}
