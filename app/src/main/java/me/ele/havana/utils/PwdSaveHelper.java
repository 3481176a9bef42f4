/*
 * Holds the credentials of the login in progress in static fields and, when a remote switch and
 * the user's consent allow it, stores the password in Hawk under a per-install key. setCredentials
 * must run first, because canSavePassword, savePasswordIfChanged, showSaveResultToast,
 * clearSavedPassword and the setting-dialog checks read currentAccount and currentPassword instead
 * of taking arguments. Every storage key comes from buildStorageKey, which mixes the account with
 * a random id created once per install. Saved passwords, consent flags and dialog timestamps are
 * therefore scoped to account plus install. Other helpers throttle the save prompt to 30 days and
 * the setting prompt to 2 days, and build the prompt dialog and its text.
 */
package me.ele.havana.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.security.SecureRandom;

import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;

public class PwdSaveHelper {
    private static String DEFAULT_SALT = "YOUR_DEFAULT_SALT";
    private static String USER_KEY_NAME = "user_key";

    // 临时保存当前登录信息
    private static String currentAccount = "";
    private static String currentPassword = "";

    /**
     * "-1" marks the switch as not yet read. isFeatureEnabled replaces it from Orange and keeps
     * that value for the rest of the process.
     */
    private static String pwdSaveSwitch = "-1";

    /**
     * 临时保存登录凭证
     */
    public static void setCredentials(String account, String password) {
        currentAccount = account;
        currentPassword = password;
    }

    /**
     * 获取存储用的key（基于账号+用户唯一标识）
     *
     * @param account 登录账号
     * @return 用于存储的key
     */
    private static String buildStorageKey(String account) {
        // The id is generated on first use and then reused, so one account always maps to the same
        // key on this install. If the Hawk data is wiped, a new id and a new key are made.
        // Example: account "a" with id "x" gives sha256Hex("ax").
        String userUid = Hawk.get(USER_KEY_NAME, "");
        if ("".equals(userUid)) {
            userUid = randomString(10);
            Hawk.put(USER_KEY_NAME, userUid);
        }
        return HashUtils.sha256Hex(account + userUid);
    }

    /**
     * 清除当前账号下保存的密码
     */
    public static void clearSavedPassword() {
        // Without setCredentials there is no account to build a key from, so nothing is removed.
        if ("".equals(currentAccount)) {
            return;
        }

        String key = buildStorageKey(currentAccount);
        Hawk.remove(key);
    }

    /**
     * 记录密码错误：当前账号下保存的密码已不能登录，清除它
     */
    public static void recordPwdError() {
        clearSavedPassword();
    }

    /**
     * 清除内存中的临时凭据
     */
    public static void clearCredentials() {
        currentAccount = "";
        currentPassword = "";
    }

    /**
     * 检查并保存密码（如果需要）
     */
    public static void savePasswordIfChanged() {

        // The checks run in this order: feature switch, then a non-empty in-memory account and
        // password, then consent.
        if (!isFeatureEnabled()) {
            // 开关未打开时，不允许保存密码
            return;
        }

        if (!canSavePassword()) {
            return;
        }

        // 如果保存密码弹窗没有同意过，则不允许保存密码，同时清除临时内存中的账号密码
        if (!isAgreeDialogShown(currentAccount)) {
            // Once cleared, a later consent in the same session has nothing to save unless
            // setCredentials runs again.
            clearCredentials();
            return;
        }

        String key = buildStorageKey(currentAccount);
        String hashedKey = key;
        String encryptedPassword = currentPassword;
        String savedPassword = getSavedPassword(currentAccount);

        // An unchanged password returns before clearCredentials, so in that case the in-memory
        // credentials stay set.
        if (currentPassword != null && !"".equals(currentPassword) && currentPassword.equals(savedPassword)) {
            return;
        }
        // The value written is the in-memory password as passed to setCredentials, stored under
        // the account's storage key.
        Hawk.put(hashedKey, encryptedPassword);

        clearCredentials();
    }

