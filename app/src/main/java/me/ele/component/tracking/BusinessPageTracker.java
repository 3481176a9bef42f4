/*
 * Remembers one business page, made of the foreground activity's name plus a caller-supplied
 * parameter, and answers whether that page is still showing. onAction with "enter" captures both
 * values, and any other action clears them. getPageKey and isCurrentPage read that shared state.
 * isCurrentPage also re-reads the foreground activity through ActivityTracker, so its answer
 * changes once the user navigates away. All callers share the single lazily created instance
 * returned by getInstance.
 */
package me.ele.component.tracking;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ActivityTracker;

public class BusinessPageTracker {

    private transient static IpChange $ipChange;

    public static final String TWO_PARTY_BUSINESS = "twoPartyBusiness";

    private static final String sourceKey = "a";

    private static BusinessPageTracker instance;
    private static final String ACTION_ENTER = "enter";
    private static final String ACTION_LEAVE = "leave";

    private String pageName;

    private String pageParam;

    private BusinessPageTracker() {

    }

    /**
     * Creates the instance lazily and checks for null a second time inside the class lock, so
     * threads racing on the first call still end up with one instance.
     */
    public static BusinessPageTracker getInstance() {
        // When the runtime reports support for this method's key, the call goes to $ipChange and
        // its result is returned instead of running the body below; every method in these files
        // opens with the same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54754")) {
            return (BusinessPageTracker) ipChange.ipc$dispatch("54754", new Object[0]);
        }
        if (instance == null) {
            synchronized (BusinessPageTracker.class) {
                if (instance == null) {
                    instance = new BusinessPageTracker();
                }
            }
        }
        return instance;
    }

    /**
     * @param action enter or leave
     * @param param  page param
     */
    public void onAction(String action, String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54815")) {
            ipChange.ipc$dispatch("54815", new Object[]{this, action, param});
            return;
        }
        // Only the exact text "enter" records a page. "leave", null or any other value clears both
        // fields, after which getPageKey returns null and isCurrentPage returns false.
        if (ACTION_ENTER.equals(action)) {
            this.pageParam = param;
            // Takes the simple class name of whatever activity is in front at this moment. When
            // none is tracked it is null, and the tracker then behaves as if nothing was entered.
            this.pageName = getCurrentActivityName();
        } else {
            this.pageParam = null;
            this.pageName = null;
        }
    }

    /**
     * ActivityName + param
     *
     * @return pageKey
     */
    public String getPageKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54784")) {
            return (String) ipChange.ipc$dispatch("54784", new Object[]{this});
        }
        if (this.pageName == null) {
            return null;
        }
        // A null param makes the key end in the literal text "null": name "ShopActivity" with
        // param null gives "ShopActivitynull".
        return this.pageName + this.pageParam;
    }

    /**
     * 查看是否是当前页
     *
     * @param fullKey param given on enter; when empty only the activity is compared
     * @return is current true or false
     */
    public boolean isCurrentPage(String fullKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54792")) {
            return (boolean) ipChange.ipc$dispatch("54792", new Object[]{this, fullKey});
        }
        if (TextUtils.isEmpty(this.pageName)) {
            return false;
        }
        String currentPageName = getCurrentActivityName();
        // A non-empty key must equal the stored param, and the stored name must still match the
        // front activity. For example, after enter with "42" on ShopActivity, isCurrentPage("42")
        // is true while ShopActivity is in front and false once another activity is.
        if (!TextUtils.isEmpty(fullKey)) {
            return fullKey.equals(pageParam) && this.pageName.equals(currentPageName);

        } else {
            // An empty or null key skips the param check, so any page entered on the same activity
            // class counts as current.
            return this.pageName.equals(currentPageName);
        }

    }

    private String getCurrentActivityName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54741")) {
            return (String) ipChange.ipc$dispatch("54741", new Object[]{this});
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        // Only the simple name is used, so activities with equal simple names in different
        // packages compare as the same page.
        return activity.getClass().getSimpleName();
    }
}
