/*
 * Static helpers shared by the login screens: they build the clickable agreement line with its
 * checkbox toggle and tracking, format and mask phone numbers, show or hide the soft keyboard, and
 * read login state from a UserLoginActivity host. Fingerprint support picks the stored history
 * account that has a biometric id, and turns known error codes into dialogs that offer SMS login
 * instead. The class holds no state and every method is static. Most methods swallow exceptions
 * and return null, empty or false, so a failing call leaves the screen unchanged. Country codes
 * come either from a JSON object or from a built-in default.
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
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.http.MainHandler2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.havana.fragment.ui.model.SpmParams;
import me.ele.havana.region.model.CountryCode;
import me.ele.havana.utils.AccountTracker;

public class LoginUiHelper {

    /**
     * 加载OrangeConfig中的slogan图片，为空或异常时不替换
     */
    public static void loadSloganImage(View contentView) {
        // Any failure in the view lookup, the config read or the image load is swallowed, so the
        // layout's own slogan image stays in place.
        try {
            if (contentView != null) {
                ImageView sloganView = ((ImageView) contentView.findViewById(R.id.aliuser_login_slogan));
                String sloganUrl = OrangeConfig.getInstance().getConfig("login_page_setting", "page_slogan_image", "");
                if (!TextUtils.isEmpty(sloganUrl)) {
                    // The placeholder drawable shows while the remote image loads.
                    EleImageLoader.load(sloganUrl).placeholder(R.drawable.havana_login_ele).into(sloganView);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null for a null list or an index outside 0..size-1, so a caller cannot tell that
     * case apart from a stored null element.
     */
    public static <T> T getItemAt(List<T> list, int index) {
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index);
        } else {
            return null;
        }
    }

    /**
     * Returns the character at index as a one-character string, or "" when the string is null or
     * the index is out of range.
     */
    public static String charAtOrEmpty(String s, int index) {
        if (s != null && index >= 0 && index < s.length()) {
            return s.charAt(index) + "";
        } else {
            return "";
        }
    }

    /**
     * Sends nothing unless spm A, B and C are all non-empty; spm D may be empty or null. isExpo
     * selects an exposure event; otherwise a click event tied to view is sent. Both use the same
     * args.
     */
    public static void trackSpmEvent(View view, boolean isExpo, final String spmA, final String spmB, final String spmC, final String spmD,
                                     Map<String, String> args) {
        if (!TextUtils.isEmpty(spmA) && !TextUtils.isEmpty(spmB) && !TextUtils.isEmpty(spmC)) {
            // Anonymous trackable that simply reports the four captured spm parts.
            UTTrackerUtil.BaseSpmTrackable isAlso = new UTTrackerUtil.BaseSpmTrackable() {
                public String getSpma() {
                    return spmA;
                }

                public String getSpmb() {
                    return spmB;
                }

                public String getSpmc() {
                    return spmC;
                }

                public String getSpmd() {
                    return spmD;
                }
            };

            if (isExpo) {
                UTTrackerUtil.trackExpo("", args, isAlso);
            } else {
                UTTrackerUtil.trackClick(view, "", args, isAlso);
            }
        }
    }

    /**
     * Despite the NonNull annotations, a null key or value is still checked and yields an empty
     * map rather than an entry. Each call returns a new mutable HashMap.
     */
    public static Map<String, String> toSingleMap(@NonNull String key, @NonNull String value) {
        Map<String, String> map = new HashMap<>();
        if (key != null && value != null) {
            map.put(key, value);
        }
        return map;
    }

    /**
     * Does nothing when either argument is null, and any failure is swallowed.
     */
    public static void showKeyboard(Context context, EditText editText) {
        if (context != null && editText != null) {
            try {
                // 先激活此输入框
                editText.requestFocus();
                // The input method manager shows input for the focused view, which is why focus is
                // requested first; SHOW_FORCED keeps the keyboard up until it is explicitly
                // hidden.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        if (context != null && editText != null) {
            try {
                // Clearing focus first leaves no field focused once the keyboard is gone; hiding
                // then goes through the field's window token.
                editText.clearFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Builds the agreement line from the protocol string resource, plus an operator suffix when
     * operatorUrl is non-empty. Clickable spans cover the agreements and the leading text, which
     * toggles checkBox. It then installs the text with link handling and sends exposure events for
     * the base spm and each shown link. Nothing happens if context, protocolView or checkBox is
     * null.
     */
    public static void setupProtocolText(final Context context, TextView protocolView, final ImageView checkBox, final String operatorUrl,
                                         SpmParams baseSpm,
                                         final SpmParams userAgreementSpm,
                                         final SpmParams operatorSpm,
                                         final SpmParams privacySpm,
                                         final SpmParams checkSpm) {
        if (context != null && protocolView != null && checkBox != null) {
            // This flag decides whether the suffix is appended, and also whether the span, the
            // colour and the exposure event for the third range are added.
            boolean hasOperatorAgreement = !TextUtils.isEmpty(operatorUrl);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(context.getResources().getString(R.string.havana_login_protocol));
            if (hasOperatorAgreement) {
                spannableStringBuilder.append("和《运营商协议》");
            }

            // Each link span opens a page through the scheme dispatcher and records a click on its
            // own spm; updateDrawState keeps the link colour but drops the underline.
            ClickableSpan userAgreementSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SchemeDispatcher.dispatchUrl(context, "eleme://web?url=https://terms.example/legal-agreement/terms/" +
                            "suit_bu1_other/suit_bu1_other201903201642_21599.html");
                    AccountTracker.trackSpmParams(false, userAgreementSpm);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

            ClickableSpan operatorSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SchemeDispatcher.dispatchUrl(context, "eleme://web?url=https%3A%2F%2Fterms.example%2Flegal-agreement%2Fterms%2F" +
                            "suit_bu1_other%2Fsuit_bu1_other201903051859_43484.html");
                    AccountTracker.trackSpmParams(false, operatorSpm);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

            // Opens operatorUrl itself. It is only attached when operatorUrl is non-empty, and the
            // null check guards the click as well.
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (operatorUrl != null) {
                        SchemeDispatcher.dispatchUrl(context, operatorUrl);
                        AccountTracker.trackSpmParams(false, privacySpm);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

            // Tapping the leading text flips the checkbox's selected state, then tracks status "1"
            // when it is now selected and "2" when it is now cleared.
            ClickableSpan checkSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    boolean selected = !checkBox.isSelected();
                    checkBox.setSelected(selected);

                    // add for track
                    AccountTracker.trackSpmParamsWithArgs(false, checkSpm, LoginUiHelper.toSingleMap("status", selected ? "1" : "2"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

            // 协议文本中各链接的位置
            int s1 = 27;
            // Spans sit at these fixed character offsets into the built string, so any change to
            // the protocol string resource moves the links. The third range is only used when the
            // operator suffix was appended.
            int e1 = 35;
            int s2 = 36;
            int e2 = 42;
            int s3 = 43;
            int e3 = 50;

            // operatorSpan is always attached at the second range and opens its fixed page;
            // privacySpan takes the third range only when the suffix exists.
            spannableStringBuilder.setSpan(userAgreementSpan, s1, e1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(operatorSpan, s2, e2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (hasOperatorAgreement) {
                spannableStringBuilder.setSpan(privacySpan, s3, e3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The check span runs from 0 to s1 - 1, i.e. 0..26, which leaves the one character
            // just before the first link outside it.
            spannableStringBuilder.setSpan(checkSpan, 0, s1 - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // 设置文字颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#50607A"));
            ForegroundColorSpan spannedPro = new ForegroundColorSpan(Color.parseColor("#007AFF"));
            ForegroundColorSpan spannedPri = new ForegroundColorSpan(Color.parseColor("#007AFF"));
            ForegroundColorSpan spannedOpe = new ForegroundColorSpan(Color.parseColor("#007AFF"));

            spannableStringBuilder.setSpan(foregroundColorSpan, 0, s1 - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(spannedPro, s1, e1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(spannedPri, s2, e2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (hasOperatorAgreement) {
                spannableStringBuilder.setSpan(spannedOpe, s3, e3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            protocolView.setText(spannableStringBuilder);
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans
            // are drawn but never receive clicks.
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight keeps a coloured block from appearing over a link while it
            // is pressed.
            protocolView.setHighlightColor(Color.TRANSPARENT);

            // Exposure events mirror which links are present, so privacySpm is only reported
            // together with the operator suffix.
            AccountTracker.trackBaseSpm(true, baseSpm);
            AccountTracker.trackSpmParams(true, userAgreementSpm);
            AccountTracker.trackSpmParams(true, operatorSpm);
            AccountTracker.trackSpmParams(true, checkSpm);
            if (hasOperatorAgreement) {
                AccountTracker.trackSpmParams(true, privacySpm);
            }
        }
    }

    /**
     * Returns a copy of text with color over start..end and requires 0 <= start < end < length.
     * For example, in a 10-character text 2..5 is coloured, while 2..10 returns the text
     * unchanged. Any other input also comes back as is.
     */
    public static CharSequence colorizeRange(CharSequence text, int color, int start, int end) {
        if (!TextUtils.isEmpty(text) && start >= 0 && start < end && end < text.length()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            builder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        } else {
            return text;
        }
    }

    /**
     * Reads the host's flag; any other activity type, including null, gives false.
     */
    public static boolean isSupportFinger(FragmentActivity activity) {
        if (activity instanceof UserLoginActivity) {
            return ((UserLoginActivity) activity).mIsSupportFinger;
        } else {
            return false;
        }
    }

    /**
     * Follows the same pattern for the one-key login flag, giving false for any other host.
     */
    public static boolean isOneKeyLoginEnabled(FragmentActivity activity) {
        if (activity instanceof UserLoginActivity) {
            return ((UserLoginActivity) activity).mIsEnableOneKeyLogin;
        } else {
            return false;
        }
    }

    /**
     * Prefers the recent login account when that record is a fingerprint login, and otherwise uses
     * the history account's mobile if it is non-empty. Returns null when neither applies or when
     * the host is not a UserLoginActivity.
     */
    public static String getLoginAccount(FragmentActivity activity) {
        if (activity instanceof UserLoginActivity) {
            UserLoginActivity loginActivity = (UserLoginActivity) activity;
            RecentLoginData recentLoginData = loginActivity.mRecentLoginData;
            HistoryAccount historyAccount = loginActivity.mHistoryAccount;
            if (recentLoginData != null && recentLoginData.isFingerLogin()) {
                return recentLoginData.userAccount;
            } else if (historyAccount != null && !TextUtils.isEmpty(historyAccount.mobile)) {
                return historyAccount.mobile;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Null when the host is not a UserLoginActivity or holds no recent data.
     */
    public static RecentLoginData getRecentLoginData(FragmentActivity activity) {
        if (activity instanceof UserLoginActivity) {
            return ((UserLoginActivity) activity).mRecentLoginData;
        }
        return null;
    }

    /**
     * Only "+86" numbers are spaced, in groups of 3, 4 and the rest: "13812345678" becomes "138
     * 1234 5678" and "13812" becomes "138 12". Three characters or fewer stay as they are. Other
     * country codes pass through unchanged, and null becomes "".
     */
    public static String formatPhone(String phone, String countryCode) {
        if (phone != null) {
            if ("+86".equals(countryCode)) {
                int length = phone.length();
                int d = 3;

                // Beyond seven characters both split points exist, after index 3 and after index
                // 7.
                if (length > 7) {
                    phone = phone.substring(0, d) + " " + phone.substring(d, d + 4) + " " + phone.substring(d + 4, length);
                    return phone;
                } else {
                    if (length > d) {
                        phone = phone.substring(0, d) + " " + phone.substring(d, length);
                    }

                    return phone;
                }
            } else {
                return phone;
            }
        } else {
            return "";
        }
    }

    /**
     * Looks first for the logged-in user's stored history account, then for the history entry at
     * the saved index. Either one is returned only if it has a non-empty biometricId. Any
     * exception, or no match, gives null.
     */
    public static HistoryAccount getFingerprintAccount() {
        try {
            // A missing or non-numeric user id skips straight to the history list.
            Long userId = parseUserId(Login.getUserId());
            if (userId != null) {
                HistoryAccount historyAccount = SecurityGuardManagerWraper.findHistoryAccount(userId);
                if (historyAccount != null && !TextUtils.isEmpty(historyAccount.biometricId)) {
                    return historyAccount;
                }
            }

            LoginHistory loginHistory = SecurityGuardManagerWraper.getLoginHistory();
            if (loginHistory != null && loginHistory.accountHistory != null && loginHistory.accountHistory.size() > 0) {
                int index = loginHistory.index;

                // 用户历史账号 Index 不合法！取最后一个
                if (index < 0 || index >= loginHistory.accountHistory.size()) {
                    index = loginHistory.accountHistory.size() - 1;
                }

                // A null entry, or one without a biometricId, ends the search; no other entries
                // are tried.
                HistoryAccount account = loginHistory.accountHistory.get(index);
                if (account != null && !TextUtils.isEmpty(account.biometricId)) {
                    return account;
                }
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Null for null or non-numeric input, e.g. "12a"; "42" becomes 42.
     */
    public static Long parseUserId(String userId) {
        if (userId != null) {
            try {
                long uid = Long.parseLong(userId);
                return uid;
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Strings already containing "*" are treated as masked and returned as is. Strings longer than
     * ten characters get indices 3..6 replaced, so "13812345678" becomes "138****5678". Shorter
     * strings come back unchanged, and null becomes "".
     */
    public static String maskMobile(String input) {
        if (input != null && input.length() > 0) {
            if (input.contains("*")) {
                return input;
            } else if (input.length() > 10) {
                return input.substring(0, 3) + "****" + input.substring(7);
            }
        }

        return input == null ? "" : input;
    }

    // 指纹相关错误处理
    public static boolean handleFingerprintError(int retCode) {
        // Returns true when retCode is one of the handled codes, signalling that the error has
        // been dealt with here. Unknown codes give false, and so does an exception thrown while
        // showing a dialog.
        try {
            switch (retCode) {
                case 1601:
                case 1602:
                    showFingerprintDialog("指纹信息发生变化", "检测到本地指纹发生变化，请更换其他其他方式验证，并在登录后重新设置指纹信息", "取消");
                    return true;
                case 4002: // 不弹窗，直接视为已处理
                    return true;
                case 4003:
                    // The running identification is cancelled before the warning dialog is shown.
                    ServiceFactory.getService(FingerprintService.class).cancelIdentify();

                    SpannableStringBuilder msg = new SpannableStringBuilder();
                    msg.append("再失败2次后，手机将锁定，建议您换种\n登录方式");
                    // Offsets 3..5 colour the retry count and the character after it in the
                    // message.
                    msg.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4B33")), 3, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    showFingerprintDialog("指纹验证失败", msg, "继续尝试");
                    return true;
                case 4023:
                    showFingerprintDialog("指纹信息已被锁定",
                            "检测到指纹信息已锁定，请更换其他其他方式验证，并在登录后重新设置指纹信息",
                            "取消");
                    return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Shows nothing when no current activity is tracked. With autoDismiss off, the positive button
     * dismisses the dialog itself before opening SMS login; btnNeg only supplies the negative
     * button's label.
     */
    private static void showFingerprintDialog(String title, CharSequence msg, String btnNeg) {
        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != null) {
            DialogDisplayer.showDialog(DesignDialog.builder(activity)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .autoDismiss(false)
                    .title((CharSequence) title)
                    .message(msg)
                    .negativeButton(btnNeg)
                    .positiveButton("其他登录方式")
                    .onPositiveClick(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);

                            // 打开手机登录
                            SchemeDispatcher.dispatchUrl(activity, "eleme://login?type=login_to_sms");
                        }
                    }).build());
        }
    }

    /**
     * 判断手机是否处于夜间模式
     */
    public static boolean isNightMode(Context context) {
        // Only MODE_NIGHT_YES counts. Automatic or off modes, a null context, a missing service or
        // an exception all give false.
        if (context != null) {
            try {
                final UiModeManager uiManager =
                        (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                return uiManager != null && uiManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
            } catch (Throwable e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A null list counts as size zero.
     */
    public static <T> int sizeOf(List<T> list) {
        return list != null ? list.size() : 0;
    }

    /**
     * On the main thread the runnable runs at once, before this method returns; from any other
     * thread it is posted and runs later. A null runnable is ignored.
     */
    public static void runOnMainThread(Runnable run) {
        if (run != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (Looper.myLooper() == mainLooper) {
                run.run();
            } else {
                MainHandler2.MAIN_HANDLER.post(run);
            }
        }
    }

    /**
     * Needs a non-empty id and code and a non-empty supportLentghs array; the other fields may be
     * missing. supportLentghs must be held as an int[]. Any other stored type makes the cast
     * throw, which, like any other exception, yields null.
     */
    public static CountryCode parseCountryCode(JSONObject object) {
        if (object != null) {
            try {
                String id = object.getString("id");
                String code = object.getString("code");
                String name = object.getString("name");
                String engName = object.getString("engName");
                String domain = object.getString("domain");
                String pinyin = object.getString("pinyin");
                String checkPattern = object.getString("checkPattern");
                int[] supportLentghs = (int[]) object.get("supportLentghs");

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
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Builds a new instance on each call. The check pattern accepts an optional leading 86
     * followed by 1 and ten more digits, and 11 is the only supported length.
     */
    public static CountryCode getDefaultCountryCode() {
        CountryCode code = new CountryCode();
        code.setId("1");
        code.setCode("+86");
        code.setName("中国大陆");
        code.setEngName("Chinese Mainland");
        code.setDomain("CN");
        code.setPinyin("ZhongGuoDaLu");
        code.setCheckPattern("^(86){0,1}1\\d{10}$");
        code.setSupportLentghs(new int[]{11});
        return code;
    }

    /**
     * Maps null to "" and returns any other string unchanged.
     */
    public static String nullToEmpty(String input) {
        return input == null ? "" : input;
    }
}
