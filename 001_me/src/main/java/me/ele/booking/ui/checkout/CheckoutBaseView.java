/*
 * Base for one row of the checkout screen, built from a title, optional subtitle, a message field
 * that may be editable, a rich message, a sub message and an arrow. The constructor inflates a
 * shared layout, binds those views and injects the checkout services. After that, update pulls
 * every setting from hook methods, some abstract and some with defaults, and applies them in a
 * fixed order. The row listens on the app event bus only while attached, and a
 * CheckoutRefreshEvent re-runs update with the manager's current info.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import javax.inject.Inject;

import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.model.CheckoutInfo;

/**
 * 支付界面封装View的基类
 */
public abstract class CheckoutBaseView extends LinearLayout {

    /**
     * These views come from bk_checkout_base_view and are filled by ViewInjector.bind in init, so
     * they are null until init has run.
     */
    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.sub_title)
    public TextView subTitle;

    @BindView(R.id.message)
    public EditText message;

    @BindView(R.id.arrow)
    public View arrow;

    @BindView(R.id.rich_message)
    public TextView richMessage;

    @BindView(R.id.sub_message)
    public TextView subMessage;

    /**
     * Filled by ViewInjector.inject in init; onEvent reads the current checkout info from it.
     */
    @Inject
    public CheckoutManager checkoutManager;

    @Inject
    public OrderCache orderCache;

    /**
     * Set at the start of update, before any hook is called, so overrides can read the new info.
     * It is null until the first update.
     */
    public CheckoutInfo checkoutInfo;

    /**
     * True from an ACTION_DOWN that a child consumed until the next ACTION_UP. While it is true,
     * onInterceptTouchEvent never takes the gesture away from the children.
     */
    public boolean childIntercept = false;

    /**
     * Every constructor funnels into the three-argument one, so init runs once per instance
     * whichever constructor is used.
     */
    public CheckoutBaseView(Context context) {
        this(context, null);
        InstantFixClassMap.get(15364, 77973);
    }

    public CheckoutBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(15364, 77974);
    }

    /**
     * init runs inside the superclass constructor of any subclass, so subclass field initializers
     * have not run yet when init calls getMsgTextWatcher. An override that returns a subclass
     * field would see null at that point.
     */
    public CheckoutBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(15364, 77975);
        init();
    }

    @Override
    public void onAttachedToWindow() {
        // A non-null IncrementalChange replaces this method: the call goes to it and the body
        // below is skipped. The same pattern opens most methods in this class.
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77976);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(77976, this);
            return;
        }
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means a CheckoutRefreshEvent reaches
        // this row only while it is in a window.
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77977);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(77977, this);
            return;
        }
        AppEventBus.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    public void init() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77978);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(77978, this);
            return;
        }
        // bind follows inflate so that the bound ids exist among the children, and the watcher
        // below needs message to be bound first.
        inflate(getContext(), R.layout.bk_checkout_base_view, this);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);

        // The watcher is added once, here and not in update, so repeated updates do not stack
        // watchers. Each message.setText in update will still fire it.
        if (getMsgTextWatcher() != null) {
            message.addTextChangedListener(getMsgTextWatcher());
        }
    }

    /**
     * 解决点击与其他View竞争的问题
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77979);
        if (incrementalChange != null) {
            return (Boolean) incrementalChange._access$dispatch(77979, this, ev);
        }
        // On ACTION_DOWN the event is first offered to each child in order, stopping at the first
        // child that consumes it. That result sets childIntercept before the normal dispatch
        // through super. ACTION_UP clears the flag, and other actions leave it as it is. For
        // example, a down on a subtitle that has a click listener sets the flag, so the row does
        // not take the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).dispatchTouchEvent(ev)) {
                        childIntercept = true;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                childIntercept = false;
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77980);
        if (incrementalChange != null) {
            return (Boolean) incrementalChange._access$dispatch(77980, this, ev);
        }
        // While a child owns the gesture this returns false; otherwise the LinearLayout default
        // decides.
        return !childIntercept && super.onInterceptTouchEvent(ev);
    }

    public void update(CheckoutInfo checkoutInfo) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77981);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(77981, this, checkoutInfo);
            return;
        }
        // Stored first so that hook overrides called further down can read the new info.
        this.checkoutInfo = checkoutInfo;

        // A hidden row returns here without calling any other hook. Its texts and listeners
        // therefore keep whatever the last visible update set.
        setVisibility(isItemVisible() ? View.VISIBLE : View.GONE);

        if (getVisibility() == View.GONE) {
            return;
        }

        setEnabled(isItemEnabled());
        // getOnClickListener may return null, which clears the row's click handler.
        setOnClickListener(getOnClickListener());

        // One-argument setTextSize takes scaled pixels, so the default 15 from getTitleSize means
        // 15sp. getTitleTypeFace picks a style that is applied to the default typeface.
        title.setTextSize(getTitleSize());
        title.setTextColor(getTitleColor());
        title.setText(getTitle());
        title.setTypeface(null, getTitleTypeFace());

        richMessage.setTextColor(getRichMsgColor());
        // A background resource of 0, which is the default, removes any background.
        richMessage.setBackgroundResource(getRichMsgBackground());
        richMessage.setText(getRichMsg());
        // Visibility is decided by a separate call to getRichMsg, so an override should return the
        // same text on both calls.
        richMessage.setVisibility(StringUtils2.isNotEmpty(getRichMsg()) ? View.VISIBLE : View.GONE);
        richMessage.setTextSize(getRichMsgSize());
        richMessage.setCompoundDrawablesWithIntrinsicBounds(getRichMsgLeftDrawable(), null, null, null);

        // Subtitle style and listener are applied only when there is subtitle text; when the
        // subtitle is hidden, its old text and listener stay on the GONE view.
        if (StringUtils2.isNotEmpty(getSubTitle())) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(getSubTitle());
            subTitle.setTextColor(getSubTitleColor());
            subTitle.setTextSize(getSubTitleSize());
            subTitle.setOnClickListener(getSubTitleOnClickListener());
        } else {
            subTitle.setVisibility(View.GONE);
        }

        // The sub message follows the same rule: its text, size and listener change only when it
        // is shown.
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
        // With the default listener, a tap on the message acts as a tap on the row itself.
        message.setOnClickListener(getMsgOnClickListener());

        // An editable message accepts only what DialerKeyListener allows, which is dial-pad input
        // such as digits. The hint, filters and listeners are set only in this branch, so a
        // message that becomes non-editable keeps the earlier ones.
        if (isMsgEditable()) {
            message.setHint(getMsgHint());
            message.setFilters(getMsgInputFilter());
            message.setOnFocusChangeListener(getMsgFocusChangeListener());
            message.setOnEditorActionListener(getMsgEditorActionListener());
            message.setFocusable(true);
            message.setKeyListener(new DialerKeyListener());
        } else {
            // Removing focus and the key listener stops typing, while the click listener set above
            // still works.
            message.setFocusable(false);
            message.setKeyListener(null);
        }

        arrow.setVisibility(isArrowVisible() ? VISIBLE : GONE);
        // Marks the rich message for re-layout on the next pass, after its text, size and drawable
        // changed.
        richMessage.forceLayout();
    }

    /**
     * Called first in update; returning false hides the whole row and skips every other hook.
     */
    public abstract boolean isItemVisible();

    public abstract boolean isItemEnabled();

    public abstract boolean isArrowVisible();

    public int getTitleSize() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77982);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(77982, this)).intValue();
        }
        return 15;
    }

    public int getTitleTypeFace() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77983);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(77983, this)).intValue();
        }
        return Typeface.NORMAL;
    }

    public CharSequence getSubTitle() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77984);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(77984, this);
        }
        return null;
    }

    public int getSubTitleSize() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77985);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(77985, this)).intValue();
        }
        return 10;
    }

    public int getSubTitleColor() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77986);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(77986, this)).intValue();
        }
        return ResourceUtils.getColor(R.color.white);
    }

    public abstract CharSequence getTitle();

    @ColorInt
    public abstract int getTitleColor();

    public Drawable getRichMsgLeftDrawable() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77987);
        if (incrementalChange != null) {
            return (Drawable) incrementalChange._access$dispatch(77987, this);
        }
        return null;
    }

    public Drawable getMsgLeftDrawable() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77988);
        if (incrementalChange != null) {
            return (Drawable) incrementalChange._access$dispatch(77988, this);
        }
        return null;
    }

    public View.OnClickListener getSubTitleOnClickListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77989);
        if (incrementalChange != null) {
            return (View.OnClickListener) incrementalChange._access$dispatch(77989, this);
        }
        return null;
    }

    public boolean isMsgVisible() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77990);
        if (incrementalChange != null) {
            return (Boolean) incrementalChange._access$dispatch(77990, this);
        }
        return true;
    }

    public int getMsgSize() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77991);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(77991, this)).intValue();
        }
        return 13;
    }

    public int getMsgTypeFace() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77992);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(77992, this)).intValue();
        }
        return Typeface.NORMAL;
    }

    public boolean isMsgSingleLine() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77993);
        if (incrementalChange != null) {
            return (Boolean) incrementalChange._access$dispatch(77993, this);
        }
        return true;
    }

    public CharSequence getMsgHint() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77994);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(77994, this);
        }
        return null;
    }

    public boolean isMsgEditable() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77995);
        if (incrementalChange != null) {
            return (Boolean) incrementalChange._access$dispatch(77995, this);
        }
        return false;
    }

    /**
     * An empty array replaces any earlier filters, so by default an editable message has no filter
     * beyond the key listener.
     */
    public InputFilter[] getMsgInputFilter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77996);
        if (incrementalChange != null) {
            return (InputFilter[]) incrementalChange._access$dispatch(77996, this);
        }
        return new InputFilter[0];
    }

    /**
     * Read only from init, never from update, so a watcher an override returns later is not picked
     * up.
     */
    public TextWatcher getMsgTextWatcher() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77997);
        if (incrementalChange != null) {
            return (TextWatcher) incrementalChange._access$dispatch(77997, this);
        }
        return null;
    }

    public TextView.OnEditorActionListener getMsgEditorActionListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77998);
        if (incrementalChange != null) {
            return (TextView.OnEditorActionListener) incrementalChange._access$dispatch(77998, this);
        }
        return null;
    }

    public View.OnFocusChangeListener getMsgFocusChangeListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 77999);
        if (incrementalChange != null) {
            return (View.OnFocusChangeListener) incrementalChange._access$dispatch(77999, this);
        }
        return null;
    }

    public View.OnClickListener getMsgOnClickListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78000);
        if (incrementalChange != null) {
            return (View.OnClickListener) incrementalChange._access$dispatch(78000, this);
        }
        // The default listener checks isItemEnabled at click time, not the value from the last
        // update. It then runs performClick on this row, which fires the row listener taken from
        // getOnClickListener.
        return new View.OnClickListener() {
            {
                InstantFixClassMap.get(15362, 77970);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(15362, 77971);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(77971, this, v);
                    return;
                }
                if (isItemEnabled()) {
                    performClick();
                }
            }
        };
    }

    @DrawableRes
    public int getMsgBackground() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78001);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(78001, this)).intValue();
        }
        return 0;
    }

    public CharSequence getSubMessage() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78002);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(78002, this);
        }
        return null;
    }

    public int getSubMsgSize() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78003);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(78003, this)).intValue();
        }
        return 13;
    }

    public abstract CharSequence getMsg();

    @ColorInt
    public abstract int getMsgColor();

    public int getRichMsgSize() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78004);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(78004, this)).intValue();
        }
        return 13;
    }

    public CharSequence getRichMsg() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78005);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(78005, this);
        }
        return "";
    }

    @ColorInt
    public int getRichMsgColor() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78006);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(78006, this)).intValue();
        }
        return ResourceUtils.getColor(R.color.white);
    }

    @DrawableRes
    public int getRichMsgBackground() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78007);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(78007, this)).intValue();
        }
        return 0;
    }

    public View.OnClickListener getOnClickSubMsgListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78008);
        if (incrementalChange != null) {
            return (View.OnClickListener) incrementalChange._access$dispatch(78008, this);
        }
        return null;
    }

    public abstract View.OnClickListener getOnClickListener();

    /**
     * Carries no data. Receiving it makes a registered row rebuild itself from the manager's
     * current checkout info.
     */
    public static class CheckoutRefreshEvent {
        public CheckoutRefreshEvent() {
            InstantFixClassMap.get(15363, 77972);
        }
    }

    public void onEvent(CheckoutRefreshEvent event) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78017);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(78017, this, event);
            return;
        }
        // Reads the info again rather than reusing the stored checkoutInfo, so the row shows
        // whatever the manager holds now.
        update(checkoutManager.getCheckoutInfo());
    }

    public boolean finishActivity() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(15364, 78018);
        if (incrementalChange != null) {
            return (Boolean) incrementalChange._access$dispatch(78018, this);
        }
        // Only a context that is itself an Activity can be finished. A context that merely wraps
        // an activity returns false, and nothing is finished.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
            return true;
        } else {
            return false;
        }
    }
}
