/*
 * Shows pop-up dialogs rendered from Mist templates, either found by name in a page's template map
 * or taken as a sub-template of the Mist item that raised an event. showPopupFromJson converts
 * JSON to PageData and hands it to showPopup, which shows a WMDialog on the current activity,
 * while showPopupWithEvent builds a PopupDialog instead. A PopupDialog first shows an empty
 * full-size placeholder and builds the Mist nodes on a pool thread. That thread waits until onShow
 * has recorded the placeholder's measured size, lays the nodes out in density-independent units
 * and posts a PopupRenderTask to the UI thread to swap in the real view. A node event with id
 * closePopup dismisses the dialog, and dismissal reports an on-dismiss event with the last
 * non-null result to the callback.
 */
package me.ele.wm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.action.ShowPopupAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.util.Iterator;
import java.util.Map;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.DialogDisplayer;
import me.ele.component.magex.transform.PageData;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.wm.utils.ApiMonitorLogger;

public class PopupService {

    /**
     * Every method first asks the runtime whether a replacement is registered under its string id;
     * if so, the arguments are forwarded to it and the body here is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * A null pageData, or a conversion that yields null, makes this a silent no-op; bizKey is read
     * neither here nor in showPopup.
     */
    public static void showPopupFromJson(String bizKey, String templateKey, JSONObject pageData, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30948")) {
            ipChange.ipc$dispatch("30948", new Object[]{bizKey, templateKey, pageData, data});
        } else if (pageData == null) {
        } else {
            PageData pageData1 = JSONObject.toJavaObject(pageData, PageData.class);
            if (pageData1 == null) {
            } else {
                showPopup(bizKey, templateKey, pageData1, data);
            }
        }
    }

    /**
     * Returns without showing anything when pageData or its template map is null, when no template
     * matches, or when there is no live current activity.
     */
    public static void showPopup(String bizKey, String templateKey, PageData pageData, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30958")) {
            ipChange.ipc$dispatch("30958", new Object[]{bizKey, templateKey, pageData, data});
        } else if (pageData == null) {
        } else {
            Map<String, MistTemplatePO> templatePOMap = pageData.getTemplate();
            if (templatePOMap == null) {
                return;
            }
            TemplateModel model = null;
            // Linear scan of the map's values where the first template whose name equals
            // templateKey wins, so with duplicate names the result depends on the map's iteration
            // order; TextUtils.equals also matches a null key to a null name.
            Iterator<MistTemplatePO> it = templatePOMap.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MistTemplatePO template = it.next();
                if (TextUtils.equals(templateKey, template.name)) {
                    model = MistManager.createTemplateModel(template.toMistTemplate());
                    break;
                }
            }
            if (model == null) {
                return;
            }
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            // On a finishing or destroyed activity the popup is dropped, not queued for later.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                WMDialog.showDialog(activity, model, data);
            }
        }
    }

    /**
     * jsParams must be a Map holding a non-empty String under "name", and anything else returns
     * without effect. A "page" entry selects the template from that page's JSON; otherwise the
     * name is looked up as a sub-template of the event's Mist item.
     */
    public static void showPopupWithEvent(NodeEvent event, Object jsParams) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "30971")) {
            MistContext mistContext = event.context;
            if (jsParams instanceof Map) {
                Map<String, Object> params = (Map) jsParams;
                String templateKey = (String) params.get("name");
                if (!TextUtils.isEmpty(templateKey)) {
                    Object page = params.get("page");
                    TemplateModel templateModel = null;
                    if (page != null) {
                        // page.toString() is parsed as JSON, so page may be a JSON string or an
                        // object whose toString yields JSON; a null parse result or a missing
                        // template map returns silently, without the error report below.
                        PageData pageData = JSONObject.parseObject(page.toString(), PageData.class);
                        if (pageData == null) {
                            return;
                        }
                        Map<String, MistTemplatePO> templatePOMap = pageData.getTemplate();
                        if (templatePOMap == null) {
                            return;
                        }
                        Iterator<MistTemplatePO> it = templatePOMap.values().iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            MistTemplatePO template = it.next();
                            if (TextUtils.equals(templateKey, template.name)) {
                                templateModel = MistManager.createTemplateModel(template.toMistTemplate());
                                break;
                            }
                        }
                    } else {
                        MistItem mistItem = mistContext.getMistItem();
                        if (mistItem != null) {
                            TemplateModel modelContext = mistItem.getTemplateModel();
                            if (modelContext != null) {
                                templateModel = modelContext.getSubTemplate(templateKey);
                            }
                        }
                    }
                    Object data = params.get("data");
                    // Both spellings are accepted and only a real Boolean true counts, so a string
                    // "true" leaves the flag off. Example: {fullScreen: true} fails the first
                    // check and passes the second.
                    boolean fullScreen = Boolean.TRUE.equals(params.get("fullscreen"));
                    if (!fullScreen) {
                        fullScreen = Boolean.TRUE.equals(params.get("fullScreen"));
                    }
                    boolean hasImmersive = Boolean.TRUE.equals(params.get("immersive"));
                    if (templateModel == null) {
                        // An unmatched name is reported as a logic error carrying the full params
                        // before giving up.
                        ApiMonitorLogger.reportLogicError("WMPopupService#showPopupWithEvent", new NullPointerException("model is null params:" + params));
                        return;
                    }
                    // EMPTY_CALLBACK receives the on-dismiss event, so no caller consumes this
                    // popup's result; touching outside or pressing back cancels it.
                    PopupDialog dialog = new PopupDialog(mistContext, fullScreen, templateModel, data, CallbackableNodeAction.EMPTY_CALLBACK, event);
                    dialog.setImmersive(hasImmersive);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.setEventListener(-1, (invokeId, nodeId, eventParams) -> handlePopupEvent(dialog, invokeId, nodeId, eventParams));
                    dialog.show();
                    return;
                }
            }
        } else {
            ipChange.ipc$dispatch("30971", new Object[]{event, jsParams});
        }
    }

    /**
     * Only the node id closePopup acts; invokeId and params are ignored, and other ids do nothing.
     */
    private static void handlePopupEvent(PopupDialog dialog, int invokeId, String nodeId, Object params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30927")) {
            ipChange.ipc$dispatch("30927", new Object[]{dialog, invokeId, nodeId, params});
        } else if ("closePopup".equals(nodeId)) {
            DialogDisplayer.dismissDialog(dialog);
        }
    }

    /**
     * Runs on the UI thread after renderContent has laid out the item off the main thread, and
     * replaces the dialog's placeholder with the rendered view.
     */
    public static class PopupRenderTask implements Runnable {
        private static transient IpChange $ipChange;
        PopupDialog dialog;
        MistItem item;
        /**
         * Passed through to renderConvertView; renderContent supplies 0.
         */
        long startTime;

        PopupRenderTask(PopupDialog dialog2, MistItem item2, long startTime2) {
            this.dialog = dialog2;
            this.item = item2;
            this.startTime = startTime2;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31916")) {
                ipChange.ipc$dispatch("31916", new Object[]{this});
                return;
            }
            View view = this.item.renderConvertView(this.dialog.getContext(), this.startTime);
            // A null view leaves the placeholder in place and installs no close listener.
            if (view != null) {
                this.dialog.setContentView(view, new ViewGroup.LayoutParams(view.getLayoutParams()));
                if (this.dialog.getWindow() != null) {
                    // Forces a new layout pass so the window sizes itself to the swapped-in
                    // content.
                    this.dialog.getWindow().getDecorView().requestLayout();
                } else {
                    KbdLog.d("popup.render dialog.getWindow() is null!");
                }
                PopupRenderTask task = this;
                // Installed only at this point, because setEventListener stores nothing until the
                // dialog's Mist item exists and is valid.
                this.dialog.setEventListener(-1, (invokeId, nodeId, params) -> task.handleRenderedEvent(invokeId, nodeId, params));
            }
        }

        /**
         * Same rule as handlePopupEvent: closePopup dismisses this task's dialog, and any other
         * node id is ignored.
         */
        private void handleRenderedEvent(int invokeId, String nodeId, Object params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31905")) {
                ipChange.ipc$dispatch("31905", new Object[]{this, invokeId, nodeId, params});
            } else if ("closePopup".equals(nodeId)) {
                DialogDisplayer.dismissDialog(this.dialog);
            }
        }
    }

    /**
     * Uses a cross-thread handshake: onShow on the UI thread records the size and opens
     * mShownCondition, and renderContent on a pool thread waits for it before layout. The width,
     * height and shown flag are volatile for that reason.
     */
    public static class PopupDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, ShowPopupAction.MistDialogInterface {
        private static transient IpChange $ipChange;
        private final Object data;
        /**
         * Last non-null result given to dismiss(Object); it stays null for a plain dismiss or
         * cancel and is handed to the callback in onDismiss.
         */
        private Object dismissResult = null;
        private final NodeEvent event;
        private final boolean fullScreen;
        private final NodeActionCallback mCallback;
        private final View mContent;
        private final MistContext mContext;
        private volatile int mHeight;
        private volatile boolean mShown = false;
        private final ConditionVariable mShownCondition = new ConditionVariable();
        private volatile int mWidth;
        private final TemplateModel templateModel;
        /**
         * Created in renderContent on the pool thread, so it is null until that has run; onDismiss
         * and setEventListener check for that.
         */
        private MistItem wmMistItem;

        public PopupDialog(MistContext context, boolean fullScreen2, @NonNull TemplateModel templateModel2, Object data2, NodeActionCallback callback, NodeEvent event2) {
            super(context.context, R.style.wm_base_FullScreenDialog);
            this.mContext = context;
            this.templateModel = templateModel2;
            this.data = data2;
            this.mCallback = callback;
            this.fullScreen = fullScreen2;
            this.event = event2;
            // Only in full-screen mode do the decor background and status bar colour become
            // transparent.
            if (fullScreen2) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                decorView.setBackgroundColor(0);
                // Lay out behind the status bar and draw its background transparent
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 1024 | 256);
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(0);
            }
            setOnDismissListener(this);
            setOnShowListener(this);
            // Empty placeholder filling the window (-1 for both sizes); onShow measures it to
            // learn the space the template may use.
            this.mContent = new LinearLayout(getContext());
            setContentView(this.mContent, new ViewGroup.LayoutParams(-1, -1));
        }

        public void setImmersive(boolean isImmersive) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31866")) {
                ipChange.ipc$dispatch("31866", new Object[]{this, isImmersive});
                return;
            }
            this.isImmersive = isImmersive;
        }

        /**
         * Read only by show(), so it has an effect only when set before show() is called.
         */
        private boolean isImmersive;

        @Override
        public void show() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31873")) {
                ipChange.ipc$dispatch("31873", new Object[]{this});
                return;
            }
            // Keep the window unfocusable while showing so the system bars stay hidden
            if (this.isImmersive) {
                getWindow().setFlags(8, 8);
            }
            // The dialog is shown first so onShow can measure the placeholder, and rendering then
            // starts off the UI thread.
            showIfActivityAlive();
            PopupDialog popup = this;
            ThreadPoolUtil.getInstance().execute(() -> popup.renderContent());
            if (this.isImmersive) {
                Window window = getWindow();
                window.setStatusBarColor(0);
                View decorView = window.getDecorView();
                decorView.setBackgroundColor(0);
                decorView.setSystemUiVisibility(2);
                // Reapplies the fixed immersive flags each time the system changes bar visibility,
                // for example after the user swipes a bar back in.
                decorView.setOnSystemUiVisibilityChangeListener(visibility -> popup.applyImmersiveFlags(decorView, visibility));
                // Undoes the flag set before showing, now that the window is up with the bars
                // hidden.
                getWindow().clearFlags(8);
            }
        }

        /**
         * Runs on a ThreadPoolUtil thread. Building display nodes needs no size, so it happens
         * before the wait, while layout needs the measured placeholder size.
         */
        private void renderContent() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31629")) {
                ipChange.ipc$dispatch("31629", new Object[]{this});
                return;
            }
            this.wmMistItem = new MistItem(getContext(), this.mContext.env, this.templateModel, this.data);
            this.wmMistItem.setDialogInterface(this);
            this.wmMistItem.buildDisplayNodeWithoutLayout();
            // Wait until the dialog is shown and its content size is measured
            if (!this.mShown) {
                // A ConditionVariable stays open once opened, so if onShow has already run this
                // returns at once; the mShown check only skips the call.
                this.mShownCondition.block();
            }
            float scale = this.wmMistItem.getMistContext().getDisplayInfo().getDensity();
            // Converts measured pixels to density-independent units; for example, 1080 px at
            // density 3.0 gives a viewport width of 360.
            float width = ((float) this.mWidth) / scale;
            float height = ((float) this.mHeight) / scale;
            this.wmMistItem.setViewPortSize(width, height);
            this.wmMistItem.calculateNodeLayout(width, height);
            // View creation and setContentView must happen on the UI thread, hence the post.
            MistContext.runOnUiThread(new PopupRenderTask(this, this.wmMistItem, 0));
        }

        /**
         * The flags argument is not read; the same set is applied every time, varying only with
         * fullScreen.
         */
        private void applyImmersiveFlags(View decorView, int flags) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31634")) {
                ipChange.ipc$dispatch("31634", new Object[]{this, decorView, flags});
            } else {
                // Sticky immersive mode: hide the navigation bar, and the status bar when full screen
                decorView.setSystemUiVisibility((this.fullScreen ? 4 : 0) | 0 | 256 | 512 | 2 | 1024 | 4096 | 4096);
            }
        }

        /**
         * Walks down ContextWrapper layers a bounded number of times to find the owning Activity.
         * A non-Activity result is logged and the dialog is not shown, and a finishing Activity
         * silently skips showing.
         */
        public void showIfActivityAlive() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31886")) {
                ipChange.ipc$dispatch("31886", new Object[]{this});
                return;
            }
            Context context = getContext();
            int searchLimit = 5;
            while (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
                context = ((ContextWrapper) context).getBaseContext();
                int i = searchLimit - 1;
                if (searchLimit <= 0) {
                    break;
                }
                searchLimit = i;
            }
            if (!(context instanceof Activity)) {
                KbdLog.e("context is not Activity for Popup");
            } else if (!((Activity) context).isFinishing()) {
                super.show();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31638")) {
                ipChange.ipc$dispatch("31638", new Object[]{this, dialogInterface});
                return;
            }
            if (this.wmMistItem != null) {
                this.wmMistItem.clear();
            }
            if (this.mCallback != null && this.event != null) {
                this.mCallback.success(NodeEvent.builder(this.mContext).create("on-dismiss", this.event), this.dismissResult);
            }
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31846")) {
                ipChange.ipc$dispatch("31846", new Object[]{this, dialogInterface});
                return;
            }
            this.mWidth = this.mContent.getMeasuredWidth();
            this.mHeight = this.mContent.getMeasuredHeight();
            this.mShown = true;
            this.mShownCondition.open();
        }

        @Override
        public void dismiss(Object result) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31623")) {
                ipChange.ipc$dispatch("31623", new Object[]{this, result});
                return;
            }
            if (result != null) {
                this.dismissResult = result;
            }
            dismiss();
        }

        /**
         * Stores the index and listener in the Mist item's commonCache under fixed keys. Nothing
         * is stored when the listener is null or the item is missing or not valid, so calls made
         * before renderContent builds the item have no effect.
         */
        public void setEventListener(int invokeId, FireEventAction.OnFireEventListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31853")) {
                ipChange.ipc$dispatch("31853", new Object[]{this, invokeId, listener});
            } else if (listener != null && this.wmMistItem != null && this.wmMistItem.getIsValid()) {
                this.wmMistItem.commonCache.put("CachedKey_Index", Integer.valueOf(invokeId));
                this.wmMistItem.commonCache.put("CachedKey_OnFireEventListener", listener);
            }
        }
    }
}
