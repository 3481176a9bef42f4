/*
 * Loads the time-shift item list page by page through LiveTimemovingBusiness and feeds the results
 * to the view. refreshData starts over at page 0, optionally pinned to an item id from the live
 * init params, and loadData asks for the next page only while the last response had items. The
 * network callbacks all end up here: a non-empty result adds items to the view, while errors,
 * system errors, wrong response types and empty results clear mHasData and call loadFinish, which
 * stops further paging.
 */
package com.taobao.taolive.room.ui.timeshift;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.stagegroup.StageCDNData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingBusiness;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingQueryListResponse;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

import java.util.Map;

public class TimeShiftPresenter implements TimeShiftContract.Presenter, INetworkListener {
    private static transient IpChange $ipChange;
    private LiveTimemovingBusiness mBusiness;
    /**
     * Set by the last response; it is false until the first non-empty result, and loadData does
     * nothing while it is false.
     */
    private boolean mHasData;
    /**
     * Index of the next page to request; it moves forward as soon as a query is sent, not when the
     * reply arrives.
     */
    private int mPageNum = 0;
    private TimeShiftContract.View mView;

    static {
        ReportUtil.addClassCallTime(-1285162232);
        ReportUtil.addClassCallTime(-1319476970);
        ReportUtil.addClassCallTime(-797454141);
    }

    public TimeShiftPresenter(TimeShiftContract.View view) {
        this.mView = view;
        // The business object reports back to this presenter through the INetworkListener
        // callbacks below.
        this.mBusiness = new LiveTimemovingBusiness(this);
    }

    @Override
    public void loadData(String liveId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91431")) {
            ipChange.ipc$dispatch("91431", new Object[]{this, liveId});
            return;
        }
        if (this.mHasData) {
            // No item id is sent for later pages. Example: after refreshData has sent page 0,
            // mPageNum is 1, so the next load-more queries page 1 and leaves mPageNum at 2.
            this.mBusiness.query(liveId, this.mPageNum, null);
            this.mPageNum++;
        }
    }

    @Override
    public void refreshData(String liveId, TBLiveDataModel tbLiveDataModel) {
        Map<String, String> liveInitParams;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91508")) {
            ipChange.ipc$dispatch("91508", new Object[]{this, liveId, tbLiveDataModel});
        } else if (this.mBusiness != null) {
            // A refresh always restarts at page 0, whatever pages were loaded before.
            this.mPageNum = 0;
            String pageId = null;
            liveInitParams = TBLiveGlobals.getLiveInitParams(tbLiveDataModel);
            if (liveInitParams != null) {
                // Null when the init params are missing or lack this key; the query is then sent
                // without an item id.
                pageId = liveInitParams.get("timeMovingItemId");
            }
            this.mBusiness.query(liveId, this.mPageNum, pageId);
            this.mPageNum++;
        }
    }

    @Override
    public void updateStageInfo(StageCDNData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91518")) {
            ipChange.ipc$dispatch("91518", new Object[]{this, data});
        } else if (this.mView != null) {
            this.mView.updateStageInfo(data);
        }
    }

    @Override
    public void onSystemError(int i, NetResponse netResponse, Object extraData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91496")) {
            ipChange.ipc$dispatch("91496", new Object[]{this, Integer.valueOf(i), netResponse, extraData});
            return;
        }
        this.mHasData = false;
        this.mView.loadFinish();
    }

    @Override
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object extraData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91459")) {
            ipChange.ipc$dispatch("91459", new Object[]{this, Integer.valueOf(i), netResponse, netBaseOutDo, extraData});
        } else if (netBaseOutDo instanceof LiveTimemovingQueryListResponse) {
            LiveTimemovingQueryListResponse liveTimemovingQueryListResponse = (LiveTimemovingQueryListResponse) netBaseOutDo;
            // A null data object, a null result list and an empty list all count as the end of the
            // list.
            if (liveTimemovingQueryListResponse.getData() == null || liveTimemovingQueryListResponse.getData().result == null || liveTimemovingQueryListResponse.getData().result.size() == 0) {
                this.mHasData = false;
                this.mView.loadFinish();
                return;
            }
            this.mHasData = true;
            // Items are appended; with mHasData true, the next load-more may request another page.
            this.mView.addData(liveTimemovingQueryListResponse.getData().result);
        } else {
            this.mHasData = false;
            this.mView.loadFinish();
        }
    }

    @Override
    public void onError(int i, NetResponse netResponse, Object extraData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91441")) {
            ipChange.ipc$dispatch("91441", new Object[]{this, Integer.valueOf(i), netResponse, extraData});
            return;
        }
        this.mHasData = false;
        this.mView.loadFinish();
    }
}
