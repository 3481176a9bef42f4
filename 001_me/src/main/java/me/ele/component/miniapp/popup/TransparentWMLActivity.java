/*
 * Shows a mini app page as a see-through dialog over the activity that was on top when it opened.
 * startDialog checks the URI and payload and then launches it. onCreate records the underlying
 * activity, makes every view transparent and hides the page container. Until onRenderSuccess shows
 * the container again, dispatchTouchEvent hands all touches to that underlying activity.
 * finishWithError posts a MiniDialogClosedEvent naming that activity, or naming the top activity
 * at a later moment if it is gone. The payload travels as an intent extra and is read back through
 * getDialogData.
 */
package me.ele.component.miniapp.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.ele.base.ActivityTracker;
import me.ele.base.AppEventBus;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandlerHolder;
import me.ele.base.utils.StringUtils2;
import me.ele.component.R;
import me.ele.log.event.LogDispatcher;
import me.ele.log.event.LogEvent;
import me.ele.service.event.MiniDialogClosedEvent;

public class TransparentWMLActivity extends WMLActivity {

    public static final String DIALOG_DATA_KEY = "dialog_data";

    public static final String ORG_URL_KEY = "orgUrl";

    /**
     * startDialog replaces a payload of this many bytes or more (524288) with an empty string.
     */
    public static final int MAX_DIALOG_DATA_BYTES = 512 * 1024;

    /**
     * Weak, so this dialog does not keep the underlying activity in memory. get() may return null
     * once it is collected, and dispatchTouchEvent and finishWithError check for that.
     */
    public WeakReference<Activity> activityRef;

    public View tabPageContainer;

    public String dialogData;

    /**
     * True from creation until the render succeeds or an error finishes the dialog. While it is
     * true, touches go to the underlying activity and not to this window.
     */
    public boolean passTouchesThrough = true;

    public TransparentWMLActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Read before super.onCreate. This recorded activity later receives forwarded touches and
        // is named in the close event.
        Activity current = ActivityTracker.getInstance().getTopActivity();
        activityRef = new WeakReference<>(current);

