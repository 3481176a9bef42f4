/*
 * A base checkout row that inflates a shared layout and gets its manager, cache and child views
 * injected; subclasses supply content through hook methods. bind() stores the CheckoutInfo, then
 * reads each hook and applies the results to the title, subtitle, sub-message, message, rich
 * message and arrow. While attached, the view is registered on EventBus2, and an EventMessage
 * makes it rebind from checkoutStore. Touch handling gives children first claim on ACTION_DOWN,
 * and if one claims it, this layout stops intercepting that gesture until ACTION_UP.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.model.CheckoutInfo;

public abstract class CheckoutBaseView extends LinearLayout {

    @Inject
    protected CheckoutManager checkoutStore;
    @Inject
    protected OrderCache orderCache;

    @BindView(R.id.text2)
    protected TextView title;

    @BindView(R.id.package_price)
    protected TextView subTitle;

    @BindView(R.id.checkout_layout)
    protected TextView subMessage;

    @BindView(R.id.invalid_tips_tv)
    protected TextView message;

    @BindView(R.id.deliver_fee_explain)
    protected TextView richMessage;

    @BindView(R.id.tying_food_deliver_fee_explain)
    protected View arrow;

    /**
     * Assigned at the start of bind() before any hook runs, so subclass hooks can read the current
     * info from it.
     */
    protected CheckoutInfo checkoutInfo;

    /**
     * Set when a child consumed ACTION_DOWN and cleared on ACTION_UP; onInterceptTouchEvent reads
     * it.
     */
    boolean childTouched = false;

    public CheckoutBaseView(Context context) {
        this(context, null);
    }

    public CheckoutBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckoutBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs from the super constructor, so an override of initView executes before the
        // subclass's own field initializers.
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so onEvent is only delivered while
        // the view is in a window.
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus2.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    protected void initView() {
        // Passing this as root attaches the layout's children directly under this LinearLayout;
        // binding must follow because the views only exist after inflation.
        inflate(getContext(), R.layout.bk_checkout_base_view, this);
        ViewInjector.bindViews(this);
        ViewInjector.inject(this);
    }

    public abstract OnClickListener getOnClickListener();

    public abstract boolean isActionEnabled();

    /**
     * Passed to TextView.setTextSize(float), which reads the value as sp, so the default title is
     * 15sp.
     */
    public int getTitleSize() {
        return 15;
    }

    @ColorInt
    public abstract int getTitleColor();

    public abstract CharSequence getTitle();

    public int getTitleTypeFace() {
        return Typeface.NORMAL;
    }

    public CharSequence getSubTitle() {
        return null;
    }

    public Drawable getRichMsgLeftDrawable() {
        return null;
    }

    public Drawable getMsgLeftDrawable() {
        return null;
    }

    public OnClickListener getSubTitleOnClickListener() {
        return null;
    }

    public abstract boolean isContentVisible();

    public abstract CharSequence getMsg();

    public boolean isMsgVisible() {
        return true;
    }

    public int getMsgSize() {
        return 13;
    }

    public int getMsgTypeFace() {
        return Typeface.NORMAL;
    }

    public boolean isMsgSingleLine() {
        return true;
    }

    @DrawableRes
    public int getMsgBackground() {
        // Zero given to setBackgroundResource removes any background rather than loading a
        // drawable.
        return 0;
    }

    @ColorInt
    public abstract int getMsgColor();

    public abstract boolean isArrowShown();

    public CharSequence getSubMessage() {
        return null;
    }

    public int getSubMsgSize() {
        return 13;
    }

    public int getRichMsgSize() {
        return 13;
    }

    public CharSequence getRichMsg() {
        // An empty string makes bind() hide richMessage, so subclasses that don't override this
        // show no rich message.
        return "";
    }

    @ColorInt
    public int getRichMsgColor() {
        return ResourceUtils.getColor(R.color.white);
    }

    @DrawableRes
    public int getRichMsgBackground() {
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offers the down event to each child in order and stops at the first one that
                // returns true.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).dispatchTouchEvent(ev)) {
                        childTouched = true;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                childTouched = false;
                break;
        }
        // Normal dispatch still runs for every event; the flag only changes whether this layout
        // intercepts.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a child has taken the down, for example a tap on the clickable subtitle, this row
        // never intercepts, so the child keeps the gesture.
        return !childTouched && super.onInterceptTouchEvent(ev);
    }

    public void bind(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;

        // If isContentVisible() is false the row becomes GONE and returns early, so no other hook
        // is called and subclasses can skip building content that lacks data.
        setVisibility(isContentVisible() ? VISIBLE : GONE);

        if (getVisibility() == GONE) {
            return;
        }

        setEnabled(isActionEnabled());
        setOnClickListener(getOnClickListener());

        title.setTextSize(getTitleSize());
        title.setTextColor(getTitleColor());
        title.setText(getTitle());
        // A null typeface with a style applies that style, such as Typeface.NORMAL, to the default
        // font.
        title.setTypeface(null, getTitleTypeFace());

        richMessage.setTextColor(getRichMsgColor());
        richMessage.setBackgroundResource(getRichMsgBackground());
        richMessage.setText(getRichMsg());
        // Null or empty rich text collapses the view with GONE so it takes no space.
        richMessage.setVisibility(StringUtils2.isNotEmpty(getRichMsg()) ? VISIBLE : GONE);
        richMessage.setTextSize(getRichMsgSize());
        richMessage.setCompoundDrawablesWithIntrinsicBounds(getRichMsgLeftDrawable(), null, null, null);

        if (StringUtils2.isNotEmpty(getSubTitle())) {
            subTitle.setVisibility(VISIBLE);
            subTitle.setText(getSubTitle());
            subTitle.setOnClickListener(getSubTitleOnClickListener());
        } else {
            subTitle.setVisibility(GONE);
        }

        if (StringUtils2.isEmpty(getSubMessage())) {
            subMessage.setVisibility(GONE);
        } else {
            subMessage.setText(getSubMessage());
            subMessage.setTextSize(getSubMsgSize());
            subMessage.setVisibility(VISIBLE);
            subMessage.setOnClickListener(getOnClickSubMsgListener());
        }

        message.setTextColor(getMsgColor());
        message.setBackgroundResource(getMsgBackground());
        message.setTextSize(getMsgSize());
        message.setText(getMsg());
        message.setTypeface(null, getMsgTypeFace());
        message.setSingleLine(isMsgSingleLine());
        // INVISIBLE rather than GONE keeps the message's space in the layout when it is hidden.
        message.setVisibility(isMsgVisible() ? VISIBLE : INVISIBLE);
        message.setCompoundDrawablesWithIntrinsicBounds(getMsgLeftDrawable(), null, null, null);

        arrow.setVisibility(isArrowShown() ? VISIBLE : GONE);

        // force a fresh layout of richMessage on every bind
        richMessage.forceLayout();
    }

    public OnClickListener getOnClickSubMsgListener() {
        return null;
    }

    /**
     * The event's content is ignored; the latest info is fetched from checkoutStore, so any posted
     * EventMessage refreshes every attached row.
     */
    public void onEvent(EventMessage checkoutInfo) {
        bind(checkoutStore.getCheckoutInfo());
    }

    /**
     * Carries no data; it only signals that rows should rebind.
     */
    public static class EventMessage {
    }

    /**
     * Returns true only when the context is an Activity; a view created with a wrapping context
     * returns false and finishes nothing.
     */
    public boolean finishHost() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
            return true;
        }
        return false;
    }

}
