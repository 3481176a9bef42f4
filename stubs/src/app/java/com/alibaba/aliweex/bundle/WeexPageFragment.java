/*
 * Stand-in for AliWeex's WeexPageFragment (com.alibaba.aliweex.bundle): the fragment that hosts one
 * Weex 1.x page. Only the members that the program calls. The Weex renderer is not rebuilt: the
 * fragment keeps the URLs, options and init data it is given and renders them through the
 * WXSDKInstance stand-in, whose render ends in the render listener's onException; no page shows.
 * In stubs/src/app/java because it extends AndroidX Fragment, which the stubs module does not have.
 */
package com.alibaba.aliweex.bundle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WeexPageFragment extends Fragment {
    private static final String ARG_URL = "arg_bundle_url";
    private static final String ARG_RENDER_URL = "arg_render_url";
    private static final String ARG_OPTIONS = "arg_options";
    private static final String ARG_INIT_DATA = "arg_init_data";

    protected WXSDKInstance mWXSDKInstance;
    private IWXRenderListener mRenderListener;

    /** Does nothing on any render event; callers override what they want to hear of. */
    public static class WXRenderListenerAdapter implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
        }
    }

    /**
     * Makes a fragment of the given class for the page at url (rendered from renderUrl, with the given
     * options and JSON init data) and adds it to the activity into the view of containerId.
     */
    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz,
                                              String url, String renderUrl, Map<String, Object> options,
                                              String initData, int containerId) {
        WeexPageFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot create " + clazz.getName(), e);
        }
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_RENDER_URL, renderUrl);
        if (options != null) {
            args.putSerializable(ARG_OPTIONS, options instanceof Serializable ? (Serializable) options
                    : new HashMap<>(options));
        }
        args.putString(ARG_INIT_DATA, initData);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, clazz.getName())
                .commitAllowingStateLoss();
        return fragment;
    }

    public void setRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        mWXSDKInstance = new WXSDKInstance(getContext());
        mWXSDKInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View v) {
                if (view instanceof ViewGroup && v != null) {
                    ((ViewGroup) view).addView(v);
                }
                if (mRenderListener != null) {
                    mRenderListener.onViewCreated(instance, v);
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                if (mRenderListener != null) {
                    mRenderListener.onRenderSuccess(instance, width, height);
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                if (mRenderListener != null) {
                    mRenderListener.onRefreshSuccess(instance, width, height);
                }
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                if (mRenderListener != null) {
                    mRenderListener.onException(instance, errCode, msg);
                }
            }
        });
        String url = args.getString(ARG_URL);
        String renderUrl = args.getString(ARG_RENDER_URL);
        Map<String, Object> options = new HashMap<>();
        Serializable given = args.getSerializable(ARG_OPTIONS);
        if (given instanceof Map) {
            options.putAll((Map<String, Object>) given);
        }
        mWXSDKInstance.renderByUrl(url, renderUrl, options, args.getString(ARG_INIT_DATA),
                WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }
}
