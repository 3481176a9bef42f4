/*
 * Sends paged requests for a live room's replay list. query checks the IDs, fills a
 * LiveTimemovingQueryListRequest and starts it with LiveTimemovingQueryListResponse as the result
 * type, so the listener given to the constructor receives the outcome.
 */
package com.taobao.taolive.room.ui.timeshift.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 回看业务
 */
public class LiveTimemovingBusiness extends BaseDetailBusiness {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-532202942);
    }

    public LiveTimemovingBusiness(INetworkListener listener) {
        super(listener);
    }

    public LiveTimemovingBusiness(INetworkListener listener, boolean flag) {
        super(listener, flag);
    }

    public void query(String liveId, int page, String itemId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91469")) {
            Object[] args = new Object[]{this, liveId, page, itemId};
            change.ipc$dispatch("91469", args);
        } else {
            // A null, empty or non-numeric liveId sends nothing; a digit string beyond long range
            // makes Long.parseLong throw.
            if (!TextUtils.isEmpty(liveId) && TextUtils.isDigitsOnly(liveId)) {
                LiveTimemovingQueryListRequest request = new LiveTimemovingQueryListRequest();
                request.setLiveId(Long.parseLong(liveId));
                request.setPage((long) page);
                // An invalid itemId is skipped and wswgItemId stays 0; for example query("123", 2,
                // "abc") asks for page 2 of live 123 with item 0.
                if (!TextUtils.isEmpty(itemId) && TextUtils.isDigitsOnly(itemId)) {
                    request.setWswgItemId(Long.parseLong(itemId));
                }

                // The page size is fixed at 10 whatever the caller wants.
                request.setPageSize(10L);
                this.startRequest(0, request, LiveTimemovingQueryListResponse.class);
            }

        }
    }
}