    /**
     * Call this before savePasswordIfChanged. That method clears the credentials after writing,
     * after which canSavePassword is false and no toast is shown.
     */
    public static void showSaveResultToast(Context context) {
        if (!canSavePassword()) {
            return;
        }

        // 如果保存密码弹窗没有同意过，则不提示
        if (!isAgreeDialogShown(currentAccount)) {
            return;
        }

        String savedPassword = getSavedPassword(currentAccount);

        if (currentPassword != null && !"".equals(currentPassword) && currentPassword.equals(savedPassword)) {
            return;
        }

        // This is reached only when the new password differs from the stored one. An empty stored
        // value means a first save; anything else means an update.
        if ("".equals(getSavedPassword(currentAccount))) {
            Toast.makeText(context, "登录成功，已保存登录密码", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "登录成功，已更新登录密码", Toast.LENGTH_SHORT).show();
        }
    }

    // 从未弹过、距离上一次弹框超过30天，或尚未同意保存密码时，可以弹框
    public static boolean shouldShowSaveDialog(String currentAccount) {
        if (!isFeatureEnabled()) {
            return false;
        }

        if (currentAccount == null || "".equals(currentAccount)) {
            return false;
        }

        // The timestamp key is the prefix plus the account's storage key; a value of 0 means no
        // prompt has been recorded yet.
        long last = Hawk.get("SAVE_PWDDIALOG_TIME" + buildStorageKey(currentAccount), 0L);
        if (last == 0) {
            return true;
        }

        long now = System.currentTimeMillis();
        // The prompt is suppressed only when the last one is within 30 days and consent was given.
        // Math.abs also treats a clock set backwards as elapsed time. Example: a prompt 10 days
        // ago with consent gives false; 10 days ago without consent, or 31 days ago, gives true.
        return !(Math.abs(now - last) <= 30L * 24 * 60 * 60 * 1000 && isAgreeDialogShown(currentAccount));
    }

