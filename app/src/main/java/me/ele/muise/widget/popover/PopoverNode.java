/*
 * Shows a popup window driven by a template, anchored to an invisible zero-size placeholder view.
 * Props from the template (src, md5, data, offsets, size, flags) are only stored here. open()
 * reads them later and packs them into an options object for WeexPopoverWindow.show. The open
 * prop, and onMount when open was already true, post open or hide to the UI handler, and they act
 * only once the node is mounted. Each open attempt that reaches show, and each dismissal, fires
 * the openchanged event with the resulting state. Mounting also starts a template prefetch unless
 * it is disabled or src is empty.
 */
package me.ele.muise.widget.popover;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DebugLog;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.muise.template.TemplateInfo;
import me.ele.muise.tools.TemplatePreloader;

public class PopoverNode extends UINode {

    private static final String TAG = "PopoverNode";
    public static final String NAME = "popover";

    // event 打开或收起浮层
    public static final String EVENT_ON_POPOVER_STATUS_CHANGED = "openchanged";
    // event 接收到数据上报
    public static final String EVENT_ON_RECEIVE_MSG = "receivepopovermsg";

    /**
     * A new window is created on each open that gets past the guards. It is kept so that hide and
     * the showing check can reach the current window.
     */
    private WeexPopoverWindow mWeexPopupWindow;

    private String mMd5;
    private String mUrl;
    private boolean mIsOpen;
    private JSONObject mData;
    /**
     * These hold raw prop values, which are passed to the window unchanged with no unit conversion
     * here.
     */
    private int mXOffset, mYOffset, mWidth, mHeight;
    private boolean mMonitorDisable, mPrefetchDisable;

    public PopoverNode(int ref) {
        super(ref);
    }

    @MUSNodeProp(name = "md5")
    public void setMd5(String md5) {
        mMd5 = md5;
    }

    @MUSNodeProp(name = "src")
    public void setUrl(String url) {
        mUrl = url;
    }

    @MUSNodeProp(name = "data")
    public void setData(JSONObject data) {
        mData = data;
    }

    @MUSNodeProp(name = "open")
    public void setOpen(final boolean open) {
        DebugLog.logDebug(TAG, "setOpen " + open);
        // The value is stored even when the node is unmounted, so that onMount can open the
        // popover later.
        mIsOpen = open;

        if (isMounted()) {
            // The window work is posted to the UI handler. open() reads the fields when it runs,
            // so props changed before then are the ones used.
            MainHandler2.uiHandler.post(new SafeRunnable() {
                @Override
                public void runSafe() {
                    if (open) {
                        open();
                    } else {
                        hide();
                    }
                }
            });
        }
    }

    @MUSNodeProp(name = "xOffset")
    public void setXOffset(int xOffset) {
        DebugLog.logDebug(TAG, "setXOffset " + xOffset);
        mXOffset = xOffset;
    }

    @MUSNodeProp(name = "yOffset")
    public void setYOffset(int yOffset) {
        DebugLog.logDebug(TAG, "setYOffset " + yOffset);
        mYOffset = yOffset;
    }

    @MUSNodeProp(name = "width")
    public void setWidth(int width) {
        DebugLog.logDebug(TAG, "setWidth " + width);
        mWidth = width;
    }

    @MUSNodeProp(name = "height")
    public void setHeight(int height) {
        DebugLog.logDebug(TAG, "setHeight " + height + ", screenHeight=" + ScreenUtil2.getScreenHeight());
        mHeight = height;
    }

    @MUSNodeProp(name = "monitorDisable", defaultBoolean = false)
    public void setMonitorDisable(boolean monitorDisable) {
        mMonitorDisable = monitorDisable;
    }

    @MUSNodeProp(name = "prefetchDisable", defaultBoolean = false)
    public void setPrefetchDisable(boolean prefetchDisable) {
        DebugLog.logDebug(TAG, "setPrefetchDisable " + prefetchDisable);
        mPrefetchDisable = prefetchDisable;
    }

    /**
     * This only replaces the stored model, which open() reads when it builds the options.
     */
    @MUSMethod
    public void updateData(JSONObject data) {
        DebugLog.logDebug(TAG, "updateData " + data);
        mData = data;
    }


