/*
 * Shows a popup anchored to a view whose content is a page rendered from a template URL through a
 * MUSInstance. show reads size, offsets and template fields from the JSON parameters, opens the
 * empty window at once, then starts rendering; the render listener later puts the rendered root
 * view into the content frame and fades it in. Rendering or script errors close the window and are
 * reported to WeexMonitor unless monitoring is turned off. Closing goes through dismiss, which
 * uses the hiding and readyToDismiss flags so a fade-out can run before the window really closes.
 * Status messages from the page are passed on to the owning UINode as events.
 */
package me.ele.muise.widget.popover;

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

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.muise.tools.WeexMonitor;

public class WeexPopoverWindow extends PopupWindow implements PopoverStatusListener {

    /**
     * Static hook checked at the start of every method: when it is set and supports that method's
     * key, the call and its arguments are handed to it and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "EleWeexPopupWindow";
    // animation time in ms
    private static final int ANIMATION_DURATION = 200;

    /**
     * Node that receives popover messages in onStatusChanged; it may be null, and then messages
     * are dropped.
     */
    private final UINode node;
    private final Context context;

    /**
     * Outer frame set as the window's content view; its alpha is what the fade-in and fade-out
     * animate.
     */
    private FrameLayout container;
    /**
     * Inner frame that holds the rendered root view; it is the only child of container and takes
     * its size from layoutParams.
     */
    private FrameLayout content;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Page name used in every monitor report; it is never changed here.
     */
    private String pageName = "popover";
    /**
     * Set from the "monitorDisable" parameter in each show call; when true, no success or warning
     * reports are sent.
     */
    private boolean monitorDisabled;

    /**
     * URL of the template the current instance was created for; renderTemplate compares it with a
     * new template's URL to decide between refresh and a new instance.
     */
    private String templateUrl;
    private MUSInstance instance;
    /**
     * True only while an animated hide is fading out, so that dismiss calls made during the fade
     * are ignored.
     */
    private boolean hiding;
    /**
     * Once true, dismiss closes the window for real and destroys the instance instead of routing
     * through hide; nothing here sets it back to false.
     */
    private boolean readyToDismiss;

    /**
     * URL sent with warning reports; set just before each new instance renders.
     */
    private String renderUrl;

    /**
     * Receives render events from the instance created in renderTemplate.
     */
    private final IMUSRenderListener renderListener = new IMUSRenderListener() {

        private transient IpChange $ipChange;

        @Override
        public void onRenderSuccess(MUSInstance instance) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61868")) {
                $ipChange.ipc$dispatch("61868", new Object[] { this, instance });
                return;
            }
            DebugLog.logDebug(LOG_TAG, "onRenderSuccess " + instance.getRootHeight());

            View v = instance.getRenderRoot();
            // The render root can still be attached to an earlier parent, and addView throws if
            // the view already has one, so it is detached first.
            ViewUtil.removeFromParent(v);
            content.removeAllViews();
            content.addView(v, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Only a first render fades in; a refresh swaps the view in without animation.
            animateIn(v);
            if(!monitorDisabled) {
                WeexMonitor.getInstance().reportInfo(pageName);
            }
        }

