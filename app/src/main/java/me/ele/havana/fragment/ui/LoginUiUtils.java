/*
 * Static helpers shared by the login screens: null-tolerant list and string access, phone-number
 * masking and spacing, lookup of a biometric-enabled account, the clickable agreement text under
 * the login form, fingerprint error dialogs, keyboard and main-thread helpers, SPM tracking, and
 * country-code building. Most methods return a neutral value ("", null, 0 or false) instead of
 * throwing when input is missing. Reads of login state go through fields of UserLoginActivity, so
 * any other activity type yields false or null. Fingerprint errors flow from
 * handleFingerprintError into the private showFingerprintDialog, which shows its dialog on
 * whichever activity ActivityTracker reports as current.
 */
package me.ele.havana.fragment.ui;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.rpc.login.model.RecentLoginData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.ElemeDialog;
import me.ele.havana.fragment.ui.model.SpmModel;
import me.ele.havana.region.model.CountryCode;
import me.ele.havana.utils.AccountTracker;

public class LoginUiUtils {

    /**
     * Lets callers concatenate or display a value without null checks; non-null input is returned
     * unchanged.
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static <T> int sizeOf(final List<T> list) {
        return list != null ? list.size() : 0;
    }

    /**
     * Returns null both for an out-of-range index and for a stored null element, so callers cannot
     * tell the two apart.
     */
    public static <T> T safeGet(final List<T> list, final int pos) {
        if (list == null || pos < 0 || pos >= list.size()) {
            return null;
        }
        return list.get(pos);
    }

