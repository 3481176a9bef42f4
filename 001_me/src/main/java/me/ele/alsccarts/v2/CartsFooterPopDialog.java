/*
 * Adds a full-screen overlay that shows an LMagexView popup sitting just above an anchor view on
 * the current page. showPopWindow finds an activity that is a LifecycleOwner and adds the dialog
 * to one shared layer, created once under the content view. The constructor measures the anchor to
 * size the popup, and wires dismissal to LMagex events, the close listener, touches on or below
 * the anchor, and, if requested, the host's pause. dismiss broadcasts a close notice tagged with
 * the scene name, then destroys the LMagexView and detaches.
 */
package me.ele.alsccarts.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;

public class CartsFooterPopDialog extends FrameLayout {
    public static final String PARAM_FOOTER_POP_PARAMS = "carts_footer_pop_params";
    public static final String PARAM_CLOSE_ON_DISAPPER = "close_on_disappear";

    public static final String TAG = "CartsFooterPopDialog";
    protected LMagexView lMagexView;
    /**
     * Holds, in pixels, the anchor's top, the anchor's bottom and the real screen height. It stays
     * all zeros when no anchor is found, and then only a touch at y 0 matches below.
     */
    private int[] anchorViewOffset = new int[3];
    private String sceneName;
    public CartsFooterPopDialog(Context context, Bundle params, LifecycleOwner
        lifecycleOwner) {
        super(context);
        setFocusable(false);
        setBackground(new ColorDrawable(0));

        sceneName = params.getString("scene_name");
        final boolean closeOnDisappera = params.getBoolean(PARAM_CLOSE_ON_DISAPPER, false);

        // The footer params must be a JSON object string. Its "anchorView" field names the view
        // tag to sit above.
        JSONObject footerPop = JSON.parseObject(params.getString(PARAM_FOOTER_POP_PARAMS));
        // The context must be an Activity, because it is cast for window and display access.
        int containerHeight = calcContainerHeight((Activity) context, footerPop.getString("anchorView"));

        FrameLayout lMagexViewContainer = new FrameLayout(context);
        // The container is as tall as the anchor's top on screen. Example: an anchor at y 1800
        // gives a container 1800 px tall, ending where the anchor begins.
        addView(lMagexViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight));
        lMagexView = new LMagexView(context);
        // init has to run first, because the event registrations below need the LMagex context it
        // provides.
        lMagexView.init(params, lifecycleOwner);

        // Without a context only the close listener and the lifecycle hooks can dismiss the popup.
        if (lMagexView.getLMagexContext() != null) {
            lMagexView.getLMagexContext().getEventCenter().register("dismiss", (pageContext, event) -> {
                dismiss();
            });

            // 用以监听透明层的点击事件，用来关闭popdialog
            lMagexView.getLMagexContext().getEventCenter().register("on-click-popup-mask", (pageContext, event) -> {
                dismiss();
            });

        }
        lMagexView.setOnCloseListener(() -> {
            dismiss();
            return true;
        });
        // With no lifecycle owner there is no closing on pause and no cleanup on destroy.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPauseEvent() {
                    if (closeOnDisappera) {
                        dismiss();
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroyEvent() {
                    onDestroy();
                    // Removing the observer stops further callbacks to this popup once the host is
                    // destroyed.
                    lifecycleOwner.getLifecycle().removeObserver(this);
                }
            });
        }

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Bottom gravity pins the LMagex content to the container's bottom edge, directly above
        // the anchor.
        lMagexViewContainer.addView(lMagexView, layoutParams);
    }

    private int calcContainerHeight(Activity context, String anchorView) {
        // An empty tag falls back to the global cart checkout tag.
        String anchorViewTagId = TextUtils.isEmpty(anchorView) ? "globalCartCheckout" : anchorView;
        View viewByTag = context.getWindow().getDecorView().findViewWithTag(anchorViewTagId);
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so the height covers the whole physical screen.
        context.getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        if (viewByTag != null) {
            int[] locations = new int[2];
            viewByTag.getLocationOnScreen(locations);
            anchorViewOffset[0] = locations[1];
            anchorViewOffset[1] = locations[1] + viewByTag.getMeasuredHeight();
            anchorViewOffset[2] = realDisplayMetrics.heightPixels;
            return locations[1];
        }
        // With no anchor the container fills the full screen height.
        return realDisplayMetrics.heightPixels;
    }

    /**
     * 在container 销毁时销毁magexview
     */
    protected void onDestroy() {
        lMagexView.destroy();
    }


    public void dismiss() {
        try {
            // The notice is sent even when the view is not attached.
            sendNotificationWhenClosed();
            // Destroy and detach happen only while attached. A second dismiss still broadcasts but
            // detaches nothing.
            if (getParent() instanceof ViewGroup) {
                onDestroy();
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so dismiss never throws.
            e.printStackTrace();
        }
    }

    public static void showPopWindow(Context context, Bundle bundle) {
        Activity currentActivity = getCurrentActivity(context);
        if (currentActivity == null) {
            return;
        }
        LifecycleOwner lifecycleOwner = getLifecycleOwner(currentActivity);
        if (lifecycleOwner == null) {
            return;
        }

        // One shared layer is reused, so several popups can stack in it.
        FrameLayout frameLayout = getPopLayout(currentActivity);
        frameLayout.addView(new CartsFooterPopDialog(currentActivity, bundle, lifecycleOwner), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static FrameLayout getPopLayout(Activity context) {
        FrameLayout frameLayout = context.findViewById(R.id.layoutLMagexPopDialog);
        if (frameLayout == null) {
            frameLayout = new FrameLayout(context);
            frameLayout.setId(R.id.layoutLMagexPopDialog);
            frameLayout.setFitsSystemWindows(false);
            ViewGroup decorView = (ViewGroup) MainThreads.getContentView(context);
            decorView.addView(frameLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return frameLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is checked; later moves and releases pass through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int touchY = (int) event.getY();
            //手指落在锚点及其下方区域时关闭；落在锚点视图上时消费该事件
            if (touchY >= anchorViewOffset[0] && touchY <= anchorViewOffset[2]) {
                dismiss();
                // Example with an anchor at 1800 to 1950 on a 2340 screen: a touch at 1900
                // dismisses and is consumed so the anchor never sees it. A touch at 2000 dismisses
                // and still passes on. A touch at 1000 reaches the popup.
                if (touchY >= anchorViewOffset[0] && touchY <= anchorViewOffset[1]) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }


    private static Activity getCurrentActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // A non-activity context falls back to the tracker's current activity, which may be null.
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    private static LifecycleOwner getLifecycleOwner(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            return (LifecycleOwner) activity;
        }
        // Returning null makes showPopWindow give up without showing anything.
        LogUtil2.error(TAG, "ERROR: CartsFooterPopDialog is not support popup in activity " +
            "2ithnot lifecycleOwner");
        return null;
    }

    private void sendNotificationWhenClosed() {
        // The scene name lets receivers tell which popup closed.
        Intent intent = new Intent("GlobalCartsCloseFooterPopupNotification");
        intent.putExtra("scene_name", sceneName);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }

}
