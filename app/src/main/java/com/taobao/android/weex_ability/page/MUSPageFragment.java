package com.taobao.android.weex_ability.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceFactory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one page: renders its template URL in an engine instance, with the page URL and the
 * host's extra options, and passes the instance's events to the host's render listener. A failed
 * first render asks the host to fall back through its downgrade listener.
 */
public class MUSPageFragment extends Fragment implements IMUSRenderListener {
    private static final String ARG_TEMPLATE = "mus_template_url";
    private static final String ARG_URL = "mus_page_url";
    private static final String ARG_INIT_DATA = "mus_init_data";
    private static final String ARG_OPTIONS = "mus_options";
    public static final String NAVIGATION_TAG_KEY = "ali_ms_navigation";

    public interface OnMSDowngradeListener {
        void onDowngrade();
    }

    private MUSInstance mInstance;
    private IMUSNavigationAdapter mNavigationAdapter;
    private IMUSRenderListener mRenderListener;
    private OnMSDowngradeListener mDowngradeListener;

    public static MUSPageFragment newInstance(String templateUrl, String pageUrl, String initData, Map<String, String> options) {
        MUSPageFragment fragment = new MUSPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEMPLATE, templateUrl);
        args.putString(ARG_URL, pageUrl);
        args.putString(ARG_INIT_DATA, initData);
        if (options != null) {
            args.putSerializable(ARG_OPTIONS, new HashMap<>(options));
        }
        fragment.setArguments(args);
        return fragment;
    }

    public void setNavigationAdapter(IMUSNavigationAdapter navigationAdapter) {
        mNavigationAdapter = navigationAdapter;
        if (mInstance != null) {
            mInstance.setTag(NAVIGATION_TAG_KEY, navigationAdapter);
        }
    }

    public void setRenderListener(IMUSRenderListener renderListener) {
        mRenderListener = renderListener;
    }

    public void setOnDowngradeListener(OnMSDowngradeListener downgradeListener) {
        mDowngradeListener = downgradeListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String templateUrl = args.getString(ARG_TEMPLATE);
        mInstance = MUSInstanceFactory.getInstance().createInstance(inflater.getContext());
        mInstance.registerRenderListener(this);
        mInstance.setTag(NAVIGATION_TAG_KEY, mNavigationAdapter);
        Map<String, Object> options = new HashMap<>();
        Serializable extra = args.getSerializable(ARG_OPTIONS);
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) extra).entrySet()) {
                options.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        String pageUrl = args.getString(ARG_URL);
        String initData = args.getString(ARG_INIT_DATA);
        mInstance.renderByUrl(pageUrl == null ? templateUrl : pageUrl, templateUrl,
                initData == null ? null : JSONObject.parseObject(initData), options);
        View renderRoot = mInstance.getRenderRoot();
        if (renderRoot != null) {
            root.addView(renderRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    /**
     * Sends an event to the page.
     */
    public void fireEvent(String eventName, JSONObject params) {
        if (mInstance != null && !mInstance.isDestroyed()) {
            mInstance.sendInstanceMessage(eventName, params);
        }
    }

    /**
     * True when the page went back within itself.
     */
    public boolean onBackPressed() {
        return mInstance != null && !mInstance.isDestroyed() && mInstance.canGoBack() && mInstance.goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        if (mRenderListener != null) {
            mRenderListener.onPrepareSuccess(instance);
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (mRenderListener != null) {
            mRenderListener.onRenderSuccess(instance);
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
        if (mRenderListener != null) {
            mRenderListener.onRenderFailed(instance, errorCode, errorMessage, isRefresh);
        }
        if (!isRefresh && mDowngradeListener != null) {
            mDowngradeListener.onDowngrade();
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        if (mRenderListener != null) {
            mRenderListener.onRefreshSuccess(instance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
        if (mRenderListener != null) {
            mRenderListener.onRefreshFailed(instance, errorCode, errorMessage, isRefresh);
        }
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String errorMessage) {
        if (mRenderListener != null) {
            mRenderListener.onJSException(instance, errorCode, errorMessage);
        }
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String errorMessage) {
        if (mRenderListener != null) {
            mRenderListener.onFatalException(instance, errorCode, errorMessage);
        }
    }

    @Override
    public void onForeground(MUSInstance instance) {
        if (mRenderListener != null) {
            mRenderListener.onForeground(instance);
        }
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        if (mRenderListener != null) {
            mRenderListener.onDestroyed(instance);
        }
    }
}