        // On API 26, clear the fixed screen orientation of a translucent activity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentTheme()) {
            // Done before super.onCreate so the orientation is already cleared when the platform's
            // own onCreate runs. If either reflective step fails, nothing changes.
            unlockOrientation();
        }

        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // Clears backgrounds once the base class has built its views. onRenderSuccess and onResume
        // repeat this for views added later.
        transparentAllView(decorView);

        dialogData = getIntent().getStringExtra(DIALOG_DATA_KEY);

        try {
            // If the container is not present yet, findViewById returns null and the call throws.
            // One retry then runs 50 ms later on the main handler, and a second failure is
            // swallowed.
            hideContainerAndProgress();
        } catch (Exception e) {
            MainHandlerHolder.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        retryHideContainer(TransparentWMLActivity.this);
                    } catch (Exception e) {
                        //do nothing, just avoid crash
                    }

                }
            }, 50);
        }
    }

    public static void retryHideContainer(TransparentWMLActivity activity) {
        activity.hideContainerAndProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogData = null;
    }

    public String getDialogData() {
        return dialogData;
    }

    private void hideContainerAndProgress() {
        // Kept in a field so onRenderSuccess can make the same container visible again.
        tabPageContainer = this.findViewById(R.id.wml_tab_page_container);
        tabPageContainer.setVisibility(View.INVISIBLE);
        hideProgress();
    }

    /**
     * Launches only when mini apps are enabled and either the URI yields an app code or, in a
     * debug build, the URI is a debug URI. The debug path adds no appCode extra. Returns true only
     * when startActivity was called.
     */
    public static boolean startDialog(Context context, Uri uri, String dialogData) {
        Intent intent = new Intent(context, TransparentWMLActivity.class);
        String appCode = CommonUtils.getAppCode(uri);
        boolean ok = false;
        if (!TextUtils.isEmpty(appCode) && !AppUtils2.isMiniAppDisabled()) {
            intent.putExtra(ORG_URL_KEY, uri.toString());
            // Null, empty or oversized data is sent as an empty string, so the extra is always
            // present when the activity is launched.
            if (!isValidDialogData(dialogData)) {
                dialogData = "";
            }
            intent.putExtra(TransparentWMLActivity.DIALOG_DATA_KEY, dialogData);
            intent.putExtra("appCode", appCode);
            intent.setData(uri);
            context.startActivity(intent);
            ok = true;
        } else if (CommonUtils.isApkDebug((Application) context.getApplicationContext()) && CommonUtils.isWMDebug(uri) && !AppUtils2.isMiniAppDisabled()) {
            intent.putExtra(ORG_URL_KEY, uri.toString());
            if (!isValidDialogData(dialogData)) {
                dialogData = "";
            }
            intent.putExtra(TransparentWMLActivity.DIALOG_DATA_KEY, dialogData);
            intent.setData(uri);
            context.startActivity(intent);
            ok = true;
        }
        return ok;
    }

    private static boolean isValidDialogData(String dialogData) {
        // True only for non-empty text whose default-charset encoding is under 512 KB. For
        // example, 524288 bytes is rejected and 524287 is accepted.
        return !(!StringUtils2.isNotEmpty(dialogData) || dialogData.getBytes().length >= TransparentWMLActivity.MAX_DIALOG_DATA_BYTES);
    }

    @Override
    public void onRenderSuccess() {
        View decorView = getWindow().getDecorView();
        transparentAllView(decorView);
        // Once the page has drawn, touches stop passing through and this window handles them
        // itself.
        passTouchesThrough = false;
        tabPageContainer.setVisibility(View.VISIBLE);
        super.onRenderSuccess();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Forwarding returns the underlying activity's result. If that activity has been
        // collected, the event falls back to this window.
        if (passTouchesThrough && null != activityRef.get()) {
            return activityRef.get().dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        transparentAllView(decorView);
    }

    /**
     * set the view's background transparent
     */
    public void transparentAllView(View view) {

        // Recurses depth-first over every child, so the whole tree from the given view down loses
        // its background colour.
        view.setBackgroundColor(Color.TRANSPARENT);

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                transparentAllView(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void finishWithError(String msg) {

        // Cleared first so that touches land on this window, not the underlying activity, while it
        // closes.
        passTouchesThrough = false;

        if (AppUtils2.isDebug(BaseApplication.get())) {
            Toast.makeText(BaseApplication.get(), msg, Toast.LENGTH_LONG).show();
        }

        if (StringUtils2.isNotEmpty(msg)) {
            LogEvent.Builder l = new LogEvent.Builder("mini_dialog", "mini_dialog").put("error", (Object) msg);
            LogDispatcher.getInstance().send(l.build());
        }

        finish();

        // The event names the recorded activity when it is still alive. Otherwise CloseDialogTask
        // posts the event after 150 ms, naming whatever activity is on top then, and the payload
        // is dropped.
        Activity parent = activityRef.get();
        if (null != parent) {
            AppEventBus.getInstance().post(new MiniDialogClosedEvent(parent));
        } else {
            Handler handler = MainHandlerHolder.mainHandler;
            Runnable closeTask = new CloseDialogTask();
            handler.postDelayed(closeTask, 150);
            dialogData = null;
        }


    }

    /**
     * Whether the window theme is translucent or floating.
     *
     * @return boolean
     */
    private boolean isTranslucentTheme() {
        // Stays false if any reflective lookup or call fails, which makes onCreate skip the
        // orientation change.
        boolean flag = false;

        //android R styleable class name
        String className = "com.android.internal.R$styleable";
        try {
            Class<?> styleable = Class.forName(className);
            // The internal Window attribute array is used to read this activity's theme attributes
            // for the translucency check.
            int[] attr = (int[]) styleable.getField("Window").get(null);
            TypedArray typedArray = this.obtainStyledAttributes(attr);

            //ActivityInfo method name
            final String methodName = "isTranslucentOrFloating";
            Method m = ActivityInfo.class.getMethod(methodName, TypedArray.class);
            m.setAccessible(true);
            flag = (Boolean) m.invoke(null, typedArray);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Clears the activity's screen orientation through reflection.
     */
    private boolean unlockOrientation() {
        try {
            // Overwrites the orientation in the activity's own ActivityInfo. Returns false and
            // leaves it unchanged if the field cannot be read or written.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static class CloseDialogTask implements Runnable {

        public CloseDialogTask() {
        }

        @Override
        public void run() {
            // Looks up the top activity when the task runs, not when it was posted.
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            AppEventBus.getInstance().post(new MiniDialogClosedEvent(activity));
        }
    }


}
