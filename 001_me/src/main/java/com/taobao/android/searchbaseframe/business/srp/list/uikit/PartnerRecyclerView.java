package com.taobao.android.searchbaseframe.business.srp.list.uikit;

import android.content.Context;

import com.taobao.uikit.feature.view.TRecyclerView;

public class PartnerRecyclerView extends TRecyclerView {
    public PartnerRecyclerView(Context context) {
        this(context, false);
    }

    public PartnerRecyclerView(Context context, boolean x) {
        super(context);
    }

    public interface ListEventListener {
        void onLoadNextPage();

        void onScrollStart();

        void onScrollStop();

        void onScrolled();

        void onScrollBeforeTriggerOffset();

        void onScrollAfterTriggerOffset(int scrollOffset);

        void onLastVisibleItemPositionChanged(int position);
    }
}
