/*
 * Replaces a mini app's container content with a "网络异常" error screen when loading fails, and
 * reuses the error frame if an earlier failure already attached one. onAppLoadError wraps the
 * failing app in a minimal anonymous Page and detaches the loading title view. It then either
 * swaps the error view inside the frame tagged R.id.app_error_view, or builds that frame and, for
 * non-embedded apps, adds a title bar whose back button finishes the activity. The error view
 * comes from getErrorView, which finds a delegate class by name and calls its
 * getErrorView(Context) by reflection. The frame's id links successive failures: the first call
 * creates it, and later calls find it and only replace the error view.
 */
package me.ele.eriver.elmc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.lriver.ui.titlebar.LRiverPriBackAction;
import com.alibaba.lriver.ui.titlebar.LRiverPriCenterNameAction;
import com.alibaba.lriver.ui.titlebar.LRiverTitleView;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.impl.AppLoadProxyImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

import me.ele.R;

import p.r.o.x.y.PrivacyApi;

/**
 * 提供网络异常的页面和返回回调
 */
public class LRiverLoadProxyImpl extends AppLoadProxyImpl {
    /**
     * Hook read at the top of every method in this class and its anonymous classes. When
     * AndroidInstantRuntime.support accepts it for the method's key, the call goes to ipc$dispatch
     * with the receiver and arguments, and that result is returned instead of running the body
     * below.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onAppLoadError(final View contaienrView, final TinyApp app, ErrorInfo error) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "57912")) {
            ipChange2.ipc$dispatch("57912", new Object[]{this, contaienrView, app, error});
            return;
        }
        // Only getApp and getWindowInfo return real data. Every other method returns false, null
        // or 0, or does nothing, so the error page reports no back history, no path, no start
        // parameters, and that it is neither a home, start nor tab page.
        final Page page = new Page() {
            private static transient IpChange $ipChange;

            public TinyApp getApp() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57782") ? (TinyApp) ipChange.ipc$dispatch("57782", new Object[]{this}) : app;
            }

            public WindowInfoModel getWindowInfo() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57829")) {
                    return (WindowInfoModel) ipChange.ipc$dispatch("57829", new Object[]{this});
                }
                // A new model is built on each call: a white opaque title bar with dark text and
                // the navigation bar shown.
                WindowInfoModel windowInfoModel = new WindowInfoModel();
                windowInfoModel.titleBarColor = "#ffffff";
                windowInfoModel.navigationBarTextStyle = "dark";
                windowInfoModel.translucent = false;
                windowInfoModel.showNavigationBar = true;
                return windowInfoModel;
            }

            public void applyTransparentTitle(boolean translucent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57752")) {
                    ipChange.ipc$dispatch("57752", new Object[]{this, Boolean.valueOf(translucent)});
                }
            }

            public boolean canGoback() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57760")) {
                    return ((Boolean) ipChange.ipc$dispatch("57760", new Object[]{this})).booleanValue();
                }
                return false;
            }

            public Bitmap captureView() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57771")) {
                    return (Bitmap) ipChange.ipc$dispatch("57771", new Object[]{this});
                }
                return null;
            }

            public com.alibaba.ariver.app.api.Page getPage() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57800")) {
                    return (com.alibaba.ariver.app.api.Page) ipChange.ipc$dispatch("57800", new Object[]{this});
                }
                return null;
            }

            public String getPagePath() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57806")) {
                    return (String) ipChange.ipc$dispatch("57806", new Object[]{this});
                }
                return null;
            }

            public Bundle getSceneParams() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57811")) {
                    return (Bundle) ipChange.ipc$dispatch("57811", new Object[]{this});
                }
                return null;
            }

            public Bundle getStartParams() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57817")) {
                    return (Bundle) ipChange.ipc$dispatch("57817", new Object[]{this});
                }
                return null;
            }

            public int getIndex() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57789") ? ((Integer) ipChange.ipc$dispatch("57789", new Object[]{this})).intValue() : 0;
            }

            public boolean isFirstTab() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57835")) {
                    return ((Boolean) ipChange.ipc$dispatch("57835", new Object[]{this})).booleanValue();
                }
                return false;
            }

            public boolean isHomePage() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57850")) {
                    return ((Boolean) ipChange.ipc$dispatch("57850", new Object[]{this})).booleanValue();
                }
                return false;
            }

            public boolean isStartPage() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57856")) {
                    return ((Boolean) ipChange.ipc$dispatch("57856", new Object[]{this})).booleanValue();
                }
                return false;
            }

            public boolean isTabPage() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57869")) {
                    return ((Boolean) ipChange.ipc$dispatch("57869", new Object[]{this})).booleanValue();
                }
                return false;
            }

            public void reload() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57875")) {
                    ipChange.ipc$dispatch("57875", new Object[]{this});
                }
            }

            public void scrollToTop() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57878")) {
                    ipChange.ipc$dispatch("57878", new Object[]{this});
                }
            }
        };
        // getLoadingView is inherited. If it finds a loading title view, its content view is
        // removed from the container so it does not stay on screen above the error view.
        ITitleView titleView = getLoadingView(contaienrView);
        if (titleView != null) {
            ((ViewGroup) contaienrView).removeView(titleView.getContentView());
        }
        ViewGroup containerGroup = (ViewGroup) contaienrView;
        // Reuse path: a frame from an earlier failure is already in the container, so only its
        // error view is replaced and no second title bar is added.
        ViewGroup parent = (ViewGroup) containerGroup.findViewById(R.id.app_error_view);
        if (parent != null) {
            // Index 0 always holds the error view, because the build path adds the error view to
            // the frame before the title bar.
            parent.removeViewAt(0);
            // -1 is MATCH_PARENT for both width and height.
            parent.addView(getErrorView(getActivity(contaienrView), page, error), 0, new ViewGroup.LayoutParams(-1, -1));
            contaienrView.setVisibility(View.VISIBLE);
            return;
        }
        // First-failure path: the container gets a white background and a new full-size frame that
        // holds the error view.
        contaienrView.setBackgroundResource(android.R.color.white);
        FrameLayout errorParent = new FrameLayout(getActivity(contaienrView));
        errorParent.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        errorParent.addView(getErrorView(getActivity(contaienrView), page, error), new ViewGroup.LayoutParams(-1, -1));
        // Setting this id is what lets the findViewById lookup above take the reuse path on the
        // next failure.
        errorParent.setId(R.id.app_error_view);
        // Embedded apps get the error view alone. Only standalone apps get a title bar with a back
        // button.
        if (!app.isEmbedApp()) {
            LRiverTitleView titleView2 = new LRiverTitleView(contaienrView.getContext());
            LRiverPriBackAction backAction = new LRiverPriBackAction();
            titleView2.addLeftAction(backAction);
            // The activity is looked up when the button is clicked, not when the listener is
            // built. If none is found, the click does nothing.
            backAction.setOnBackClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "57885")) {
                        ipChange.ipc$dispatch("57885", new Object[]{this, view});
                        return;
                    }
                    Activity activity = LRiverLoadProxyImpl.this.getActivity(contaienrView);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            titleView2.addCenterAction(new LRiverPriCenterNameAction(), 2);
            titleView2.setTitle("网络异常");
            titleView2.setStyle("dark");
            // -2 is WRAP_CONTENT, so the bar keeps its own height across the full width. It is
            // added after the error view, which keeps the error view at index 0.
            errorParent.addView(titleView2, new ViewGroup.LayoutParams(-1, -2));
            ((FrameLayout.LayoutParams) errorParent.getLayoutParams()).setMargins(0, titleView2.getBarHeight(), 0, 0);
        }
        // The frame fills the container.
        containerGroup.addView(errorParent, new FrameLayout.LayoutParams(-1, -1));
        contaienrView.setVisibility(View.VISIBLE);
    }

    /**
     * The error view comes only from the named delegate class and depends only on the context.
     */
    public View getErrorView(Context context, Page page, ErrorInfo error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57904")) {
            return (View) ipChange.ipc$dispatch("57904", new Object[]{this, context, page, error});
        }
        try {
            // getDeclaredMethod finds only a method declared on that exact class with a single
            // Context parameter, not an inherited one.
            Method method = Class.forName("me.ele.component.miniapp.ui.ErrorViewDelegate").getDeclaredMethod("getErrorView", new Class[]{Context.class});
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            // The target is null, as a static method call needs, and the result is cast to View.
            return (View) PrivacyApi.invoke(method, null, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
