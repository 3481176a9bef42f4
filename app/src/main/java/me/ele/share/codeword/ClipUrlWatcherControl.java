/*
 * Checks the clipboard for share code words as activities come forward and hands recognition
 * outcomes to BackFlowDialogService. prepareData remembers the activity weakly and calls
 * checkClipboard, delayed by one second for the first home visits. checkClipboard applies the
 * config ban, a one-shot allowOnce gate and text filters, reads the text through getClipText on a
 * worker thread or inline, then calls recognizeCodeWord. The recognizer's callbacks end in
 * codewordOnRequestFinish, which shows the dialog against the remembered activity. init must run
 * first, since a null clipboard manager makes every automatic check return early, and
 * enableAllowOnce re-arms the next automatic check.
 */
package me.ele.share.codeword;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;
import com.taobao.share.clipboard.ShareClipboardManager;
import com.taobao.share.taopassword.ALPassWordSDKManager;
import com.taobao.share.taopassword.busniess.callback.ALRecognizeCallBack;
import com.taobao.share.taopassword.busniess.model.ALRecognizePassWordModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;
import me.ele.service.share.ShareCallback;
import me.ele.share.util.LogHelper;
import me.ele.share.epwd.EpwdClipboardUtils;
import me.ele.share.epwd.EpwdRecordUtils;

public class ClipUrlWatcherControl {

    /**
     * Set from outside this class. It is compared by simple name only, so same-named classes in
     * other packages also count as home.
     */
    public static Class<?> homeClass;
    // 主线程首次启动延时
    public AtomicInteger homeDelayDone = new AtomicInteger(0);
    /**
     * True while a worker thread reads the clipboard, so overlapping getClipText calls are dropped
     * rather than queued.
     */
    public AtomicBoolean subThreadReadingClipbroad = new AtomicBoolean(false);
    private Context mAppContext;
    private ClipboardManager mClipboardManager;
    /**
     * Fully qualified class names of activities that neither trigger checks nor close the dialog.
     * The list only grows and keeps duplicates.
     */
    private final ArrayList<String> mNotShowActivityList = new ArrayList<>();
    /**
     * The dialog is shown against whatever this holds when recognition finishes, which may be a
     * later activity or null once collected.
     */
    private WeakReference<Activity> mWRActivity = new WeakReference<>(null);
    private static final boolean LOG = true;
    private static final String TAG = "ClipUrlWatcherControl";

    private ClipUrlWatcherControl() {
        if (LOG) {
            LogHelper.logInfo(TAG, "---[ClipUrlWatcherControl]-------------------------------------------------------------");
        }
    }

    private static class SingletonHolder {
        private static final ClipUrlWatcherControl instance = new ClipUrlWatcherControl();
    }

    public static ClipUrlWatcherControl instance() {
        return SingletonHolder.instance;
    }

    /**
     * Fields are filled only when null, so repeated calls keep the first context and clipboard
     * manager.
     */
    public void init() {
        if (mAppContext == null) {
            mAppContext = BaseApplication.get();
        }

        if (mClipboardManager == null) {
            mClipboardManager = (ClipboardManager) mAppContext.getSystemService(
                    Context.CLIPBOARD_SERVICE);
        }
    }

    private boolean isHomeActivity(@Nullable Activity activity) {
        return homeClass != null && activity != null
                && homeClass.getSimpleName().equals(activity.getClass().getSimpleName());
    }

    public Context getAppContext() {
        if (LOG) {
            LogHelper.logInfo(TAG, "---[getAppContext]---------------------------------------------------------------------");
        }
        return mAppContext;
    }

    public void addNotShowActivityList(ArrayList<String> notShowActivityList) {
        mNotShowActivityList.addAll(notShowActivityList);
    }

    /**
     * A null activity throws inside getClass, is caught, and answers false.
     */
    public boolean isNotShowActivity(Activity activity) {
        try {
            if (mNotShowActivityList.contains(activity.getClass().getName())) {
                return true;
            }
        } catch (Exception e) {
            if (LOG) {
                LogHelper.logInfo(TAG, "---[isNotShowActivity]---error---" + e);
            }
        }
        return false;
    }

