/*
 * Decides whether a piece of text is a share password and reports the answer to a listener on the
 * main thread. verifyPassword turns the configured path value into a verification mode and runs
 * verify on an AsyncTask background thread. verify either answers at once, with a fixed true or a
 * regex check, or hands off to a remote judge or to a LiteVM check. The LiteVM route first
 * refreshes a downloaded bytecode file through getBinaryData and updateBinaryData, checking
 * version, size and MD5, and falls back to the remote judge when the bytecode or the VM fails. The
 * VM component and instance live in fields and are reused across calls, and results reach the
 * listener through postUIThread.
 */
package com.taobao.share.clipboard;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.litevm.ILiteVMComponent;
import com.alibaba.wireless.security.open.litevm.LiteVMInstance;
import com.alibaba.wireless.security.open.litevm.LiteVMParamType;
import com.alibaba.wireless.security.open.litevm.LiteVMParameterWrapper;
import com.taobao.orange.OrangeConfig;
import com.taobao.share.log.TBShareLog;
import com.taobao.share.multiapp.ShareBizAdapter;
import com.taobao.share.taopassword.busniess.PasswordJudgeBusiness;
import com.taobao.share.taopassword.busniess.mtop.listener.PasswordJudgeListener;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import me.ele.share.codeword.ShareConfig;
import me.ele.share.codeword.ShareUtil;

public class TextTokenChecker {

    /**
     * Module name for the AppMonitor alarms raised by the LiteVM route and the bytecode download.
     */
    private static final String MODULE = "__share__";
    private static final String TAG = "TextTokenChecker";
    /**
     * Bound to the main looper in the constructor, so listener callbacks run on the UI thread
     * whichever thread produced the result.
     */
    private Handler mH;
    /**
     * Obtained from SecurityGuardManager on the first LiteVM check and kept for later checks.
     */
    private ILiteVMComponent mVmComponent;
    /**
     * Created on the first LiteVM check; later checks reload it with the freshly read bytecode
     * instead of creating a new one.
     */
    private LiteVMInstance mVmInstance;

    private enum VerifyMode {
        judgeTP,       //走taopass接口的判断
        wirelessGuard, // 走无限保镖方案
        regex,         // 走补充正则的方案
        passed,        // 即认为是IT口令的方案
    }

    public interface VerifyListener {
        void onVerified(Boolean isPassword);
    }

