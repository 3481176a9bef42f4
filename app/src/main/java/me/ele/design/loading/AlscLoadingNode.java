/*
 * Bridges a Mist flex layout node of type alsc-loading-view to an AlscLoadingView. handleStyle and
 * handleAttribute parse the loading color, progress and mode into fields on this stub.
 * applyAttribute later copies those three fields onto the view, so the values only show after it
 * runs. View changes in applyAttribute and destroy go through runOnUIThread, which runs them at
 * once on the main thread or posts them to it.
 */
package me.ele.design.loading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.FlexParseUtil;

import java.util.Map;

import me.ele.base.log.LogUtil2;

// alsc-loading-view 加载组件的 node
public class AlscLoadingNode extends AbsAddonStub {

    private static final String TAG = "AlscLoadingNode";
    public static final String TYPE = "alsc-loading-view";
    private static final String STYLE_LOADING_MODE = "loading-mode";
    private static final String STYLE_LOADING_COLOR = "loading-color";
    private static final String STYLE_LOADING_PROGRESS = "loading-progress";

    /**
     * These fields keep the parsed values until applyAttribute reads them; a node with no matching
     * style keeps these defaults.
     */
    AlscLoadingView.LoadingMode loadingMode = AlscLoadingView.LoadingMode.defaultValue();
    int loadingColor = AlscLoadingView.DEFAULT_LOADING_COLOR;
    float loadingProgress = 0;

    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        // Every node of this stub returns the same key, the class object.
        return AlscLoadingNode.class;
    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        return new AlscLoadingView(context);
    }

    @Override
    public boolean handleStyle(String styleName, Object value) {
        logI("handleStyle name=" + styleName + " value=" + value);
        String s;
        switch (styleName) {
            case STYLE_LOADING_COLOR:
                // A non-string value becomes an empty string, so getHtmlColor falls back to
                // DEFAULT_LOADING_COLOR.
                s = value instanceof String ? (String) value : "";
                loadingColor = FlexParseUtil.getHtmlColor(s, AlscLoadingView.DEFAULT_LOADING_COLOR, false);
                return true;

            case STYLE_LOADING_PROGRESS:
                // Any non-numeric value, null included, resets progress to 0.
                loadingProgress = value instanceof Number ? ((Number) value).floatValue() : 0f;
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean handleAttribute(String attrName, Object value) {
        logI("handleAttribute name=" + attrName + " value=" + value);
        String s;
        // The loading mode is read from inside the style map here, not through handleStyle.
        if (TextUtils.equals(attrName, "style")) {
            s = "";
            if (value instanceof Map) {
                Map mapValue = (Map) value;
                if (mapValue.containsKey(STYLE_LOADING_MODE)) {
                    value = mapValue.get(STYLE_LOADING_MODE);
                    s = value instanceof String ? (String) value : "";
                }
            }
            // If the map lacks the key or its value is not a String, s stays empty and fromString
            // receives "".
            loadingMode = AlscLoadingView.LoadingMode.fromString(s);
        }
        // Returns false even after reading the mode.
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        logI("applyAttribute view=" + view + " node=" + node);
        runOnUIThread(() -> {
            if (view instanceof AlscLoadingView) {
                AlscLoadingView loadingView = (AlscLoadingView) view;
                loadingView.setLoadingMode(loadingMode);
                loadingView.setLoadingColor(loadingColor);
                loadingView.setLoadingProcess(loadingProgress);
            }
        });
    }

    @Override
    public void destroy(View view) {
        super.destroy(view);
        // Off the main thread the pause is posted, so it may run after destroy returns.
        runOnUIThread(() -> {
            if (view instanceof AlscLoadingView) {
                // 暂停loading动画
                ((AlscLoadingView) view).pauseAnimation();
            }
        });
    }

    public void runOnUIThread(@NonNull Runnable run) {
        // Compares thread ids to decide whether the runnable can run synchronously.
        if (Thread.currentThread().getId() == mainHandler.getLooper().getThread().getId()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    private void logI(String log) {
        LogUtil2.info(TAG, log);
    }
}