    public void prepareData(Activity activity) {
        if (LOG) {
            LogHelper.logInfo(TAG, "---[prepareData]-----------------------------------------------------------------------");
            LogHelper.logInfo(TAG, "---[prepareData]---activity---" + activity);
        }

        if (activity == null) {
            if (LOG) {
                LogHelper.logInfo(TAG, "---[prepareData]---activity-is-null---");
            }
            return;
        }

        // Activity 黑名单
        if (isNotShowActivity(activity)) {
            if (LOG) {
                LogHelper.logInfo(TAG, "---[prepareData]---activity-is-blacklist---");
            }
            return;
        }

        mWRActivity = new WeakReference<>(activity);

        // With homeDelayDone starting at 0, the first home visit fails CAS(2, 0), posts a delayed
        // check and counts 1. The second visit does the same and counts 2. On the third, CAS(2, 2)
        // succeeds, leaving 2, so the check runs at once, as it does on later visits. Non-home
        // activities always check at once.
        final int launchPoint = 2;
        int done = homeDelayDone.get();
        if (isHomeActivity(activity) && !homeDelayDone.compareAndSet(launchPoint, done)) {
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AltriaXLaunchTime.v("share check delay");
                    checkClipboard();
                }
            }, 1000);
            // Counted when the delayed check is posted, not when it runs.
            homeDelayDone.incrementAndGet();
        } else {
            // 直接走检测逻辑
            AltriaXLaunchTime.v("share check");
            checkClipboard();
        }
    }

    public void closeDialog(Activity activity) {
        if (activity == null) {
            return;
        }

        // Activity 黑名单
        if (isNotShowActivity(activity)) {
            return;
        }

        LogUtil2.log("Share", TAG, Log.INFO,
                "closeDialog " + activity.getLocalClassName());
        BackFlowDialogService.instance().closeDialog(activity);
    }

    /**
     * One automatic check per arming. It is cleared before the read starts, so even a blank
     * clipboard uses it up until enableAllowOnce runs.
     */
    private boolean allowOnce = true;

    private void checkClipboard() {
        if (LOG) {
            LogHelper.logInfo(TAG, "---[checkClipboard]--------------------------------------------------------------------");
        }

        // The config ban is checked before the clipboard is touched at all.
        if (ShareConfig.instance().getEpwdCheck().bForbidden) {
            if (LOG) {
                LogHelper.logInfo(TAG, "---[checkClipboard]----bForbidden-is-true---");
            }
            return;
        }

        if (mClipboardManager == null) {
            if (LOG) {
                LogHelper.logInfo(TAG, "---[checkClipboard]----mClipboardManager-is-null---");
            }
            return;
        }

        if (!allowOnce) {
            if (LOG) {
                LogHelper.logInfo(TAG, "---[checkClipboard]----allowOnce-is-false---");
            }
            return;
        }

        allowOnce = false;

        getClipText(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String clipText) {
                // Blank text stops here. Text matching a pending self-share record is cleared from
                // the clipboard so it is not recognized again. A visible back-flow dialog
                // suppresses recognition.
                if (StringUtils2.isEmpty(clipText)) {
                    if (LOG) {
                        LogHelper.logInfo(TAG, "---[checkClipboard]----clipText-is-blank---");
                    }
                    return;
                }
                if (EpwdRecordUtils.isSelfPending(clipText)) {
                    if (LOG) {
                        LogHelper.logInfo(TAG, "---[checkClipboard]----isSelfPending-is-true---");
                    }
                    EpwdClipboardUtils.clear(mClipboardManager);
                    return;
                }
                if (BackFlowDialogService.instance().isBackFlowDialogShowing()) {
                    if (LOG) {
                        LogHelper.logInfo(TAG, "---[checkClipboard]----isBackFlowDialogShowing-is-true---");
                    }
                    return;
                }
                recognizeCodeWord(clipText, null);
            }
        });
    }

    /**
     * On the worker path the callback runs on the main thread through UiHandler. On the direct
     * path it runs on the caller's thread. When a worker read is already running, this call never
     * invokes the callback.
     */
    private void getClipText(@NonNull final ValueCallback<String> callback) {
        boolean useSubThread = true;
        try {
            // Any config value other than "1" selects the inline read. Both the default and a
            // lookup exception mean the worker thread.
            useSubThread = TextUtils.equals("1", OrangeConfig.getInstance().getConfig(
                    "eleme_android_share_biz",
                    "useSubThread", "1"));
        } catch (Throwable e) {
            useSubThread = true;
            if (LOG) {
                LogHelper.logInfo(TAG, "---[getClipText]---orange-exception---e-" + e);
            }
        }
        if (LOG) {
            LogHelper.logInfo(TAG, "---[getClipText]---useSubThread-" + useSubThread);
        }

        if (useSubThread) {
            // Claiming the flag with a CAS means only one worker read runs at a time.
            if (subThreadReadingClipbroad.compareAndSet(false, true)) {
                if (LOG) {
                    LogHelper.logInfo(TAG, "---[getClipText]---start-ECoordinator.execute");
                }
                TaskCoordinator.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (LOG) {
                            LogHelper.logInfo(TAG, "---[getClipText]---subThread-EpwdClipboardUtils.get-start");
                        }
                        final String clipText = EpwdClipboardUtils.getText(mClipboardManager);
                        if (LOG) {
                            LogHelper.logInfo(TAG, "---[getClipText]---subThread-EpwdClipboardUtils.get-end");
                        }
                        // Released before the result is posted, so a new read may start while this
                        // result still waits in the main queue.
                        subThreadReadingClipbroad.set(false);
                        MainHandler2.UiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (LOG) {
                                    LogHelper.logInfo(TAG, "---[getClipText]---ECoordinator.execute-ui-callback");
                                }
                                callback.onReceiveValue(clipText);
                            }
                        });
                    }
                });
            } else {
                if (LOG) {
                    LogHelper.logInfo(TAG, "---[getClipText]---subThread-is-busying");
                }
            }
        } else {
            if (LOG) {
                LogHelper.logInfo(TAG, "---[getClipText]---direct-get-start");
            }
            final String clipText = EpwdClipboardUtils.getText(mClipboardManager);
            if (LOG) {
                LogHelper.logInfo(TAG, "---[getClipText]---direct-get-end");
            }
            callback.onReceiveValue(clipText);
        }
    }

    // 主动口令识别
    public void recognizeCodeWord(ShareCallback shareCallback) {
        recognizeCodeWord(ShareClipboardManager.getClickBoardText(mClipboardManager), shareCallback);
    }

    /**
     * Set while one recognition request is in flight. Text arriving meanwhile is dropped, not
     * queued, and its shareCallback gets neither start nor finish.
     */
    private boolean isRecognizeCodeWord = false;

    private void recognizeCodeWord(String clipText, ShareCallback shareCallback) {
        if (!StringUtils2.isNotEmpty(clipText)) {
            if (LOG) {
                LogHelper.logInfo(TAG, "---[recognizeCodeWord]----clipText-is-blank---");
            }
            return;
        }

        if (isRecognizeCodeWord) {
            if (LOG) {
                LogHelper.logInfo(TAG, "---[recognizeCodeWord]----isRecognizeCodeWord-is-true---");
            }
            return;
        }

        isRecognizeCodeWord = true;

        if (shareCallback != null) {
            shareCallback.onShareStarted();
        }
        LogUtil2.log("Share", TAG, Log.INFO,
                "1 recognizeCodeWord : " + clipText);

        ALRecognizePassWordModel alRecognizePassWordModel = new ALRecognizePassWordModel();
        alRecognizePassWordModel.text = clipText;
        ALPassWordSDKManager.getInstance()
                .recognizePassWord(mAppContext, alRecognizePassWordModel, new ALRecognizeCallBack() {

                    // reCheck takes the failure path with code 10002, which BackFlowDialogService
                    // shows nothing for.
                    @Override
                    public void reCheck() {
                        onFail("10002", "不是口令");
                    }

                    @Override
                    public void onSuccess(Object o, Object o2) {

                        if (LOG) {
                            LogHelper.logInfo(TAG, "---[recognizeCodeWord.ALRecognizeCallBack.onSuccess]---------------------------------");
                            LogHelper.logInfo(TAG, "---[recognizeCodeWord.ALRecognizeCallBack.onSuccess]---result---" + o);
                            LogHelper.logInfo(TAG, "---[recognizeCodeWord.ALRecognizeCallBack.onSuccess]---object---" + o2);
                        }

                        // A null result or object becomes failure code 10001, which the dialog
                        // service also ignores. Otherwise o2 is cast unchecked to a string map
                        // that becomes the dialog's data source.
                        if (o == null || o2 == null) {
                            onFail("10001", "口令识别结果异常");
                        } else {
                            codewordOnRequestFinish("10000", "口令查询成功", (Map<String, String>) o2, shareCallback);
                        }
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {

                        if (LOG) {
                            LogHelper.logInfo(TAG, "---[recognizeCodeWord.ALRecognizeCallBack.onFail]----------------------------------");
                            LogHelper.logInfo(TAG, "---[recognizeCodeWord.ALRecognizeCallBack.onFail]---errorCode------" + code);
                            LogHelper.logInfo(TAG, "---[recognizeCodeWord.ALRecognizeCallBack.onFail]---errorMessage---" + errorMessage);
                        }

                        // An empty map rather than null is passed, so the finish path always
                        // receives a result map.
                        codewordOnRequestFinish(code, errorMessage, new HashMap<String, String>(), shareCallback);
                    }
                });
    }

    /**
     * The in-flight flag is cleared before the dialog is shown, so a new recognition may start
     * while it is displayed. shareCallback hears finished before any dialog appears.
     */
    private void codewordOnRequestFinish(String errorCode, String errorMsg, Map<String, String> result, ShareCallback shareCallback) {
        if (shareCallback != null) {
            shareCallback.onShareFinished();
        }
        isRecognizeCodeWord = false;
        LogUtil2.log("Share", TAG, Log.INFO,
                new StringBuffer("2 codewordOnRequestFinish : ").append(" errorCode:").append(errorCode).append(
                        " errorMsg:").append(errorMsg).toString());
        BackFlowDialogService.instance().showDialog(getActivity(), errorCode, errorMsg, result);
    }

    /**
     * The field is never null after initialisation, but get() may return null once the activity is
     * collected; showDialog then shows nothing.
     */
    private Activity getActivity() {
        if (mWRActivity != null) {
            return mWRActivity.get();
        }
        return null;
    }

    public ClipboardManager getClipboardManager() {
        return mClipboardManager;
    }

    /**
     * Allows exactly one more automatic clipboard read through checkClipboard.
     */
    public void enableAllowOnce() {
        if (LOG) {
            LogHelper.logInfo(TAG, "---[enableAllowOnce]---");
        }
        allowOnce = true;
    }

    private static void logI(@NonNull String msg) {
        LogHelper.logInfo(TAG, msg);
    }

    private static void logW(@NonNull String msg) {
        LogHelper.logInfo(TAG, msg);
    }
}
