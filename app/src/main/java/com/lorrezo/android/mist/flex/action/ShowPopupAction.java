/*
 * Implements the "showPopup" node action, which renders a sub-template of the host item inside a
 * full-window translucent dialog. The dialog first shows an empty stub layout. Its onShow callback
 * records the stub's measured pixel size and opens a ConditionVariable that a background thread
 * waits on. That thread then builds the display nodes at that size in density-independent units,
 * and RenderViewRunnable swaps the built view in for the stub on the UI thread. Dismissal clears
 * the item, reports an "on-dismiss" event carrying any result through the callback, and detaches
 * the dialog from its host item.
 */
package com.lorrezo.android.mist.flex.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.expression.ContextCapturedLambdaNode;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ShowPopupAction extends CallbackableNodeAction {

    /**
     * Posted to the UI thread by the builder thread once nodes are built, because it replaces the
     * dialog's content view.
     */
    public static class RenderViewRunnable implements Runnable {

        MistPopupDialog dialog;
        MistItem mistItem;
        long token;

        RenderViewRunnable(MistPopupDialog dialog, MistItem item, long token) {
            this.dialog = dialog;
            this.mistItem = item;
            this.token = token;
        }

        @Override
        public void run() {
            // The stub's parent is used as the container, so this relies on the constructor having
            // already set the stub as content view.
            View view = mistItem.renderConvertView(dialog.getContext(), (ViewGroup) dialog.stub.getParent(), null, token);

            KbdLog.i("popup.render view=" + view);
            if (view != null) {
                KbdLog.i("popup.render view.layoutParams=" + view.getLayoutParams());
                // Every branch ends with FrameLayout params so gravity can be set. Existing
                // FrameLayout params are kept, margins or sizes are copied from other params, and
                // with none the measured stub size is used, e.g. 1080 by 1920 pixels.
                FrameLayout.LayoutParams layoutParams;
                if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                } else if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    layoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams());
                } else if (null != view.getLayoutParams()) {
                    layoutParams = new FrameLayout.LayoutParams(view.getLayoutParams());
                } else {
                    layoutParams = new FrameLayout.LayoutParams(dialog.mBuildWidth, dialog.mBuildHeight);
                }
                int gravity = dialog.getGravity();
                // -1 means no gravity was configured
                if (gravity != -1) {
                    layoutParams.gravity = gravity;
                }
                // Replacing the content view discards the stub, and the decor layout request
                // applies the new params at once.
                dialog.setContentView(view, layoutParams);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().getDecorView().requestLayout();
                } else {
                    KbdLog.e("popup.render dialog.getWindow() is null!");
                }
            }
        }

    }

    /**
     * Its fields are shared between the UI thread (constructor, show, onShow, dismiss) and the
     * builder thread started in show(), which reads the template name, data, host reference and
     * measured size.
     */
    public class MistPopupDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, MistDialogInterface {
        String mTemplateName;
        Object mData;
        MistContext mMistContext;
        MistItem mMistItem;
        NodeEvent mEventSrc;
        NodeActionCallback mCallback;
        /**
         * Stays null unless dismiss(Object) receives a non-null value; passed to the callback in
         * onDismiss.
         */
        Object result = null;
        /**
         * Placeholder filling the window so onShow can measure the space available to the popup.
         */
        View stub;
        /**
         * Weak, so an open popup does not keep its host item reachable; every use checks or reads
         * get() again.
         */
        WeakReference<MistItem> hostMistItem;
        boolean mShowOnTopMode;
        String gravity;
        boolean mImmersiveMode;
        boolean mFullscreenMode;

        /**
         * Pixel size written in onShow on the UI thread and read by the builder thread, hence
         * volatile.
         */
        private volatile int mBuildWidth;
        private volatile int mBuildHeight;
        /**
         * Lets the builder thread skip waiting when onShow already ran. Because
         * ConditionVariable.open stays open until close(), block() still returns at once if onShow
         * runs between the check and the wait.
         */
        private volatile boolean readyToRender = false;
        private ConditionVariable measureBlock = new ConditionVariable();

        public MistPopupDialog(MistContext mistContext, boolean fullScreen, String templateName, Object data, NodeActionCallback callback, NodeEvent event) {
            // Prefers the top activity from the client provider, falling back to the item's own
            // context.
            super(getTopActivity(mistContext.context), android.R.style.Theme_Translucent_NoTitleBar);
            mMistContext = mistContext;
            mTemplateName = templateName;
            mData = data;
            mCallback = callback;
            mFullscreenMode = fullScreen;
            mEventSrc = event;
            setHostMistItem(mistContext.getMistItem());

            // On API 21 and later, full-screen mode lets content lay out under a transparent
            // status bar.
            if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                View decorView = window.getDecorView();

                //父布局背景颜色
                decorView.setBackgroundColor(Color.TRANSPARENT);
                //覆写Activity中getSystemUiVisibility逻辑，设置SYSTEM_UI_FLAG_LAYOUT_STABLE 保证 setSystemUiVisibility方法设置的烂屏模式不被Android的逻辑覆写
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | uiOptions);
                //增加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS标签之后,系统将负责渲染SystemBar的背景（SystemBar背景为半透明，应用正常显示）
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置全透明status bar
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // The dialog listens to its own show and dismiss events, which drive the measuring and
            // cleanup steps.
            setOnDismissListener(this);
            setOnShowListener(this);
            stub = new LinearLayout(getContext());
            setContentView(stub, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void setShowOnTopMode(boolean showOnTop) {
            mShowOnTopMode = showOnTop;
        }

        public void setGravity(String gravity) {
            this.gravity = gravity;
        }

        /**
         * Matching is exact and case-sensitive, so null, "Top" or "center" all yield -1 and
         * RenderViewRunnable then leaves the view's gravity unchanged.
         */
        public int getGravity() {
            if ("top".equals(gravity)) {
                return Gravity.TOP;
            } else if ("bottom".equals(gravity)) {
                return Gravity.BOTTOM;
            } else if ("left".equals(gravity)) {
                return Gravity.LEFT;
            } else if ("right".equals(gravity)) {
                return Gravity.RIGHT;
            }
            return -1;
        }

        public void setImmersiveMode(boolean immersiveMode) {
            this.mImmersiveMode = immersiveMode;
        }

        public void setHostMistItem(MistItem item) {
            this.hostMistItem = new WeakReference<MistItem>(item);
        }

        @Override
        public void show() {
            // FLAG_NOT_FOCUSABLE is set before the window is shown and cleared at the end of this
            // method, after the system UI flags are applied.
            if (mImmersiveMode) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // super.show() must run on the main looper, so calls from other threads are posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                KbdLog.i("popup.show invoked.");
                showDialog();
            } else {
                KbdLog.i("popup.show invoked in thread.");
                MistContext.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        showDialog();
                    }
                });
            }

            // A new builder thread starts on every show() call and does template lookup and node
            // building off the UI thread.
            new Thread() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    MistItem host = hostMistItem.get();
                    // The sub-template is looked up by name in the host's template model. If it is
                    // missing, the popup is dismissed on the UI thread and no item is built.
                    TemplateModel subTemplate = host.getTemplateModel().getSubTemplate(mTemplateName);
                    if (null == subTemplate) {
                        host.getMistContext().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                        return;
                    }
                    // The item is created with the dialog's context but the host context's
                    // environment and the prepared data.
                    mMistItem = MistCore.getInstance().createMistItem(getContext(), subTemplate, mMistContext.env, mData);
                    mMistItem.setDialogInterface(MistPopupDialog.this);

                    // 预先等一等
                    KbdLog.i("popup.onShow wait readyToRender=" + readyToRender);

                    // Waits for onShow so the build uses the stub's real measured size instead of
                    // zeros.
                    if (!readyToRender) {
                        measureBlock.block();
                    }
                    // 弹框显示大小 需要以dialog实际显示大小为大小
                    float density = mMistItem.getMistContext().getDisplayInfo().getDensity();
                    KbdLog.i("popup.onShow size=" + mBuildWidth + ", " + mBuildHeight + " density=" + density);
                    float width = mBuildWidth / density;
                    float height = mBuildHeight / density;
                    KbdLog.i("popup.onShow mist.size=" + width + ", " + height);

                    // 总是使用当前大小
                    mMistItem.setViewPortSize(width, height);

                    // The build token 0 matches the token later given to RenderViewRunnable for
                    // rendering.
                    mMistItem.buildDisplayNodeAutoScale(
                            width,
                            height, 0
                    );
                    MistContext.runOnUiThread(new RenderViewRunnable(MistPopupDialog.this, mMistItem, 0));
                }
            }.start();

            if (mImmersiveMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window win = getWindow();

                    //设置Statusbar颜色为透明
                    win.setStatusBarColor(Color.TRANSPARENT);
                    final View decorView = win.getDecorView();
                    //父布局背景颜色
                    decorView.setBackgroundColor(Color.TRANSPARENT);
                    //在系统界面恢复的时候需要进行重写进行应用的状态栏和导航状态栏隐藏的操作来自动隐藏
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    //监听系统显示栏的变化
                    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int uiOptions = (mFullscreenMode ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0) | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                            decorView.setSystemUiVisibility(uiOptions);
                        }
                    });
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }

        /**
         * Unwraps the context to reach an Activity: the counter starting at 5 breaks the loop
         * after at most six getBaseContext steps. A non-Activity context only logs an error, and a
         * finishing Activity returns without showing.
         */
        public void showDialog() {
            Context activity = getContext();
            int k = 5;
            while (!(activity instanceof Activity) && activity instanceof ContextWrapper) {
                activity = ((ContextWrapper) activity).getBaseContext();
                if (k-- <= 0) {
                    break;
                }
            }
            if (activity instanceof Activity) {
                // Activity 正在结束
                if (((Activity) activity).isFinishing()) {
                    return;
                }
                super.show();
            } else {
                KbdLog.e("context is not Activity for Popup");
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The item is null if the builder thread has not created it yet or the sub-template
            // was missing.
            if (mMistItem != null) {
                mMistItem.clear();
            }
            // The callback fires only when both callback and source event exist and the
            // environment does not use the core path; the event is named "on-dismiss" and carries
            // the stored result.
            if (mCallback != null && mEventSrc != null && !mMistContext.env.useCore) {
                NodeEvent event = NodeEvent.builder(mMistContext).create("on-dismiss", mEventSrc);
                mCallback.success(event, result);
            }
            ComponentPools.onContextDestroyed(getContext());
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Sizes are stored before readyToRender and open(), so the builder thread sees them
            // once it wakes.
            KbdLog.e("stub container onShow size=(" + stub.getMeasuredWidth() + ", " + stub.getMeasuredHeight() + ").");
            mBuildWidth = stub.getMeasuredWidth();
            mBuildHeight = stub.getMeasuredHeight();
            readyToRender = true;
            measureBlock.open();

            KbdLog.i("popup.onShow readyToRender=" + readyToRender);

            // Registering with the host lets a host-side dismissal of its dialog children reach
            // this popup.
            if (hostMistItem != null && hostMistItem.get() != null) {
                hostMistItem.get().addDialogChild(this);
            }
        }

        /**
         * A null result leaves any earlier stored result in place.
         */
        @Override
        public void dismiss(Object result) {
            if (result != null) {
                this.result = result;
            }
            dismiss();
        }

        @Override
        public void dismiss() {
            // super.dismiss() leads to onDismiss through the listener set in the constructor; the
            // host is then told to drop this dialog and dismiss its dialog children.
            super.dismiss();

            if (hostMistItem != null && hostMistItem.get() != null) {
                MistItem item = hostMistItem.get();
                //增加消失时候关闭所有子对象
                item.removeDialogChild(this);
                item.dismissDialogChildren();
            }
        }
    }

    /**
     * A provider that is absent, returns null or throws makes this return the given context;
     * throwables are logged, not rethrown.
     */
    static Context getTopActivity(Context context) {
        Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
        if (clientInfoProvider != null) {
            try {
                Context activity = clientInfoProvider.getTopActivity();
                return activity != null ? activity : context;
            } catch (Throwable t) {
                KbdLog.e("error occur while get top activity:" + t.getMessage() + ", use fallback.", t);
                return context;
            }
        } else {
            return context;
        }
    }

    /**
     * Adds dismissal with a result, used by rendered items through setDialogInterface.
     */
    public static interface MistDialogInterface extends DialogInterface {
        void dismiss(Object data);
    }

    @Override
    public String name() {
        return "showPopup";
    }

    /*
    {
        template: "subTemplateName",
        data: {},
        showOnTop: true, //optional, default is false
        cancelable: true, //optional, default is false
        fullScreen: false, //optional, default is false, set true for full screen Dialog (status bar background transparent supported)
        immersive: boolean, //optional, default is false
        gravity: "top" | "bottom" | "left" | "right" //optional
    }
     */
    @Override
    public void invoke(final NodeEvent event, String name, Object params, final NodeActionCallback callback) {
        // template modal
        final MistContext mistContext = event.context;
        // Non-map params are ignored without calling the callback.
        if (params instanceof Map) {
            @SuppressWarnings("unchecked")
            TemplateObject map = (TemplateObject) params;
            final String name1;
            name1 = (String) map.get("template");
            final Map data = (Map) map.get("data");
            // Both "fullscreen" and "fullScreen" are accepted and either set to Boolean true
            // enables it; a string such as "true" does not count.
            boolean temp = Boolean.TRUE.equals(map.get("fullscreen"));
            final boolean fullscreen = temp ? true : Boolean.TRUE.equals(map.get("fullScreen"));
            final boolean immersive = Boolean.TRUE.equals(map.get("immersive"));
            final boolean cancelable = Boolean.TRUE.equals(map.get("cancelable"));
            final boolean onTop = Boolean.TRUE.equals(map.get("showOnTop"));
            final String gravity;
            // A gravity value that is not a string is dropped, leaving no gravity set.
            if (map.get("gravity") instanceof String) {
                gravity = (String) map.get("gravity");
            } else {
                gravity = null;
            }
            // Replaces lambdas in the data using the event's expression context before handing the
            // result to the dialog as its data.
            final Object params1 = ContextCapturedLambdaNode.replaceLambdaInObjectParams(event.expressionContext, data);
            // The dialog must be built on the main thread, so off-thread calls post the same
            // setup. Touch-outside cancel is always off, while back-key cancel follows the
            // "cancelable" flag.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                MistPopupDialog dialog = new MistPopupDialog(mistContext, fullscreen, name1, params1, callback, event);
                dialog.setGravity(gravity);
                dialog.setShowOnTopMode(onTop);
                dialog.setImmersiveMode(immersive);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(cancelable);
                dialog.show();
            } else {
                MistContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MistPopupDialog dialog = new MistPopupDialog(mistContext, fullscreen, name1, params1, callback, event);
                        dialog.setGravity(gravity);
                        dialog.setShowOnTopMode(onTop);
                        dialog.setImmersiveMode(immersive);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(cancelable);
                        dialog.show();
                    }
                });
            }
        }
    }
}
