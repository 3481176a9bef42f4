/*
 * Shows a switch for anonymous (protected) phone calls on the checkout page. The switch's state is
 * kept in isAnonymous and passed to the injected CheckoutManager through setFlag on every toggle.
 * update() shows or hides the row depending on whether the checkout supports anonymity, fills the
 * title and notice from the phone-protection status, and seeds the switch once. The constructors
 * inflate the layout, then bind the views and inject the manager, so the bound and injected fields
 * are only usable after init has run. Static helpers convert between the boolean state and the 0/1
 * codes.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.http.WebPage;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.TitledStatus;

public class AnonymousView extends LinearLayout {
    /**
     * Filled by ViewInjector.inject in init. It supplies checkout info for tracking and receives
     * the anonymous flag.
     */
    @Inject
    public CheckoutManager mCheckoutManager;
    @BindView(R.id.anonymous_switchbox)
    public SwitchCompat switchbox;
    @BindView(R.id.anonymous_notice)
    public TextView noticeView;
    @BindView(R.id.anonymous_title)
    public TextView title;

    /**
     * 是否开启匿名电话, 默认不开启
     */
    public boolean isAnonymous;
    /**
     * 是否已初始化匿名状态
     */
    public boolean isInitAnonymousStatus;

    /**
     * Integer codes for the switch state. They are sent as the tracking "type" value and converted
     * by isAnonymous(int) and getAnonymousValue(boolean).
     */
    public static final int NOT_ANONYMOUS = 0;
    public static final int IS_ANONYMOUS = 1;

    /**
     * The one- and two-argument constructors delegate to the three-argument one, so init runs
     * exactly once for every construction path.
     */
    public AnonymousView(Context context) {
        this(context, null, 0);
        InstantFixClassMap.get(16635, 83885);
    }

    public AnonymousView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(16635, 83886);
    }

    public AnonymousView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InstantFixClassMap.get(16635, 83887);
        init();
    }

    private void init() {
        // When the lookup returns an IncrementalChange, that object handles the call and the body
        // below is skipped. The same pattern opens each method here.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16635, 83888);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83888, this);
            return;
        }

        // Inflating the layout into this LinearLayout must happen before bind, or the @BindView
        // fields would find no views.
        inflate(getContext(), R.layout.bk_checkout_anonymous_view, this);
        ViewInjector.bind(this);
        ViewInjector.inject(this);
    }

    @OnCheckedChanged(R.id.anonymous_switchbox)
    public void onCheckChanged(final CompoundButton buttonView, boolean isChecked) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16635, 83889);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83889, this, buttonView, isChecked);
            return;
        }

        if (isChecked) {
            noticeView.setVisibility(View.VISIBLE);
            isAnonymous = true;
        } else {
            noticeView.setVisibility(View.GONE);
            isAnonymous = false;
        }

        // Reports the new state as 1 or 0, using the same codes as getAnonymousValue.
        TrackUtils2.track(this, 2893, "type", isChecked ? IS_ANONYMOUS : NOT_ANONYMOUS);

        CheckoutInfo checkoutInfo = mCheckoutManager.getCheckoutInfo();
        // SPM tracking is skipped without checkout info, but setFlag below still runs.
        if (checkoutInfo != null) {
            Map<String, String> param = new HashMap<String, String>(4);
            param.put("restaurant_id", checkoutInfo.getShopId());
            // The business type is sent shifted by one, so a value of 0 is reported as "1".
            param.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
            param.put("type", isChecked ? "1" : "0");
            SpmTracker.track("Button-secretphone", param, new SpmTracker.SpmProvider() {
                {
                    InstantFixClassMap.get(16634, 83882);
                }

                @Override
                public String getSpmc() {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(16634, 83883);
                    return incrementalChange != null ? (String) incrementalChange._access$dispatch(83883, this) : "secretphone";
                }

                @Override
                public String getSpmd() {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(16634, 83884);
                    return incrementalChange != null ? (String) incrementalChange._access$dispatch(83884, this) : "1";
                }
            });
        }


        // A CheckoutRequiredException from the manager closes the whole hosting activity.
        try {
            mCheckoutManager.setFlag(isAnonymous);
        } catch (CheckoutRequiredException e) {
            // The activity is resolved from this view's context.
            ContextUtils.getActivity(this.getContext()).finish();
        }
    }

    @OnClick(R.id.anonymous_title)
    public void onTitleClicked(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16635, 83890);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83890, this, view);
            return;
        }

        WebPage.ANONYMOUS_USAGE.schemeBuilder(this.getContext()).start();
        // The business type is shifted by one here too, to match the SPM tracking parameters.
        TrackUtils2.track(this, 102463, "biz_type", mCheckoutManager.getCheckoutInfo().getBusinessType() + 1);
    }

    public void update(CheckoutInfo checkoutInfo) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16635, 83891);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83891, this, checkoutInfo);
            return;
        }

        if (checkoutInfo.isSupportAnonymous()) {
            // The 15dp padding on all sides is reapplied on every update in which anonymity is
            // supported.
            setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(15), DensityUtils.dp2px(15), DensityUtils.dp2px(15));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }


        // The title and notice change only when phone protection is present and available.
        // Otherwise they keep their previous or layout-defined text.
        if (checkoutInfo.getPhoneProtection() != null && checkoutInfo.getPhoneProtection().isAvailable()) {
            TitledStatus phoneProtection = checkoutInfo.getPhoneProtection();
            title.setText(phoneProtection.getMainTitle());
            noticeView.setText(phoneProtection.getSubTitle());
        }

        // The switch is seeded from the server status only on the first update, so later updates
        // keep the user's choice.
        if (!isInitAnonymousStatus) {
            // setChecked fires onCheckChanged only when the value differs. Seeding true on a fresh
            // view therefore runs tracking and setFlag. Seeding false leaves the default unchecked
            // switch untouched, and no callback fires.
            switchbox.setChecked(checkoutInfo.anonymousStatus());
            isInitAnonymousStatus = true;
        }
    }

    public static boolean isAnonymous(int anonymous) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16635, 83892);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(83892, anonymous);
        }

        // Only the value 1 counts as anonymous. 0, negative numbers and any other value all give
        // false.
        return anonymous == IS_ANONYMOUS;
    }

    public static int getAnonymousValue(boolean isAnonymous) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16635, 83893);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(83893, isAnonymous)).intValue();
        }

        return isAnonymous ? IS_ANONYMOUS : NOT_ANONYMOUS;
    }
}
