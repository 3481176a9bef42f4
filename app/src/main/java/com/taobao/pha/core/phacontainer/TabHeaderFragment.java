/*
 * Runs a fragment that shows a header strip, rendered by a web view, above the tab pages. onCreate
 * reads the header model from the arguments and asks the global adapter's factory for a web view,
 * but only when the model has html or a url. onCreateView wraps that web view in a FrameLayout,
 * sets its colour and first height, and loads the content. Each height change goes through
 * setRenderViewHeight, which resizes the view and passes the height in rpx to every
 * LazyPageFragment in the same FragmentManager. The show and hide calls share the animator field
 * and the force-hide flag, which stops lifecycle callbacks from showing a header that the page
 * hid.
 */
package com.taobao.pha.core.phacontainer;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.List;

public class TabHeaderFragment extends AbstractPageFragment implements IPageFragment {

    /**
     * Instance field used only as the log tag in setHeightWithAnimation.
     */
    private final String TAG = "TabHeaderFragment";

    public static final String TAG_FRAGMENT = "tag_tab_header_fragment";
    /**
     * Set only through updatePageModel, and passed to the factory in createTabHeaderWebView, so it
     * is still null unless set before onCreate.
     */
    private PHAContainerModel.Page mPageModel;

    // 容器
    private ViewGroup mRootView;
    // 顶栏对应的webView
    private IWebView mTabHeaderWebView;

    // 顶栏对应Model
    private PHAContainerModel.TabHeader mTabHeaderModel;

    // 当前容器索引，初始值为-1
    private int mPageIndex = -1;

    /**
     * Target header height in pixels, after unit conversion and status bar padding. It stays 0
     * until the first height is applied, and showHeaderWithAnimation restores it.
     */
    private int mPageHeaderHeight = 0;

    /**
     * Holds the last show or hide animation so that a new call can be refused while it runs. The
     * translate animator in setHeightWithAnimation is a local variable and is not stored here.
     */
    private ValueAnimator animator;

    // 当前的顶部栏是否被h5强制隐藏
    private boolean isTabHeaderForceHideByH5 = false;

