/*
 * Base fragment that creates a loading dialog and a page id in onCreate, reports page start and
 * end to SpmTracker around resume and pause while isPageTrackEnable allows it, and keeps the
 * visibility flag in step with the lifecycle. The last pause time lives in a static field shared
 * by every BaseFragment instance. On resume, the time since that pause is handed to the
 * overridable handleInterval hook. The loading dialog is shown and dismissed through posts to a
 * Handler, and any exception from the dialog is printed and swallowed.
 */
package me.ele.star.common.waimaihostutils.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.base.tracking.PageTrackable;
import me.ele.base.utils.SpmTracker;
import me.ele.star.common.waimaihostutils.manager.LoadingDialogManager;
import me.ele.star.common.waimaihostutils.manager.MemAnalyManager;
import me.ele.star.common.waimaihostutils.widget.CustomProgressDialog;
import me.ele.star.common.waimaihostutils.widget.ErrorView;

public abstract class BaseFragment extends Fragment implements PageTrackable, LoadingDialogManager {
    public static final boolean logFlag = false;
    public ErrorView mErrorView;
    public Dialog loadingDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * dialog work is posted there instead of running on the caller's thread.
     */
    public Handler loadingHandler = new Handler();
    public boolean forground;

    /**
     * Static, so any BaseFragment's pause overwrites it. -1 means no pause has been recorded yet,
     * and getIntervalTime maps that to -1.
     */
    public static long mLastPauseTime = -1;
    public String pageId = "";
    public boolean isParentFrament = false;
    public boolean isFragmentVisable = false;  //this fragment has visable or not

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog is created once per onCreate. The show and dismiss runnables check it for
        // null before use.
        loadingDialog = CustomProgressDialog.createDialog(getActivity());
        pageId = SpmTracker.createPageId();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs before page tracking starts. It measures from the last pause of any
        // BaseFragment, not only this one.
        judgeIntervalTime(getActivity());
        forground = true;
        if (isPageTrackEnable()) {
            SpmTracker.onPageStart(this);
        }
        // Every resume marks the fragment visible, and onPause clears the flag again.
        setUserVisibleHint(true);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isFragmentVisable = true;
        } else {
            isFragmentVisable = false;
        }
    }


    /**
     * @return true: enable onPageStart & onPageEnd
     * <p/>
     * false: disable onPageStart & onPageEnd
     */
    public boolean isPageTrackEnable() {
        return true;
    }

    @Override
    public String getPageName() {
        return getUTReportName();
    }


    @Override
    public String getUTPageId() {
        // Returns "" for a null or empty id.
        return TextUtils.isEmpty(pageId) ? "" : pageId;
    }

    public String getUTReportName() {
        return this.getClass().getSimpleName();
    }


    @Override
    public String getSpmb() {
        return "";
    }

    /**
     * Example: a pause at 10000 ms and a resume at 15000 ms give an interval of 5000. That is
     * above 0, so it goes to handleInterval. If the hook returns true, the pause time is
     * re-stamped to now. A null context, as when the fragment is detached, skips the check.
     */
    private void judgeIntervalTime(Context context) {
        if (context != null) {
            long intervalTime = getIntervalTime();
            if (intervalTime > 0) {
                if (handleInterval(intervalTime)) {
                    savePauseTime();
                }
            }
        }
    }

    public void onNewIntent(Intent intent) {

    }

    public long getIntervalTime() {
        long pauseTime = getPauseTime();
        // Any stored value of 0 or less counts as "never paused" and yields -1, which
        // judgeIntervalTime then ignores.
        long currentTime = pauseTime <= 0 ? -1 : System.currentTimeMillis() - pauseTime;
        return currentTime;
    }

    /**
     * Hook for subclasses. The default false leaves the stored pause time untouched.
     */
    public boolean handleInterval(long intervalTime) {
        return false;
    }

    @Override
    public void onPause() {
        // Visibility is cleared before super.onPause, the reverse of onResume's order.
        setUserVisibleHint(false);
        super.onPause();
        forground = false;
        if (isPageTrackEnable()) {
            SpmTracker.onPageEnd(this);
        }
        // The pause is recorded after the page-end report. The next resume of any BaseFragment
        // reads it.
        savePauseTime();
    }

    private void savePauseTime() {
        mLastPauseTime = System.currentTimeMillis();
    }

    private long getPauseTime() {
        return mLastPauseTime;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    @Override
    public void showLoadingDialog(final boolean isCancel) {
        loadingHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The isShowing check makes repeated calls harmless. isCancel only controls
                    // whether a touch outside cancels the dialog.
                    if (null != loadingDialog && !loadingDialog.isShowing()) {
                        loadingDialog.setCanceledOnTouchOutside(isCancel);
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        loadingHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is passed to MemAnalyManager.watch only after super.onDestroy has run.
        MemAnalyManager.getInstance().watch(this);
    }
}
