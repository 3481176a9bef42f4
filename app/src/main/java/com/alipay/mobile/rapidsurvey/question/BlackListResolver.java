/*
 * Holds the page blacklist parsed from config: H5 URL prefixes, Activity class names and home tab
 * tags. check classifies the top activity as an H5 container, the tab home or a plain Activity,
 * and matches it against the fitting set. The two-argument check also rejects the questionnaire's
 * own target page. parse must run before the checks, or every set is null and nothing is matched.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.TabResolver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 针对不参与问卷邀约的页面（黑名单）解析器
 *
 * key="h5"，value=用户配置的 h5 url
 * key="view"，value=用户配置的 Activity 类名，key="android"
 * key="tab"，value=用户配置的 tab tag 名，key="android"
 */

public class BlackListResolver {

    /**
     * When AndroidInstantRuntime.support accepts this handle for a method's id, that method
     * returns the result of ipc$dispatch instead of running its body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "[Questionnaire]BlackListResolver";

    /**
     * A null set means no entries of that kind, and its match method then returns false.
     */
    private Set<String> mH5Set;

    private Set<String> mViewSet;

    private Set<String> mTabSet;

    static {
        ReportUtil.addClassCallTime(1901753225);
    }

    /**
     * mH5Set is reassigned on every parse (to null if "h5" is missing or empty). mViewSet and
     * mTabSet are replaced only when their "view" or "tab" object exists, so a later config
     * without them keeps the earlier sets.
     */
    public void parse(JSONObject config) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171881")) {
            change.ipc$dispatch("171881", new Object[] { this, config });
            return;
        }

        if (config == null) {
            return;
        }

        //h5
        mH5Set = jsonArrayToSet(config.optJSONArray("h5"));
        //view
        JSONObject view = config.optJSONObject("view");
        if (view != null) {
            mViewSet = jsonArrayToSet(view.optJSONArray("android"));
        }
        //tab
        JSONObject tab = config.optJSONObject("tab");
        if (tab != null) {
            mTabSet = jsonArrayToSet(tab.optJSONArray("android"));
        }
    }

    /**
     * Returns null for a missing or empty array. An entry whose read throws is logged and skipped,
     * and duplicates collapse into one.
     */
    private Set<String> jsonArrayToSet(JSONArray array) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171842")) {
            return (Set<String>) change.ipc$dispatch("171842", new Object[] { this, array });
        }

        if (array != null && array.length() > 0) {
            Set<String> pagesSet = new HashSet<String>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    pagesSet.add(array.getString(i));
                } catch (Exception e) {
                    LogUtil.warn(TAG, e);
                }
            }
            return pagesSet;
        }

        return null;
    }

    /**
     * 判断指定的 Activity 是否在黑名单中
     *
     * @param activity
     * @return 1.true：页面未命中黑名单，可以邀约
     *         2.false：页面命中黑名单，不邀约
     */
    public boolean check(Activity activity) {

        // A missing activity, an empty H5 URL and an empty tab tag all return false, the same
        // result as a blacklist hit, so no invitation appears when the page cannot be identified.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171819")) {
            return (Boolean) change.ipc$dispatch("171819", new Object[] { this, activity });
        }

        if (activity == null) {
            LogUtil.info(TAG, "check blacklist activity == null");
            return false;
        }

        if (H5Resolver.isH5Activity(activity)) { //h5 容器
            String url = H5Resolver.getTopUrl();
            LogUtil.info(TAG, "\u5f53\u524d\u662fh5\uff0c\u5f53\u524durl:" + url);
            if (!TextUtils.isEmpty(url) && !matchH5(url)) {
                LogUtil.info(TAG, "\u6ca1\u6709\u547d\u4e2d\u9ed1\u540d\u5355\uff0c\u5f00\u59cb\u8fdb\u884c\u9080\u7ea6");
                return true;
            } else {
                LogUtil.info(TAG, "\u547d\u4e2d\u9ed1\u540d\u5355\uff0curl: " + url);
            }
        } else if (TabResolver.isTabActivity(activity)) { //首页
            String tabTag = TabResolver.getTabTag();
            LogUtil.info(TAG, "\u5f53\u524d\u662f\u9996\u9875\uff0ctabTag:" + tabTag);
            if (TextUtils.isEmpty(tabTag)) {
                LogUtil.info(TAG, "\u5f53\u524d\u662f\u9996\u9875\uff0c\u83b7\u53d6\u5230 tabTag == null\uff0c\u9ed8\u8ba4\u4e0d\u5c55\u793a\u95ee\u5377");
                return false;
            } else if (!matchTab(tabTag)) {
                LogUtil.info(TAG, "\u6ca1\u6709\u547d\u4e2d\u9ed1\u540d\u5355\uff0c\u5f00\u59cb\u8fdb\u884c\u9080\u7ea6");
                return true;
            } else {
                LogUtil.info(TAG, "\u547d\u4e2d\u9ed1\u540d\u5355\uff0ctabTag:" + tabTag);
            }
        } else {
            String className = activity.getClass().getName();
            LogUtil.info(TAG, "\u5f53\u524d\u662factivity:" + className);
            if (!matchView(className)) {
                LogUtil.info(TAG, "\u6ca1\u6709\u547d\u4e2d\u9ed1\u540d\u5355\uff0c\u5f00\u59cb\u8fdb\u884c\u9080\u7ea6");
                return true;
            } else {
                LogUtil.info(TAG, "\u547d\u4e2d\u9ed1\u540d\u5355\uff0cactivity:" + className);
            }
        }

        return false;
    }

    /**
     * 自动化问卷使用，除黑名单外还排除目标页面本身：
     * h5：当前url以目标url (targetUrl) 开头时不邀约
     * 其他 Activity：类名与目标页面相同时不邀约
     * @param activity
     * @param targetUrl
     * @return 1.true：页面未命中黑名单，可以邀约
     *         2.false：页面命中黑名单，不邀约
     */
    public boolean check(Activity activity, String targetUrl) {
        // Same three branches as the one-argument check, plus a target-page exclusion. For
        // example, with targetUrl "abc", the current URL "abcdef" is rejected because it starts
        // with the target. An Activity is rejected only when its class name equals targetUrl
        // exactly. The tab branch does not look at targetUrl.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171830")) {
            return (Boolean) change.ipc$dispatch("171830", new Object[] { this, activity, targetUrl });
        }

        if (activity == null) {
            LogUtil.info(TAG, "check blacklist 2 activity == null");
            return false;
        }

        if (H5Resolver.isH5Activity(activity)) {//h5页面
            String currUrl = H5Resolver.getTopUrl();
            LogUtil.info(TAG, "\u5f53\u524d\u662fh5\uff0c\u914d\u7f6eurl:" + targetUrl + "\uff0c\u5f53\u524durl:" + currUrl);
            if (!TextUtils.isEmpty(currUrl) && !currUrl.startsWith(targetUrl) && !matchH5(currUrl)) {
                LogUtil.info(TAG, "\u6ca1\u6709\u547d\u4e2d\u9ed1\u540d\u5355\uff0c\u5f00\u59cb\u8fdb\u884c\u9080\u7ea6");
                return true;
            } else {
                LogUtil.info(TAG, "\u547d\u4e2d\u9ed1\u540d\u5355\uff0curl: " + currUrl);
            }
        } else if (TabResolver.isTabActivity(activity)) {// 首页
            String tabTag = TabResolver.getTabTag();
            LogUtil.info(TAG, "\u5f53\u524d\u662f\u9996\u9875\uff0ctabTag:" + tabTag);
            if (TextUtils.isEmpty(tabTag)) {
                LogUtil.info(TAG, "\u5f53\u524d\u662f\u9996\u9875\uff0c\u83b7\u53d6\u5230 tabTag == null\uff0c\u9ed8\u8ba4\u4e0d\u5c55\u793a\u95ee\u5377");
                return false;
            } else if (!matchTab(tabTag)) {
                LogUtil.info(TAG, "\u6ca1\u6709\u547d\u4e2d\u9ed1\u540d\u5355\uff0c\u5f00\u59cb\u8fdb\u884c\u9080\u7ea6");
                return true;
            } else {
                LogUtil.info(TAG, "\u547d\u4e2d\u9ed1\u540d\u5355\uff0ctabTag:" + tabTag);
            }
        } else {
            String className = activity.getClass().getName();
            LogUtil.info(TAG, "\u5f53\u524d\u662factivity:" + className);
            if (!className.equals(targetUrl) && !matchView(activity.getClass().getName())) {
                LogUtil.info(TAG, "\u6ca1\u6709\u547d\u4e2d\u9ed1\u540d\u5355\uff0c\u5f00\u59cb\u8fdb\u884c\u9080\u7ea6");
                return true;
            } else {
                LogUtil.info(TAG, "\u547d\u4e2d\u9ed1\u540d\u5355\uff0cactivity:" + className);
            }
        }

        return false;
    }

    /**
     * 判断 H5 Url 是否在黑名单中，按配置的 url 前缀匹配
     *
     * @param url
     */
    public boolean matchH5(String url) {
        // Prefix match in set iteration order. For example, the filter "ab" matches the URL "abcd"
        // but not "xab".
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171856")) {
            return (Boolean) change.ipc$dispatch("171856", new Object[] { this, url });
        }

        if (!TextUtils.isEmpty(url) && mH5Set != null && !mH5Set.isEmpty()) {
            for (String filter : mH5Set) {
                if (url.startsWith(filter)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断指定的 Activity 是否在黑名单中
     *
     * @param className
     */
    public boolean matchView(String className) {

        // Exact, case-sensitive match against the fully qualified class name.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171871")) {
            return (Boolean) change.ipc$dispatch("171871", new Object[] { this, className });
        }

        if (!TextUtils.isEmpty(className) && mViewSet != null && mViewSet.contains(className)) {
            return true;
        }
        return false;
    }

    /**
     * 判断指定的 Tab Tag 是否在黑名单中
     *
     * @param tabTag
     */
    public boolean matchTab(String tabTag) {

        // Exact match. An empty tag or a missing tab set returns false.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171866")) {
            return (Boolean) change.ipc$dispatch("171866", new Object[] { this, tabTag });
        }

        if (!TextUtils.isEmpty(tabTag) && mTabSet != null && mTabSet.contains(tabTag)) {
            return true;
        }
        return false;
    }
}
