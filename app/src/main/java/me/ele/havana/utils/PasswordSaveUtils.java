/*
 * Remembers a user's login password on the device, behind a remote on/off switch and the user's
 * consent, and paces the dialogs that ask for that consent. A login flow first hands the
 * credentials to setCurrentUser, which holds them in static fields. showSaveResultToast and
 * savePassword then read them, and savePassword writes the password to Hawk and clears the fields.
 * Each per-user Hawk key is derived from buildStorageKey, which hashes the login id with a random
 * per-install key, so the password, consent flag and dialog times and counts are scoped per user.
 * Each method first hands its call to an installed IpChange when AndroidInstantRuntime reports
 * support for the method's id, and returns that result instead of running its own body.
 */
package me.ele.havana.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.security.SecureRandom;
import java.util.Random;

import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.ElemeDialog;

public class PasswordSaveUtils {
    private static transient IpChange $ipChange;
    /**
     * Returned by randomString when generating throws, so buildStorageKey would then store this
     * fixed value as the per-install key.
     */
    private static String SALT = "PLACEHOLDER_SALT";
    /**
     * Hawk key under which the per-install random key is kept.
     */
    private static String userKeyName = "user_key";
    /**
     * Credentials of the login in progress. An empty string means none, and both savePassword and
     * clearCurrentUser reset it.
     */
    private static String currentUserId = "";
    private static String currentPassword = "";
    /**
     * Cached remote switch: "-1" means not yet read, "1" enables saving, and "0" or any other
     * value disables it.
     */
    private static String pwdSaveSwitch = "-1";

