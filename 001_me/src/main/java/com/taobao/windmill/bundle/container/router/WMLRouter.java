/*
 * Routes page navigation for a mini-app container Activity. It resolves URLs against the app
 * manifest into page models and hands them to a PageManager, which shares one PageStack with this
 * router. installHomePage or showErrorFragment must seed the stack with a "homePage" entry and a
 * root fragment in wml_tab_page_container before the push, replace, pop and tab calls have
 * anything to act on. When the top stack item is managed by a TabManager, tab switches and
 * second-floor pages go through that manager instead of mPageManager. Most URL-based opens first
 * pass through getPossibleABTestUrl. hasStartPath and isReLaunch decide whether popToHome rebuilds
 * the home page or only pops back to it.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.context.IWMLRouter;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.router.fragment.PageFactory;
import com.taobao.windmill.bundle.container.router.fragment.WMLErrorFragment;
import com.taobao.windmill.bundle.container.router.fragment.WMLTabFragment;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.container.R;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLGatedLaunchService;
import com.taobao.windmill.service.IWMLRouterService;

import java.util.ArrayList;
import java.util.List;

public class WMLRouter implements IWMLRouter {
    private static final String TAG = "WMLRouter";
    /**
     * Root page manager, built over the same mPageStack, so its pushes and pops change the stack
     * this router reads.
     */
    private PageManager mPageManager;
    private PageStack mPageStack;
    private Activity mContext;
    private WMLAppManifest mManifest;
    /**
     * True only after launch successfully opened a page other than home or a tab as the first
     * page; read by needHomeButton, and it makes popToHome reinstall home rather than pop.
     */
    private boolean hasStartPath;
    /**
     * Set when reLaunchPage succeeds and cleared by popToHome, which then rebuilds home because
     * nothing sits beneath the relaunched page.
     */
    private boolean isReLaunch;
    /**
     * Supplies the app id and the abTestEnable flag used by getPossibleABTestUrl; a null value
     * just turns the A/B lookup off.
     */
    private final AppInfoModel mAppInfo;

    public WMLRouter(FragmentActivity context, WMLAppManifest manifest, AppInfoModel appInfo) {
        mContext = context;
        mManifest = manifest;
        mPageStack = new PageStack();
        mPageManager = new PageManager(mPageStack, mContext, mManifest);
        mAppInfo = appInfo;
    }

    /**
     * Each tab-aware branch checks this first, so tabPageModel.tabs can be dereferenced safely; it
     * is true only when at least one tab is declared.
     */
    public boolean hasTabbar() {
        return mManifest != null
                && mManifest.tabPageModel != null
                && mManifest.tabPageModel.tabs != null
                && !mManifest.tabPageModel.tabs.isEmpty();
    }

    /**
     * Because hasTabbar requires a non-empty list, the result is either at least 1 or -1, never 0.
     */
    public int getTabbarCount() {
        return hasTabbar() ? mManifest.tabPageModel.tabs.size() : -1;
    }

    /**
     * Callers treat any value above -1 as "path is a tab"; without a tabbar the answer is always
     * -1.
     */
    public int getTabbarIndex(String path) {
        return hasTabbar() ? mManifest.tabPageModel.isPathInTabs(path) : -1;
    }

    /**
     * 从tab栈中移除指定page
     */
    public boolean removeTabbarPage(int indexInTab) {
        // Acts only when the top stack item is tab-managed, passing the manifest's configured
        // pageName for that tab index; an out-of-range index or missing tab list throws, and the
        // catch turns that into false.
        try {
            PageStack.StackItem currentStackItem = mPageStack.getCurrentPage();

            if (currentStackItem != null
                    && currentStackItem.pageManager instanceof TabManager) {
                return ((TabManager) (currentStackItem.pageManager)).remove(indexInTab, mManifest.tabPageModel.tabs.get(indexInTab).pageName);
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 往tabbar栈中插入TabPage时，后移其后页面的tabIndex
     */
    public boolean addTabbarPage(int indexInTab) {
        // Shifts tabIndex up by one for every page in the current TabManager stack at or after the
        // insertion point; e.g. inserting at 1 moves pages on tabs 1 and 2 to 2 and 3 while tab 0
        // stays. Returns true even when that stack is empty.
        try {
            PageStack.StackItem currentStackItem = mPageStack.getCurrentPage();

            if (currentStackItem != null
                    && currentStackItem.pageManager != null
                    && currentStackItem.pageManager instanceof TabManager) {

                List<WMLPageModel> pages = currentStackItem.pageManager.getPageStack();
                if(pages != null && !pages.isEmpty()){
                    for(WMLPageModel pageModel :pages){
                        if(pageModel.tabIndex >= indexInTab){
                            pageModel.tabIndex +=1;
                        }
                    }
                }
                return true;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean needHomeButton() {
        return hasStartPath;
    }

    /**
     * Lets a TabManager write its page list back into the top stack item so the stack reflects tab
     * navigation.
     */
    public void updateCurrentTabPage(ArrayList<WMLPageModel> newStack, TabManager pageManager) {
        mPageStack.updateCurrentPage(newStack, pageManager);
    }

    /**
     * Builds the root: a WMLTabFragment configured through the bundle when tabs exist, otherwise
     * an actionbar page from the manifest's "homePage" entry. A non-empty path that is neither a
     * tab nor home is first tried as a standalone first page; if that succeeds, the method returns
     * without installing a root.
     */
    public void installHomePage(String path, String query) {
        Fragment homeFragment = null;
        if (hasTabbar()) {
            //有tabbar时
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_tab_model", mManifest.tabPageModel);
            bundle.putSerializable("key_page_window_model", mManifest.defaultWindow);
            bundle.putString("key_page_tab_query", query);
            // Share detection is a plain substring match on the raw query, so
            // "a=1&_wml_from_share=true" marks the tab page as opened from a share.
            if (!TextUtils.isEmpty(query) && query.contains("_wml_from_share=true")) {
                bundle.putBoolean("keyPageFromShare", true);
            }

            int tabIndex = mManifest.tabPageModel.isPathInTabs(path);

            // A tab path becomes the tab fragment's starting tab instead of the first tab.
            if (tabIndex > -1) {
                //在tabbar中
                bundle.putString("key_page_tab_start_index", path);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pageName",path);
                jsonObject.put("message",path+"为tab页面，index为"+tabIndex);
                WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO", LogStatus.SUCCESS, jsonObject);
            } else if (!TextUtils.isEmpty(path)) {
                //有path参数 视为启动后打开的另一个页面
                hasStartPath = true;

                // The launch query is appended so the opened page still receives the launch
                // parameters.
                String enterUrl = path;
                if (!TextUtils.isEmpty(query)) {
                    enterUrl = CommonUtils.appUrlQuery(path, query);
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pageName",path);
                jsonObject.put("message","以"+path+"作为初始页面");
                WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO", LogStatus.SUCCESS, jsonObject);

                // isHomePage true means a page missing from the manifest is only logged and not
                // handed out of the mini-app; the POP animation fades the page in.
                if (openPage(AnimType.POP, enterUrl, true, false, true)) {
                    return;
                }
            }

            // Reached when path is empty, is a tab, or failed to open, so popToHome will pop to
            // this root instead of reinstalling it.
            hasStartPath = false;
            homeFragment = Fragment.instantiate(mContext, WMLTabFragment.class.getName(), bundle);
        } else {
            //没有tabbar时
            WMLAppManifest.PageModel home = mManifest.pageList.get("homePage");

            // The path is compared without its query, e.g. "pages/index?x=1" against a home
            // pageName of "pages/index"; a match skips the separate start page and falls through
            // to building home.
            if (!TextUtils.isEmpty(path)) {
                String actualUrl = Uri.parse(path)
                        .buildUpon()
                        .clearQuery()
                        .build().toString();
                if (!TextUtils.equals(actualUrl, home.pageName)) {
                    hasStartPath = true;

                    String enterUrl = path;
                    if (!TextUtils.isEmpty(query)) {
                        enterUrl = CommonUtils.appUrlQuery(path, query);
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pageName",path);
                    jsonObject.put("message","以"+path+"作为初始页面");
                    WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO", LogStatus.SUCCESS, jsonObject);

                    if (openPage(AnimType.POP, enterUrl, true, false, true)) {
                        return;
                    }
                }
            }

            hasStartPath = false;

            // A missing home entry or url aborts the launch: the load-error service is notified,
            // and a launch-fail alarm and error log are recorded when the host is a core
            // IWMLContext; the stack is left untouched.
            if (home == null || TextUtils.isEmpty(home.url)) {
                WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(mContext, (IWMLContext) mContext, new IWMLAppLoadService.WMLErrorInfo("","", WMLError.ErrorType.PAGE_NOT_FOUND.errorCode,"配置信息有误",null));

                if(mContext instanceof com.taobao.windmill.bundle.container.core.IWMLContext){
                    WMLUTUtils.Alarm.commitLaucherFail((com.taobao.windmill.bundle.container.core.IWMLContext)mContext, WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, "");

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pageName","null");
                    jsonObject.put("message","installHomePage:找不到页面信息,打开失败.");
                    WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO", LogStatus.ERROR, jsonObject);
                }

                return;
            }

            String fullPath = null;
            // When the path differs from home only by its query, the full path is written into the
            // manifest's home entry itself, so the query-bearing name persists for later lookups;
            // otherwise the home entry builds its URL with the query.
            if (!TextUtils.isEmpty(path) && TextUtils.equals(Uri.parse(path).buildUpon().clearQuery().build().toString(), home.pageName)) {
                home.pageName = path; // 保留页面的二级path
                fullPath = CommonUtils.appUrlQuery(home.pageName, query);
            } else {
                fullPath = CommonUtils.appUrlQuery(home, query);
            }

            // isSwitchTab is false here; a null model means fullPath could not be resolved and is
            // handled like a missing home entry.
            WMLPageModel homeWindowModel = new WMLPageModel.PageModelBuilder(fullPath).build(mContext, mManifest, false);

            if (homeWindowModel == null) {

                WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(mContext, (IWMLContext) mContext, new IWMLAppLoadService.WMLErrorInfo("", "",WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, "配置信息有误",null));

                if(mContext instanceof com.taobao.windmill.bundle.container.core.IWMLContext) {
                    WMLUTUtils.Alarm.commitLaucherFail((com.taobao.windmill.bundle.container.core.IWMLContext)mContext, WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, "");

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pageName",fullPath);
                    jsonObject.put("message","installHomePage:找不到页面信息,打开失败.");
                    WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO", LogStatus.ERROR, jsonObject);
                }

                return;
            }

            // Both flags are set before the fragment is made so the factory and the page see it as
            // the first home page.
            homeWindowModel.isHomePage = true;
            homeWindowModel.isFirstPage = true;
            homeFragment = PageFactory.makeActionbarFragment(mContext, homeWindowModel);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageName",fullPath);
            jsonObject.put("message","installHomePage page success");
            WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO", LogStatus.SUCCESS, jsonObject);
        }

        // Gives a base fragment its host Activity before it is added to the container.
        if (homeFragment instanceof WMLBaseFragment) {
            ((WMLBaseFragment) homeFragment).setActivity(mContext);
        }

        // An existing fragment means an earlier root; clearPage removes all fragments and empties
        // the stack so the new root becomes the only entry.
        if (mPageManager.getCurrentFragment() != null) {
            clearPage();
        }
        WMLUTUtils.Alarm.commitLauncherSuccess((com.taobao.windmill.bundle.container.core.IWMLContext) mContext);
        WMLUTUtils.Stat.commitAppRendered(mContext,(com.taobao.windmill.bundle.container.core.IWMLContext)mContext);

        // The stack entry is recorded before the transaction. The fragment is tagged "0" as the
        // first page. commitAllowingStateLoss lets this run after the Activity saved its state, at
        // the cost of the transaction being dropped if the Activity is recreated.
        mPageStack.add("homePage", null);
        FragmentTransaction ft = mPageManager.getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.wml_fade_in, R.anim.wml_fade_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        ft.add(R.id.wml_tab_page_container, homeFragment, "0");
        ft.commitAllowingStateLoss();
        mPageManager.updateCurrentFragment(homeFragment);
    }

    /**
     * Removes every non-null fragment in one transaction, then empties the stack; the stack is
     * emptied even when there were no fragments.
     */
    public void clearPage() {
        List<Fragment> olds = mPageManager.getFragmentManager().getFragments();

        if (olds != null && !olds.isEmpty()) {
            FragmentTransaction ft = mPageManager.getFragmentManager().beginTransaction();

            for (Fragment df : olds) {
                if (df != null) {
                    ft.remove(df);
                }
            }
            ft.commitAllowingStateLoss();
        }
        mPageStack.clear();
    }

    @Override
    public String getCurrentPagePath() {
        // Null until a root has been installed.
        if (mPageStack == null || mPageStack.getCurrentPage() == null) {
            return null;
        }

        // Under a tab root the answer is the visible tab page's enter URL; if the TabManager has
        // no current page, it falls back to the stack item's pagePath.
        if (mPageStack.getCurrentPage().pageManager instanceof TabManager) {
            TabManager current = (TabManager) mPageStack.getCurrentPage().pageManager;
            WMLPageModel currentPage = current.getCurrentPage();
            if (currentPage != null) {
                return currentPage.getEnterUrl();
            }
        }

        return mPageStack.getCurrentPage().pagePath;
    }

    @Override
    public void openPageInApp(String pageName) {
        // Unlike openPage, this uses the argument-less build and pushes the model directly with
        // slide animations, without a failure path or logging.
        if(TextUtils.isEmpty(pageName))
            return;
        pageName = getPossibleABTestUrl(pageName);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(pageName).build();
        model.setCustomAnimations(R.anim.wml_push_left_in, R.anim.wml_push_left_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        mPageManager.push(model);
    }

    /**
     * @param isSwitchTab 是否为tab栈切换调用
     */
    private boolean openPage(AnimType animType, String url, boolean isHomePage, boolean isSwitchTab) {
        // Same as the full form, with isFirstPage false.
        return openPage(animType, url, isHomePage, isSwitchTab, false);
    }
    /**
     * Returns false for an empty URL or one the manifest cannot resolve. On that failure,
     * isHomePage false plus a WMLActivity host hands the URL to onStartActivityByUrl to leave the
     * mini-app; otherwise it is only logged. On success the result is mPageManager.push's.
     */
    private boolean openPage(AnimType animType, String url, boolean isHomePage, boolean isSwitchTab, boolean isFirstPage) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = getPossibleABTestUrl(url);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(url).build(mContext, mManifest, isSwitchTab);

        if (model == null) {
            if (!isHomePage && mContext instanceof WMLActivity) {
                //通过url打开目标app
                ((WMLActivity) mContext).onStartActivityByUrl(url);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pageName",url);
                jsonObject.put("message","open page:找不到页面信息,跳出MiniApp.");
                WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO", LogStatus.ERROR, jsonObject);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pageName",url);
                jsonObject.put("message","open page:找不到页面信息,跳转失败.");
                WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO", LogStatus.ERROR, jsonObject);
            }
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageName",url);
        jsonObject.put("message","open page success");
        WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO", LogStatus.SUCCESS, jsonObject);

        // PUSH slides in from the right and POP fades in; both reverse with the push-right pair.
        // Any other AnimType keeps the model's own animations.
        model.isFirstPage = isFirstPage;
        if (animType == AnimType.PUSH) {
            model.setCustomAnimations(R.anim.wml_push_left_in, R.anim.wml_push_left_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        } else if (animType == AnimType.POP) {
            model.setCustomAnimations(R.anim.wml_fade_in, R.anim.wml_fade_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        }

        return mPageManager.push(model);
    }

    /**
     * Interface entry point: slide animation, and the push result is discarded.
     */
    @Override
    public void openPage(String pageName) {
        openPage(AnimType.PUSH, pageName, false, false);
    }

    public boolean openPage(AnimType animType, String pageName) {
        return openPage(animType, pageName, false, false);
    }

    /**
     * An empty name reinstalls home and reports success. A tab or home target reinstalls the root
     * with the URL's query; any other target clears every page and opens alone. Success sets
     * isReLaunch so popToHome later rebuilds home.
     */
    public boolean reLaunchPage(AnimType animType, String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            installHomePage(null, null);
            return true;
        }

        // Built only to check that pageName resolves; the model actually shown is rebuilt inside
        // openPage after A/B substitution.
        WMLPageModel model = new WMLPageModel.PageModelBuilder(pageName).build(mContext, mManifest, false);
        if (model == null) {
            return false;
        }

        Uri pageUri = Uri.parse(pageName);

        boolean result = false;
        if (hasTabbar()) {
            int isTabIndex = mManifest.tabPageModel.isPathInTabs(pageName);
            if (isTabIndex > -1) {
                installHomePage(pageName, CommonUtils.getQueryFromOrgUrl(pageUri));
                result = true;
            } else {
                clearPage();
                result = openPage(animType, pageName);
            }
        } else {
            String homeUrl = pageUri.buildUpon().clearQuery()
                    .toString();

            // Without tabs, a query-stripped URL equal to the home pageName reinstalls home with
            // the original query instead of pushing a copy.
            if (homeUrl.equals(mManifest.pageList.get("homePage").pageName)) {
                installHomePage(null, CommonUtils.getQueryFromOrgUrl(pageUri));
                result = true;
            } else {
                clearPage();
                result = openPage(animType, pageName);
            }
        }

        if (result) {
            isReLaunch = true;
        }

        return result;
    }

    /**
     * Adds a proxy entry with an empty path before opening. isHomePage true keeps an unresolved
     * page inside the app, only logged.
     */
    public boolean openPageAndAddProxy(AnimType animType, String pageName) {
        mPageStack.addProxy("");
        return openPage(animType, pageName, true, false);
    }

    /**
     * Replaces the top page in place with a model built in switch-tab mode, through the top
     * TabManager when present and otherwise through the root manager; returns replace's result.
     */
    public boolean downgradeCurrentPage(String pageName, boolean isHomePage) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }

        WMLPageModel model = new WMLPageModel.PageModelBuilder(pageName).build(mContext, mManifest, true);

        if (model == null) {
            return false;
        }

        model.isHomePage = isHomePage;

        boolean result = false;
        PageStack.StackItem current = mPageStack.getCurrentPage();
        PageManager manager;

        if (current.pageManager instanceof TabManager) {
            manager = current.pageManager;
        } else {
            manager = mPageManager;
        }

        result = manager.replace(model);
        return result;
    }

    /**
     * Maps a page name to its configured tab name only under a tab root; otherwise the input comes
     * back unchanged.
     */
    public String getTabConfigPageName(String pageName) {
        PageStack.StackItem current = mPageStack.getCurrentPage();
        if (current != null && current.pageManager instanceof TabManager) {
            return ((TabManager) current.pageManager).getConfigPageName(pageName);
        }
        return pageName;
    }

    /**
     * Both public overloads pass false as isHomePage, which the private form forwards to build as
     * its isSwitchTab argument.
     */
    public boolean switchPage(int tabIndex, String pageName) {
        return switchPage(tabIndex, pageName, false, false);
    }
    public boolean switchPage(boolean isFirstPage, int tabIndex, String pageName) {
        return switchPage(tabIndex, pageName, false, isFirstPage);
    }
    /**
     * Pushes a tab page onto the top TabManager, then writes that manager's page list back into
     * the stack. The model is always flagged as home with the given tabIndex. The success log is
     * written before the tab-manager check, so a false return can follow a success entry.
     */
    private boolean switchPage(int tabIndex, String pageName, boolean isHomePage, boolean isFirstPage) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        pageName = getPossibleABTestUrl(pageName);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(pageName).build(mContext, mManifest, isHomePage);
        if (model == null) {
            if (mContext instanceof WMLActivity) {
                //通过url打开目标app
                ((WMLActivity) mContext).onStartActivityByUrl(pageName);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pageName",pageName);
                jsonObject.put("message","switch page,找不到页面信息,跳出MiniApp.");
                WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO", LogStatus.ERROR, jsonObject);
            }
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageName",pageName);
        jsonObject.put("message","switch page success");
        WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO", LogStatus.SUCCESS, jsonObject);

        model.isHomePage = true;
        model.isFirstPage = isFirstPage;
        model.tabIndex = tabIndex;

        boolean result = false;
        PageStack.StackItem current = mPageStack.getCurrentPage();

        // A stack whose top is not tab-managed is left untouched.
        if (current == null || !(current.pageManager instanceof TabManager)) {
            return result;
        }

        result = current.pageManager.push(model);
        if (result) {
            mPageStack.updateCurrentPage((ArrayList<WMLPageModel>) current.pageManager.getPageStack(), current.pageManager);
        }

        return result;
    }

    public Fragment getCurrentFragment() {
        return mPageManager.getCurrentFragment();
    }

    /**
     * Counts PageStack entries, not fragments; canBack needs at least two, so a lone root can't go
     * back.
     */
    public int getBackStackCount() {
        return mPageStack.size();
    }

    /**
     * A visible second floor is closed first; otherwise the root manager pops, and a false result
     * means nothing was left to pop, so the Activity finishes.
     */
    @Override
    public void pop() {
        if (isSecondFloorCurrent()) {
            popFromSecondFloor();
        } else {
            if (!mPageManager.pop()) {
                mContext.finish();
            }
        }

    }

    @Override
    public boolean canBack() {
        return getBackStackCount() > 1;
    }
    /**
     * Only a TabManager tracks second floors; pages pushed by openSecondFloor onto the root
     * manager do not make this true.
     */
    private boolean isSecondFloorCurrent() {
        PageStack.StackItem current = mPageStack.getCurrentPage();

        if (current != null && (current.pageManager instanceof TabManager)) {
            return ((TabManager) (current.pageManager)).isSecondFloorCurrent();
        }

        return false;
    }

    public void popToHome() {
        popToHome(false);
    }

    /**
     * After a start-path launch or a relaunch, home is not beneath the current page, so it is
     * rebuilt from scratch and isReLaunch cleared; installHomePage resets hasStartPath. Otherwise
     * the root manager pops to index 0. Either way the Activity is told afterwards.
     */
    @Override
    public void popToHome(boolean isForceScanResultToTab) {
        if (hasStartPath || isReLaunch) {
            installHomePage(null, null);
            isReLaunch = false;
        } else {
            mPageManager.pop(AnimType.PUSH, 0);
            if(isForceScanResultToTab && mPageManager.mCurrentFragment instanceof WMLTabFragment) {
                // Forcing tab 0 pushes its configured page into the TabManager and then moves the
                // tab bar UI; an empty tab list throws and is only logged.
                try{
                    switchPage(0,((WMLTabFragment) (mPageManager.mCurrentFragment)).getTabPageModel().tabs.get(0).pageName);
                    ((WMLTabFragment) (mPageManager.mCurrentFragment)).switchTabBar(0);
                }catch (Exception e){
                    Log.e(TAG, "popToHome: ", e);
                }

            }
        }

        ((WMLActivity)mContext).onPopToHome();
    }

    /**
     * Passes the target index straight to PageManager.pop; popToHome uses 0 for the root.
     */
    public boolean popToIndex(AnimType animType, int index) {
        return mPageManager.pop(animType, index);
    }

    public PageStack getPageStack(){
        return mPageStack;
    }

    /**
     * Only base fragments support reload; any other current fragment is ignored.
     */
    public void reloadCurrentPage() {
        if (getCurrentFragment() instanceof WMLBaseFragment) {
            ((WMLBaseFragment) getCurrentFragment()).reload();
        }
    }

    /**
     * Replaces the top page of the root manager with slide animations.
     */
    public boolean redirectTo(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        pageName = getPossibleABTestUrl(pageName);

        WMLPageModel model = new WMLPageModel.PageModelBuilder(pageName).build(mContext, mManifest, false);
        // Unlike openPage, an unresolved URL is handed to IWMLRouterService.openURL when that
        // service is registered; the call still returns false.
        if (model == null) {
            //通过url打开目标app
            IWMLRouterService service = WML.getInstance().getService(IWMLRouterService.class);
            if (service != null) {
                service.openURL(mContext, pageName);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageName",pageName);
            jsonObject.put("message","redirectTo,找不到页面信息,跳出MiniApp.");
            WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO", LogStatus.ERROR, jsonObject);
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageName",pageName);
        jsonObject.put("message","redirectTo success");
        WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO", LogStatus.SUCCESS, jsonObject);

        model.setCustomAnimations(R.anim.wml_push_left_in, R.anim.wml_push_left_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);

        return mPageManager.replace(model);
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    /**
     * Returns the tab index for path, or -1 when path is not a tab, in which case nothing changes.
     */
    public int switchTab(String path) {

        int index = mManifest.tabPageModel.isPathInTabs(path);

        if (index > -1) {
            WMLTabFragment tabFragment = null;
            Fragment leaving;
            // Pops the root manager until a tab fragment is on top; leaving becomes null only when
            // popping is impossible.
            do {
                leaving = mPageManager.getCurrentFragment();
                if (leaving instanceof WMLTabFragment) {
                    tabFragment = (WMLTabFragment) leaving;
                    break;
                }

                // With nothing left to pop, the remaining fragment is removed directly and the
                // stack and current fragment are reset so installHomePage starts from an empty
                // container.
                if (!mPageManager.pop()) {
                    FragmentTransaction ft = mPageManager.getFragmentManager().beginTransaction();
                    ft.remove(leaving);
                    ft.commitAllowingStateLoss();
                    mPageStack.clear();
                    mPageManager.updateCurrentFragment(null);
                    leaving = null;
                }
            } while (leaving != null);


            // No tab root survived, so the root is rebuilt; e.g. "pages/tab2?x=1" becomes
            // installHomePage("pages/tab2", "x=1"), which starts on that tab.
            if (tabFragment == null) {
                Uri srcUri = Uri.parse(path);
                String srcQuery = srcUri.getEncodedQuery();
                Uri newUri = srcUri.buildUpon().clearQuery().build();
                installHomePage(newUri.toString(), srcQuery);
            } else {
                switchPage(index, path);
                tabFragment.switchTabBar(index);
            }
        }

        return index;
    }

    /**
     * Opens a second-floor page: under a tab root the TabManager pushes it itself; otherwise it
     * goes onto the root manager with second-floor animations. An unresolved URL is handed to the
     * WMLActivity host and logged.
     */
    public boolean openSecondFloor(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }

        pageName = getPossibleABTestUrl(pageName);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(pageName).build(mContext, mManifest, false);

        if (model == null) {
            if (mContext instanceof WMLActivity) {
                //通过url打开目标app
                ((WMLActivity) mContext).onStartActivityByUrl(pageName);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageName",pageName);
            jsonObject.put("message","openSecondFloor,找不到页面信息,跳出MiniApp.");
            WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO", LogStatus.ERROR, jsonObject);
            return false;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageName",pageName);
        jsonObject.put("message","openSecondFloor success");
        WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO", LogStatus.SUCCESS, jsonObject);

        boolean result = false;
        PageStack.StackItem current = mPageStack.getCurrentPage();

        if (current != null && (current.pageManager instanceof TabManager)) {
            result = ((TabManager) (current.pageManager)).pushSecondFloor(model);
        } else {
            model.setCustomAnimations(R.anim.wml_sf_push_enter, R.anim.wml_sf_push_exit, R.anim.wml_sf_pop_enter, R.anim.wml_sf_pop_exit);
            result = mPageManager.push(model);
        }

        return result;
    }

    /**
     * Under a tab root the TabManager closes its second floor. Otherwise the root manager pops to
     * index size - 1 with the second-floor animation, and a failed pop finishes the Activity. The
     * result is true on every path.
     */
    public boolean popFromSecondFloor() {
        PageStack.StackItem current = mPageStack.getCurrentPage();
        if (current != null && (current.pageManager instanceof TabManager)) {
            ((TabManager) (current.pageManager)).popSecondFloor();
        } else {
            if (!mPageManager.pop(AnimType.SECOND_FLOOR, mPageStack.size() - 1)) {
                mContext.finish();
            }
        }
        return true;
    }

    /**
     * Same as the single-argument form but sets the page type on the inner page model before
     * pushing.
     */
    @Override
    public void openPageInApp(String pageName, WMLAppManifest.PageType pageType) {
        if(TextUtils.isEmpty(pageName)) {
            return;
        }
        pageName = getPossibleABTestUrl(pageName);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(pageName).build();
        model.getPageModel().type = pageType;
        model.setCustomAnimations(R.anim.wml_push_left_in, R.anim.wml_push_left_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        mPageManager.push(model);
    }

    /**
     * Substitutes an A/B test URL only when abTestEnable is set and the gated launch service
     * exists. The candidate is kept only if non-null and found in the manifest; e.g. "pages/b"
     * returned for "pages/a" replaces it only when "pages/b" is declared. Otherwise pageName is
     * returned.
     */
    private String getPossibleABTestUrl(String pageName) {
        if(null!=mAppInfo&& null!=mAppInfo.appConfig && mAppInfo.appConfig.abTestEnable) {
            if (WML.getInstance().getService(IWMLGatedLaunchService.class) != null) {
                String abTestUrl = WML.getInstance().getService(IWMLGatedLaunchService.class).getABTestPageInfo(mAppInfo.appInfo.appId, pageName);
                //这里还需要判断abtest的路径是否为空，且模型是否正确
                if (null != abTestUrl && isPathInManifest(mManifest, abTestUrl)) {
                    // The A/B URL replaces the requested page everywhere this helper is called.
                    return abTestUrl;
                }
            }
        }
        return pageName;
    }

    /**
     * False for an empty path or null manifest. The path is passed through pageNameFilter before
     * lookup, and any exception during lookup is logged and counted as not found.
     */
    public static boolean isPathInManifest(WMLAppManifest manifest, String path) {
        boolean isPathInManifest = false;

        if (!TextUtils.isEmpty(path) && null!=manifest) {
            try {
                isPathInManifest = (manifest.findPageByPageName(WMLAppManifest.pageNameFilter(path)) != null);
            } catch (Exception e) {
                Log.e(TAG, "isPathInManifest: ", e);
            }
        }

        return isPathInManifest;
    }

    /**
     * Installs a WMLErrorFragment as the only root, using the same clear, add and commit sequence
     * as installHomePage but with no launch statistics.
     */
    @Override
    public void showErrorFragment(IWMLAppLoadService.WMLErrorInfo errorInfo) {
        Bundle data = new Bundle();
        data.putString(WMLErrorFragment.KEY_ERROR_TITLE, errorInfo.errorTitle);
        data.putString(WMLErrorFragment.KEY_ERROR_DESC, errorInfo.subTitle);
        data.putString(WMLErrorFragment.KEY_ERROR_CODE, errorInfo.errCode);
        data.putString(WMLErrorFragment.KEY_ERROR_MSG, errorInfo.errorMsg);
        data.putString(WMLErrorFragment.KEY_ERROR_LOGO, errorInfo.errorLogo);
        // The back button is always hidden on this error root.
        data.putBoolean(WMLErrorFragment.KEY_HIDE_BACK_BTN, true);

        data.putString(WMLErrorFragment.KEY_BUTTON_TEXT,errorInfo.buttonText);
        data.putString(WMLErrorFragment.KEY_BUTTON_NAV_URL,errorInfo.buttonUrl);

        Fragment homeFragment = Fragment.instantiate(mContext, WMLErrorFragment.class.getName(), data);

        if (homeFragment instanceof WMLBaseFragment) {
            ((WMLBaseFragment) homeFragment).setActivity(mContext);
        }

        if (mPageManager.getCurrentFragment() != null) {
            clearPage();
        }

        mPageStack.add("homePage", null);
        FragmentTransaction ft = mPageManager.getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.wml_fade_in, R.anim.wml_fade_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        ft.add(R.id.wml_tab_page_container, homeFragment, "0");
        ft.commitAllowingStateLoss();
        mPageManager.updateCurrentFragment(homeFragment);

    }


    /**
     * Id attached to every analyzer log entry; null when the host does not implement
     * IBasicContext.
     */
    private String getLogId() {
        return mContext instanceof IBasicContext ? ((IBasicContext) mContext).getContextId() : null;
    }
}
