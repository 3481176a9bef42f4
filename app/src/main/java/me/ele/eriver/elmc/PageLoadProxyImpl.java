/*
 * Decides how mini-app pages look on top of the Triver kit's default page-load proxy. It picks a
 * title bar from the app's frame type: a tool bar, a public bar, or otherwise a private bar inside
 * a GNB wrapper. It rebinds that bar when a page attaches, trims and toggles the bar's actions,
 * and supplies the error view, the loading view and the default title bar height. getTitleBar
 * builds a bar for an app, attachPage may swap or rewrap it for the page's app and then runs
 * setupToolbar, and getErrorView inflates a layout that showErrorInfo fills in.
 */
package me.ele.eriver.elmc;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.lriver.ui.titlebar.gnb.GNBProxy;
import com.alibaba.lriver.ui.titlebar.gnb.GNBWrapTitleBar;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITitleStyleProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.design.loading.AlscLoadingDialogView;
import me.ele.eriver.elmc.ui.titlebar.ElePriTitleBar;
import me.ele.eriver.elmc.ui.titlebar.EleToolTitleBar;

public class PageLoadProxyImpl extends com.alibaba.triver.kit.impl.PageLoadProxyImpl {
    /**
     * Shared hook that every method checks first: when AndroidInstantRuntime.support reports a
     * replacement for the method's key, the arguments are forwarded through ipc$dispatch and the
     * local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * The tool type is checked first, then public. Any other type, private included, gets an
     * ElePriTitleBar inside a GNBWrapTitleBar, so attachPage can later replace the inner bar
     * without replacing the wrapper. The app id given to the bars falls back to an empty string
     * when app is null.
     */
    @Override
    public ITitleBar getTitleBar(Context context, TinyApp app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58103")) {
            return (ITitleBar) ipChange.ipc$dispatch("58103", new Object[]{this, context, app});
        } else if (FrameType.isTool(app.getAppFrameType())) {
            return new EleToolTitleBar(context);
        } else {
            if (FrameType.isPub(app.getAppFrameType())) {
                return new PubTitleBar(context, app != null ? app.getAppId() : "");
            }
            return new GNBWrapTitleBar(context, new ElePriTitleBar(context, app != null ? app.getAppId() : ""));
        }
    }

    /**
     * The bar returned may be a different object from the one passed in, so callers must keep the
     * return value. A tool or public bar is rebuilt around the existing content view, which keeps
     * the same view hierarchy. Every other type goes through the GNB branch.
     */
    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        ITitleBar titleBar2;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58050")) {
            return (ITitleBar) ipChange.ipc$dispatch("58050", new Object[]{this, titleBar, page});
        }
        // Replace the title bar only when it does not already match the app's frame type
        if ((!FrameType.isPub(page.getApp().getAppFrameType()) || !(titleBar instanceof PubTitleBar))
                && (!FrameType.isTool(page.getApp().getAppFrameType()) || !(titleBar instanceof EleToolTitleBar))
                && (!FrameType.isPri(page.getApp().getAppFrameType()) || !(titleBar instanceof ElePriTitleBar))) {
            if (FrameType.isTool(page.getApp().getAppFrameType())) {
                titleBar2 = new EleToolTitleBar(titleBar.getContentView());
            } else if (FrameType.isPub(page.getApp().getAppFrameType())) {
                titleBar2 = new PubTitleBar(titleBar.getContentView());
            } else {
                // The private case reaches this branch even for the bar that getTitleBar built,
                // because a GNBWrapTitleBar is never itself an ElePriTitleBar instance. GNBProxy
                // may offer a page-specific bar; a null result keeps the private bar.
                ITitleBar gnbTitleBar = GNBProxy.useGNBTitleIfNeed(page, titleBar.getContentView().getContext());
                if (!(titleBar instanceof GNBWrapTitleBar)) {
                    if (gnbTitleBar != null) {
                        titleBar2 = new GNBWrapTitleBar(titleBar.getContentView().getContext(), gnbTitleBar);
                    } else {
                        titleBar2 = new GNBWrapTitleBar(titleBar.getContentView().getContext(), new ElePriTitleBar(titleBar.getContentView()));
                    }
                } else if (gnbTitleBar != null) {
                    ((GNBWrapTitleBar) titleBar).setRealTitleBar(gnbTitleBar);
                    titleBar2 = titleBar;
                } else {
                    titleBar2 = titleBar;
                }
            }
        } else {
            titleBar2 = titleBar;
        }
        // The page is attached to the final bar before setupToolbar runs. setupToolbar gets the
        // wrapper's inner bar because its PubTitleBar test and action lookups would never match
        // the wrapper itself.
        titleBar2.attachPage(page);
        setupToolbar(titleBar2 instanceof GNBWrapTitleBar ? ((GNBWrapTitleBar) titleBar2).getRealTitleBar() : titleBar2, page);
        return titleBar2;
    }

    /**
     * Inflates the layout that ErrorViewInflater maps to key 10, with no parent, then fills its
     * text and button from errorInfo. Attaching the returned view is left to the caller.
     */
    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58094")) {
            return (View) ipChange.ipc$dispatch("58094", new Object[]{this, context, page, errorInfo});
        }
        View inflate = LayoutInflater.from(context).inflate(ErrorViewInflater.LAYOUT_BY_CODE.get(10), null);
        showErrorInfo(context, page, inflate, errorInfo);
        return inflate;
    }

    /**
     * The menu action is looked up as PubMoreAction on public bars and as PriCloseMoreAction on
     * all others, and its home item is removed. Every action here is optional and is skipped when
     * the bar lacks it. The visibility values are View.GONE (8) and View.VISIBLE (0).
     */
    private void setupToolbar(ITitleBar titleBar, Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58106")) {
            ipChange.ipc$dispatch("58106", new Object[]{this, titleBar, page});
            return;
        }
        IMenuAction iMenuAction = titleBar instanceof PubTitleBar ? titleBar.getAction(PubMoreAction.class) : titleBar.getAction(PriCloseMoreAction.class);
        if (iMenuAction != null) {
            iMenuAction.removeItem(IMenuAction.MENU_TYPE.HOME);
        }
        IFavorAction iFavorAction = titleBar.getAction(IFavorAction.class);
        // The favourite action is removed only when it is also an Action, since removeAction takes
        // that type.
        if (iFavorAction instanceof Action) {
            titleBar.removeAction((Action) iFavorAction);
        }
        IAppNameAction iAppNameAction = titleBar.getAction(IAppNameAction.class);
        if (iAppNameAction != null) {
            // The app name shows only when window info exists and showNavigationBarTitle is true;
            // missing window info hides it.
            iAppNameAction.setAppNameVisible((page.getWindowInfo() == null || !page.getWindowInfo().showNavigationBarTitle) ? 8 : 0);
        }
        IAppLogoAction iAppLogoAction = titleBar.getAction(IAppLogoAction.class);
        if (iAppLogoAction != null) {
            // showNavigationBarLogo is a nullable Boolean: no window info or no value leaves the
            // logo visible, and only an explicit false hides it. For example, null gives VISIBLE
            // and Boolean.FALSE gives GONE.
            if (page.getWindowInfo() == null || page.getWindowInfo().showNavigationBarLogo == null) {
                iAppLogoAction.setAppLogoVisible(0);
            } else {
                iAppLogoAction.setAppLogoVisible((page.getWindowInfo() == null || !page.getWindowInfo().showNavigationBarLogo.booleanValue()) ? 8 : 0);
            }
        }
    }

    /**
     * Expects the view to contain error_notice_button1 and error_notice_text; the text is centred
     * with Gravity.CENTER (17). Null fields become empty strings, so a null title with the message
     * "timeout" shows a blank first line and then "timeout".
     */
    private void showErrorInfo(final Context context, final Page page, View view, final ErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58114")) {
            ipChange.ipc$dispatch("58114", new Object[]{this, context, page, view, errorInfo});
            return;
        }
        TextView textView = (TextView) view.findViewById(R.id.error_notice_button1);
        TextView textView2 = (TextView) view.findViewById(R.id.error_notice_text);
        textView2.setGravity(17);
        // Debuggable builds show the message and error code on one line, separated by a space.
        // Other builds show the title and message on two lines and never show the code.
        if (AppUtils2.isDebuggable(context)) {
            textView2.setText(new StringBuilder(StringUtils2.nullToEmpty(errorInfo.errorMsg)).append(" ").append(StringUtils2.nullToEmpty(errorInfo.errorCode)).toString());
        } else {
            textView2.setText(new StringBuilder(StringUtils2.nullToEmpty(errorInfo.errorTitle)).append("\n").append(StringUtils2.nullToEmpty(errorInfo.errorMsg)));
        }
        // Without a button URL the button is hidden and gets no click listener.
        if (StringUtils2.isEmpty(errorInfo.buttonUrl)) {
            textView.setVisibility(8);
            return;
        }
        textView.setVisibility(0);
        textView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "58129")) {
                    ipChange.ipc$dispatch("58129", new Object[]{this, view});
                    return;
                }
                // The URL is sent through whatever IRouterProxy is registered, with no bundles. It
                // uses the page and errorInfo captured when the error view was built.
                RVProxy.get(IRouterProxy.class).openURL(view.getContext(), page, errorInfo.buttonUrl, null, null);
            }
        });
    }

    /**
     * Apps without the GNB theme, and GNB apps with no registered ITitleStyleProxy, keep the
     * parent's height. For GNB apps the style proxy's raw height is used. On API 19 and later the
     * status bar height is added, and 3 dp are subtracted when the ro.miui.notch system property
     * is "1". Example: raw 132 px, status bar 72 px and density 3 give 132 + 72 - 9 = 195 px.
     */
    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp tinyApp) {
        int statusBarHeight;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58085")) {
            return ((Integer) ipChange.ipc$dispatch("58085", new Object[]{this, context, tinyApp})).intValue();
        } else if (tinyApp == null || !GNBProxy.isGNBThemeApp(tinyApp.getStartParams())) {
            return super.getDefaultTitleBarHeight(context, tinyApp);
        } else {
            ITitleStyleProxy iTitleStyleProxy = RVProxy.get(ITitleStyleProxy.class, true);
            if (iTitleStyleProxy == null) {
                return super.getDefaultTitleBarHeight(context, tinyApp);
            }
            int titleBarRawHeight = iTitleStyleProxy.getTitleBarRawHeight(context, tinyApp);
            if (Build.VERSION.SDK_INT >= 19) {
                statusBarHeight = titleBarRawHeight + CommonUtils.getStatusBarHeight(context);
                if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                    statusBarHeight -= CommonUtils.dip2px(context, 3.0f);
                }
            } else {
                statusBarHeight = titleBarRawHeight + 0;
            }
            return statusBarHeight;
        }
    }

    /**
     * Each call returns a new anonymous ILoadingView that owns its own AlscLoadingDialogView,
     * created at construction from the given context.
     */
    @Override
    public ILoadingView getLoadingView(final Context context, Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58098")) {
            return (ILoadingView) ipChange.ipc$dispatch("58098", new Object[]{this, context, page});
        }
        return new ILoadingView() {
            private static transient IpChange $ipChange;
            // The same view is returned as the content view and receives every message,
            // clickability and animation call.
            final AlscLoadingDialogView progress;

            {
                this.progress = new AlscLoadingDialogView(context);
            }

            @Override
            public void update(String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57844")) {
                    ipChange.ipc$dispatch("57844", new Object[]{this, str});
                    return;
                }
                this.progress.setMessageText(str);
            }

            @Override
            public View getContentView() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57814")) {
                    return (View) ipChange.ipc$dispatch("57814", new Object[]{this});
                }
                return this.progress;
            }

            // A clickable view consumes the touches it receives, so a modal loading view stops
            // taps on it from reaching views beneath it. A non-modal one lets them pass.
            @Override
            public void setModal(boolean z) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57838")) {
                    ipChange.ipc$dispatch("57838", new Object[]{this, Boolean.valueOf(z)});
                } else if (z) {
                    this.progress.setClickable(true);
                } else {
                    this.progress.setClickable(false);
                }
            }

            // onShow starts the animation and onDismiss cancels it, so the animation runs only
            // while the view is shown.
            @Override
            public void onDismiss() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57824")) {
                    ipChange.ipc$dispatch("57824", new Object[]{this});
                    return;
                }
                this.progress.cancelAnimation();
            }

            @Override
            public void onShow() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57830")) {
                    ipChange.ipc$dispatch("57830", new Object[]{this});
                    return;
                }
                this.progress.playAnimation();
            }
        };
    }
}