    public TextTokenChecker() {
        mH = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns without any callback when content is empty or listener is null, so callers get no
     * answer in that case.
     */
    public void verifyPassword(final String content, final VerifyListener listener) {
        if (TextUtils.isEmpty(content) || listener == null) {
            return;
        }
        String str = ShareConfig.instance().getEpwdCheck().path;
        // Mapping: "0" gives judgeTP, "1" wirelessGuard, "2" regex, "3" passed; any other value,
        // null included, falls back to regex.
        final VerifyMode fMode = "0".equals(str) ? VerifyMode.judgeTP :
                "1".equals(str) ? VerifyMode.wirelessGuard :
                        "2".equals(str) ? VerifyMode.regex :
                                "3".equals(str) ? VerifyMode.passed : VerifyMode.regex;
        // verify runs off the main thread; the task's own Boolean carries no verdict, which
        // reaches the caller only through the listener.
        AsyncTask<String, Void, Boolean> tmp = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                verify(content, fMode, listener);
                return true;
            }
        };
        tmp.execute(content);
    }

    private void verify(String content, VerifyMode mode, VerifyListener listener) {
        TBShareLog.logd(TAG, "verify mode : " + mode.name());
        // passed always answers true and regex answers with ShareUtil.regexCheck directly; the
        // other two modes delegate and post their own answer.
        switch (mode) {
            case judgeTP:
                judgeTaoPassword(content, listener);
                break;
            case wirelessGuard:
                wirelessGuardCheck(content, listener);
                break;
            case passed:
                postUIThread(true, listener);
                break;
            case regex:
                postUIThread(ShareUtil.regexCheck(content), listener);
                break;
            default:
                postUIThread(false, listener);
                break;
        }
    }

    /**
     * The verdict arrives asynchronously through the callbacks, not through the returned boolean.
     * A failed judgement is reported to the listener as not a password, and both outcomes are
     * recorded with AppMonitor together with the content.
     */
    private boolean judgeTaoPassword(final String content, final VerifyListener listener) {
        TLog.logd(TAG, "judgeTaoPassword");
        Application app = ShareBizAdapter.getInstance().getAppEnv().getApplication();
        PasswordJudgeBusiness.getInstance().judgePassword(app, content,
                new PasswordJudgeListener() {
                    @Override
                    public void onJudgeSuccess(final boolean isPassword) {
                        AppMonitor.Alarm.commitSuccess("share", "judgepassword", content);
                        postUIThread(isPassword, listener);
                    }

                    @Override
                    public void onJudgeFailed(String code, String errorMsg) {
                        AppMonitor.Alarm.commitFail("share", "judgepassword", code, errorMsg, content);
                        postUIThread(false, listener);
                    }
                });
        return false;
    }

    /**
     * Runs the downloaded bytecode in a LiteVM instance to classify the content. When the bytecode
     * is unavailable or the security component throws, it hands over to judgeTaoPassword and
     * returns early, so the listener gets one answer from that route rather than a second one from
     * here.
     */
    private void wirelessGuardCheck(final String content, final VerifyListener listener) {
        TLog.logd(TAG, "wirelessGuardCheck");
        AppMonitor.Alarm.commitSuccess(MODULE, "SHARE_WXBB_CHECK_START");
        boolean isPassword = false;
        try {
            final byte[] binaryCode;
            Application app = ShareBizAdapter.getInstance().getAppEnv().getApplication();
            binaryCode = getBinaryData(app);
            // Null means the config was missing, the download or checks failed, or the file could
            // not be read; the remote judge then decides.
            if (binaryCode == null) {
                TBShareLog.logd(TAG, "judgeTaoPassword from binaryCode is null");
                judgeTaoPassword(content, listener);
                return;
            }
            if (mVmComponent == null) {
                // The security manager is given a ContextWrapper around the application context.
                ContextWrapper contextWrapper = new ContextWrapper(app);
                SecurityGuardManager guardManager = SecurityGuardManager.getInstance(contextWrapper);
                mVmComponent = guardManager.getInterface(ILiteVMComponent.class);
            }
            // Reusing the instance means new bytecode from a version update takes effect through
            // reloadLiteVMInstance on the next check.
            if (mVmInstance == null) {
                mVmInstance = mVmComponent.createLiteVMInstance("03a6", "lvm_taocode", binaryCode, null);
            } else {
                mVmComponent.reloadLiteVMInstance(mVmInstance, binaryCode);
            }
            // Four parameters are passed; only the second carries the checked text.
            final LiteVMParameterWrapper[] args = new LiteVMParameterWrapper[4];
            args[0] = new LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE.PARAM_TYPE_INT, 0);
            args[1] = new LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE.PARAM_TYPE_STRING, content);
            args[2] = new LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE.PARAM_TYPE_INT, 0);
            args[3] = new LiteVMParameterWrapper(LiteVMParamType.PARAM_TYPE.PARAM_TYPE_INT, 0);
            long hitCode = mVmComponent.callLiteVMLongMethod(mVmInstance, 0, args);
            // Only a return code of 0 counts as a password; any other value, such as 1 or -1,
            // gives false.
            isPassword = hitCode == 0;
            AppMonitor.Alarm.commitSuccess(MODULE, "SHARE_WXBB_CHECK_FINISH");
            TLog.logd(TAG, "wirelessGuardCheck isPassword : " + isPassword);
        } catch (SecException se) {
            TBS.Ext.commitEvent("Page_Share", 19999, "WXBBError",
                    null, null, new String[]{se.getErrorCode() + ", " + se.getMessage()});
            AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_WXBB_CREATE_BCDATA_FAILED", "无线保镖实例创建失败");
            judgeTaoPassword(content, listener);
            TBShareLog.logd(TAG, "wirelessGuardCheck exp : " + se.getMessage() + " " + se.getErrorCode() );
            return;
        } catch (Exception e) {
            TBS.Ext.commitEvent("Page_Share", 19999, "WXBBError",
                    null, null, new String[]{e.getMessage()});
            AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_WXBB_CREATE_BCDATA_ERR", "无线保镖实例创建异常");
            judgeTaoPassword(content, listener);
            TBShareLog.logd(TAG, "wirelessGuardCheck exp : " + e.getMessage() );
            return;
        }
        postUIThread(isPassword, listener);
    }

    /**
     * A null listener is ignored; the verdict is captured as a final value and delivered later on
     * the main thread.
     */
    private void postUIThread(final boolean isPassword, final VerifyListener listener) {
        if (listener == null) {
            return;
        }
        mH.post(new Runnable() {
            @Override
            public void run() {
                TLog.logd(TAG, "isPassword : " + isPassword);
                listener.onVerified(isPassword);
            }
        });
    }

    /**
     * updateBinaryData runs first, and if it fails this returns null even when an older file is
     * still on disk, which sends the LiteVM route to the remote judge.
     */
    private byte[] getBinaryData(Context context) {
        byte[] result = null;
        String path = context.getFilesDir().getAbsolutePath() + "/androidBinaryCode";
        if (!updateBinaryData(context, path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_WXBB_FILE_NOT_EXIST", "二进制文件不存在");
            return null;
        }
        // The length is cast to int; a zero or negative length is treated as failure rather than
        // producing an empty buffer.
        int flen = (int) file.length();
        if (flen <= 0) {
            AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_WXBB_FILE_SIZE_ZERO", "二进制文件大小为零");
            return null;
        }
        // The buffer is sized to the whole file so the bytecode is read in one call.
        result = new byte[flen];
        try {
            InputStream in = new FileInputStream(file);
            in.read(result);
            in.close();
        } catch (Exception e) {
            AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_WXBB_READ_FILE_FAILED", "二进制文件读取失败");
            return null;
        }
        return result;
    }

    /**
     * Returns true when the file at path is usable, either already current or freshly replaced,
     * and false on any config, download or verification failure.
     */
    private boolean updateBinaryData(Context context, String path) {
        String tempSignature = getSignatures(context);
        String tempPrefix = "";
        String newVersion = null;
        // When the app's signing certificate SHA-1 equals this fixed fingerprint, the keys gain
        // the debug_ prefix, so cdn_url and md5 are read as debug_cdn_url and debug_md5.
        if ("19446e81f05a3243e11f00bd51b62f9a18d11b8c".equals(tempSignature)) {
            tempPrefix = "debug_";
        }
        String orangeConfig = OrangeConfig.getInstance().getConfig("share_taopassword_bc", tempPrefix + "cdn_url", null);
        String md5 = OrangeConfig.getInstance().getConfig("share_taopassword_bc", tempPrefix + "md5", null);
        String urlStr = orangeConfig;
        try {
            // The version comes from the binaryVersion query parameter of the download URL; a null
            // or unparsable URL throws here, the exception is dropped and newVersion stays null,
            // so the check below rejects it.
            Uri uri = Uri.parse(urlStr);
            newVersion = uri.getQueryParameter("binaryVersion");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(md5)) {
            TBShareLog.logd(TAG, "parse orangeConfig is empty.");
            AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_WXBB_URL_PARAMETER_FAILED", "文件请求参数获取失败");
            return false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String oldVersion = sp.getString("binaryVersion", null);
        FileOutputStream fos;
        MessageDigest md;
        int contentLen = 0;
        int downloadLen = 0;
        File save = new File(path);
        // Example: stored version 5 and a URL with binaryVersion 5 or 4 skips the download and
        // returns true; binaryVersion 6 downloads again. Without a stored version or an existing
        // file, it always downloads.
        if (save.exists() && !TextUtils.isEmpty(oldVersion)) {
            try {
                int newVer = Integer.parseInt(newVersion);
                int oldVer = Integer.parseInt(oldVersion);
                if (newVer <= oldVer) {
                    TLog.logd(TAG, "do not update binary code, because of same version.");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                TBShareLog.loge(TAG, "Integer.parseInt(newVersion) err:" + e.getMessage());
            }
        }
        // Downloading to a .bak file keeps the current bytecode intact until the new copy has
        // passed the size and MD5 checks.
        String savePath = path + ".bak";
        try {
            URL url = new URL(orangeConfig);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            contentLen = conn.getContentLength();
            // An unknown length, reported as -1, is treated as failure, so the server must send a
            // Content-Length.
            if (contentLen <= 0 || is == null) {
                TBShareLog.logd(TAG, "download binary code failed");
                AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_GET_BCDATA_FAILED", "下载BC流失败");
                return false;
            }
            fos = new FileOutputStream(savePath);
            md = MessageDigest.getInstance("MD5");
            int readLen;
            byte buf[] = new byte[4096];
            // Each 4096-byte chunk updates the digest and goes to the file in the same pass, so
            // the data is read only once.
            while ((readLen = is.read(buf)) != -1) {
                md.update(buf, 0, readLen);
                fos.write(buf, 0, readLen);
                downloadLen += readLen;
            }
            is.close();
            fos.close();
            save = new File(savePath);
            // Only a short download is rejected; receiving more bytes than announced passes this
            // check.
            if (downloadLen < contentLen) {
                TLog.logd(TAG, "download binary code failed : check size");
                save.delete();
                AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_CHECK_FILE_SIZE_FAILED", "文件大小检查失败");
                return false;
            }
            byte[] sign = md.digest();
            // The config md5 is the Base64 form of the digest: 16 bytes give 24 characters ending
            // in ==, and the newline that Base64.DEFAULT appends is stripped before comparing.
            String checkMD5 = Base64.encodeToString(sign, Base64.DEFAULT).replace("\n", "");
            if (!md5.equals(checkMD5)) {
                TBS.Ext.commitEvent("Page_Share", 19999, "Share_GetBCData",
                        null, null, new String[]{"-1, SHARE_CHECK_FILE_MD5_FAILED"});
                TLog.logd(TAG, "download binary code failed : check md5 " + checkMD5);
                AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_CHECK_FILE_MD5_FAILED", "BC流数据校验失败");
                save.delete();
                return false;
            }
            // The rename moves the verified copy over the current file; the delete afterwards
            // removes the .bak left behind when the rename failed.
            boolean ret = save.renameTo(new File(path));
            save.delete();
            if (!ret) {
                TLog.logd(TAG, "download binary code failed : rename");
                AppMonitor.Alarm.commitFail(MODULE, "Share_GetBCData", "SHARE_FILE_RENAME_FAILED", "文件重命名失败");
                return false;
            }
            // The new version is stored only after a successful rename; commit writes
            // synchronously, so the next check compares against it.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("binaryVersion", newVersion);
            editor.commit();
        } catch (Exception e) {
            TBS.Ext.commitEvent("Page_Share", 19999, "Share_GetBCData",
                    null, null, new String[]{"-1, " + e.getMessage()});
            TBShareLog.logd(TAG, "download binary code failed : " + e.getMessage());
            AppMonitor.Alarm.commitFail(MODULE,"Share_GetBCData", "SHARE_FILE_GET_EXCEPTION", "下载异常 : " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns the SHA-1 of the first signing certificate as 40 lowercase hex characters, or null
     * on any exception.
     */
    public static String getSignatures(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            Signature sig = signatures[0];
            byte[] sigbyte = sig.toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] SHA1 = md.digest(sigbyte);
            StringBuilder tempSign = new StringBuilder();
            for (byte b : SHA1) {
                // Setting bit 8 forces three hex digits before the first is cut off, keeping a
                // leading zero: byte 0x0A becomes 0x10A, "10a", then "0a".
                tempSign.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
            }
            return tempSign.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 判断正文或转发是否为分享内容
     */
    public static class ShareReflowBizConfig implements Serializable {
        /**
         * Field names are mapped to JSON keys by fastjson, so renaming the Java field does not
         * change the key.
         */
        @JSONField(name = "regexList")
        public List<String> list;
        @JSONField(name = "path")
        public String path;
        @JSONField(name = "bForbidden")
        public boolean bForbidden;

        @Override
        @NonNull
        public String toString() {
            return "{" +
                    "regexList:" + list +
                    ", path:" + path +
                    ", bForbidden:" + bForbidden + '}';
        }

        /**
         * The default selects path "2", the regex mode in verifyPassword's mapping, with two
         * patterns and bForbidden false.
         */
        public static ShareReflowBizConfig defaultValue() {
            ShareReflowBizConfig config = new ShareReflowBizConfig();
            List<String> list = new ArrayList<String>();
            // Each pattern matches text enclosed by a pair of the same marker character; .* is
            // greedy, so it spans from the first marker to the last.
            list.add("[₤](.*)[₤]");
            list.add("[＄](.*)[＄]");
            config.list = list;
            config.path = "2";
            config.bForbidden = false;
            return config;
        }
    }
}
