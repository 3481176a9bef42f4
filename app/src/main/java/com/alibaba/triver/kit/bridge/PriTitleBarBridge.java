/*
 * Exposes a bridge action that shows a one-time tip popup under the custom right-hand text button
 * of a page's native title bar. showMenuTip checks its arguments and the page state in a fixed
 * order and returns a distinct error for each failed check. It then inflates the tip layout, shows
 * it in a PopupWindow anchored to that button, and aligns its pointer after layout. The tip closes
 * on the exit view's click or after four seconds. A flag in the page's scene params makes later
 * calls on the same page fail.
 */
package com.alibaba.triver.kit.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import me.ele.R;

/**
 * 与原生标题栏相关的Bridge
 **/
@Keep
public class PriTitleBarBridge implements BridgeExtension {

    /**
     * Boolean key in the page's scene params; once true, further showMenuTip calls on that page
     * return error 102.
     */
    public static final String SHOW_MENU_TIP = "showMenuTip";

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Runs on the UI thread. Checks run in order: title bar type (forbidden), desc (2), custom
     * text action (101), already shown (102), icon domain (4), live activity (5).
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showMenuTip(@BindingParam("icon") String icon, @BindingParam("desc") String desc,
                                      @BindingNode(Page.class) Page page,
                                      @BindingNode(App.class) App app,
                                      @BindingApiContext ApiContext apiContext) {
        if (page == null || page.getPageContext() == null || !(page.getPageContext().getTitleBar() instanceof TriverTitleBar)) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        ITitleBar titleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
        if (titleBar != null) {
            if (TextUtils.isEmpty(desc)) {
                return BridgeResponse.newError(2, "参数错误：缺少desc");
            }
            // The tip is anchored under this action's text view, so a page without it cannot show
            // one.
            if (titleBar.getAction(PriRightTextAction.class) == null) {
                return BridgeResponse.newError(101, "当前页面没有设置自定义按钮");
            }
            if (page.getSceneParams() != null && page.getSceneParams().getBoolean(SHOW_MENU_TIP)) {
                return BridgeResponse.newError(102, "当前页面仅能显示一次Tip");
            }
            // An empty icon skips both the domain check and the image load; the check runs only
            // when the app requires authentication.
            if (!TextUtils.isEmpty(icon)) {
                if (TRiverUtils.needAuthentication(app)) {
                    if (!DomainNameController.checkResourceUrlValid(icon, app, apiContext.getPluginId())) {
                        return BridgeResponse.newError(4, "无权调用该接口：icon url 需使用可信域名");
                    }
                }
            }
            View contentView = View.inflate(apiContext.getActivity(), R.layout.triver_pri_show_menu_tip, null);
            final View triangle = contentView.findViewById(R.id.triangle);
            final View container = contentView.findViewById(R.id.container);
            TUrlImageView icon_view = (TUrlImageView) contentView.findViewById(R.id.icon);
            TextView desc_view = (TextView) contentView.findViewById(R.id.desc);
            final View exit = contentView.findViewById(R.id.exit);
            if (!TextUtils.isEmpty(icon)) {
                icon_view.setImageUrl(icon);
                icon_view.addFeature(new RoundFeature());
            }
            desc_view.setText(desc);
            final PopupWindow mPopWindow = new PopupWindow(apiContext.getActivity());
            mPopWindow.setContentView(contentView);
            // Outside touches do not dismiss the popup, so it closes only through the exit view or
            // the timeout.
            mPopWindow.setOutsideTouchable(false);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopWindow.setFocusable(true);
            mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            final View parent = titleBar.getAction(PriRightTextAction.class).getTextView();
            mPopWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            // Vertical offset is the anchor's visible bottom plus 9dp, e.g. bottom 150px at
            // density 3 gives 150 + 27 = 177px.
            int y = rect.bottom + CommonUtils.dip2px(apiContext.getAppContext(), 9);
            if (apiContext.getActivity() != null && !apiContext.getActivity().isFinishing()) {
                // With RIGHT gravity the x offset counts from the right edge, so the popup sits
                // 9dp in from the screen's right side.
                mPopWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, CommonUtils.dip2px(apiContext.getAppContext(), 9), y);
            } else {
                // Returning here leaves the scene flag unset, so a later call may try again.
                return BridgeResponse.newError(5, "no Activity Context");
            }
            // Posted so it runs after the popup has laid out and positions and widths are real.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    parent.getLocationOnScreen(location);
                    int[] triangleLocation = new int[2];
                    triangle.getLocationOnScreen(triangleLocation);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triangle.getLayoutParams();
                    // Sets the margin to the anchor's centre minus the pointer's current centre,
                    // e.g. anchor at 900 with width 100 (centre 950) and pointer at 920 with width
                    // 20 (centre 930) gives 20.
                    params.leftMargin = location[0] + parent.getWidth() / 2 - (triangleLocation[0] + triangle.getWidth() / 2);
                    triangle.setLayoutParams(params);
                    addGaussianBlur(apiContext.getActivity(), container);
                }
            });
            // Grows the exit view's hit area by 3dp on each side through a TouchDelegate on its
            // container.
            Rect exitRect = new Rect();
            exit.getGlobalVisibleRect(exitRect);
            exitRect.bottom += com.alibaba.triver.utils.CommonUtils.dp2px(3);
            exitRect.right += com.alibaba.triver.utils.CommonUtils.dp2px(3);
            exitRect.left -= com.alibaba.triver.utils.CommonUtils.dp2px(3);
            exitRect.top -= com.alibaba.triver.utils.CommonUtils.dp2px(3);
            TouchDelegate dialogCenterViewDelegate = new TouchDelegate(exitRect, exit);
            container.setTouchDelegate(dialogCenterViewDelegate);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips the dismiss while the activity is finishing.
                    if (apiContext != null && apiContext.getActivity().isFinishing()) {
                        return;
                    }
                    if (mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
            });
            // Auto-dismiss after 4000 ms, with the same guards as the exit click.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (apiContext != null && apiContext.getActivity().isFinishing()) {
                        return;
                    }
                    if (mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
            }, 4000);
            // Set only after the popup is shown. If the page has no scene params, nothing is
            // recorded and repeat tips stay allowed.
            if (page.getSceneParams() != null) {
                page.getSceneParams().putBoolean(SHOW_MENU_TIP, true);
            }
        }
        // Also reached when the inner title bar is null, in which case nothing is shown.
        return BridgeResponse.SUCCESS;
    }

    /**
     * Called once from the post-layout runnable with the tip's container. It does nothing here,
     * and subclasses can override it.
     */
    protected void addGaussianBlur(Context context, View blurView) {

    }
}
