/*
 * Base class for one row of order info, with a title, message, sub-message and arrow inflated from
 * a shared layout. Subclasses supply the content through the abstract getters. bind stores the
 * order and tracking tag, then reads each getter to set visibility, enabled state, click listener
 * and texts. While attached, the view is registered on EventBus2, and an InfoChangedEvent re-runs
 * bind with the stored order so every attached row refreshes.
 */
package me.ele.order.ui.modify;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.StringUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.OrderStatus3;

public abstract class OrderInfoBaseView extends LinearLayout {

    @BindView(R.id.title) protected TextView title;

    @BindView(R.id.message) protected TextView message;

    @BindView(R.id.sub_message) protected TextView subMessage;

    @BindView(R.id.arrow) protected View arrow;

    /**
     * The order last passed to bind; subclass getters read it, so they must not run before bind.
     */
    protected OrderStatus3 orderInfo;

    /**
     * Tag from bind, which subclasses pass on when they open other screens.
     */
    protected String trackingTag;

    public OrderInfoBaseView(Context context) {
        this(context, null);
    }

    public OrderInfoBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderInfoBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before ViewInjector runs, so the views it binds
        // exist.
        inflate(getContext(), R.layout.od_order_info_base_view, this);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so a detached row receives no events.
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus2.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void bind(OrderStatus3 orderInfo, String trackingTag) {
        this.orderInfo = orderInfo;
        this.trackingTag = trackingTag;
        setVisibility(isItemVisible() ? View.VISIBLE : View.GONE);
        setEnabled(isItemEnabled());
        setOnClickListener(getOnClickListener());
        title.setText(getTitle());
        message.setTextColor(getMsgColor());
        message.setText(getMsg());
        message.setSingleLine(isSingleLine());
        // An empty sub-message hides its view instead of leaving blank space.
        if (StringUtils2.isEmpty(getSubMsg())) {
            subMessage.setVisibility(View.GONE);
        } else {
            subMessage.setText(getSubMsg());
            subMessage.setVisibility(View.VISIBLE);
        }
        arrow.setVisibility(isArrowVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Default is a single-line message; subclasses may return false to let it wrap.
     */
    public boolean isSingleLine() {
        return true;
    }

    /**
     * Re-binds with the stored order and tag, so changes made inside that same object appear; this
     * depends on bind having run once.
     */
    public void onEvent(InfoChangedEvent event) {
        bind(orderInfo, trackingTag);
    }

    public abstract String getTitle();

    public abstract String getMsg();

    @ColorInt
    public abstract int getMsgColor();

    public abstract String getSubMsg();

    public abstract boolean isItemVisible();

    public abstract boolean isItemEnabled();

    public abstract View.OnClickListener getOnClickListener();

    public abstract boolean isArrowVisible();

    public static class InfoChangedEvent {

    }
}