    /**
     * Only holds the values and persists nothing, so it must be called before showSaveResultToast
     * and savePassword.
     */
    public static void setCurrentUser(String loginId, String password) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56648")) {
            change.ipc$dispatch("56648", new Object[]{loginId, password});
            return;
        }
        currentUserId = loginId;
        currentPassword = password;
    }

    private static String buildStorageKey(String loginId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56589")) {
            return (String) change.ipc$dispatch("56589", new Object[]{loginId});
        }
        // The per-install key is created on first use: an empty result means none exists yet, so a
        // fresh 10-character string is generated and saved, and later calls reuse it.
        String userKey = Hawk.get(userKeyName, "");
        if ("".equals(userKey)) {
            userKey = randomString(10);
            Hawk.put(userKeyName, userKey);
        }
        // The per-user key is the hash of the login id followed by the per-install key, e.g. id
        // "alice" with key "abc123XYZ0" hashes "aliceabc123XYZ0". A null id concatenates as the
        // text "null".
        return DigestUtil.sha256(loginId + userKey);
    }

    public static void removeSavedPassword() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56578")) {
            change.ipc$dispatch("56578", new Object[0]);
            return;
        }
        // With no login in progress there is no id to derive a key from, so nothing is removed.
        // Only the password entry goes; the consent flag and dialog records stay.
        if ("".equals(currentUserId)) {
            return;
        }

        Hawk.remove(buildStorageKey(currentUserId));
    }

    public static void clearCurrentUser() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56572")) {
            change.ipc$dispatch("56572", new Object[0]);
            return;
        }
        currentUserId = "";
        currentPassword = "";
    }

    public static void savePassword() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56652")) {
            change.ipc$dispatch("56652", new Object[0]);
            return;
        }
        // Saving needs the remote switch on, a held id and password, and recorded consent. Without
        // consent, the held credentials are dropped and nothing is written.
        if (!isSaveEnabled()) {
            return;
        }

        if (!hasCurrentCredentials()) {
            return;
        }

        if (!isAgreed(currentUserId)) {
            clearCurrentUser();
            return;
        }

        String key = buildStorageKey(currentUserId);

        String savedPassword = currentPassword;
        String existsPassword = PasswordSaveUtils.getSavedPassword(currentUserId);
        // An unchanged password leaves storage alone and returns early, which also leaves the held
        // credentials in place instead of clearing them.
        if (currentPassword != null && !"".equals(currentPassword) &&
                currentPassword.equals(existsPassword)) {
            return;
        }

        // The password is put under the per-user hash key, replacing any earlier value, and the
        // held credentials are cleared afterwards.
        Hawk.put(key, savedPassword);
        clearCurrentUser();
    }

    public static void showSaveResultToast(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56719")) {
            change.ipc$dispatch("56719", new Object[]{context});
            return;
        }
        // Relies on the held credentials, so it must run before savePassword clears them. It shows
        // nothing when saving is off, consent is missing or the password matches the stored one.
        if (!hasCurrentCredentials()) {
            return;
        }

        if (!isAgreed(currentUserId)) {
            return;
        }

        String existsPassword = PasswordSaveUtils.getSavedPassword(currentUserId);
        if (currentPassword != null && !"".equals(currentPassword) &&
                currentPassword.equals(existsPassword)) {
            return;
        }

        // The stored value is read before savePassword writes, so empty means a first save and any
        // other value means an update.
        if ("".equals(getSavedPassword(currentUserId))) {
            Toast.makeText(context, "登录成功，已保存登录密码", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "登录成功，已更新登录密码", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean shouldShowPwdDialog(String loginId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56699")) {
            return (Boolean) change.ipc$dispatch("56699", new Object[]{loginId});
        }
        if (!isSaveEnabled()) {
            return false;
        }

        if (loginId == null || "".equals(loginId)) {
            return false;
        }

        // Per-user key for the time this consent dialog was last shown.
        String key = "SAVE_PWDDIALOG_TIME" + buildStorageKey(loginId);

        long showDialogTime = Hawk.get(key, 0L);
        // A dialog never shown before for this user is shown.
        if (showDialogTime == 0L) {
            return true;
        }

        long currentTimeStamp = System.currentTimeMillis();
        long timeOffset = Math.abs(currentTimeStamp - showDialogTime);
        // 30 days is 2,592,000,000 ms, and Math.abs counts a clock set back as elapsed time too. A
        // user who has not agreed is asked every time, while an agreed user is asked again only
        // once the window has passed.
        long timeOffsetLimit = 30L * 24 * 60 * 60 * 1000;
        return timeOffset > timeOffsetLimit ||
                !PasswordSaveUtils.isAgreed(loginId);
    }

    public static void recordPwdDialogTime(String loginId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56676")) {
            change.ipc$dispatch("56676", new Object[]{loginId});
            return;
        }
        if (!isSaveEnabled()) {
            return;
        }

        if (loginId == null || "".equals(loginId)) {
            return;
        }

        String key = "SAVE_PWDDIALOG_TIME" + buildStorageKey(loginId);

        long currentTimeStamp = System.currentTimeMillis();
        // shouldShowPwdDialog measures its 30-day window from this stamp.
        Hawk.put(key, currentTimeStamp);
    }

    public static boolean shouldShowSettingDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56715")) {
            return (Boolean) change.ipc$dispatch("56715", new Object[0]);
        }
        // A null or empty current id gives no user to scope the records to, so no dialog is shown.
        if (PasswordSaveUtils.currentUserId == null || "".equals(PasswordSaveUtils.currentUserId)) {
            return false;
        }

        String key = PasswordSaveUtils.buildStorageKey(PasswordSaveUtils.currentUserId);
        String timeKey = "SETTIN_GDIALOG_TIME" + key;
        String numKey = "SETTIN_GDIALOG_NUM" + key;


        long showDialogTime = Hawk.get(timeKey, 0L);
        int showDialogNum = Hawk.get(numKey, 0);
        long currentTimeStamp = System.currentTimeMillis();

        // Each true result also records the showing, so calling recordSettingDialogShown again
        // after a true result would count it twice.
        if (showDialogTime == 0L) {
            recordSettingDialogShown();
            return true;
        }

        long timeOffset = Math.abs(currentTimeStamp - showDialogTime);
        // 48 hours is 172,800,000 ms. Traced: the first call stores the time and count 1 and
        // returns true. A second call inside the window sees count 1, raises it to 2 and returns
        // true, and a third sees 2 and returns false. After the window, the next call restarts the
        // time but the count keeps rising, e.g. to 3, so further calls in that new window return
        // false.
        long timeOffsetLimit = 48L * 60 * 60 * 1000;
        if (timeOffset < timeOffsetLimit && showDialogNum > 1) {
            return false;
        }

        recordSettingDialogShown();
        return true;
    }

    public static void recordSettingDialogShown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56680")) {
            change.ipc$dispatch("56680", new Object[0]);
            return;
        }
        // Uses the held current id unchecked, so an empty id scopes the records to the hash of the
        // per-install key alone.
        String key = buildStorageKey(currentUserId);
        String timeKey = "SETTIN_GDIALOG_TIME" + key;
        String numKey = "SETTIN_GDIALOG_NUM" + key;

        long showDialogTime = Hawk.get(timeKey, 0L);
        long currentTimeStamp = System.currentTimeMillis();
        int showDialogNum = Hawk.get(numKey, 0);

        // The first showing starts the window at the current time.
        if (showDialogTime == 0L) {
            Hawk.put(timeKey, currentTimeStamp);
            Hawk.put(numKey, showDialogNum + 1);
        } else {
            long timeOffset = Math.abs(currentTimeStamp - showDialogTime);
            long timeOffsetLimit = 48L * 60 * 60 * 1000;
            // Only a showing after the window restarts it. Inside the window, including at exactly
            // 48 hours, only the count rises, and the count is never reset.
            if (timeOffset > timeOffsetLimit) {
                Hawk.put(timeKey, currentTimeStamp);
                Hawk.put(numKey, showDialogNum + 1);
            } else {
                Hawk.put(numKey, showDialogNum + 1);
            }
        }
    }

    /**
     * 当前用户是否同意保存密码
     */
    public static boolean isCurrentAgreed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56613")) {
            return (Boolean) change.ipc$dispatch("56613", new Object[0]);
        }
        return isAgreed(currentUserId);
    }

    public static boolean isAgreed(String loginId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56625")) {
            return (Boolean) change.ipc$dispatch("56625", new Object[]{loginId});
        }
        // Reads false when no consent has been recorded for this user.
        return Hawk.get("SET_AGREE_DIALOG" + buildStorageKey(loginId), false);
    }

    public static void setAgreed(String loginId, boolean isAgreed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56662")) {
            change.ipc$dispatch("56662", new Object[]{loginId, isAgreed});
            return;
        }
        // Null or empty ids are ignored, so no consent is recorded for them.
        if (loginId == null || "".equals(loginId)) {
            return;
        }
        Hawk.put("SET_AGREE_DIALOG" + buildStorageKey(loginId), isAgreed);
    }

    public static boolean hasCurrentCredentials() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56642")) {
            return (Boolean) change.ipc$dispatch("56642", new Object[0]);
        }
        if (!isSaveEnabled()) {
            return false;
        }

        // Both fields must be non-empty, and a disabled remote switch makes this false even when
        // they are set.
        return !"".equals(currentUserId) && !"".equals(currentPassword);
    }

    /**
     * 获取已存储的密码，并没有展示用途，请勿展示到UI上
     */
    public static String getSavedPassword(String loginId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56656")) {
            return (String) change.ipc$dispatch("56656", new Object[]{loginId});
        }
        // Returns "" when saving is off or the id is null or empty, the same value as when nothing
        // is stored, so callers cannot tell these cases apart.
        if (!isSaveEnabled()) {
            return "";
        }

        if (TextUtils.isEmpty(loginId)) {
            return "";
        }
        return Hawk.get(buildStorageKey(loginId), "");
    }

    public static void showConfirmDialog(Context context, String title,
                                         SpannableStringBuilder content, String positiveBtnString,
                                         ElemeDialog.ButtonClickListener positiveClickListener,
                                         String negativeBtnString,
                                         ElemeDialog.ButtonClickListener negativeClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56682")) {
            change.ipc$dispatch("56682", new Object[]{context, title, content, positiveBtnString,
                    positiveClickListener, negativeBtnString, negativeClickListener});
            return;
        }
        // Each button listener dismisses the dialog first and then calls the caller's listener,
        // which may be null. A back press does not cancel the dialog, but a touch outside it does.
        ElemeDialog dialog = ElemeDialog.newBuilder(context)
                .title((CharSequence) title)
                .setContent(content)
                .setPositiveText(positiveBtnString)
                .setNegativeText(negativeBtnString)
                .setPositiveListener(new ElemeDialog.ButtonClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(ElemeDialog dialog) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "56440")) {
                            change1.ipc$dispatch("56440", new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismissDialog(dialog);
                        if (positiveClickListener != null) {
                            positiveClickListener.onClick(dialog);
                        }
                    }
                })
                .setNegativeListener(new ElemeDialog.ButtonClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(ElemeDialog dialog) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "56423")) {
                            change1.ipc$dispatch("56423", new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismissDialog(dialog);
                        if (negativeClickListener != null) {
                            negativeClickListener.onClick(dialog);
                        }
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .build();

        DialogDisplayer.showDialog(dialog);
    }

    public static SpannableStringBuilder buildSpannable(String originString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56545")) {
            return (SpannableStringBuilder) change.ipc$dispatch("56545", new Object[]{originString});
        }
        // Plain text with no spans, for dialog content that needs no highlight.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(originString);

        return stringBuilder;
    }

    public static SpannableStringBuilder buildHighlightedText(String originString,
                                                              int startIndex,
                                                              int endIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56554")) {
            return (SpannableStringBuilder) change.ipc$dispatch("56554", new Object[]{originString,
                    startIndex, endIndex});
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(originString);
        String color = "#02B6FD";
        // Colours the characters from startIndex up to but not including endIndex, and indices
        // outside 0 to the length, or a start after the end, make setSpan throw. With
        // EXCLUSIVE_INCLUSIVE, text later inserted at endIndex takes the colour but text inserted
        // at startIndex does not.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    public static String randomString(int length) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56602")) {
            return (String) change.ipc$dispatch("56602", new Object[]{length});
        }
        try {
            // Each character is drawn from the 62 letters and digits, since nextInt(62) gives an
            // index from 0 to 61 into chars. A length of 0 or less yields an empty string.
            Random random = new SecureRandom();
            StringBuffer stringBuffer = new StringBuffer();
            String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            for (int i = 0; i < length; i++) {
                int number = random.nextInt(62);
                stringBuffer.append(chars.charAt(number));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            // Any failure returns the fixed SALT string instead of throwing.
            return SALT;
        }
    }

    public static boolean isSaveEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56634")) {
            return (Boolean) change.ipc$dispatch("56634", new Object[0]);
        }
        // The config is read once per process unless it yields "-1", with "1" passed as the
        // default. Later changes to the remote value are not seen within the same process.
        if ("-1".equals(pwdSaveSwitch)) {
            pwdSaveSwitch = OrangeConfig.getInstance()
                    .getConfig("open_pwd_save", "isOpen", "1");
        }
        if ("0".equals(pwdSaveSwitch)) {
            return false;
        } else if ("1".equals(pwdSaveSwitch)) {
            return true;
        }
        // Any other value, including "-1" returned by the config, turns saving off.
        return false;
    }
}
