/*
 * Shows a MUS-rendered template in a PopupWindow anchored to a view. show() reads the template and
 * size from JSON options, opens the window at its anchor at once, and then renders the template
 * URL through a MUSInstance. The render listener puts the rendered root view into the content
 * frame and fades it in, or closes the window on error. A live instance is refreshed instead of
 * recreated when the same URL is shown again. Closing goes through the overridden dismiss(), which
 * shares the hiding and dismissAllowed flags with hide() and forceDismiss(); messages passed to
 * receiveMessage() are fired again as a node event.
 */
package me.ele.muise.widget.popover;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.muise.tools.MuiseMonitor;

public class EleWeexPopupWindow extends PopupWindow implements PopoverMessageReceiver {

    /**
     * Each method here first asks AndroidInstantRuntime whether this holder supports the method's
     * key; if it does, the call goes to ipc$dispatch with the same arguments and the body below is
     * skipped (returning the dispatched value where there is one).
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "EleWeexPopupWindow";

    private static final int ANIMATION_DURATION = 200;

    private FrameLayout rootLayout;
    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * Receives the instance's render results: success swaps the rendered view into contentLayout,
     * and render, refresh, JS and fatal failures close the window and report a warning unless
     * monitoring is off.
     */
    private final IMUSRenderListener renderListener = new IMUSRenderListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onRenderSuccess(MUSInstance instance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26994")) {
                change.ipc$dispatch("26994", new Object[]{this, instance});
                return;
            }
            LogUtils2.debug(TAG, "onRenderSuccess " + instance.getRootHeight());
            View view = instance.getRenderRoot();
            // The render root may still hang off an earlier parent, and addView would throw if it
            // is attached elsewhere, so it is detached first.
            ViewUtil.removeFromParent(view);
            contentLayout.removeAllViews();
            // The content fills the frame's width but sizes its own height, within the width and
            // height that show() set on contentLayout.
            contentLayout.addView(view, MATCH_PARENT, WRAP_CONTENT);
            showWithAnimation(view);
            // monitorDisabled comes from the "monitorDisable" option read in show(), so one call
            // can silence every report for this window.
            if (!monitorDisabled) {
                MuiseMonitor.getInstance().logInfo(bizType);
            }
        }

        @Override
        public void onRenderFailed(MUSInstance instance, int errorCode, String errorMsg, boolean isExpected) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26991")) {
                change.ipc$dispatch("26991", new Object[]{this, instance, errorCode, errorMsg, isExpected});
                return;
            }
            LogUtils2.debug(TAG, "onRenderFailed, " + errorMsg);
            // The window is closed before the instance is destroyed; closeOnError goes through
            // dismiss(), which may destroy the instance as well.
            closeOnError();
            instance.destroy();
            if (!monitorDisabled) {
                MuiseMonitor.getInstance().reportWarning(bizType, templateUrl, errorCode, errorMsg, "onRenderFailed");
            }
        }

        @Override
        public void onRefreshSuccess(MUSInstance instance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26988")) {
                change.ipc$dispatch("26988", new Object[]{this, instance});
                return;
            }
            LogUtils2.debug(TAG, "onRefreshSuccess");
            // A refresh swaps the new root in without the fade, because the window is already
            // visible by then.
            View view = instance.getRenderRoot();
            ViewUtil.removeFromParent(view);
            contentLayout.removeAllViews();
            contentLayout.addView(view, MATCH_PARENT, WRAP_CONTENT);
        }

        @Override
        public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMsg, boolean isExpected) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26982")) {
                change.ipc$dispatch("26982", new Object[]{this, instance, errorCode, errorMsg, isExpected});
                return;
            }
            LogUtils2.debug(TAG, "onRefreshFailed, " + errorMsg);
            closeOnError();
            instance.destroy();
            if (!monitorDisabled) {
                MuiseMonitor.getInstance().reportWarning(bizType, templateUrl, errorCode, errorMsg, "onRefreshFailed");
            }
        }

        @Override
        public void onPrepareSuccess(MUSInstance instance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26978")) {
                change.ipc$dispatch("26978", new Object[]{this, instance});
            }
        }

        @Override
        public void onJSException(MUSInstance instance, int errorCode, String errorMsg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26976")) {
                change.ipc$dispatch("26976", new Object[]{this, instance, errorCode, errorMsg});
                return;
            }
            LogUtils2.debug(TAG, "onJSException, " + errorMsg);
            // Unlike the render and refresh failures, the instance is not destroyed here, but
            // closing through dismiss() can still destroy it once dismissal is allowed.
            closeOnError();
            if (!monitorDisabled) {
                MuiseMonitor.getInstance().reportWarning(bizType, templateUrl, errorCode, errorMsg, "onJSException");
            }
        }

        @Override
        public void onFatalException(MUSInstance instance, int errorCode, String errorMsg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26966")) {
                change.ipc$dispatch("26966", new Object[]{this, instance, errorCode, errorMsg});
                return;
            }
            LogUtils2.debug(TAG, "onFatalException, " + errorMsg);
            closeOnError();
            if (!monitorDisabled) {
                MuiseMonitor.getInstance().reportWarning(bizType, templateUrl, errorCode, errorMsg, "onFatalException");
            }
        }

        @Override
        public void onForeground(MUSInstance instance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26973")) {
                change.ipc$dispatch("26973", new Object[]{this, instance});
            }
        }

        @Override
        public void onDestroyed(MUSDKInstance instance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26960")) {
                change.ipc$dispatch("26960", new Object[]{this, instance});
                return;
            }
            LogUtils2.debug(TAG, "onDestroyed");
            // The listener is detached before destroy, so events raised while the instance tears
            // down no longer reach this window.
            instance.removeRenderListener();
            instance.destroy();
        }
    };
    /**
     * Business type passed with every monitor log and warning.
     */
    private String bizType = "popover";
    private final UINode uiNode;
    private final Context context;

    /**
     * Current render instance; it is kept across show() calls so a repeated URL can be refreshed
     * instead of re-rendered.
     */
    private MUSInstance instance;

    /**
     * URL last passed to renderByUrl; it is compared with the next template URL to choose between
     * refresh and a new render.
     */
    private String currentUrl;
    /**
     * True while an animated hide is fading out; dismiss() returns at once during this time.
     */
    private boolean hiding;
    /**
     * Once true, dismiss() really closes the window and destroys the instance; until then,
     * dismiss() routes through hide(false), which sets it.
     */
    private boolean dismissAllowed;
    private boolean monitorDisabled;
    /**
     * URL reported with warnings; it is set before a new instance renders, so failures name the
     * template being loaded.
     */
    private String templateUrl;

    public EleWeexPopupWindow(Context context, UINode uiNode) {
        super(context);
        this.uiNode = uiNode;
        this.context = context;
        contentLayoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27038")) {
            change.ipc$dispatch("27038", new Object[]{this});
            return;
        }
        rootLayout = new FrameLayout(context);
        contentLayout = new FrameLayout(context);
        // A clickable content frame consumes taps on the popup's content, so they are not handled
        // by the root frame behind it.
        contentLayout.setClickable(true);
        rootLayout.addView(contentLayout, contentLayoutParams);
        contentLayoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // The size set here is replaced by show() with the requested width and height.
        setHeight(WRAP_CONTENT);
        setWidth(WRAP_CONTENT);
        // With no background drawable, only the rendered content is visible around the root frame.
        setBackgroundDrawable(null);
        setContentView(rootLayout);
        setFocusable(true);
        setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside close the popup, and that close goes
        // through the overridden dismiss().
        setOutsideTouchable(true);
        // Clipping is off, so offsets may place the window partly outside the screen.
        setClippingEnabled(false);
        // The window animation is turned off, so only the alpha fades in showWithAnimation and
        // hide are seen.
        setAnimationStyle(0);
    }

    public boolean show(@NonNull JSONObject options, @NonNull View anchor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27047")) {
            return (Boolean) change.ipc$dispatch("27047", new Object[]{this, options, anchor});
        }
        try {
            final TemplateBean templateBean;
            // A missing or empty "template" object leaves templateBean null, and show() returns
            // false without opening the window.
            JSONObject template = JSONUtils.getJSONObject(options, "template", null);
            if (CollectionUtils2.isNotEmpty(template)) {
                templateBean = new TemplateBean();
                templateBean.templateName = JSONUtils.getString(template, "templateName", null);
                templateBean.url = JSONUtils.getString(template, "url", null);
                templateBean.version = JSONUtils.getString(template, "version", null);
                templateBean.md5 = JSONUtils.getString(template, "md5", null);
                // Templates are treated as binary unless the options give "binary": false.
                templateBean.binary = JSONUtils.getBoolean(template, "binary", true);
            } else {
                templateBean = null;
            }

            if (templateBean == null) {
                LogUtils2.debug(TAG, "template is empty");
                return false;
            }

            // Offsets, width and height are given in dp and converted to pixels; absent keys read
            // as 0.
            int x_offset = ScreenUtil2.dpToPx((float) JSONUtils.getInt(options, "xOffset", 0));
            int y_offset = ScreenUtil2.dpToPx((float) JSONUtils.getInt(options, "yOffset", 0));
            int width = ScreenUtil2.dpToPx((float) JSONUtils.getInt(options, "width", 0));
            int height = ScreenUtil2.dpToPx((float) JSONUtils.getInt(options, "height", 0));
            monitorDisabled = JSONUtils.getBoolean(options, "monitorDisable", false);
            // Any size of 0 or less falls back to WRAP_CONTENT; for example, omitting "width"
            // gives 0 and the popup is as wide as its content.
            width = width <= 0 ? WRAP_CONTENT : width;
            height = height <= 0 ? WRAP_CONTENT : height;
            setHeight(height);
            setWidth(width);
            contentLayoutParams.width = width;
            contentLayoutParams.height = height;
            contentLayout.setLayoutParams(contentLayoutParams);
            // The window opens empty before rendering starts; the content appears only when
            // onRenderSuccess inserts it.
            showAsDropDown(anchor, x_offset, y_offset);
            // The whole options object, not only the template, is handed to the template as its
            // props.
            renderTemplate(templateBean, options);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showWithAnimation(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27046")) {
            change.ipc$dispatch("27046", new Object[]{this, view});
            return;
        }
        // The view stays invisible until the posted step runs, so it is never drawn at full alpha
        // before the fade begins.
        view.setVisibility(View.INVISIBLE);
        // Posting on contentLayout runs the fade later on the main thread, after the view just
        // added has been laid out.
        contentLayout.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "27001")) {
                    change.ipc$dispatch("27001", new Object[]{this});
                    return;
                }
                // The alpha goes on rootLayout, which holds the whole popup, and rises from 0 to 1
                // over 200 ms.
                rootLayout.setAlpha(0F);
                rootLayout.animate().alpha(1F).setDuration(ANIMATION_DURATION).start();
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hide(boolean animated) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27029")) {
            change.ipc$dispatch("27029", new Object[]{this, animated});
            return;
        }
        if (animated) {
            // With no rendered child there is nothing to fade, so the window closes at once.
            View child = contentLayout.getChildCount() > 0 ? contentLayout.getChildAt(0) : null;
            if (child == null) {
                forceDismiss();
                return;
            }
            // This is set before the delayed reset is queued, so a dismiss() from an outside tap
            // during the 200 ms fade is ignored.
            hiding = true;
            // Block dismiss() while fading out; afterwards the next dismiss() closes the window
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "27006")) {
                        change.ipc$dispatch("27006", new Object[]{this});
                        return;
                    }
                    hiding = false;
                    dismissAllowed = true;
                }
            }, ANIMATION_DURATION);
            // The fade-out and the delayed flag reset both use ANIMATION_DURATION, so dismissal
            // becomes allowed as the alpha reaches 0.
            rootLayout.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
        } else {
            forceDismiss();
        }
    }

    private void forceDismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27041")) {
            change.ipc$dispatch("27041", new Object[]{this});
            return;
        }
        // Both flags are set before dismiss(), so the overridden dismiss() takes its real closing
        // branch instead of calling hide(false) again.
        hiding = false;
        dismissAllowed = true;
        dismiss();
    }

    private void renderTemplate(TemplateBean bean, JSONObject param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27042")) {
            change.ipc$dispatch("27042", new Object[]{this, bean, param});
            return;
        }
        // The props are a new JSON object built from the options passed to show().
        JSONObject props = new JSONObject(param);
        // A refresh is used only when the existing instance is still usable and the URL equals the
        // one it rendered; otherwise a new instance is created.
        if (instance != null && !instance.isDestroyed() && !instance.isInvalid()) {
            if (currentUrl.equals(bean.url)) {
                instance.refresh(props, null);
                return;
            }
        }
        templateUrl = bean.url;
        MUSInstanceFactory.getInstance().createInstance(rootLayout.getContext());
        instance = MUSInstanceFactory.getInstance().createInstance(rootLayout.getContext());
        // The instance stores this window under the "PopoverEventListener" tag, so code holding
        // the instance can reach this PopoverMessageReceiver.
        instance.setTag("PopoverEventListener", this);
        // The listener is registered before renderByUrl so that no render callback is missed.
        instance.registerRenderListener(renderListener);
        instance.renderByUrl(bean.url, "", props, null);
        // currentUrl is recorded after the render call, and the next show() compares against it.
        currentUrl = bean.url;
    }

    private void closeOnError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27036")) {
            change.ipc$dispatch("27036", new Object[]{this});
            return;
        }
        // Errors take the same dismiss() path as any other close, so a first call goes through
        // hide(false) and forceDismiss.
        dismiss();
    }

    @Override
    public void receiveMessage(JSONObject message, boolean end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27034")) {
            change.ipc$dispatch("27034", new Object[]{this, message, end});
            return;
        }
        if (uiNode != null) {
            // Each message is re-fired on the node as a "receivepopovermsg" event; with no node it
            // is dropped, but end still closes the window.
            uiNode.fireEvent("receivepopovermsg", message);
        }
        // A message marked as the last one closes the popup after it has been forwarded.
        if (end) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27027")) {
            change.ipc$dispatch("27027", new Object[]{this});
            return;
        }
        // While an animated hide runs, closing is deferred; after the fade, the next dismiss()
        // call closes the window.
        if (hiding) {
            return;
        }
        if (dismissAllowed) {
            // The window is closed before the instance is destroyed, so the rendered view leaves
            // the screen first.
            super.dismiss();
            if (null != instance) {
                instance.destroy();
            }
        } else {
            // A first dismiss() with no hide in progress goes through hide(false), then
            // forceDismiss, which sets dismissAllowed and calls dismiss() once more to close.
            hide(false);
        }
    }
}
