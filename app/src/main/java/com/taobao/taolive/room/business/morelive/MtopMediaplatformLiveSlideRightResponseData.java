/*
 * Payload of the slide-right reply: a list of LiveSlideRightLabel, a list of FavoriteAnchorData,
 * and a recommend-video data object. Each field is null until filled.
 */
package com.taobao.taolive.room.business.morelive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.recommendVideo.MtopMediaplatformLiveRecommendVideoResponseData;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

public class MtopMediaplatformLiveSlideRightResponseData implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public ArrayList<LiveSlideRightLabel> authLiveRoomList;
    public ArrayList<FavoriteAnchorData> favoriteAnchor;
    public MtopMediaplatformLiveRecommendVideoResponseData liveRecommend;

    static {
        ReportUtil.addClassCallTime(-1467760942);
        ReportUtil.addClassCallTime(-540945145);
    }

    @Override // java.lang.Object
    public String toString() {
        IpChange ipChange = $ipChange;
        // Only authLiveRoomList and liveRecommend appear in the text; favoriteAnchor is left out.
        // A null field prints as "null" through string concatenation.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "MtopMediaplatformLiveSlideRightResponseData{authLiveRoomList=" + this.authLiveRoomList + ", liveRecommend=" + this.liveRecommend + '}' : (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
    }
}
