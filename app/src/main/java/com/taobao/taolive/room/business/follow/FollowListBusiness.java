/*
 * Pages through the follow list on top of BaseListBusiness, typed with FollowListRequest,
 * FollowListResponse and FollowItem. onReload resets the request to offset 0, page size 10 and
 * zeroed cursors. onLoadMore advances the offset by the page size and copies lastTime and
 * lastVideoId from the last returned item. onJudgeEnd reports the end when a page has no items,
 * and responseConvert turns raw bytes into a FollowListResponse.
 */
package com.taobao.taolive.room.business.follow;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.BaseListBusiness;
import com.taobao.taolive.room.ui.model.FollowItem;
import com.taobao.taolive.room.utils.TaoLiveLog;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.util.List;

public class FollowListBusiness extends BaseListBusiness<FollowListRequest, FollowListResponse, FollowItem> {
    /**
     * createFromParcel builds the object through the Parcel constructor below, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<FollowListBusiness> CREATOR = new Parcelable.Creator<FollowListBusiness>() {
        public static volatile transient IpChange $ipChange;

        @Override
        public FollowListBusiness createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new FollowListBusiness(parcel);
            }
            return (FollowListBusiness) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/follow/FollowListBusiness;", new Object[]{this, parcel});
        }

        @Override
        public FollowListBusiness[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new FollowListBusiness[size];
            }
            return (FollowListBusiness[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/follow/FollowListBusiness;", new Object[]{this, new Integer(size)});
        }
    };
    public static volatile transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1244692510);
    }

    public FollowListBusiness() {
    }

    /**
     * Parcel values come back in the order they were written, so the request must be read before
     * the item list; both reads use the FollowListRequest class loader.
     */
    public FollowListBusiness(Parcel parcel) {
        this.mListRequest = (FollowListRequest) parcel.readParcelable(FollowListRequest.class.getClassLoader());
        this.mDataList = parcel.readArrayList(FollowListRequest.class.getClassLoader());
    }

    @Override
    public boolean onJudgeEnd(FollowListResponse followListResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null or empty result marks the last page, so a reply with zero items ends paging;
            // getData() itself must not be null here.
            return followListResponse.getData().result == null || followListResponse.getData().result.size() == 0;
        }
        return ((Boolean) ipChange.ipc$dispatch("onJudgeEnd.(Lcom/taobao/taolive/room/business/follow/FollowListResponse;)Z", new Object[]{this, followListResponse})).booleanValue();
    }

    @Override
    public List<FollowItem> onExtractList(FollowListResponse followListResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return followListResponse.getData().result;
        }
        return (List) ipChange.ipc$dispatch("onExtractList.(Lcom/taobao/taolive/room/business/follow/FollowListResponse;)Ljava/util/List;", new Object[]{this, followListResponse});
    }

    @Override
    public void onLoadMore(FollowListRequest followListRequest, FollowListResponse followListResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null request is skipped entirely, leaving the offset and cursors unchanged.
            if (followListRequest != null) {
                // Advances the offset by one page: with s = 0 and n = 10 after onReload, the first
                // call makes s 10 and the next makes it 20, even when the response is empty or
                // null.
                followListRequest.s += followListRequest.n;
                if (!(followListResponse == null || followListResponse.getData() == null || followListResponse.getData().result == null || followListResponse.getData().result.size() <= 0)) {
                    // Only a non-empty result moves the cursors, taking them from the final item,
                    // so a page of 10 uses index 9.
                    followListRequest.lastTime = followListResponse.getData().result.get(followListResponse.getData().result.size() - 1).lastTime;
                    followListRequest.lastVideoId = followListResponse.getData().result.get(followListResponse.getData().result.size() - 1).lastVideoId;
                }
            }
        } else {
            ipChange.ipc$dispatch("onLoadMore.(Lcom/taobao/taolive/room/business/follow/FollowListRequest;Lcom/taobao/taolive/room/business/follow/FollowListResponse;)V", new Object[]{this, followListRequest, followListResponse});
        }
    }

    @Override
    public void onReload(FollowListRequest followListRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Restores the first-page state; the request must not be null here.
            followListRequest.s = 0;
            followListRequest.n = 10;
            followListRequest.lastTime = 0;
            followListRequest.lastVideoId = 0;
            return;
        }
        ipChange.ipc$dispatch("onReload.(Lcom/taobao/taolive/room/business/follow/FollowListRequest;)V", new Object[]{this, followListRequest});
    }

    @Override
    public FollowListResponse responseConvert(NetResponse netResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (FollowListResponse) ipChange.ipc$dispatch("responseConvert.(Lcom/taobao/taolive/sdk/adapter/network/NetResponse;)Lcom/taobao/taolive/room/business/follow/FollowListResponse;", new Object[]{this, netResponse});
        } else if (netResponse != null) {
            try {
                // Decodes the body as UTF-8 and maps it with fastjson onto FollowListResponse. Any
                // Throwable, including bad JSON or a null body, is printed and logged and yields a
                // null result.
                return (FollowListResponse) JSON.parseObject(new String(netResponse.getBytedata(), "UTF-8"), FollowListResponse.class);
            } catch (Throwable th) {
                th.printStackTrace();
                TaoLiveLog.e("mtopsdk.MtopConvert", "[responseConvert]invoke JSON.parseObject error ---Class=" + FollowListResponse.class.getSimpleName());
            }
        }
        // Also reached when netResponse is null, so callers must handle a null return.
        return null;
    }
}