        @Override
        public void onRefreshSuccess(MUSInstance instance) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61864")) {
                $ipChange.ipc$dispatch("61864", new Object[] { this, instance });
                return;
            }
            // Same replacement as a first render: the refreshed root view takes the place of
            // whatever content holds.
            DebugLog.logDebug(LOG_TAG, "onRefreshSuccess");

            View v = instance.getRenderRoot();
            ViewUtil.removeFromParent(v);
            content.removeAllViews();
            content.addView(v, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onPrepareSuccess(MUSInstance instance) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61860")) {
                $ipChange.ipc$dispatch("61860", new Object[] { this, instance });
                return;
            }
        }

        @Override
        public void onForeground(MUSInstance instance) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61857")) {
                $ipChange.ipc$dispatch("61857", new Object[] { this, instance });
                return;
            }
        }

        @Override
        public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean runOnUIThread) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61867")) {
                $ipChange.ipc$dispatch("61867", new Object[] { this, instance, Integer.valueOf(errCode), msg,
                        Boolean.valueOf(runOnUIThread) });
                return;
            }
            DebugLog.logDebug(LOG_TAG, "onRenderFailed, " + msg);

            // closeOnFailure runs dismiss; with readyToDismiss false this goes hide(false),
            // forceDismiss, then dismiss again, which also destroys the current instance before
            // this line destroys it as well.
            closeOnFailure();
            instance.destroy();

            if(!monitorDisabled) {
                WeexMonitor.getInstance().reportWarning(pageName, renderUrl, errCode, msg, "onRenderFailed");
            }
        }

        @Override
        public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean runOnUIThread) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61861")) {
                $ipChange.ipc$dispatch("61861", new Object[] { this, instance, Integer.valueOf(errCode), msg,
                        Boolean.valueOf(runOnUIThread) });
                return;
            }
            DebugLog.logDebug(LOG_TAG, "onRefreshFailed, " + msg);
            closeOnFailure();
            instance.destroy();
            if(!monitorDisabled) {
                WeexMonitor.getInstance().reportWarning(pageName, renderUrl, errCode, msg, "onRefreshFailed");
            }
        }

        @Override
        public void onJSException(MUSInstance instance, int errCode, String msg) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61859")) {
                $ipChange.ipc$dispatch("61859", new Object[] { this, instance, Integer.valueOf(errCode), msg });
                return;
            }
            DebugLog.logDebug(LOG_TAG, "onJSException, " + msg);

            // Unlike the render and refresh failures, the instance is not destroyed directly here;
            // only the dismiss path reached through closeOnFailure does so.
            closeOnFailure();
            if(!monitorDisabled) {
                WeexMonitor.getInstance().reportWarning(pageName, renderUrl, errCode, msg, "onJSException");
            }
        }

        @Override
        public void onFatalException(MUSInstance instance, int errCode, String msg) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61855")) {
                $ipChange.ipc$dispatch("61855", new Object[] { this, instance, Integer.valueOf(errCode), msg });
                return;
            }
            DebugLog.logDebug(LOG_TAG, "onFatalException, " + msg);
            closeOnFailure();
            if(!monitorDisabled) {
                WeexMonitor.getInstance().reportWarning(pageName, renderUrl, errCode, msg, "onFatalException");
            }
        }

        @Override
        public void onDestroyed(MUSDKInstance instance) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61854")) {
                $ipChange.ipc$dispatch("61854", new Object[] { this, instance });
                return;
            }
            DebugLog.logDebug(LOG_TAG, "onDestroyed");

            // Removes the listener before destroying, so this listener gets no further events from
            // that instance.
            instance.removeRenderListener();
            instance.destroy();
        }

    };

    public WeexPopoverWindow(Context context, UINode node) {
        super(context);
        this.node = node;
        this.context = context;
        // This first params object is the one content keeps when initViews adds it to container.
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61842")) {
            $ipChange.ipc$dispatch("61842", new Object[] { this });
            return;
        }
        container = new FrameLayout(context);
        content = new FrameLayout(context);
        // Without this, taps on the content would pass through to the container frame.
        content.setClickable(true); // consume clicks inside the popover content

        container.addView(content, layoutParams);

        // A fresh params object is kept for show to fill in; content still holds the earlier one
        // until show calls setLayoutParams.
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);

        // No background drawable, so only the rendered page is visible.
        setBackgroundDrawable(null);
        setContentView(container);
        // Focusable together with outside touch means a touch outside the popup closes it, which
        // goes through the dismiss override below.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Lets the popup be placed partly off screen instead of being pushed back inside it.
        setClippingEnabled(false);
        setAnimationStyle(0); // disable default animation
    }

    /**
     * Returns true once the window is shown and rendering has started; returns false when the
     * parameters have no non-empty "template" object or when any step throws, in which case the
     * stack trace is printed.
     */
    public boolean show(@NonNull JSONObject param, @NonNull View anchor) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61846")) {
            return ((Boolean) $ipChange.ipc$dispatch("61846", new Object[] { this, param, anchor })).booleanValue();
        }
        try {
            TemplateBean template = null;
            JSONObject templateParams = JSONUtils.getJSONObject(param, "template", null);
            if (CollectionUtils2.isMapNotEmpty(templateParams)) {
                template = new TemplateBean();
                template.templateName = JSONUtils.getString(templateParams, "templateName", null);
                template.url = JSONUtils.getString(templateParams, "url", null);
                template.version = JSONUtils.getString(templateParams, "version", null);
                template.md5 = JSONUtils.getString(templateParams, "md5", null);
                // Template fields missing from the map are null, and "binary" defaults to true;
                // only "url" is used when rendering below.
                template.binary = JSONUtils.getBoolean(templateParams, "binary", true);
            }

            if (template == null) {
                DebugLog.logDebug(LOG_TAG, "template is empty");
                return false;
            }

            // Parameter values are integers in dp and are turned into pixels; a missing "xOffset"
            // gives 0, so the popup sits right at the anchor's lower left corner.
            int x = ScreenUtil2.dpToPx((float) JSONUtils.getInt(param, "xOffset", 0));
            int y = ScreenUtil2.dpToPx((float) JSONUtils.getInt(param, "yOffset", 0));
            int width = ScreenUtil2.dpToPx((float) JSONUtils.getInt(param, "width", 0));
            int height = ScreenUtil2.dpToPx((float) JSONUtils.getInt(param, "height", 0));

            monitorDisabled = JSONUtils.getBoolean(param, "monitorDisable", false);

            // A width or height of 0 or less, including a missing value, means wrap content; for
            // example "width": 0 becomes WRAP_CONTENT, while "width": 120 becomes the pixel size
            // of 120 dp.
            if(width <= 0) {
                width = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
            if(height <= 0) {
                height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }

            // The same size is given to the window and to the content frame, so the rendered page
            // is laid out inside exactly the area the window takes.
            setHeight(height);
            setWidth(width);
            layoutParams.width = width;
            layoutParams.height = height;

            content.setLayoutParams(layoutParams);
            // The window appears before anything has rendered; content stays empty until
            // onRenderSuccess or onRefreshSuccess fills it.
            showAsDropDown(anchor, x, y);

            // The whole parameter object, template fields included, is passed to the page as its
            // data.
            renderTemplate(template, param);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    private void animateIn(final View view) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61845")) {
            $ipChange.ipc$dispatch("61845", new Object[] { this, view });
            return;
        }
        // The view stays invisible until the posted task runs, so it is not drawn at full opacity
        // before the fade starts.
        view.setVisibility(View.INVISIBLE);
        // Posting to content moves the fade start to a later pass of the content view's message
        // queue, after the view has been added.
        content.post(new Runnable() {

            private transient IpChange $ipChange;

            @Override
            public void run() {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61851")) {
                    $ipChange.ipc$dispatch("61851", new Object[] { this });
                    return;
                }
                // fade the container in, then reveal the rendered view
                container.setAlpha(0f);
                container.animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * With animation, the container fades out over ANIMATION_DURATION ms; without it, or when
     * content has no child to fade, the window closes at once.
     */
    public void hide(boolean animated) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61839")) {
            $ipChange.ipc$dispatch("61839", new Object[] { this, Boolean.valueOf(animated) });
            return;
        }
        if (animated) {
            boolean hasChild = content.getChildCount() > 0;
            View child = hasChild ? content.getChildAt(0) : null;
            if (child == null) {
                forceDismiss();
                return;
            }

            // Makes dismiss calls a no-op until the delayed task below runs.
            hiding = true;
            Handler handler = new Handler(Looper.getMainLooper());
            // The delay matches the fade length. The task only clears hiding and sets
            // readyToDismiss; it does not close the window, so the next dismiss call, for example
            // from an outside touch, completes it.
            handler.postDelayed(new Runnable() {

                private transient IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61853")) {
                        $ipChange.ipc$dispatch("61853", new Object[] { this });
                        return;
                    }
                    hiding = false;
                    readyToDismiss = true;
                }
            }, ANIMATION_DURATION);
            container.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
        } else {
            forceDismiss();
        }
    }

    /**
     * Setting the flags before calling dismiss makes that call close the window and destroy the
     * instance instead of coming back into hide.
     */
    private void forceDismiss() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61843")) {
            $ipChange.ipc$dispatch("61843", new Object[] { this });
            return;
        }
        hiding = false;
        readyToDismiss = true;
        dismiss();
    }

    private void renderTemplate(TemplateBean template, JSONObject props) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61844")) {
            $ipChange.ipc$dispatch("61844", new Object[] { this, template, props });
            return;
        }
        // Builds the render data from the show parameters.
        JSONObject data = new JSONObject(props);

        // An instance that is still live and was created for the same URL is refreshed with the
        // new data, which leads to onRefreshSuccess or onRefreshFailed instead of a new render.
        if (instance != null && !instance.isDestroyed() && !instance.isInvalid()
                && this.templateUrl.equals(template.url)) {
            instance.refresh(data, null);
            return;
        }

        renderUrl = template.url;
        MUSInstanceFactory.getInstance().createInstance(container.getContext());
        instance = MUSInstanceFactory.getInstance().createInstance(container.getContext());
        // Stores this window on the instance under the "PopoverEventListener" tag.
        instance.setTag("PopoverEventListener", this);
        instance.registerRenderListener(renderListener);
        instance.renderByUrl(template.url, "", data, null);
        // Saved only after rendering has been started, for the URL check on the next show call.
        this.templateUrl = template.url;
    }

    private void closeOnFailure() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61841")) {
            $ipChange.ipc$dispatch("61841", new Object[] { this });
            return;
        }
        dismiss();
    }

    @Override
    public void onStatusChanged(JSONObject props, boolean close) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61840")) {
            $ipChange.ipc$dispatch("61840", new Object[] { this, props, Boolean.valueOf(close) });
            return;
        }
        // Forwards the page's message to the node as a "receivepopovermsg" event, then closes the
        // window when close is true.
        if (this.node != null) {
            this.node.fireEvent("receivepopovermsg", props);
        }
        if (close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "61838")) {
            $ipChange.ipc$dispatch("61838", new Object[] { this });
            return;
        }
        // Calls made during an animated hide are dropped, so a second close request cannot cut the
        // fade short.
        if (hiding) {
            return;
        }
        if (readyToDismiss) {
            super.dismiss();
            if (instance != null) {
                instance.destroy();
            }
        } else {
            // The first dismiss call from outside lands here; hide(false) runs forceDismiss, which
            // sets readyToDismiss and calls dismiss again to close for real.
            hide(false);
        }
    }
}
