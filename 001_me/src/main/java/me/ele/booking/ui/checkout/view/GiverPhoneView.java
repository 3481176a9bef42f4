/*
 * Defines the checkout row where the orderer's phone is typed directly into the row's message
 * field for a gift order. The shown value and hint come from the shared orderCache and
 * checkoutInfo, and the field accepts 13 characters and is reformatted while typing. When the
 * field loses focus, whether by the Done key or otherwise, the text is written into the cached
 * GiftInfo through checkoutManager. It is then stripped of whitespace and checked by validate,
 * which can only show a toast. The row is visible only for gift-capable orders, and both focus
 * gain and visibility checks send tracking events.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import me.ele.KeyboardUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.GiftPhoneInfo;
import me.ele.booking.biz.model.GiftInfo;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.naivetoast.NaiveToast;

public class GiverPhoneView extends CheckoutBaseView {
    public GiverPhoneView(Context context) {
        super(context);
        InstantFixClassMap.get(16716, 84211);
    }

    public GiverPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(16716, 84212);
    }

    public GiverPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(16716, 84213);
    }

    @Override
    public CharSequence getTitle() {
        // As in every method here, a non-null IncrementalChange takes over the call through
        // _access$dispatch and the local body is skipped; otherwise the fixed title is returned.
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84214);
        return instantChange != null ? (CharSequence) instantChange._access$dispatch(84214, this) : "订购人电话";
    }

    @Override
    public CharSequence getMsgHint() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84215);
        if (instantChange != null) {
            return (CharSequence) instantChange._access$dispatch(84215, this);
        }
        // The default hint stands unless the gift phone options mark the phone as required, in
        // which case their description replaces it; a null checkoutInfo, gift option or phone
        // options keeps the default.
        String defHint = "选填，便于商家及时沟通";
        if (checkoutInfo != null) {
            GiftPhoneInfo giftOption = checkoutInfo.getGiftOption();
            if (giftOption != null) {
                GiftPhoneInfo.PhoneOption phoneOptions = giftOption.getPhoneOptions();
                if (phoneOptions != null && phoneOptions.isRequired()) {
                    defHint = phoneOptions.getDescription();
                }
            }
        }
        return defHint;
    }

    @Override
    public CharSequence getMsg() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84216);
        if (instantChange != null) {
            return (CharSequence) instantChange._access$dispatch(84216, this);
        }
        // Shows the giver phone already stored in the cached GiftInfo, so a value saved on an
        // earlier focus loss reappears; no GiftInfo or an empty phone yields an empty string.
        GiftInfo orderRemark = orderCache.getGiftInfo();
        if (orderRemark != null && StringUtils.isNotEmpty(orderRemark.getGiverPhone())) {
            return orderRemark.getGiverPhone();
        } else {
            return "";
        }
    }

    @Override
    public InputFilter[] getMsgInputFilter() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84217);
        // The 13-character cap counts the separators inserted by the formatting watcher as well as
        // the digits.
        return instantChange != null ? (InputFilter[]) instantChange._access$dispatch(84217, this) : new InputFilter[]{new InputFilter.LengthFilter(13)};
    }

    @Override
    public boolean isMsgEditable() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84218);
        return instantChange != null ? ((Boolean) instantChange._access$dispatch(84218, this)).booleanValue() : true;
    }

    @Override
    public TextWatcher getMsgTextWatcher() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84219);
        // A new formatting watcher is built on each call; the spaces it may insert are why the
        // focus listener strips whitespace before validating.
        return instantChange != null ? (TextWatcher) instantChange._access$dispatch(84219, this) : new PhoneNumberFormattingTextWatcher();
    }

    @Override
    public TextView.OnEditorActionListener getMsgEditorActionListener() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84220);
        return instantChange != null ? (TextView.OnEditorActionListener) instantChange._access$dispatch(84220, this) : new TextView.OnEditorActionListener() {
            {
                InstantFixClassMap.get(16713, 84204);
            }

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                IncrementalChange instantChange = InstantFixClassMap.get(16713, 84205);
                if (instantChange != null) {
                    return ((Boolean) instantChange._access$dispatch(84205, this, textView, new Integer(actionId), keyEvent)).booleanValue();
                }
                // 6 is EditorInfo.IME_ACTION_DONE; clearing focus on Done is what fires the focus
                // listener below and so saves the number.
                if (actionId == 6) {
                    textView.clearFocus();
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public View.OnFocusChangeListener getMsgFocusChangeListener() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84221);
        return instantChange != null ? (View.OnFocusChangeListener) instantChange._access$dispatch(84221, this) : new View.OnFocusChangeListener() {
            {
                InstantFixClassMap.get(16715, 84209);
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                IncrementalChange instantChange = InstantFixClassMap.get(16715, 84210);
                if (instantChange != null) {
                    instantChange._access$dispatch(84210, this, view, new Boolean(hasFocus));
                    return;
                }
                // On focus loss the text is stored first and validated afterwards, so a number
                // that validate rejects is still saved; validation only informs the user by toast.
                if (!hasFocus) {
                    try {
                        GiftInfo orderRemark = orderCache.getGiftInfo();
                        if (orderRemark == null) {
                            // Without a cached GiftInfo a fresh one is created so the phone can
                            // still be passed to updateOrderRemark.
                            orderRemark = new GiftInfo();
                        }
                        orderRemark.setGiverPhone(message.getText().toString());
                        checkoutManager.updateOrderRemark(orderRemark);
                    } catch (CheckoutRequiredException e) {
                        // If checkout data is missing the activity is finished, but the code below
                        // still validates and hides the keyboard.
                        e.printStackTrace();
                        GiverPhoneView.this.finishActivity();
                    }
                    String before = message.getText().toString();
                    // The pattern removes every whitespace character, e.g. "138 1234 5678" becomes
                    // "13812345678" before validation.
                    String phone = before.replaceAll("\\s*", "");
                    // The boolean result is ignored here; only the toast inside validate has an
                    // effect.
                    validate(phone);
                    // The keyboard is hidden on every focus loss, including one where the save
                    // threw.
                    KeyboardUtils.hideKeyboard(getContext());
                } else {
                    TrackUtils2.track(GiverPhoneView.this, 104503);
                    // biz_type is the business type plus one, e.g. type 0 is sent as "1".
                    Map<String, String> params = new HashMap(3);
                    params.put("restaurant_id", GiverPhoneView.this.checkoutInfo.getShopId());
                    params.put("biz_type", String.valueOf(GiverPhoneView.this.checkoutInfo.getBusinessType() + 1));
                    // The click is reported with section "orderer" and position "1" from the
                    // provider below.
                    SpmTracker.trackClick("button-orderer", params, new SpmTracker.SpmProvider() {
                        {
                            InstantFixClassMap.get(16714, 84206);
                        }

                        @Override
                        public String getSpmc() {
                            IncrementalChange instantChange = InstantFixClassMap.get(16714, 84207);
                            return instantChange != null ? (String) instantChange._access$dispatch(84207, this) : "orderer";
                        }

                        @Override
                        public String getSpmd() {
                            IncrementalChange instantChange = InstantFixClassMap.get(16714, 84208);
                            return instantChange != null ? (String) instantChange._access$dispatch(84208, this) : "1";
                        }
                    });
                }
            }
        };
    }

    @Override
    public int getTitleColor() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84222);
        return instantChange != null ? ((Number) instantChange._access$dispatch(84222, this)).intValue() : ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public int getTitleTypeFace() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84223);
        return instantChange != null ? ((Number) instantChange._access$dispatch(84223, this)).intValue() : 1;
    }

    @Override
    public int getMsgColor() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84224);
        return instantChange != null ? ((Number) instantChange._access$dispatch(84224, this)).intValue() : ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public boolean isArrowVisible() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84225);
        // The row shows no arrow and returns no click listener; input goes through the editable
        // message field instead.
        return instantChange != null ? ((Boolean) instantChange._access$dispatch(84225, this)).booleanValue() : false;
    }

    @Override
    public boolean isItemEnabled() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84226);
        return instantChange != null ? ((Boolean) instantChange._access$dispatch(84226, this)).booleanValue() : false;
    }

    @Override
    public boolean isItemVisible() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84227);
        if (instantChange != null) {
            return ((Boolean) instantChange._access$dispatch(84227, this)).booleanValue();
        }
        // Each call that finds gifting available sends the exposure events again, so the number of
        // exposures tracked follows how often visibility is asked for.
        if (checkoutInfo.isGigtAvailable()) {
            TrackUtils2.track(this, 104504);
            Map<String, String> params = new HashMap(3);
            params.put("restaurant_id", checkoutInfo.getShopId());
            // These parameters match those of the focus-gain click event, so both events carry the
            // same shop and biz_type keys.
            params.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
            SpmTracker.trackExposure("Page_Check_Exposure-orderer", params);
        }
        return checkoutInfo.isGigtAvailable();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84228);
        return instantChange != null ? (View.OnClickListener) instantChange._access$dispatch(84228, this) : null;
    }

    // Blank input is rejected silently; otherwise a valid number or a masked one (1xx****xxxx) is accepted.
    private boolean validate(String value) {
        IncrementalChange instantChange = InstantFixClassMap.get(16716, 84229);
        if (instantChange != null) {
            return ((Boolean) instantChange._access$dispatch(84229, this, value)).booleanValue();
        }
        if (StringUtils.isBlank(value)) {
            return false;
        }
        // For example "13812345678" passes if StringUtils.isPhoneNumber accepts it, and
        // "138****5678" passes the mask pattern; "138***5678" matches neither and raises a 2000 ms
        // toast.
        if (StringUtils.isPhoneNumber(value) || Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", value)) {
            return true;
        } else {
            NaiveToast.makeText(getContext(), "请输入正确的手机号", 2000).show();
            return false;
        }
    }
}
