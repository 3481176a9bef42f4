/*
 * Base class for per-page listeners. Each IMUSRenderListener callback is forwarded to an optional
 * external render listener. The lifecycle, downgrade, splash, init-data, screenshot and
 * white-screen hooks do nothing or return null by default, so subclasses override only what they
 * need. PageRegistry registers subclasses, builds them reflectively and casts them to this type.
 * The Keep annotation keeps this class from being removed or renamed by code shrinking.
 */
package me.ele.muise.expand;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.Map;

import me.ele.muise.page.WeexCommonFragment;

@Keep
public abstract class WeexPageLifecycleListener implements IMUSRenderListener {
    /**
     * Null until setExternalRenderListener is called; while null, every render callback does
     * nothing.
     */
    private IMUSRenderListener mExternalRenderListener;

    /**
     * A subclass that overrides a render callback must call super, or the external listener stops
     * hearing that event.
     */
    @Override
    public void onForeground(MUSInstance instance) {
        if (mExternalRenderListener != null) {
            mExternalRenderListener.onForeground(instance);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        if (mExternalRenderListener != null) {
            mExternalRenderListener.onPrepareSuccess(instance);
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (mExternalRenderListener != null) {
            mExternalRenderListener.onRenderSuccess(instance);
        }
    }

    /**
     * errCode, msg and fatal are passed on unchanged.
     */
    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean fatal) {
        if (mExternalRenderListener != null) {
            mExternalRenderListener.onRenderFailed(instance, errCode, msg, fatal);
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        if (mExternalRenderListener != null) {
            mExternalRenderListener.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean fatal) {
        if (mExternalRenderListener != null) {
            mExternalRenderListener.onRefreshFailed(instance, errCode, msg, fatal);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String msg) {
        if (mExternalRenderListener != null) {
            mExternalRenderListener.onJSException(instance, errCode, msg);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {
        if (mExternalRenderListener != null) {
            mExternalRenderListener.onFatalException(instance, errCode, msg);
        }
    }

    /**
     * The interface hands destruction a MUSDKInstance rather than a MUSInstance.
     */
    @Override
    public void onDestroyed(MUSDKInstance instance) {
        if (mExternalRenderListener != null) {
            mExternalRenderListener.onDestroyed(instance);
        }
    }

    /**
     * The default pair holds no view and false; subclasses return their own view and flag.
     */
    public Pair<View, Boolean> getSplashView(Context context) {
        return new Pair<>(null, false);
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setExternalRenderListener(IMUSRenderListener listener) {
        this.mExternalRenderListener = listener;
    }

    /**
     * Null by default; a subclass returns its own JSON object.
     */
    public JSONObject buildInitData() {
        return null;
    }

    public Bitmap getScreenShot() {
        return null;
    }

    /**
     * The empty hooks from here on receive the hosting WeexCommonFragment; overrides need no super
     * call because the base does nothing.
     */
    public void onBeforePause(WeexCommonFragment fragment) {
    }

    public void onCreate(WeexCommonFragment fragment) {
    }

    public void onDestroy(WeexCommonFragment fragment) {
    }

    public void onDestroyView(WeexCommonFragment fragment) {
    }

    public void onDowngrade() {
    }

    public void onDowngradeSuccess() {
    }

    /**
     * Also receives the root view and the saved state bundle, which may be null.
     */
    public void onFragmentViewCreated(WeexCommonFragment fragment, View
            rootView, Bundle savedInstanceState) {
    }

    public void onPause(WeexCommonFragment fragment) {
    }

    public void onResume(WeexCommonFragment fragment) {
    }

    public void onStart(WeexCommonFragment fragment) {
    }

    public void onStop(WeexCommonFragment fragment) {
    }

    /**
     * Null by default; a subclass supplies its own JSON options.
     */
    public JSONObject registerOption() {
        return null;
    }

    /**
     * The default ignores the given map.
     */
    public void reportWhiteScreenInfo(Map<String, Object> whiteScreenData) {
    }

    /**
     * The default ignores the selection state.
     */
    public void setSelected(boolean isSelected) {
    }

}
