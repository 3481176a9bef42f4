/*
 * Base activity for the payment screens that asks for portrait orientation and keeps exceptions
 * thrown by the framework's lifecycle calls from reaching the caller. On API 26 only, onCreate
 * checks whether the window theme is translucent or floating. It does this by reflecting into the
 * framework's internal Window styleable and ActivityInfo.isTranslucentOrFloating. For such a
 * window it clears the orientation stored in the activity's private ActivityInfo before
 * super.onCreate runs, and afterwards it requests no orientation at all. On every other API level
 * portrait is requested unconditionally, and onStop, onPostCreate and onPostResume drop any
 * Throwable from the superclass.
 */
package me.ele.pay;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.ele.base.log.LogUtil2;
import p.r.o.x.y.PrivacyApi;

public class PayBaseActivity extends Activity {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method's key, that method
     * forwards its arguments to ipc$dispatch and returns without running its own body; every
     * method in this class opens with that guard.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PayBaseActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133231")) {
            change.ipc$dispatch("133231", new Object[]{this, savedInstanceState});
            return;
        }
        LogUtil2.verbose(TAG, "onCreate, " + getClass().getName());
        // API 26 上透明或浮动窗口：先清除方向设置；其余情况固定竖屏
        if (Build.VERSION.SDK_INT == 26) {
            if (hasTranslucentWindow()) {
                unlockOrientation();
            }
        }
        try {
            // Errors from the framework's onCreate are logged and swallowed, so the orientation
            // step below still runs even if initialization failed.
            super.onCreate(savedInstanceState);
        } catch (Throwable throwable) {
            Log.e(TAG, "super.onCreate occur error, " + getClass().getName(), throwable);
        }
        if (Build.VERSION.SDK_INT == 26) {
            // The check is evaluated again here rather than reused; for a translucent window no
            // orientation is requested, so the value cleared above stays UNSPECIFIED.
            if (!hasTranslucentWindow()) {
                try {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns true only when every reflective step succeeds and the framework reports a
     * translucent or floating window; any exception is printed and yields false, which in onCreate
     * leads to the portrait request.
     */
    private boolean hasTranslucentWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133214")) {
            return (Boolean) change.ipc$dispatch("133214", new Object[]{this});
        }
        boolean result = false;
        try {
            // The internal Window attribute array is looked up by reflection and resolved against
            // this activity's current theme.
            TypedArray typedArray = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField
                    ("Window").get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            // The static method is invoked with a null receiver, and the result is cast to
            // boolean.
            result = (boolean) PrivacyApi.invoke(method, null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes UNSPECIFIED into the screenOrientation of the private mActivityInfo field of
     * Activity, so the orientation declared for the activity no longer applies. It returns false
     * if the field cannot be found or read, and onCreate ignores the return value.
     */
    private boolean unlockOrientation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133190")) {
            return (Boolean) change.ipc$dispatch("133190", new Object[]{this});
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133269")) {
            change.ipc$dispatch("133269", new Object[]{this});
            return;
        }
        // Throwables from the superclass are dropped without logging, unlike in onCreate;
        // onPostCreate and onPostResume below do the same.
        try {
            super.onStop();
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133247")) {
            change.ipc$dispatch("133247", new Object[]{this, savedInstanceState});
            return;
        }
        try {
            super.onPostCreate(savedInstanceState);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onPostResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133259")) {
            change.ipc$dispatch("133259", new Object[]{this});
            return;
        }
        try {
            super.onPostResume();
        } catch (Throwable ignored) {
        }
    }
}
