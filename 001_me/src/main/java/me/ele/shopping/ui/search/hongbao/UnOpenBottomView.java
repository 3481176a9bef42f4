/*
 * Shows an unopened HongBao with an open button; a click sends openHongBao for the stored keyword
 * through the injected BiddingService and forwards the result to a Listener. Call setCallback
 * before the first click, since open reads keyword and listener at that moment.
 */
package me.ele.shopping.ui.search.hongbao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.biz.BiddingService;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.HongBaoInfo;

public class UnOpenBottomView extends LinearLayout {
    @Inject
    BiddingService bizService;

    private Listener listener;
    private String keyword;

    public UnOpenBottomView(Context context) {
        this(context, null);
    }

    public UnOpenBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnOpenBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_view_search_unopen_red, this);
        setOrientation(VERTICAL);
        ViewInjector.bind(this);
        // Fills bizService; open dereferences it, so this must run before any click.
        ViewInjector.inject((Object) this);
    }

    /**
     * Reached from UnOpenBottomView_ViewBinding with the clicked open view, which must be a
     * TextView for the cast.
     */
    protected void open(View view) {
        final TextView tv = (TextView) view;
        tv.setText("正在拆开...");
        // Disabling the button blocks a second request while this one is pending.
        tv.setEnabled(false);
        bizService.openHongBao(keyword, new BizCallback<HongBaoInfo>() {
            @Override
            protected void onSuccess(HongBaoInfo hongBaoInfo) {
                // With no listener set, the outcome is simply dropped.
                if (listener != null) {
                    listener.onSuccess(hongBaoInfo);
                }
            }

            @Override
            protected void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
        // The click is tracked as soon as the request is sent, whatever its outcome.
        TrackUtils.trackViewClick(view, 102195, "message", "立即拆开");
    }

    public void setCallback(String keyword, Listener listener) {
        this.keyword = keyword;
        this.listener = listener;
    }

    public interface Listener {
        void onSuccess(HongBaoInfo hongBaoInfo);

        void onFailure();
    }
}
