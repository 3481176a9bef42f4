/*
 * Works out whether a fragment is on screen by combining onStart and onStop with the user-visible
 * hint, runs lazyLoad once at the first visible moment, and logs show and hide exposure changes
 * through LifeTrackerUtils. Both onStart and setUserVisibleHint follow the same sequence: lazyLoad
 * if isFistOpen is false, then notifyPageShow. onStop, and a hint that turns false, call
 * notifyPageHide instead. mExpoNotifyState stops show and hide logs from repeating. Most methods
 * first check the static $ipChange and, when it is set, hand the call to it instead of running
 * their own body; ipc$super lets that handler reach the superclass versions.
 */
package me.ele.warlock.o2olifecircle.fragment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.SpmaProvider;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class BaseDeliciousFragment extends BaseFragment implements SpmaProvider {

    /**
     * When non-null, calls and their arguments go to this handler through ipc$dispatch, and the
     * method's own logic is skipped.
     */
    public static volatile transient IpChange $ipChange;
    /**
     * Set once lazyLoad has run from onStart or setUserVisibleHint and never reset, so those paths
     * run lazyLoad at most once per instance.
     */
    private boolean isFistOpen;
    public String mTagTab = "BaseDeliciousFragment";
    /**
     * Holds the last hint passed to setUserVisibleHint, so only a change of value triggers show or
     * hide. It starts false, so the first true hint counts as a change.
     */
    private boolean lastVisibleState = false;

    private final int PAGE_DEFAULT_STATE = 0;
    private final int PAGE_SHOW_STATE = 1;
    private final int PAGE_HIDE_STATE = 2;

    /**
     * Show is logged only when coming from default or hide, and hide only when coming from show.
     * For example, show, show, hide, hide produces one show log and one hide log.
     */
    private int mExpoNotifyState = PAGE_DEFAULT_STATE;

    static {
        ReportUtil.addClassCallTime(734523908);
        ReportUtil.addClassCallTime(-462211749);
    }

    public void setTagTab(String tagTab) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTagTab.(Ljava/lang/String;)V", new Object[]{this, tagTab});
        } else {
            mTagTab = tagTab;
        }
    }

    public String getTagTab() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTagTab.()Ljava/lang/String;", new Object[]{this});
        } else {
            return mTagTab;
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isPageTrackEnable.()Z", new Object[]{this});
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
        } else {
            super.onStart();
            // A fragment is reported as shown on start only when its hint is true; otherwise it
            // waits for setUserVisibleHint(true).
            if (getUserVisibleHint()) {
                if (!isFistOpen) {
                    lazyLoad();
                    isFistOpen = true;
                }

                notifyPageShow();
            }
        }

    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
        } else {
            super.onStop();

            // Hide is reported only when the hint is true, matching onStart, which reported a show
            // only under the same condition.
            if (getUserVisibleHint()) {
                notifyPageHide();
            }
        }

    }

    public void notifyPageShow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyPageShow.()V", new Object[]{this});
        } else {
            if (mExpoNotifyState == PAGE_DEFAULT_STATE || mExpoNotifyState == PAGE_HIDE_STATE) {
                LifeTrackerUtils.trackLog(getTagTab(), 3, " 曝光通知显示");
            }
            mExpoNotifyState = PAGE_SHOW_STATE;
        }

    }

    public void notifyPageHide() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyPageHide.()V", new Object[]{this});
        } else {
            if (mExpoNotifyState == PAGE_SHOW_STATE) {
                LifeTrackerUtils.trackLog(getTagTab(), 3, " 曝光通知隐藏");
            }
            mExpoNotifyState = PAGE_HIDE_STATE;
        }

    }

    public boolean isCurrentVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isCurrentVisible.()Z", new Object[]{this});
        } else {
            // Requires both a last notification of show and the platform's isVisible, so either a
            // pending hide or a fragment that is not visible gives false.
            return mExpoNotifyState == PAGE_SHOW_STATE && isVisible();
        }

    }

    public void onDoubleClicked() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDoubleClicked.()V", new Object[]{this});
        } else {
            LifeTrackerUtils.trackLog(getTagTab(), 3, " 双击了底部tab按钮");
        }

    }

    /**
     * The default body only logs. It runs before the first notifyPageShow from onStart or
     * setUserVisibleHint, so an override can load content before exposure is reported.
     */
    public void lazyLoad() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("lazyLoad.()V", new Object[]{this});
        } else {
            LifeTrackerUtils.trackLog(getTagTab(), 3, " 实现当前页面的懒加载逻辑");
        }

    }

    public boolean isLazyLoadExecuted() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isLazyLoadExecuted.()Z", new Object[]{this});
        } else {
            return isFistOpen;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUserVisibleHint.(Z)V", new Object[]{this, new Boolean(isVisibleToUser)});
        } else {
            super.setUserVisibleHint(isVisibleToUser);

            // A null view means the view is not created yet. In that case nothing is reported
            // here, and onStart later handles the show through getUserVisibleHint.
            if (lastVisibleState != isVisibleToUser && getView() != null) {
                if (isVisibleToUser) {
                    if (!isFistOpen) {
                        lazyLoad();
                        isFistOpen = true;
                    }
                    notifyPageShow();
                } else {
                    notifyPageHide();
                }

            }
            // Recorded even when the view was missing, so setting the same value again after the
            // view exists does not trigger show or hide.
            lastVisibleState = isVisibleToUser;
        }

    }

    @Override
    public String getSpma() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSpma.()Ljava/lang/String;", new Object[]{this});
        } else {
            return "a13";
        }

    }

    /**
     * Switches on the hashCode of the requested name and calls the matching super$ helper. An
     * unmatched name throws InstantReloadException naming the string and its hash.
     */
    public static Object ipc$super(BaseDeliciousFragment fragment, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case -1010986463:
                fragment.super$setUserVisibleHint((Boolean) os[0]);
                break;
            case 188604040:
                fragment.super$onStop();
                break;
            case 2133689546:
                fragment.super$onStart();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "me/ele/warlock/o2olifecircle/fragment/BaseDeliciousFragment"));
        }
        return null;
    }

    /**
     * Lets the static ipc$super reach BaseFragment's setUserVisibleHint, which it cannot call
     * through super itself.
     */
    private void super$setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Gives ipc$super access to BaseFragment's onStop without running this class's hide logic.
     */
    private void super$onStop() {
        super.onStop();
    }

    /**
     * Gives ipc$super access to BaseFragment's onStart without triggering lazyLoad or
     * notifyPageShow.
     */
    private void super$onStart() {
        super.onStart();
    }
}
