/*
 * Weex fragment with a static factory that packs the template URL, scheme URL and page name into
 * its arguments, with the caller's extras merged on top. It holds an optional render listener that
 * setupWeexFragment hands back, a page-tracking flag that starts enabled, and an optional
 * instance-ready callback. When that callback is set, a render failure shows the error page and
 * passes the failed instance to the callback instead of taking the base class's failure handling.
 */
package me.ele.newretail.muise;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.muise.page.WeexCommonFragment;

public class BaseWeexFragment extends WeexCommonFragment {
    private IMUSRenderListener renderListener;
    private OnInstanceReadyListener instanceReadyListener;
    private boolean pageTrackEnable = true;

    public static BaseWeexFragment newInstance3(@NonNull String tplUrl,
                                              @NonNull String schemeUrl,
                                              @NonNull String name,
                                              @Nullable Bundle reserved) {
        Bundle weexBundle = new Bundle();
        weexBundle.putString("weex_tpl", tplUrl);
        weexBundle.putString("scheme_url", schemeUrl);
        weexBundle.putString("page_name", name);
        if (reserved != null) {
            // Added after the defaults, so reserved keys with the same names override them.
            weexBundle.putAll(reserved);
        }
        BaseWeexFragment fragment = new BaseWeexFragment();
        fragment.setArguments(weexBundle);
        return fragment;
    }

    public IMUSRenderListener setupWeexFragment() {
        // Null until setRenderListener is called.
        return renderListener;
    }

    public void setRenderListener(IMUSRenderListener listener) {
        this.renderListener = listener;
    }

    @Override
    public boolean isPageTrackEnable() {
        return pageTrackEnable;
    }

    public void setPageTrackEnable(boolean pageTrackEnable) {
        this.pageTrackEnable = pageTrackEnable;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public interface OnInstanceReadyListener {
        void onInstanceReady(MUSInstance instance);
    }

    public void setRenderCallback(OnInstanceReadyListener callback) {
        this.instanceReadyListener = callback;
    }

    @Override
    public void onFailure(MUSInstance instance, int errCode, String errMsg, boolean refresh) {
        // With no callback registered, the base class's failure handling runs unchanged.
        if (instanceReadyListener == null) {
            super.onFailure(instance, errCode, errMsg, refresh);
        } else {
            // The error page is shown first, and the callback then receives the instance that
            // failed to render.
            showErrorPage();
            instanceReadyListener.onInstanceReady(instance);
        }
    }

}
