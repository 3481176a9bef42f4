package me.ele.component.miniapp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.errorview.EleErrorView;

/**
 * Replaces the default load-failure screen with an error view. Apps that are not embedded also get
 * a title bar with a back button that closes the activity.
 */
public class LRiverLoadProxyImpl extends AppLoadProxyImpl {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1726951468);
    }

    @Override
    public void onAppLoadError(final View parent, final TinyApp app, final ErrorInfo errorInfo) {
        // When a patch is installed in $ipChange, the call is forwarded to it and the body below
        // is skipped. Every method in these files follows this pattern.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("643989e0", new Object[]{this, parent, app, errorInfo});
            return;
        }
        // Minimal page handed to getErrorView. Only getApp and getWindowInfo return real values;
        // every other query answers null, false or 0.
        Page page = new Page() {
            public static transient volatile IpChange $ipChange;

            @Override public TinyApp getApp() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (TinyApp)change.ipc$dispatch("b4f29e56", new Object[]{this});

                }
                return app;
            }

            @Override public String getPagePath() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (String)change.ipc$dispatch("13ccd86f", new Object[]{this});

                }
                return null;
            }

            @Override public com.alibaba.ariver.app.api.Page getPage() {
                return null;
            }

            @Override public Bitmap captureView() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (Bitmap)change.ipc$dispatch("a23222f0", new Object[]{this});

                }
                return null;
            }

            @Override public WindowInfoModel getWindowInfo() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (WindowInfoModel)change.ipc$dispatch("c5ce889", new Object[]{this});

                }
                // A new model is built on each call: opaque white title bar, dark text, navigation
                // bar shown.
                WindowInfoModel windowInfo = new WindowInfoModel();
                windowInfo.titleBarColor = "#ffffff";
                windowInfo.navigationBarTextStyle = "dark";
                windowInfo.translucent = false;
                windowInfo.showNavigationBar = true;
                return windowInfo;
            }

            // Without a patch this does nothing, as do reload and scrollToTop.
            @Override public void applyTransparentTitle(boolean transparent) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("cec26bf9", new Object[] {this, new Boolean(transparent)});

                }
            }

            @Override public boolean isTabPage() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Boolean)change.ipc$dispatch("ac9e62c5", new Object[]{this})).booleanValue();

                }
                return false;
            }

            @Override public boolean isFirstTab() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Boolean)change.ipc$dispatch("713ac31a", new Object[]{this})).booleanValue();

                }
                return false;
            }

            @Override public boolean isStartPage() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Boolean)change.ipc$dispatch("bbfb0512", new Object[]{this})).booleanValue();

                }
                return false;
            }

            @Override public boolean isHomePage() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Boolean)change.ipc$dispatch("3b3b03e3", new Object[]{this})).booleanValue();

                }
                return false;
            }

            @Override public int getIndex() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Number)change.ipc$dispatch("cf396596", new Object[]{this})).intValue();

                }
                return 0;
            }

            @Override public void reload() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("b5a391a0", new Object[]{this});

                }
            }

            @Override public void scrollToTop() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("f2787c14", new Object[]{this});

                }
            }

            @Override public boolean canGoback() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Boolean)change.ipc$dispatch("a9a33aca", new Object[]{this}))
                        .booleanValue();

                }
                return false;
            }

            @Override public Bundle getStartParams() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (Bundle)change.ipc$dispatch("b75ae35d", new Object[]{this});

                }
                return null;
            }

            @Override public Bundle getSceneParams() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (Bundle)change.ipc$dispatch("9168b487", new Object[]{this});

                }
                return null;
            }
        };

        // Remove the loading view first so it does not stay on top of the error view. Casting
        // parent to ViewGroup requires parent to be one.
        ITitleView titleView = getLoadingView(parent);
        if (titleView != null) {
            ((ViewGroup)parent).removeView(titleView.getContentView());
        }

        ViewGroup parentGroup = (ViewGroup)parent;
        // The container is found when the host layout has it or an earlier call built it below. In
        // that case the error view is swapped in rather than a second screen being stacked on top.
        ViewGroup contentView = (ViewGroup)parentGroup.findViewById(R.id.triver_mini_app_container);
        if (contentView != null) {
            // Replaces the container's first child at the same index. The container must hold at
            // least one child, or removeViewAt throws.
            contentView.removeViewAt(0);
            contentView.addView(getErrorView(getActivity(parent), page, errorInfo), 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.setVisibility(View.VISIBLE);
        } else {
            // The white background shows around the error frame while it is laid out.
            parent.setBackgroundResource(android.R.color.white);
            FrameLayout frameLayout = new FrameLayout(getActivity(parent));
            frameLayout.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The error view is added before the title bar, so it stays at index 0 for the swap
            // above on a later failure.
            frameLayout.addView(getErrorView(getActivity(parent), page, errorInfo),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Tagging the frame lets the lookup above find it on the next load error.
            frameLayout.setId(R.id.triver_mini_app_container);

            // 嵌入模式不要标题栏
            if (!app.isEmbedApp()) {
                // Added after the error view, so the FrameLayout draws the bar over it.
                LRiverTitleView titleBar = new LRiverTitleView(parent.getContext());

                LRiverPriBackAction back = new LRiverPriBackAction();
                titleBar.addLeftAction(back);
                back.setOnBackClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("8dfcefe2", new Object[]{this, v});

                            return;
                        }
                        // Finishes whichever activity hosts parent when the back button is tapped.
                        // If none is found, the tap does nothing.
                        Activity activity = getActivity(parent);
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });

                LRiverPriCenterNameAction appTitle = new LRiverPriCenterNameAction();
                titleBar.addCenterAction(appTitle, 2);

                titleBar.setTitle("网络异常");
                // The dark style matches the "dark" navigationBarTextStyle in the page's window
                // info.
                titleBar.setStyle("dark");

                frameLayout.addView(titleBar,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ((FrameLayout.LayoutParams)frameLayout.getLayoutParams()).setMargins(0,
                    titleBar.getBarHeight(), 0, 0);
            }
            parentGroup.addView(frameLayout,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The parent may have been hidden during loading, so both branches make it visible
            // again.
            parent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates the error layout without a root, so the XML root's layout params are dropped;
     * callers supply MATCH_PARENT. The layout must contain an EleErrorView with id tv_load_failed,
     * or the cast or the calls fail.
     */
    @Override public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View)change.ipc$dispatch("50bc1169",
                new Object[] {this, context, page, errorInfo});

        }
        View error = LayoutInflater.from(context).inflate(R.layout.miniapp_error_view, null);
        EleErrorView errorView = (EleErrorView)error.findViewById(R.id.tv_load_failed);
        errorView.setErrorType(1);
        // Both buttons are disabled, so the error screen offers no retry; the only way out is
        // back.
        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonEnable(false);
        return error;
    }

    // Entry point for the hot-patch runtime; this class has no patched super calls.
    public static Object ipc$super(LRiverLoadProxyImpl impl, String methodName, Object... args)
            throws InstantReloadException {
        // Every name ends in the exception. A null name throws NullPointerException from hashCode
        // first.
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            methodName, Integer.valueOf(methodName.hashCode()), "me/ele/component/miniapp/ui/LRiverLoadProxyImpl"));
    }
}
