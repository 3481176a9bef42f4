/*
 * Shows Mist templates as popups, found either by name in a page model (from JSON or an event's
 * params) or among the sub-templates of the Mist item that fired an event. On the event path,
 * PopupDialog first shows an empty placeholder on the UI thread while a pool thread builds the
 * Mist nodes. That thread waits on a ConditionVariable until onShow records the placeholder's
 * measured pixel size, lays out at that size, then posts a PopupRenderTask to the UI thread to
 * swap in the rendered view. A listener cached on the Mist item dismisses the dialog on a
 * "closePopup" event, and dismissal reports the stored result through the callback.
 */
package me.ele.wm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.action.ShowPopupAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.util.Map;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.DialogDisplayer;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.wm.utils.WmMonitorUtils;

public class WMPopupService {

    /**
     * Converts the JSON into a PageModel2 with fastjson and hands it on; null data, or a
     * conversion that yields null, shows nothing.
     */
    public static void showPopupFromJson(String name, String page, JSONObject data, JSONObject options) {
        if (data == null){
            return;
        }
        PageModel2 pageModel2 = JSONObject.toJavaObject(data, PageModel2.class);
        if(pageModel2 == null){
            return;
        }
        showPopupWithPage(name, page, pageModel2, options);
    }

    public static void showPopupWithPage(String name, String page, PageModel2 pageModel2, JSONObject options) {
        if (pageModel2 == null) {
            return;
        }
        Map<String, MistTemplatePO> templatePOMap = pageModel2.getTemplate();
        if (templatePOMap == null) {
            return;
        }
        TemplateModel templateModel = null;
        // Uses the first template, in the map's iteration order, whose name equals page;
        // TextUtils.equals treats two nulls as equal, so a null page matches a template with a
        // null name.
        for (MistTemplatePO po : templatePOMap.values()) {
            if (TextUtils.equals(page, po.name)) {
                templateModel = MistManager.createTemplateModel(po.toMistTemplate());
                break;
            }
        }
        if (templateModel == null) {
            return;
        }
        // The popup is attached to whichever activity the tracker reports as current, and nothing
        // is shown if that activity is missing, finishing or destroyed.
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }
        WMDialog.showTemplate(activity, templateModel, options);
    }

    public static void showPopupWithEvent(NodeEvent event, Object params) {

        MistContext context = event.context;
        // Params must be a Map; anything else, including null, shows nothing.
        if (!(params instanceof Map)) {
            return;
        }
        Map<String, Object> map = (Map<String, Object>) params;
        // The "name" entry must be a String or this cast throws ClassCastException; a null or
        // empty name shows nothing.
        String page = (String) map.get("name");
        if (TextUtils.isEmpty(page)) {
            return;
        }

        TemplateModel templateModel = null;
        // With a "page" entry, its toString() is parsed as page-model JSON and searched by name;
        // without one, the template comes from the sub-templates of the Mist item that fired the
        // event.
        Object pageObj = map.get("page");
        if (pageObj != null) {
            PageModel2 pageModel2 = JSONObject.parseObject(pageObj.toString(), PageModel2.class);
            if(pageModel2 == null){
                return;
            }
            Map<String, MistTemplatePO> templatePOMap = pageModel2.getTemplate();
            if (templatePOMap == null) {
                return;
            }
            for (MistTemplatePO po : templatePOMap.values()) {
                if (TextUtils.equals(page, po.name)) {
                    templateModel = MistManager.createTemplateModel(po.toMistTemplate());
                    break;
                }
            }
        }else{
            MistItem item = context.getMistItem();
            if (item != null) {
                TemplateModel modelRoot = item.getTemplateModel();
                if (modelRoot != null) {
                    templateModel = modelRoot.getSubTemplate(page);
                }
            }
        }

        Object data = map.get("data");
        // Either spelling of the key turns full screen on, and only a Boolean true counts, so the
        // string "true" leaves it off.
        boolean fullScreen = Boolean.TRUE.equals(map.get("fullscreen"));
        if (!fullScreen) {
            fullScreen = Boolean.TRUE.equals(map.get("fullScreen"));
        }
        boolean immersive = Boolean.TRUE.equals(map.get("immersive"));

        // Reached when no template matched the name or the event had no Mist item or root
        // template; the params are reported with the error and nothing is shown.
        if (templateModel == null) {
            WmMonitorUtils.reportLogicError("WMPopupService#showPopupWithEvent", new NullPointerException("model is null params:"+map));
            return;
        }

        PopupDialog popupDialog = new PopupDialog(context, fullScreen, templateModel, data, CallbackableNodeAction.EMPTY_CALLBACK, event);
        popupDialog.setImmersive(immersive);
        // Touching outside the content or pressing back cancels the popup.
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.setCancelable(true);
        // cacheEventListener stores the listener only once mistItem exists and is valid;
        // PopupRenderTask registers its own closePopup listener after rendering.
        popupDialog.cacheEventListener(-1, (index, eventName, data1) -> onPopupAction(popupDialog, index, eventName, data1));
        popupDialog.show();
    }

    /**
     * Only the "closePopup" event dismisses; every other event from the template is ignored.
     */
    private static void onPopupAction(PopupDialog popupDialog, int index, String event, Object data) {
        if ("closePopup".equals(event)) {
            DialogDisplayer.dismissDialog(popupDialog);
        }
    }

    /**
     * Renders in two phases: a placeholder that is measured when shown, then the Mist view laid
     * out to that size. It is also the Mist item's dialog interface, so the template can dismiss
     * it with a result.
     */
    public static class PopupDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, ShowPopupAction.MistDialogInterface {

        private final TemplateModel templateModel;
        private final Object data;
        private final View contentView;
        private final NodeActionCallback callback;
        private final MistContext mistContext;
        private final boolean fullScreen;
        private final NodeEvent event;
        /**
         * Passed to the callback on dismiss; stays null unless dismiss(Object) receives a non-null
         * value.
         */
        private Object result = null;
        private MistItem mistItem;
        private boolean immersive;

        /**
         * Placeholder size in pixels, written on the UI thread in onShow and read on the render
         * thread, hence volatile.
         */
        private volatile int viewWidth;
        private volatile int viewHeight;
        private volatile boolean shown = false;

        /**
         * Opened once in onShow and never closed again, so any later block() returns at once.
         */
        private final ConditionVariable shownCondition = new ConditionVariable();


        public PopupDialog(MistContext context, boolean fullScreen, @NonNull TemplateModel model, Object data, NodeActionCallback callback, NodeEvent event) {
            super(context.context, R.style.wm_base_FullScreenDialog);

            this.mistContext = context;
            this.templateModel = model;
            this.data = data;
            this.callback = callback;
            this.fullScreen = fullScreen;
            this.event = event;

            // Full screen lets content lay out under a transparent status bar; drawing a status
            // bar color requires FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
            if (fullScreen) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                decorView.setBackgroundColor(Color.TRANSPARENT);
                int visibility = decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(visibility);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            this.setOnDismissListener(this);
            this.setOnShowListener(this);
            //占位布局，显示后用于测量弹窗尺寸。
            contentView = new LinearLayout(getContext());
            this.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void setImmersive(boolean immersive) {
            this.immersive = immersive;
        }

        @Override
        public void show() {
            // In immersive mode the window is added while non-focusable, and focus is given back
            // only after the navigation bar is hidden and the visibility listener is installed
            // below.
            if (immersive) {
                Window window = this.getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            showIfActivity();

            //在后台线程构建并渲染 Mist 视图。
            ThreadPoolUtil.getInstance().execute(this::renderMistView);

            if (immersive) {
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                View decorView = window.getDecorView();
                decorView.setBackgroundColor(Color.TRANSPARENT);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                decorView.setOnSystemUiVisibilityChangeListener(visibility -> applyImmersiveFlags(decorView, visibility));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }

        /**
         * Runs on a pool thread, never on the UI thread.
         */
        private void renderMistView() {
            mistItem = new MistItem(getContext(), mistContext.env, templateModel, data);
            mistItem.setDialogInterface(this);
            //先构建节点，等弹窗显示后再按测得的尺寸布局。
            mistItem.buildDisplayNodeWithoutLayout();
            // Waits until viewWidth and viewHeight hold the measured size; block() has no timeout,
            // so if the dialog is never shown this thread keeps waiting.
            if (!shown) {
                shownCondition.block();
            }
            // Converts pixels to density-independent units for Mist layout, e.g. a 1080 x 1920 px
            // placeholder at density 3.0 gives a 360 x 640 viewport.
            float density = mistItem.getMistContext().getDisplayInfo().getDensity();
            float dlgWidth = viewWidth / density;
            float dlgHeight = viewHeight / density;
            mistItem.setViewPortSize(dlgWidth, dlgHeight);
            mistItem.calculateNodeLayout(dlgWidth, dlgHeight);
            // Views may only be touched on the UI thread, so rendering and the content swap are
            // posted there.
            MistContext.runOnUiThread(new PopupRenderTask(this, mistItem, 0));
        }

        /**
         * Ignores the incoming visibility and reapplies the full immersive set each time the
         * system changes it; FULLSCREEN, which also hides the status bar, is added only for
         * full-screen popups.
         */
        private void applyImmersiveFlags(View decorView, int visibility) {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (fullScreen) {
                visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            decorView.setSystemUiVisibility(visibility);
        }

        /**
         * Shows the dialog only if its context unwraps to an Activity that is not finishing;
         * otherwise it logs and the dialog stays hidden.
         */
        public void showIfActivity() {
            Context context = getContext();
            // Caps the unwrapping: starting from 5, the check after each getBaseContext allows at
            // most six unwraps before giving up.
            int i = 5;
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (i-- <= 0) {
                    break;
                }
            }
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    super.show();
                }
            } else {
                KbdLog.e("context is not Activity for Popup");
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // mistItem is assigned on the render thread and is still null if the dialog is
            // dismissed before rendering begins.
            if(mistItem != null)
            {
                mistItem.clear();
            }
            // Sends an "on-dismiss" event derived from the opening event, carrying the result
            // stored by dismiss(Object).
            if (callback != null && event != null) {
                NodeEvent newEvent = NodeEvent.builder(mistContext).create("on-dismiss", event);
                callback.success(newEvent, result);
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // The placeholder matches the window's size, so its measured size is the area the
            // popup content can use.
            viewWidth = contentView.getMeasuredWidth();
            viewHeight = contentView.getMeasuredHeight();

            // Setting shown before opening the condition lets a render thread that reaches the
            // check later skip block().
            shown = true;
            shownCondition.open();
        }

        @Override
        public void dismiss(Object result) {
            // A null result keeps any earlier result instead of clearing it.
            if (result != null) {
                this.result = result;
            }
            dismiss();
        }

        /**
         * Stores the index and listener in the Mist item's common cache under fixed keys; it does
         * nothing while mistItem is null or invalid.
         */
        public void cacheEventListener(int index, FireEventAction.FireEventListener onFireEventListener) {
            if(onFireEventListener !=null
                    && mistItem !=null
                    && mistItem.getIsValid()) {
                mistItem.commonCache.put("CachedKey_Index", index);
                mistItem.commonCache.put("CachedKey_OnFireEventListener", onFireEventListener);
            }
        }
    }


    /**
     * Runs on the UI thread once layout is calculated, replacing the placeholder with the rendered
     * Mist view.
     */
    public static class PopupRenderTask implements Runnable {

        PopupDialog dialog;
        MistItem item;
        long renderTime;

        PopupRenderTask(PopupDialog dialog, MistItem item, long time) {
            this.dialog = dialog;
            this.item = item;
            renderTime = time;
        }

        @Override
        public void run() {
            // A null view leaves the placeholder as content and registers no listener.
            View dialogView = item.renderConvertView(dialog.getContext(), renderTime);
            if (dialogView != null) {
                // Copies the rendered view's own layout params so it keeps the size Mist computed,
                // then requests a layout pass so the window adopts the new content.
                dialog.setContentView(dialogView, new ViewGroup.LayoutParams(dialogView.getLayoutParams()));
                if (dialog.getWindow() != null){
                    dialog.getWindow().getDecorView().requestLayout();
                }else{
                    KbdLog.d("popup.render dialog.getWindow() is null!");
                }

                // Registered after rendering, when mistItem exists, so a "closePopup" event fired
                // by the template reaches onPopupAction.
                dialog.cacheEventListener(-1, (index, eventName, data1) -> onPopupAction(index, eventName, data1));
            }
        }

        // 关闭本任务所属的弹窗实例。
        private void onPopupAction(int index, String event, Object data) {
            if ("closePopup".equals(event)) {
                DialogDisplayer.dismissDialog(dialog);
            }
        }
    }

}