    /**
     * A string that already holds "*" is returned unchanged, so masking twice is harmless. Only
     * strings longer than 10 characters are masked: "13812345678" keeps the first three and the
     * characters from index 7 on, giving "138****5678". Shorter non-null strings are returned as
     * they are, and null becomes "".
     */
    public static String maskPhoneNumber(final String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() > 0) {
            if (phoneNumber.contains("*")) {
                return phoneNumber;
            } else if (phoneNumber.length() > 10) {
                return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
            }
        }
        return phoneNumber != null ? phoneNumber : "";
    }


    /**
     * Spacing is applied only when the country code is exactly "+86". For example "13812345678"
     * becomes "138 1234 5678", "13812" becomes "138 12", and three characters or fewer are
     * returned unchanged. Any other country code returns the number as given, and null returns "".
     */
    public static String formatPhoneNumber(final String phoneNumber, final String countryCode) {
        if (phoneNumber != null) {
            if ("+86".equals(countryCode)) {
                final int len = phoneNumber.length();
                if (len > 7) {
                    return phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, 7) + " " + phoneNumber.substring(7, len);
                } else if (len > 3) {
                    return phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, len);
                }
            }
            return phoneNumber;
        }
        return "";
    }

    public static Long parseUserId(final String userId) {
        if (userId != null) {
            try {
                // Any parse failure, such as a non-numeric string or a value outside the long
                // range, is swallowed and ends in the null return below.
                return Long.parseLong(userId);
            } catch (Throwable ignore) {
            }

        }
        return null;
    }

    /**
     * Returns the first account that has a non-empty biometricId, or null. The account of the
     * currently logged-in user is checked first, then the entry the saved login history points at.
     */
    public static HistoryAccount getBiometricAccount() {
        try {
            Long userId = parseUserId(Login.getUserId());
            if (userId != null) {
                HistoryAccount account = SecurityGuardManagerWraper.findHistoryAccount(userId);
                if (account != null && !TextUtils.isEmpty(account.biometricId)) {
                    return account;
                }
            }

            LoginHistory hisotry = SecurityGuardManagerWraper.getLoginHistory();
            if (hisotry != null && hisotry.accountHistory != null && hisotry.accountHistory.size() > 0) {
                int index = hisotry.index;
                // An index outside the list falls back to the last entry, e.g. index 5 with three
                // accounts reads position 2.
                if (index < 0 || index >= hisotry.accountHistory.size()) {
                    index = hisotry.accountHistory.size() - 1;
                }

                HistoryAccount account = hisotry.accountHistory.get(index);
                if (account != null && !TextUtils.isEmpty(account.biometricId)) {
                    return account;
                }
            }
        } catch (Throwable e) {
        }
        // Reached when neither candidate has a biometric id or when any lookup threw.
        return null;
    }

    /**
     * Colours the range start to end of a copy of text. The input is returned unchanged unless it
     * is non-empty, start is at least 0, start is below end and end is below text.length().
     */
    public static CharSequence colorSpan(final CharSequence text, final int color, final int start, final int end) {
        if (!TextUtils.isEmpty(text) && start >= 0 && start < end && end < text.length()) {
            final SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        }
        return text;
    }

    /**
     * Builds the agreement line from the string resource, adding the operator agreement suffix
     * when protocolURL is non-empty. It then attaches click handlers and colours at fixed
     * character offsets, sets the text with link handling, and sends exposure events. The offsets
     * only line up if the resource text and the appended suffix keep their current lengths.
     */
    public static void setupProtocolText(final Context context, final TextView textView, final ImageView imageView, final String protocolURL,
                                         final SpmModel spmSelected, final SpmModel spmSelectedUserProtocol, final SpmModel spmSelectedPolicy,
                                         final SpmModel spmSelectedOperatorProtocol, final SpmModel spmSelectedClick) {
        if (context == null || textView == null || imageView == null) {
            return;
        }

        // The same flag controls the appended suffix, its clickable and colour spans, and its
        // exposure event, so all four appear together or not at all.
        final boolean hasOperator = !TextUtils.isEmpty(protocolURL);
        final SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(context.getResources().getString(R.string.havana_login_protocol));
        if (hasOperator){
            spanBuilder.append("和《运营商协议》");
        }
        final ClickableSpan spanUserProtocol = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                final String urlUserProtocol = "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903201642_21599.html";
                SchemeDispatcher.dispatch(context, "eleme://web?url=" + urlUserProtocol);
                AccountTracker.trackSpm(false, spmSelectedUserProtocol);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Uses the paint's link colour and drops the underline; the ForegroundColorSpans
                // set later also paint over these ranges.
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
            }
        };

        final ClickableSpan spanPricavyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // 已做 URL 编码
                final String urlPrivacyPolicy = "https%3A%2F%2Fterms.example%2Flegal-agreement%2Fterms%2Fsuit_bu1_other%2Fsuit_bu1_other201903051859_43484.html";
                SchemeDispatcher.dispatch(context, "eleme://web?url=" + urlPrivacyPolicy);
                AccountTracker.trackSpm(false, spmSelectedPolicy);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
            }
        };

        final ClickableSpan spanOperatorProtocol = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // protocolURL is passed to the dispatcher as a full scheme, unlike the other two
                // links, which are wrapped in a web-page scheme.
                if (protocolURL != null) {
                    SchemeDispatcher.dispatch(context, protocolURL);
                    AccountTracker.trackSpm(false, spmSelectedOperatorProtocol);
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
            }
        };

        final ClickableSpan spanChecked = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The image's selected state acts as the agreement checkbox; tapping the leading
                // text flips it and reports "1" for checked or "2" for unchecked.
                final boolean isSelected = !imageView.isSelected();
                imageView.setSelected(isSelected);
                AccountTracker.trackSpmEvent(false, spmSelectedClick, LoginUiUtils.buildParamMap("status", isSelected ? "1" : "2"));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(textPaint.linkColor);
                textPaint.setUnderlineText(false);
            }
        };

        // Each range needs one ClickableSpan and one matching ForegroundColorSpan below; changing
        // one offset means changing both.
        spanBuilder.setSpan(spanUserProtocol, 27, 35, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(spanPricavyPolicy, 36, 42, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (hasOperator) {
            spanBuilder.setSpan(spanOperatorProtocol, 43, 50, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The leading range 0 to 26 toggles the checkbox, so tapping the sentence works like
        // tapping the box.
        spanBuilder.setSpan(spanChecked, 0, 26, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan spanColor1 = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan spanColor2 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan spanColor3 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        ForegroundColorSpan spanColor4 = new ForegroundColorSpan(Color.parseColor("#02B6FD"));
        spanBuilder.setSpan(spanColor1, 0, 26, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(spanColor2, 27, 35, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(spanColor3, 36, 42, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (hasOperator) {
            spanBuilder.setSpan(spanColor4, 43, 50, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(spanBuilder);
        // LinkMovementMethod is what lets taps reach the ClickableSpans; the transparent highlight
        // stops the tapped range from flashing a background colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // Exposure events for the whole block and for each link are sent once, each time the text
        // is built.
        AccountTracker.trackSpmEvent(true, spmSelected);
        AccountTracker.trackSpm(true, spmSelectedUserProtocol);
        AccountTracker.trackSpm(true, spmSelectedPolicy);
        AccountTracker.trackSpm(true, spmSelectedClick);
        if (hasOperator) {
            AccountTracker.trackSpm(true, spmSelectedOperatorProtocol);
        }
    }

    //==============登录====一键登录手指登录===========
    public static boolean isSupportFinger(FragmentActivity activity) {
        // Only UserLoginActivity carries this flag; any other activity, including null, reports no
        // fingerprint support.
        if (activity instanceof UserLoginActivity) {
            return ((UserLoginActivity) activity).mIsSupportFinger;
        }
        return false;
    }

    public static boolean isOneKeyLoginEnabled(final FragmentActivity activity) {
        if (activity instanceof UserLoginActivity) {
            return ((UserLoginActivity) activity).mIsEnableOneKeyLogin;
        }
        return false;
    }


    /**
     * Prefers the recent-login account when it was a fingerprint login, then the mobile number of
     * the history account. Returns null when neither applies or the activity is not a
     * UserLoginActivity.
     */
    public static String getLoginAccount(FragmentActivity activity) {
        if (activity instanceof UserLoginActivity) {
            final UserLoginActivity loginActivity = (UserLoginActivity) activity;
            final RecentLoginData fingerAccount = loginActivity.mRecentLoginData;
            final HistoryAccount historyAccount = loginActivity.mHistoryAccount;

            if (fingerAccount != null && fingerAccount.isFingerLogin()) {
                return fingerAccount.userAccount;
            } else if (historyAccount != null && !TextUtils.isEmpty(historyAccount.mobile)) {
                return historyAccount.mobile;
            }
        }
        return null;
    }

    public static RecentLoginData getRecentLoginData(FragmentActivity activity) {
        if (activity instanceof UserLoginActivity) {
            return ((UserLoginActivity) activity).mRecentLoginData;
        }
        return null;
    }


    /**
     * 按指纹错误码弹出对应提示，已处理的错误码返回 true
     */
    public static boolean handleFingerprintError(int errorCode) {
        try {
            switch (errorCode) {
                // Returning true without a dialog still tells the caller not to handle this code
                // again.
                case 4002:
                    // 不弹框，仅视为已处理
                    return true;
                case 4003:
                    // 再失败2次手机锁定，建议您更换其他
                    ServiceFactory.getService(FingerprintService.class).cancelIdentify();
                    SpannableStringBuilder userAgreement2 = new SpannableStringBuilder();
                    userAgreement2.append("再失败2次后，手机将锁定，建议您换种\n登录方式");
                    ForegroundColorSpan errorTextColor2 = new ForegroundColorSpan(Color.parseColor("#FF4B33"));
                    // Characters 3 to 5 of the message, the "2次" part, are coloured red.
                    userAgreement2.setSpan(errorTextColor2, 3, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    showFingerprintDialog("指纹验证失败", userAgreement2,
                            "继续尝试"
                    );
                    return true;
                case 1601:
                // Both codes share the same "fingerprint changed" dialog.
                case 1602:
                    // 检测到本地指纹发生变化，请更换其他其他方式验证，并在登录后重新设置指纹信息
                    showFingerprintDialog("指纹信息发生变化",
                            "检测到本地指纹发生变化，请更换其他其他方式验证，并在登录后重新设置指纹信息",
                            "取消");
                    return true;
                case 4023:
                    // 检测到指纹信息已锁定，请更换其他其他方式验证，并在登录后重新设置指纹信息
                    showFingerprintDialog("指纹信息已被锁定",
                            "检测到指纹信息已锁定，请更换其他其他方式验证，并在登录后重新设置指纹信息",
                            "取消");
                    return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Shows nothing when no current activity is tracked. The positive button, the same for every
     * error, closes the dialog and sends the user to SMS login; the negative button only carries
     * the given label.
     */
    private static void showFingerprintDialog(final String title, final CharSequence content, final String negative) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            DialogDisplayer.showDialog(ElemeDialog.newBuilder(activity)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setShowClose(false)
                    .setTitle(title)
                    .setContent(content)
                    .setNegativeText(negative)
                    .setPositiveText("其他登录方式")
                    .setPositiveListener(new ElemeDialog.ButtonClickListener() {
                        @Override
                        public void onClick(ElemeDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                            SchemeDispatcher.dispatch(activity, "eleme://login?type=login_to_sms");
                        }
                    })
                    .build());
        }
    }

    /**
     * Returns a new mutable map with at most one entry; a null key or value, despite the
     * annotations, yields an empty map instead of an exception.
     */
    public static Map<String, String> buildParamMap(@NonNull final String key, @NonNull final String value) {
        final Map<String, String> map = new HashMap<>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        return map;
    }

    /**
     * Returns the character as a one-character string, or "" for a null string or out-of-range
     * position, so callers can append it directly.
     */
    public static String charAtSafe(final String text, final int pos) {
        if (text != null && pos >= 0 && pos < text.length()) {
            return "" + text.charAt(pos);
        }
        return "";
    }

    /**
     * Only MODE_NIGHT_YES counts as night mode, so auto or custom modes return false, as do a
     * missing service and any exception.
     */
    public static boolean isNightMode(final Context context) {
        if (context != null) {
            try {
                UiModeManager um = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                return um != null && um.getNightMode() == UiModeManager.MODE_NIGHT_YES;
            } catch (Throwable ignore) {
            }

        }
        return false;
    }

    public static void showSoftInput(final Context context, final EditText editText) {
        if (context != null && editText != null) {
            try {
                // Focus is requested first because the input method shows for the focused view.
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_FORCED asks for the keyboard even when the system would not show it on
                    // its own.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            } catch (Throwable ignore) {
            }
        }
    }

    public static void hideSoftInput(final Context context, final EditText editText) {
        if (context != null && editText != null) {
            try {
                // Clearing focus first stops the field from bringing the keyboard back up right
                // after it is hidden.
                editText.clearFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Runs the task synchronously when already on the main looper, so it finishes before this call
     * returns. From any other thread it is posted to the main handler and runs later; a null
     * runnable is ignored.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                MainHandlerHolder.MainThreadHandler.post(runnable);
            }
        }
    }

    public static void trackSpmEvent(final View view, final boolean isExpo, final String spmA, final String spmB, final String spmC, final String spmD, final Map<String, String> obj) {
        // Events are dropped unless spmA, spmB and spmC are all non-empty; spmD may be empty or
        // null.
        if (TextUtils.isEmpty(spmA) || TextUtils.isEmpty(spmB) || TextUtils.isEmpty(spmC)) {
            return;
        }

        UTTrackerUtil.SpmAware aware = new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return spmA;
            }

            @Override
            public String getSpmb() {
                return spmB;
            }

            @Override
            public String getSpmc() {
                return spmC;
            }

            @Override
            public String getSpmd() {
                return spmD;
            }
        };

        // isExpo selects an exposure event, which needs no view, or a click event tied to the
        // given view.
        if (isExpo) {
            UTTrackerUtil.trackExpo("", obj, aware);
        } else {
            UTTrackerUtil.trackClick(view, "", obj, aware);
        }
    }

    /**
     * Returns a CountryCode only when id and code are non-empty and supportLentghs is a non-empty
     * int array. The raw value is cast to int[], so a stored value of any other type throws a
     * ClassCastException that is caught, giving null like any other failure.
     */
    public static CountryCode parseCountryCode(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String id = jsonObject.getString("id");
                String code = jsonObject.getString("code");
                String name = jsonObject.getString("name");
                String engName = jsonObject.getString("engName");
                String domain = jsonObject.getString("domain");
                String pinyin = jsonObject.getString("pinyin");
                String checkPattern = jsonObject.getString("checkPattern");
                int[] supportLentghs = (int[]) jsonObject.get("supportLentghs");
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(code) && supportLentghs != null && supportLentghs.length > 0) {
                    CountryCode countryCode = new CountryCode();
                    countryCode.setId(id);
                    countryCode.setCode(code);
                    countryCode.setName(name);
                    countryCode.setEngName(engName);
                    countryCode.setDomain(domain);
                    countryCode.setPinyin(pinyin);
                    countryCode.setCheckPattern(checkPattern);
                    countryCode.setSupportLentghs(supportLentghs);
                    return countryCode;
                }
            } catch (Throwable ignore) {
            }

        }
        return null;
    }

    /**
     * Builds a new instance on every call, so callers may modify the result. The pattern accepts
     * an optional leading "86" followed by "1" and ten digits, which matches the single supported
     * length of 11.
     */
    public static CountryCode getDefaultCountryCode(){
        CountryCode countryCode = new CountryCode();
        countryCode.setId("1");
        countryCode.setCode("+86");
        countryCode.setName("中国大陆");
        countryCode.setEngName("Chinese Mainland");
        countryCode.setDomain("CN");
        countryCode.setPinyin("ZhongGuoDaLu");
        countryCode.setCheckPattern("^(86){0,1}1\\d{10}$");
        countryCode.setSupportLentghs(new int[]{11});
        return countryCode;
    }
}
