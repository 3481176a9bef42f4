/*
 * Keeps at most one back-flow dialog for the app and decides, from a recognition outcome's error
 * code, whether to show it, a fixed "not found" design dialog, or nothing. ClipUrlWatcherControl
 * passes the outcome to the public showDialog. The private overload reuses the current dialog when
 * it was built for the same activity and otherwise rebuilds it through initDialog. Both close
 * methods clear mBackFlowDialog, so the next show builds a fresh dialog.
 */
package me.ele.share.codeword;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.taobao.share.clipboard.ShareClipboardManager;
import com.taobao.share.taopassword.busniess.model.TPResult;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.DesignDialog;
import me.ele.log.LogUtil2;

public class BackFlowDialogService {

    private static final String TAG = BackFlowDialogService.class.getName();

    /**
     * The single dialog shared by all callers. Null means none is built; it is set only in
     * initDialog and cleared by either close method.
     */
    private BackFlowDialog mBackFlowDialog;

    private WeakReference<Activity> mWRActivity = new WeakReference<>(null);

    /**
     * Closes the dialog only if it belongs to the given activity.
     */
    public void closeDialog(Activity activity) {
        if (mBackFlowDialog != null && mBackFlowDialog.isSameActivity(activity)) {
            if (mBackFlowDialog.isShowing()) {
                mBackFlowDialog.dismiss();
            }
            mBackFlowDialog = null;
        }
    }

    /**
     * Unlike closeDialog, this ignores which activity owns the dialog. It is also the cancel
     * listener, so a user cancel drops the shared reference too.
     */
    public void forceCloseDialog() {
        if (mBackFlowDialog != null && mBackFlowDialog.isShowing()) {
            mBackFlowDialog.dismiss();
        }
        mBackFlowDialog = null;
    }

    public static BackFlowDialogService instance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created on the first call to instance(), relying on the JVM's
     * class initialisation for thread safety.
     */
    private static class SingletonHolder {
        private static BackFlowDialogService instance = new BackFlowDialogService();
    }

    public BackFlowDialog getBackFlowDialog() {
        return mBackFlowDialog;
    }

    public boolean isBackFlowDialogShowing() {
        return mBackFlowDialog != null && mBackFlowDialog.isShowing();
    }

    /**
     * Shows the result's error message as a long toast; an empty message shows nothing.
     */
    public void showTips(TPResult tpResult) {
        showTips(tpResult.errorMsg);
    }

    public void showTips(String tips) {
        if (StringUtils2.isNotEmpty(tips)) {
            Toast.makeText(BaseApplication.get(), tips, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null or finishing activity shows nothing. "10000" (the code the recognizer's success path
     * sends) builds share data from result and shows type 1. "10001", "10002" and empty codes show
     * nothing. The two password codes show the fixed dialog. Any other code containing "NETWORK"
     * shows type 2 with no data, and every remaining code is dropped.
     */
    public void showDialog(Activity context, String errorCode, String errorMsg, Map<String, String> result) {
        if (context != null && !context.isFinishing()) {
            if ("10000".equalsIgnoreCase(errorCode)) {
                if (result != null) {
                    EPwdShareData shareData = getEPwdShareData(result);
                    if (shareData != null) {
                        showDialog(context, 1, shareData);
                    }
                }
            } else if (!"10001".equalsIgnoreCase(errorCode) && !"10002".equalsIgnoreCase(errorCode)
                    && StringUtils2.isNotEmpty(errorCode)) {
                if ("PASSWORD_INVALID".equalsIgnoreCase(errorCode) || "PASSWORD_NOT_EXIST"
                        .equalsIgnoreCase(errorCode)) {
                    ShareClipboardManager.setPrimaryClip(ClipUrlWatcherControl.instance().getClipboardManager());
                    DialogDisplayer.showDialog(DesignDialog.builder(context).title((CharSequence) "口令不存在")
                            .content("口令已过期或不完整")
                            .positiveText("我知道了")
                            .positiveListener(new DesignDialog.DialogClickListener() {
                                public void onClick(DesignDialog dialog) {
                                    DialogDisplayer.dismissDialog(dialog);
                                }
                            })
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .build());
                } else if (errorCode.contains("NETWORK")) {
                    showDialog(context, 2, null);
                }
            }
        }
    }

    /**
     * A dialog built for another activity is dismissed and rebuilt, so the dialog is always shown
     * in the caller's activity.
     */
    private void showDialog(Activity context, int showType, EPwdShareData shareData) {
        mWRActivity = new WeakReference<>(context);
        LogUtil2.logContent("Share", TAG, Log.INFO,
                new StringBuffer("4 showDialog : ").append(" showType:").append(showType).append(" mBackFlowDialog:")
                        .append(mBackFlowDialog != null ? false : true).toString());
        if (mBackFlowDialog != null) {
            if (!mBackFlowDialog.isSameActivity(context)) {
                forceCloseDialog();
                initDialog(context);
            }
        } else {
            initDialog(context);
        }
        if (mBackFlowDialog != null) {
            mBackFlowDialog.show(showType, shareData);
        }
    }

    /**
     * The cancel listener releases the shared reference through forceCloseDialog. Touches outside
     * the dialog do not cancel it.
     */
    private void initDialog(Activity context) {
        mBackFlowDialog = BackFlowDialog.build(context);
        mBackFlowDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                forceCloseDialog();
            }
        });
        mBackFlowDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns null unless result holds a non-empty "extendInfo" entry. Parsing is left to
     * EPwdShareData.buildByExtendInfo, whose result may also be null, which showDialog checks.
     */
    public EPwdShareData getEPwdShareData(Map<String, String> result) {
        if (result != null && result.containsKey("extendInfo")) {
            String extendInfo = result.get("extendInfo");
            if (StringUtils2.isNotEmpty(extendInfo)) {
                LogUtil2.logContent("Share", TAG, Log.INFO,
                        new StringBuffer("3 getEPwdShareData : ").append(" extendInfo:").append(extendInfo).toString());
                return EPwdShareData.buildByExtendInfo(extendInfo);
            }
        }
        return null;
    }
}
