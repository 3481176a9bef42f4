/*
 * App context for the Triver container, holding the splash view, the page and tab bar containers,
 * a view spec provider and a per-app map of typed data seeded with a RetryCache. pushPage lets a
 * PushPagePoint extension take over any page that is not the start page. moveToBackground moves a
 * keep-alive sub-activity's whole task back. start schedules a super splash to close itself after
 * 3 seconds, and onDestroy cancels that pending task.
 */
package com.alibaba.triver.app;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.content.ViewSpecProviderImpl;
import com.alibaba.triver.fragment.TRFragmentManager;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class TriverAppContext extends BaseAppContext {

    private static final String TAG = "AriverInt:AppContext";

    protected SplashView mSplashView;
    private App mApp;
    protected ViewSpecProvider mViewSpecProvider;
    protected ViewGroup mPageContainer;
    protected ViewGroup mTabContainer;
    /**
     *  使用超级开屏时，超时后自动退出开屏
     */
    private Handler mHandler;

    /**
     * 存储app级别的数据
     */
    private Map<Class, Object> mData = new HashMap<>();

    /**
     * Looks the splash view up through the app's current context when it runs rather than using
     * mSplashView, and does nothing if the app, context or view is null.
     */
    private Runnable mAutoExitSplashRunnable = new Runnable() {
        @Override
        public void run() {
            if (getApp() != null) {
                SplashView splashView = getApp().getAppContext() == null ? null : getApp().getAppContext().getSplashView();
                if (splashView != null) {
                    splashView.exit(null);
                }
            }
        }
    };

    public TriverAppContext(App app, SplashView splashView, ViewGroup pageContainer, ViewGroup tabBarContainer, FragmentActivity activity) {
        super(app, activity);
        mSplashView = splashView;

        mApp = app;
        mViewSpecProvider = new ViewSpecProviderImpl(activity, new TriverAppWrapper(mApp));
        mPageContainer = pageContainer;
        mTabContainer = tabBarContainer;

        RetryCache retryCache = new RetryCache();
        // The retry count comes from the start param triverErrorRetryTime and falls back to 0 when
        // the params or the key are missing; other code reads it back through
        // getData(RetryCache.class).
        retryCache.retryTime = mApp.getStartParams() != null ? mApp.getStartParams().getInt("triverErrorRetryTime", 0) : 0;
        addData(RetryCache.class, retryCache);
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        return mViewSpecProvider;
    }

    @Override
    public SplashView getSplashView() {
        return mSplashView;
    }

    @Override
    protected ViewGroup getTabBarContainer() {
        return mTabContainer;
    }

    @Override
    protected IFragmentManager createFragmentManager() {
        return new TRFragmentManager(getApp(), R.id.trv_fragment_container, getActivity());
    }

    public void applyTabBarTransparent(boolean transparent) {
        // Expects the page container to sit in a RelativeLayout; the new params copy only width
        // and height, so the rules and margins of the old params are dropped.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mPageContainer.getLayoutParams();
        if (transparent) {
            rlp = new RelativeLayout.LayoutParams(rlp.width, rlp.height);
            // When transparent, the page reaches the parent's bottom and lies under the tab bar;
            // otherwise it ends above the tab bar container.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            rlp = new RelativeLayout.LayoutParams(rlp.width, rlp.height);
            rlp.addRule(RelativeLayout.ABOVE, mTabContainer.getId());
        }
        mPageContainer.setLayoutParams(rlp);
    }

    /**
     * Keyed by class, so storing a second value of the same type replaces the first.
     */
    public <T> void addData(Class<T> clazz, T valueData) {
        mData.put(clazz, valueData);
    }

    /**
     * Returns null when no value has been stored for the class.
     */
    public <T> T getData(Class<T> clazz) {
        try {
            Object result = mData.get(clazz);
            if (result != null) {
                return (T) result;
            }
        } catch (Exception e) {
            RVLogger.e("AriverTriver:TriverActivity", "getData error", e);
        }
        return null;
    }

    @Override
    public boolean moveToBackground() {
        // Only a keep-alive app running in a TriverSubActivityX that is the task root moves its
        // whole task back; every other case uses the base behavior.
        if (CommonUtils.enableKeepAlive(getApp()) && getActivity() != null && getActivity() instanceof TriverSubActivity.TriverSubActivityX && getActivity().isTaskRoot()) {
            return getActivity().moveTaskToBack(false);
        }
        return super.moveToBackground();
    }

    @Override
    public boolean pushPage(final Page page) {
        // Start pages always take the normal push; for other pages, the PushPagePoint extension
        // gets the page and its url first.
        if (!new TriverPageWrapper(page,new TriverAppWrapper(page.getApp())).isStartPage()) {
            boolean canExitFocus = ExtensionPoint.as(PushPagePoint.class).create().pushPage(page, PageUtils.getPageUrl(page));
            // When the extension handles the page, the new page is detached and destroyed, the
            // current active page is shown again, and false is returned instead of pushing.
            if (canExitFocus) {
                mApp.removeChild(page);
                page.destroy();
                Page activePage = mApp.getActivePage();
                if (activePage != null) {
                    activePage.show(null);
                }
                return false;
            } else {
                return super.pushPage(page);
            }

        }
        return super.pushPage(page);
    }

    @Override
    public void start(Page startPage) {
        super.start(startPage);

        if (SplashUtils.useSuperSplash(getApp().getStartParams())) {
            // The null check means the 3000 ms timeout is posted only once per context, even if
            // start runs again.
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(mAutoExitSplashRunnable, 3000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending timeout so it cannot fire after the context is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mAutoExitSplashRunnable);
        }
    }

}
