/*
 * Renders the anonymous-purchase switch on the checkout page. Toggling it shows or hides a notice
 * that highlights a configured phone number, and grows or shrinks the view's layout height by the
 * notice's room. The first check ever also shows an explanatory dialog; every change is tracked
 * and the flag is pushed to the injected CheckoutManager. The title row is padded once after its
 * first layout, and that padding feeds the height arithmetic, so the delta differs if the switch
 * changes before that layout.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import me.ele.BookingScheme;
import me.ele.BlockWordsChecker;
import me.ele.ActivityUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.config.BookingConfig;

public class AnonymousView extends LinearLayout {

    /**
     * Integer encodings of the switch state, used by the flag helpers at the bottom and sent as
     * the tracking value.
     */
    public static final int UNCHECKED_VALUE = 0;
    public static final int CHECKED_VALUE = 1;
    @Inject
    protected CheckoutManager checkoutService;
    @BindView(R.id.tying_food_tag_tv)
    protected TextView noticeView;
    @BindView(R.id.food_name_container)
    protected TextView title;
    @BindView(R.id.btn_flash)
    protected FrameLayout titleLayout;
    private boolean anonymousChecked;
    private int titleTopPadding;

    public AnonymousView(Context context) {
        this(context, null);
    }

    public AnonymousView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnonymousView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binding and injection follow inflation because the bound fields must exist before
     * bindTitleLayoutPadding reads titleLayout.
     */
    private void initView() {
        inflate(getContext(), R.layout.bk_checkout_anonymous_view, this);

        ViewInjector.bind(this);
        ViewInjector.inject(this);

        bindTitleLayoutPadding();
    }

    private void bindTitleLayoutPadding() {
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so padding is computed once
                // from the measured height; with 48dp at 96px and a 30px title, padding is
                // (96-30)/2 = 33.
                ViewUtils2.removeOnGlobalLayoutListener(titleLayout, this);
                // center the title vertically within a 48dp row
                titleTopPadding = (DisplayUtils.dp2px(48.0f) - titleLayout.getHeight()) / 2;
                titleLayout.setPadding(0, titleTopPadding, 0, 0);
            }
        });
    }

    @OnCheckedChanged(R.id.anonymous_switchbox)
    public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Because padding is about half of 48dp minus the title height, this delta reduces to
        // roughly 11sp: 66+30+11sp-96 = 11sp, while an odd remainder such as a 31px title gives
        // 11sp-1. Checking adds it and unchecking subtracts it, so the height stays right only
        // while the two alternate.
        int height = titleTopPadding * 2 + titleLayout.getHeight() + DisplayUtils.sp2px(11.0f) - DisplayUtils.dp2px(48.0f);
        if (isChecked) {
            noticeView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams p = getLayoutParams();
            p.height += height;
            String phone = BookingConfig.getString("checkout_anonymousbuy_phone_key", "55500");
            // The Hawk flag is persisted, so the dialog appears only on the first check ever,
            // while the notice is refreshed on every check.
            boolean showPopup = Hawk.get("first_check_anonymous", true);
            if (showPopup) {
                Hawk.put("first_check_anonymous", false);
                showAnonymousDialog(phone);
            }
            showNotice(phone);
            anonymousChecked = true;
        } else {
            noticeView.setVisibility(GONE);
            ViewGroup.LayoutParams p = getLayoutParams();
            p.height -= height;
            anonymousChecked = false;
        }

        TrackUtils.track(this, 2893, "type", toFlagValue(isChecked));

        // If the manager throws CheckoutRequiredException, the hosting activity is finished.
        try {
            checkoutService.setFlag(anonymousChecked);
        } catch (CheckoutRequiredException e) {
            ActivityUtils.getActivity(getContext()).finish();
        }
    }

    @OnClick(R.id.anonymous_title)
    public void onTitleClicked(View view) {
        BookingScheme.ANONYMOUS_USAGE.schemeBuilder(getContext(), new Object[0]).navigate();
        TrackUtils.track(this, 102463);
    }

    private void showAnonymousDialog(String phone) {
        TextView content = new TextView(getContext());
        setStyledText(content, R.string.bk_anonymous_dialog_content, phone, R.color.black);
        int padding = DisplayUtils.dp2px(24.0f);
        content.setPadding(padding, 0, padding, 0);

        new DialogBuilder(getContext()).title("匿名购买提示").customView(content, false).
                positiveText("知道了").show();
    }

    private void showNotice(String phone) {
        setStyledText(noticeView, R.string.bk_anonymous_notice, phone, R.color.orange);
    }

    /**
     * Formats the string resource with the phone number, then highlights that number in the given
     * color.
     */
    private void setStyledText(TextView textView, @StringRes int resId, String phone, @ColorRes int colorId) {

        BlockWordsChecker.setHighlightText(textView,
                ResourceUtils.getString(resId, new Object[] {phone}),
                phone,
                ResourceUtils.getColor(colorId));
    }

    public void updateVisibility(CheckoutInfo checkoutInfo) {
        if (checkoutInfo.isSupportAnonymous()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public static boolean isCheckedValue(int flag) {
        return flag == CHECKED_VALUE;
    }

    public static int toFlagValue(boolean isChecked) {
        return isChecked ? CHECKED_VALUE : UNCHECKED_VALUE;
    }
}
