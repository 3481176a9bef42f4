/*
 * Vertical LinearLayout for an unopened red packet. It inflates the unopen layout and gets its
 * ShopDataService injected. When the open button is tapped, it asks the service for the result of
 * packet sn and reports back through the Listener given to setup. setup must run before the button
 * is tapped, because sn is sent as stored and callbacks are dropped while listener is null.
 */
package me.ele.shopping.ui.search.hongbao;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.RedPacketResult;

public class UnOpenBottomView extends LinearLayout {

    @Inject
    ShopDataService bizService;

    private String sn;
    private Listener listener;

    public UnOpenBottomView(Context context) {
        this(context, null);
    }

    public UnOpenBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnOpenBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_layout_hongbao_unopen, this);
        setOrientation(VERTICAL);
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);
    }

    @OnClick(R.id.open)
    protected void open(View view) {
        TextView button = (TextView) view;
        button.setText("正在拆开...");
        button.setEnabled(false);
        // On success the result, which may be null, is handed to onOpened for the owner to choose
        // the next state.
        bizService.fetchShopConfig(sn, new ToastCallback<RedPacketResult>() {
            @Override
            protected void onSuccess(RedPacketResult result) {
                if (listener != null) {
                    listener.onOpened(result);
                }
            }

            @Override
            protected void onFinish() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
        // The click is tracked right after the request is started, without waiting for its
        // outcome.
        TrackUtils.trackClick(view, 102195, "message", "立即拆开");
    }

    public void setup(String sn, Listener listener) {
        this.sn = sn;
        this.listener = listener;
    }

    /**
     * Callbacks to whoever owns this view; SearchHongBaoActivity uses them to switch its content
     * area.
     */
    public interface Listener {
        void onOpened(RedPacketResult result);
        void onFailure();
    }

}