    /**
     * 记录密码弹框的时间
     */
    public static void recordPwdDialogTime(String currentAccount) {
        if (!isFeatureEnabled()) {
            return;
        }

        if (currentAccount == null || "".equals(currentAccount)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        Hawk.put("SAVE_PWDDIALOG_TIME" + buildStorageKey(currentAccount), currentTime);
    }

    // 距离上一次弹框达到2天，或累计弹出次数未超过1次时，可以弹框，并记录本次弹框
    public static boolean shouldShowSettingDialog() {
        // This reads the static currentAccount, so setCredentials must have run. Each true result
        // also records the display through recordSettingDialogShown.
        if (currentAccount == null || "".equals(currentAccount)) {
            return false;
        }

        String key = buildStorageKey(currentAccount);
        long last = Hawk.get("SETTIN_GDIALOG_TIME" + key, 0L);

        int times = Hawk.get("SETTIN_GDIALOG_NUM" + key, 0);

        long currentTime = System.currentTimeMillis();

        if (last == 0) {
            recordSettingDialogShown();
            return true;
        }


        // Only a display under 2 days ago combined with a count above 1 suppresses the prompt.
        // Trace: the first call sets the count to 1 and shows. A second call within 2 days sees
        // count 1, shows again and raises it to 2. A third call within 2 days returns false. After
        // 2 days it shows and starts a new window.
        if (Math.abs(currentTime - last) < 2L * 24 * 60 * 60 * 1000 && times > 1) {

        } else {
            recordSettingDialogShown();
            return true;
        }

        return false;
    }

    /**
     * 记录设置弹框的时间
     */
    public static void recordSettingDialogShown() {
        // The account is not checked for emptiness, so with no credentials set this writes under
        // the key built from the empty string.
        String key = buildStorageKey(currentAccount);
        long last = Hawk.get("SETTIN_GDIALOG_TIME" + key, 0L);

        long currentTime = System.currentTimeMillis();
        int times = Hawk.get("SETTIN_GDIALOG_NUM" + key, 0);
        if (last == 0) {
            Hawk.put("SETTIN_GDIALOG_TIME" + key, currentTime);
            Hawk.put("SETTIN_GDIALOG_NUM" + key, ++times);
        } else {
            // The window start moves only after more than 2 days, and the count is never reset. At
            // exactly 2 days, shouldShowSettingDialog shows the prompt, but here only the count
            // increases.
            if (Math.abs(currentTime - last) > 2L * 24 * 60 * 60 * 1000) {
                Hawk.put("SETTIN_GDIALOG_TIME" + key, currentTime);
                Hawk.put("SETTIN_GDIALOG_NUM" + key, ++times);
            } else {
                Hawk.put("SETTIN_GDIALOG_NUM" + key, ++times);
            }
        }
    }

    /**
     * 当前账号是否同意过保存密码弹窗。
     *
     * @return 是否同意过保存密码
     */
    public static boolean isAgreeDialogAccepted() {
        return isAgreeDialogShown(currentAccount);
    }

    /**
     * 指定账号是否同意过保存密码弹窗。
     *
     * @return 是否同意过保存密码
     */
    public static boolean isAgreeDialogShown(String currentAccount) {
        // The parameter shadows the static field of the same name, and a flag never written reads
        // as false.
        return Hawk.get(("SET_AGREE_DIALOG" + buildStorageKey(currentAccount)), false);
    }

    /**
     * 记录指定账号是否同意保存密码。
     *
     */
    public static void setAgreeDialogShown(String currentAccount, boolean isAgreeDialogShown) {
        if (currentAccount == null || "".equals(currentAccount)) {
            return;
        }

        Hawk.put(("SET_AGREE_DIALOG" + buildStorageKey(currentAccount)), isAgreeDialogShown);
    }

    /**
     * 是否可以保存密码(检查开关，以及临时账号、密码是否为空)
     */
    public static boolean canSavePassword() {
        if (!isFeatureEnabled()) {
            return false;
        }

        // Only the empty string is rejected, so a null account or password passes this check.
        return !"".equals(currentAccount) && !"".equals((currentPassword));
    }

    /**
     * 获取已保存的密码
     */
    public static String getSavedPassword(String account) {
        // With the switch off, any stored password is hidden and "" is returned, the same as for
        // an unknown account.
        if (!isFeatureEnabled()) {
            return "";
        }

        if (TextUtils.isEmpty(account)) {
            return "";
        }

        String key = buildStorageKey(account);
        return Hawk.get(key, "");
    }

    /**
     * 显示保存密码弹窗
     */
    public static void showSavePwdDialog(Context context,
                                         String title, SpannableStringBuilder contentText, String buttonTxt1, DesignDialog.DialogClickListener okAction, String buttonTxt2, DesignDialog.DialogClickListener cancelAction) {

        // Both buttons dismiss the dialog before calling their optional listener. The dialog is
        // built as not cancelable but still shows a close button.
        DesignDialog designDialog = DesignDialog.builder(context).title(title).message(contentText).positiveText(buttonTxt1).negativeText(buttonTxt2).onPositiveClick(new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                DialogDisplayer.dismissDialog(dialog);

                if (okAction != null) {
                    okAction.onClick(dialog);
                }
            }
        }).onNegativeClick(new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                DialogDisplayer.dismissDialog(dialog);
                if (cancelAction != null) {
                    cancelAction.onClick(dialog);
                }
            }
        }).cancelable(false).showCloseButton(true).build();
        DialogDisplayer.showDialog(designDialog);
    }


    public static SpannableStringBuilder buildPlainText(String plainText) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(plainText);

        return text;
    }


    public static SpannableStringBuilder buildHighlightedText(String plainText, int start, int end) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(plainText);
        // start and end index into plainText and must fit within its length, or setSpan throws.
        // SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end join the highlight.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6200")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return text;
    }

    /**
     * 生成指定长度的随机字符串
     *
     * @param len 长度
     * @return 随机字符串
     */
    public static String randomString(int len) {
        try {
            String baseCharString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            SecureRandom random = new SecureRandom();
            StringBuffer randomBuffer = new StringBuffer();
            for (int i = 0; i < len; i++) {
                // nextInt(62) matches the 62 characters of the alphabet, so every index is valid
                // and each character is equally likely.
                randomBuffer.append(baseCharString.charAt(random.nextInt(62)));
            }
            return randomBuffer.toString();
        } catch (Exception ex) {
            // Any exception falls back to DEFAULT_SALT instead of propagating to buildStorageKey.
            return DEFAULT_SALT;
        }
    }

    public static boolean isFeatureEnabled() {
        // Orange is read only while the cached value is "-1". The default "1" enables the feature
        // when the key is absent.
        if ("-1".equals(pwdSaveSwitch)) {
            pwdSaveSwitch = OrangeConfig.getInstance().getConfig("open_pwd_save", "isOpen", "1");
        }

        if ("0".equals(pwdSaveSwitch)) {
            return false;
        }

        if ("1".equals(pwdSaveSwitch)) {
            return true;
        }

        // Any config value other than "0" or "1" disables the feature.
        return false;
    }
}