    /**
     * Drops the script when no web view was created.
     */
    @Override
    protected void evaluateSourceCodeToPage(String javascript) {
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.evaluateJavascript(javascript);
        }
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page page) {
        mPageModel = page;
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    @Override
    public IWebView getWebView() {
        return mTabHeaderWebView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        // The page index is read only when the model key exists, and it defaults to -1. Without
        // arguments the model stays null and no web view is made.
        if (bundle != null && bundle.containsKey("key_tab_header_model")) {
            mTabHeaderModel = (PHAContainerModel.TabHeader)bundle.getSerializable("key_tab_header_model");
            mPageIndex = bundle.getInt("key_tab_header_page_index", -1);
        }
        PHAContainerAdapter phaContainerAdapter = PHAGlobal.instance().phaContainerAdapter();
        if (phaContainerAdapter != null) {
            IWebViewFactory webViewFactory = phaContainerAdapter.getWebViewFactory();
            if (webViewFactory != null && mTabHeaderModel != null) {
                // A model with neither html nor url gets no web view, so every later view call
                // turns into a no-op or a failure callback.
                if (!TextUtils.isEmpty(mTabHeaderModel.html) || !TextUtils.isEmpty(mTabHeaderModel.url)) {
                    createTabHeaderWebView(webViewFactory);
                }
            }
        }
    }

    public PHAContainerModel.TabHeader getTabHeaderModel() {
        return mTabHeaderModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is created again, the cached root is detached from its old parent and
        // reused. removeAllViews clears every child of that parent, not only this root, and
        // endViewTransition first ends any pending removal animation that still holds it.
        if (mRootView != null) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).endViewTransition(mRootView);
                ((ViewGroup)parent).removeAllViews();
            }
            return mRootView;
        }

        mRootView = new FrameLayout(getContext());

        if (mTabHeaderWebView != null) {
            String tabKey = null;
            if (mTabHeaderModel != null) {
                tabKey = mTabHeaderModel.key;
            }

            // The web view is instantiated here, not in onCreate, because it needs a context.
            mTabHeaderWebView.instanceWebView(this.getContext(), null, tabKey, "header", false);
        }

        View renderView = getRenderView();

        if (mTabHeaderModel != null && renderView != null) {
            // Transparent is the default, and a configured backgroundColor replaces it.
            renderView.setBackgroundColor(Color.TRANSPARENT);

            if (!TextUtils.isEmpty(mTabHeaderModel.backgroundColor)) {
                renderView.setBackgroundColor(CommonUtils.parseColor(mTabHeaderModel.backgroundColor));
            }

            // The model height is applied only while no height has been set, so a height set
            // earlier through setHeightWithAnimation is not overwritten. Passing duration 0 and no
            // callback makes it an immediate resize with no result.
            if (mTabHeaderModel != null && mPageHeaderHeight == 0) {
                setHeightWithAnimation("none", mTabHeaderModel.height, mTabHeaderModel.heightUnit, mTabHeaderModel.includedSafeArea, 0, null);
            }

            if (mTabHeaderModel != null) {
                if (!TextUtils.isEmpty(mTabHeaderModel.html) ) {
                    // html片段加载
                    String baseUrl = mTabHeaderModel.name;
                    if (TextUtils.isEmpty(baseUrl)) {
                        baseUrl = "https://pha_pageheader_" + mPageIndex;
                    }
                    LogUtils.logd("PHA tabHeader加载html片段");
                    mTabHeaderWebView.loadDataWithBaseURL(baseUrl, mTabHeaderModel.html);

                    // The render view joins the root only when content is loaded, so html wins
                    // over url and the root stays empty if neither is set.
                    mRootView.addView(renderView);
                } else if (!TextUtils.isEmpty(mTabHeaderModel.url)) {
                    // 地址加载
                    mTabHeaderWebView.loadUrl(getContext(), mTabHeaderModel.url);

                    mRootView.addView(renderView);
                }
            }
        }
        return mRootView;
    }

    /**
     * Reads a global flag that controls both rpx conversion and status bar padding in
     * setHeightWithAnimation. Only the exact value "true" turns it on, and a missing config also
     * counts as on.
     */
    private static boolean enableSafeAreaHeader() {
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        if (config != null) {
            String value = config.getConfig("__enable_safe_area_header1__", "true");
            return TextUtils.equals("true", value);
        }
        return true;
    }

    @Override
    public void onResume() {
        // The web view resumes before the fragment's own onResume runs, and it pauses before
        // super.onPause.
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing goes through setWebViewVisible, so a header hidden by the page stays hidden.
        if (!hidden) {
            setWebViewVisible();
        } else {
            setWebViewInVisible();
        }
    }

    @Override
    public void onPause() {
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle visibility uses INVISIBLE, which keeps the layout height. This differs from
        // hideHeaderWithAnimation, which uses GONE and a height of 0.
        setWebViewVisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        setWebViewInVisible();
    }

    @Override
    public void onDestroy() {
        // Releases the web view before the fragment is destroyed.
        destroy();
        super.onDestroy();
        LogUtils.logi("Page Fragment destroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the web view and drops them when there is none.
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void destroy() {
        if (mTabHeaderWebView != null) {
            mTabHeaderWebView.onDestroy();
            // Nulling the field makes every later web view call in this class a no-op or a
            // failure.
            mTabHeaderWebView = null;
        }
    }

    @Override
    public void setWebViewVisible() {
        if (mTabHeaderWebView != null && mTabHeaderWebView.getWebView() != null) {
            // While the page has hidden the header, lifecycle events cannot make it visible again.
            if (isTabHeaderForceHideByH5()) {
                return;
            }
            mTabHeaderWebView.getWebView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWebViewInVisible() {
        if (mTabHeaderWebView != null && mTabHeaderWebView.getWebView() != null) {
            mTabHeaderWebView.getWebView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 创建容器tabHeader内的webview
     *
     * @param webViewFactory 容器创建页面的工厂类
     */
    private void createTabHeaderWebView(IWebViewFactory webViewFactory) {
        // If the factory returns null, any earlier web view is kept.
        IWebView webView = webViewFactory.newInstance(getPageModel());
        if (webView != null) {
            mTabHeaderWebView = webView;
        }
    }

    /**
     * 隐藏模块
     *
     * @param animation
     *            动画效果（0 无动画、1 透明度渐变、2 高度收起）
     * @param duration
     *            动画过渡时间（1、2 效果下使用， 默认值为 500）
     * @param dataCallback
     *            回调参数
     */
    public void hideHeaderWithAnimation(int animation, Integer duration, IDataCallback<String> dataCallback) {
        // The callback must be non-null, since each path calls it. If the web view is missing or
        // another show or hide animation is still running, the call fails.
        if (mTabHeaderWebView == null || mTabHeaderWebView.getWebView() == null) {
            dataCallback.onFail("");
            return;
        }

        final TabHeaderFragment context = this;
        if (context.animator != null && context.animator.isRunning()) {
            dataCallback.onFail("");
            return;
        }

        View pageHeader = mTabHeaderWebView.getWebView();
        // A header that is already GONE counts as success, and the force-hide flag is not touched.
        if (pageHeader.getVisibility() == View.GONE) {
            dataCallback.onSuccess("");
            return;
        }

        switch (animation) {
        case 0:
            // Immediate hide: the view is set to GONE and its height to 0, so the pages below can
            // take up the space.
            pageHeader.setVisibility(View.GONE);
            setRenderViewHeight(0);

            dataCallback.onSuccess("");
            setTabHeaderForceHideByH5(true);

            break;
        case 1:
            pageHeader.setVisibility(View.VISIBLE);

            // Fades from the current alpha to 0. Only the frame that reaches 0 collapses the
            // height and sets GONE. Success is reported as soon as the animation starts, not when
            // it ends.
            context.animator = ValueAnimator.ofFloat(pageHeader.getAlpha(), 0);
            context.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float progress = (Float)valueAnimator.getAnimatedValue();
                    pageHeader.setAlpha(progress);

                    if (progress == 0) {
                        setRenderViewHeight(0);
                        pageHeader.setVisibility(View.GONE);
                    }
                }
            });

            // 动画时长ms
            context.animator.setDuration((duration != null ? duration : 500));
            context.animator.start();

            dataCallback.onSuccess("");
            setTabHeaderForceHideByH5(true);

            break;
        case 2:
            // The view is reset to visible and opaque first, so only the height collapse shows.
            // The height goes from its current value to 0, and the view becomes GONE on the last
            // frame.
            pageHeader.setVisibility(View.VISIBLE);
            pageHeader.setAlpha(1.0f);

            context.animator = ValueAnimator.ofInt(pageHeader.getHeight(), 0);
            context.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentHeight = (Integer)valueAnimator.getAnimatedValue();
                    setRenderViewHeight(currentHeight);

                    if (currentHeight == 0) {
                        pageHeader.setVisibility(View.GONE);
                    }
                }
            });

            context.animator.setDuration((duration != null ? duration : 500));
            context.animator.start();
            dataCallback.onSuccess("");
            setTabHeaderForceHideByH5(true);

            // Any other animation value changes nothing and calls no callback.
            break;
        }
    }

    /**
     * 展示模块
     *
     * @param animation
     *            动画效果（0 无动画、1 透明度渐变、2 高度展开）
     * @param duration
     *            动画过渡时间（1、2 效果下使用， 默认值为 500）
     * @param dataCallback
     *            回调参数
     */
    public void showHeaderWithAnimation(int animation, Integer duration, IDataCallback<String> dataCallback) {
        if (mTabHeaderWebView == null || mTabHeaderWebView.getWebView() == null) {
            dataCallback.onFail("");
            // Even when it fails, this path clears the force-hide flag, so lifecycle visibility
            // can act again once a web view exists.
            setTabHeaderForceHideByH5(false);
            return;
        }

        final TabHeaderFragment context = this;

        if (context.animator != null && context.animator.isRunning()) {
            dataCallback.onFail("");
            return;
        }

        View pageHeader = mTabHeaderWebView.getWebView();
        // Only VISIBLE counts as already shown. A header made INVISIBLE by onStop still goes
        // through the switch.
        if (pageHeader.getVisibility() == View.VISIBLE) {
            dataCallback.onSuccess("");
            return;
        }

        switch (animation) {
        case 0:
            pageHeader.setVisibility(View.VISIBLE);
            pageHeader.setAlpha(1.0f);

            // The height is restored right away and only the alpha animates from 0 to 1. The first
            // animation frame sets the alpha, since it is not reset beforehand.
            setRenderViewHeight(mPageHeaderHeight);
            dataCallback.onSuccess("");

            break;
        case 1:
            pageHeader.setVisibility(View.VISIBLE);
            setRenderViewHeight(mPageHeaderHeight);

            context.animator = ValueAnimator.ofFloat(0, 1);
            context.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float currentAlpha = (Float)valueAnimator.getAnimatedValue();
                    pageHeader.setAlpha(currentAlpha);
                }
            });

            // 动画时长ms
            context.animator.setDuration((duration != null ? duration : 500));
            context.animator.start();
            dataCallback.onSuccess("");

            break;
        case 2:
            pageHeader.setVisibility(View.VISIBLE);
            pageHeader.setAlpha(1.0f);

            // Grows from 0, not from the current height, up to the last target height stored by
            // setHeightWithAnimation.
            context.animator = ValueAnimator.ofInt(0, mPageHeaderHeight);
            context.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int currentHeight = (Integer)valueAnimator.getAnimatedValue();
                    setRenderViewHeight(currentHeight);
                }
            });

            context.animator.setDuration((duration != null ? duration : 500));
            context.animator.start();

            dataCallback.onSuccess("");

            break;
        }
        // The flag is cleared after the switch, so this happens for any animation value, including
        // values that matched no case.
        setTabHeaderForceHideByH5(false);
    }

    public void setHeightWithAnimation(String animation, int height, String heightUnit, boolean includedSafeArea, Integer duration, IDataCallback<String> callback) {
        View renderView = getRenderView();
        // An rpx or empty unit is converted to pixels only while the safe area flag is on. With
        // the flag off, or with any other unit, the number is used as pixels.
        if (("rpx".equals(heightUnit) || TextUtils.isEmpty(heightUnit)) && enableSafeAreaHeader()) {
            height = CommonUtils.rpxToPx(height);
        }

        // If the height excludes the safe area, the status bar height is added. For example, 100
        // px with a 24 px status bar gives mPageHeaderHeight 124.
        if (!includedSafeArea && enableSafeAreaHeader()) {
            ITabContainerProxy proxy = CommonUtils.getTabContainerProxy(getContext());
            if (proxy != null) {
                int notchHeight = proxy.getStatusBarHeight();
                LogUtils.logd(TAG, "Notch height is " + notchHeight);
                height += notchHeight;
            }
        }

        // Stored before the view check, so a later show can use it even if no view exists yet.
        mPageHeaderHeight = height;

        if (renderView != null) {
            if ("translate".equals(animation)) {
                // Animates from the view's current measured height to the target, resizing on
                // every frame.
                ValueAnimator animator = ValueAnimator.ofInt(renderView.getHeight(), mPageHeaderHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (int)animation.getAnimatedValue();
                        setRenderViewHeight(height);
                    }
                });
                animator.setDuration(duration != null ? duration : 500);
                animator.start();
            } else {
                setRenderViewHeight(mPageHeaderHeight);
            }
            // Success is reported at once, even while the translate animation is still running.
            // The callback may be null, unlike in the show and hide methods.
            if (callback != null) {
                callback.onSuccess("");
            }
        } else {
            if (callback != null) {
                callback.onFail("");
            }
        }
    }

    private View getRenderView() {
        if (mTabHeaderWebView != null) {
            return mTabHeaderWebView.getWebView();
        }
        return null;
    }

    /**
     * Every height change goes through here, including each animation frame, so the lazy pages
     * receive the new height continuously.
     */
    private void setRenderViewHeight(int height) {
        View renderView = getRenderView();
        if (renderView != null) {
            ViewGroup.LayoutParams layoutParams = renderView.getLayoutParams();
            if (layoutParams == null) {
                // A view without layout params gets new MATCH_PARENT width params. Otherwise the
                // existing params are changed in place, and requestLayout applies the change.
                renderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            } else {
                layoutParams.height = height;
                renderView.requestLayout();
            }

            // The height is sent in rpx to every LazyPageFragment in this fragment's manager, so
            // page content can offset itself below the header.
            final FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                final List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof LazyPageFragment) {
                            ((LazyPageFragment)fragment).setTabHeaderHeight(CommonUtils.pxToRpx(height));
                        }
                    }
                }
            }
        }
    }

    /**
     * Set by each hide path, cleared by show, and read by setWebViewVisible.
     */
    public boolean isTabHeaderForceHideByH5() {
        return isTabHeaderForceHideByH5;
    }

    public void setTabHeaderForceHideByH5(boolean tabHeaderForceHideByH5) {
        isTabHeaderForceHideByH5 = tabHeaderForceHideByH5;
    }

    @Override
    public int getPageIndex() {
        // Always -1, whatever index was stored in mPageIndex.
        return -1;
    }

    /**
     * The header fragment accepts listeners but never stores or calls them.
     */
    @Override
    public void registerPageAppearListener(IPageFragment.OnPageAppearListener listener) {
        // no-op
    }

    @Override
    public void registerPageDisappearListener(IPageFragment.OnPageDisappearListener listener) {
        // no-op
    }
}