    public void open() {
        DebugLog.logDebug(TAG, "open");

        // The mount content is the bare View from onCreateMountContent, and it becomes the anchor
        // passed to show.
        View attachedView = null;
        if (getMountContent() instanceof View) {
            attachedView = (View) getMountContent();
        }

        if (attachedView == null) {
            DebugLog.logDebug(TAG, "not attached view");
            return;
        }

        // This avoids stacking a second window over one that is already showing. A window that was
        // dismissed is simply replaced below.
        if (mWeexPopupWindow != null && mWeexPopupWindow.isShowing()) {
            DebugLog.logDebug(TAG, "popover is showing");
            return;
        }

        mWeexPopupWindow = new WeexPopoverWindow(getInstance().getContext().getUIContext(), this);

        // Dismissal, whether through hide or by the window itself, reports open=false so the
        // template's state follows the real window.
        mWeexPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DebugLog.logDebug(TAG, "popover dismiss");
                fireOpenChanged(false);
            }
        });

        JSONObject options = new JSONObject();
        JSONObject mTemplate = new JSONObject();
        mTemplate.put("md5", mMd5);
        mTemplate.put("url", mUrl);

        options.put("model", mData);
        options.put("template", mTemplate);
        options.put("xOffset", mXOffset);
        options.put("yOffset", mYOffset);
        options.put("width", mWidth);
        options.put("height", mHeight);
        options.put("monitorDisable", mMonitorDisable);

        // show reports whether the window appeared, and that result is fired rather than the
        // requested state. So a failed show reports open=false.
        boolean done = mWeexPopupWindow.show(options, attachedView);
        fireOpenChanged(done);
    }

    private void hide() {
        DebugLog.logDebug(TAG, "hide");
        // With no window, or one already closed, this does nothing and fires no event.
        if (mWeexPopupWindow != null && mWeexPopupWindow.isShowing()) {
            mWeexPopupWindow.dismiss();
        }
    }


    /**
     * The payload is {"open": true} or {"open": false}, sent under the openchanged event name.
     */
    private void fireOpenChanged(boolean open) {
        JSONObject data = new JSONObject();
        data.put("open", open);
        fireEvent(EVENT_ON_POPOVER_STATUS_CHANGED, data);
    }


    /**
     * 预拉取Popover模板
     */
    public void prefetchPopoverTemplate() {
        // Prefetch is skipped when the prefetchDisable prop is set or there is no src url.
        if (!mPrefetchDisable && !TextUtils.isEmpty(mUrl)) {
            DebugLog.logDebug(TAG, "start prefetch");

            List<TemplateInfo> prefetchTemplateInfo = new ArrayList<>();
            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.url = mUrl;
            templateInfo.md5 = mMd5;
            prefetchTemplateInfo.add(templateInfo);

            // The callback only logs when the preloader invokes run.
            TemplatePreloader.LoadCallback callback = new TemplatePreloader.LoadCallback(0, null, null) {

                @Override
                public void run() {
                    DebugLog.logDebug(TAG, "prefetchPopoverTemplate");
                }
            };

            // The one-entry list is handed to the preloader under the "popover" label.
            TemplatePreloader.prepareTemplates(prefetchTemplateInfo, false, null, "popover", 5000L, callback);
        }
    }

    @Override
    protected Object onCreateMountContent(Context c) {
        // A bare View is the invisible anchor for the popup.
        return new View(c);
    }

    @Override
    protected void onBindInstance(UINode node, MUSDKInstance instance) {
        super.onBindInstance(node, instance);
    }

    @Override
    protected void onMeasure(int viewWidth, int viewHeight, int screenWidth, int screenHeight, int[] size) {
        // A zero size keeps the placeholder from taking layout space; the popup draws in its own
        // window.
        size[0] = 0;
        size[1] = 0;
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object content) {
        super.onMount(instance, content);
        DebugLog.logDebug(TAG, "onMount");
        // Prefetch runs on every mount, before the open check.
        prefetchPopoverTemplate();

        // This covers an open prop set before mounting, when setOpen skipped posting; if it is
        // false, nothing is shown.
        if (!mIsOpen) {
            return;
        }

        MainHandler2.uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                open();
            }
        });
    }
}
