/*
 * Shows an LMagex page as an overlay inside the current activity's view tree rather than in a
 * separate window. showPopWindow resolves an activity and its LifecycleOwner, finds or creates a
 * full-size container under the content view, and adds a new instance to it. The constructor
 * builds and initializes the LMagexView from the bundle. It also wires the ways out: a "dismiss"
 * message from the page, the view's close listener and activity pause when close_on_disappear is
 * set all call dismiss, while activity destroy only destroys the view. Every one of these also
 * removes the pop registered under popupTag from PopManager when the tag is non-empty.
 */
package me.ele.android.wm_framework.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Serializable;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil2;
import me.ele.pops2.PopManager;

public class WMLMagexPopDialog extends FrameLayout {

    public static final String TAG = "WMLMagexPopDialog";
    public static final String PARAM_CLOSE_ON_DISAPPER = "close_on_disappear";

    protected LMagexView lMagexView;

    public WMLMagexPopDialog(Context context, Bundle bundle, LifecycleOwner lifecycleOwner,
                             final String popupTag) {
        super(context);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Defaults to false when the bundle lacks the key, so the popup survives pause unless the
        // caller asks otherwise.
        final boolean closeOnDisappear = bundle.getBoolean(PARAM_CLOSE_ON_DISAPPER, false);

        // Fallback color, used when the bundle holds no PageConfig or its background color is
        // empty.
        String backgroundColor = "#fff5f5f5";
        Serializable config = bundle.getSerializable("lmagex");
        if (config instanceof PageConfig) {
            PageConfig pageConfig = (PageConfig) config;
            String bc = pageConfig.getBackgroundColor();
            if (!TextUtils.isEmpty(bc)) {
                backgroundColor = bc;
            }
        }
        lMagexView = new LMagexView(context);
        lMagexView.setBackgroundColor(Color.parseColor(backgroundColor));
        AltriaXLaunchTime.v("[LMagexPopWindow] start init LMagexView");
        // The message listener below is attached only after init, and only if init produced an
        // LMagex context.
        lMagexView.init(bundle, lifecycleOwner);
        AltriaXLaunchTime.v("[LMagexPopWindow] end init LMagexView");

        // Without a context no "dismiss" listener is attached, which leaves the close listener and
        // the lifecycle hooks as the only ways to close.
        if (lMagexView.getLMagexContext() != null) {
            lMagexView.getLMagexContext().getDataLoader().registerMessageListener("dismiss", new MessageListener() {
                @Override
                public void onMessage(PageContext2 pageContext, Message2 message) {
                    dismiss();
                    if (!TextUtils.isEmpty(popupTag)) {
                        PopManager.getInstance().removePop(popupTag);
                    }
                }
            });
        }

        lMagexView.setOnCloseListener(new LMagexView.CloseListener() {
            @Override
            public boolean onClose() {
                dismiss();
                if (!TextUtils.isEmpty(popupTag)) {
                    PopManager.getInstance().removePop(popupTag);
                }
                return true;
            }
        });

        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    // Pause closes the overlay only when close_on_disappear was true; otherwise it
                    // stays through pause and resume.
                    if (closeOnDisappear) {
                        dismiss();
                        if (!TextUtils.isEmpty(popupTag)) {
                            PopManager.getInstance().removePop(popupTag);
                        }
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroyEvent() {
                    // Releases the LMagexView but does not detach this view. Removing the observer
                    // afterwards stops any further lifecycle callbacks for this dialog.
                    onDestroy();
                    lifecycleOwner.getLifecycle().removeObserver(this);
                    if (!TextUtils.isEmpty(popupTag)) {
                        PopManager.getInstance().removePop(popupTag);
                    }
                }
            });
        }
        addView(lMagexView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shared by dismiss and the ON_DESTROY hook; an override should call through so the LMagexView
     * is still destroyed.
     */
    protected void onDestroy() {
        lMagexView.destroy();
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // Acts only while attached to a ViewGroup parent, so a second dismiss after detaching does
        // nothing. Exceptions are printed rather than passed to the caller.
        try {
            if (getParent() instanceof ViewGroup) {
                onDestroy();
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without showing anything when no activity can be found or when the activity is not a
     * LifecycleOwner.
     */
    public static void showPopWindow(Context context, Bundle bundle, String popupTag) {
        Activity activity = getCurrentActivity(context);
        if (activity == null) {
            return;
        }

        LifecycleOwner lifecycleOwner = getLifecycleOwner(activity);
        if (lifecycleOwner == null) {
            return;
        }

        FrameLayout realContentView = getPopLayout(activity);
        WMLMagexPopDialog wmlMagexPopDialog = new WMLMagexPopDialog(activity, bundle, lifecycleOwner, popupTag);
        // Each call adds a new overlay on top of any already shown in the shared container.
        realContentView.addView(wmlMagexPopDialog, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Looks the container up by id, so all popups in one activity share one full-size FrameLayout
     * that is added to the content view once; -1 is MATCH_PARENT.
     */
    private static FrameLayout getPopLayout(Activity activity) {
        FrameLayout realContentView = activity.findViewById(R.id.layoutLMagexPopDialog);
        if (realContentView == null) {
            realContentView = new FrameLayout(activity);
            realContentView.setId(R.id.layoutLMagexPopDialog);
            realContentView.setFitsSystemWindows(false);
            ((ViewGroup) MainThreads.getContentView(activity)).addView(realContentView, new FrameLayout.LayoutParams(-1, -1));
        }

        return realContentView;
    }

    /**
     * Uses the given context when it is an Activity, otherwise falls back to the tracker's current
     * activity, which may be null.
     */
    private static Activity getCurrentActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    private static LifecycleOwner getLifecycleOwner(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            return (LifecycleOwner) activity;
        } else {
            LogUtil2.error(TAG, "ERROR: LMagexPopWindow is not support popup in activity 2ithnot lifecycleOwner");
            return null;
        }
    }
}
