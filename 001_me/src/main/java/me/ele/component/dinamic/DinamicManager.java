/*
 * Wraps the Dinamic template library: it initialises it, downloads templates, reads mock JSON from
 * assets and turns a template plus JSON data into a view. View creation renders the template into
 * a fresh LinearLayout wrapper and then binds the data. The simpler variant always returns the
 * wrapper, which is left empty if rendering or binding failed. The Func0 variant falls back to a
 * view supplied by the caller. Realtime tracking actions are handed to DinamicTrackers.
 */
package me.ele.component.dinamic;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback;
import com.taobao.android.dinamic.tempate.DownloadResult;
import com.taobao.android.dinamic.view.ViewResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.ele.component.dinamic.ext.RealtimeTrackAction;

import rx.functions.Func0;

public class DinamicManager {

    public static final String TAG = "DinamicManager";

    public DinamicManager() {
        InstantFixClassMap.get(19665, 98933);
    }

    /**
     * 初始化Dinamic模块
     */
    public static void init(Context context, boolean debug) {
        // As in every method here, a registered change object replaces the body.
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98934);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(98934, context, new Boolean(debug));
            return;
        }

        EleDinamic.init(context, debug);
    }

    /**
     * 通过默认的模板管理器下载动态模板
     *
     * @param dinamicTemplates 动态模板列表
     */
    public static void downloadTemplates(List<DinamicTemplate> dinamicTemplates) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98935);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(98935, dinamicTemplates);
            return;
        }

        // The download runs through the shared default manager; the callback only logs completion,
        // so callers get no result or failure signal.
        DTemplateManager.defaultTemplateManager().downloadTemplates(dinamicTemplates, new DinamicTemplateDownloaderCallback() {
            {
                InstantFixClassMap.get(19664, 98931);
            }

            @Override
            public void onDownloadFinish(DownloadResult downloadResult) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(19664, 98932);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(98932, this, downloadResult);
                    return;
                }

                Log.d(TAG, "download finished");
            }
        });
    }

    /**
     * Reads the asset as UTF-8 text and parses it with fastjson into clz.
     */
    public static <T> T mockData(Context context, String file, Class<T> clz) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98936);
        return (T) (incrementalChange != null ? incrementalChange._access$dispatch(98936, context, file, clz) : JSON.parseObject(readAssetFileContent(context, file), clz));
    }

    private static String readAssetFileContent(Context context, String file) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98937);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(98937, context, file);
        }

        try {
            InputStream in = context.getAssets().open(file);
            // The buffer is sized from available() and filled by a single read call.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            return new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 动态模板的view通过addView方式添加，因此外层包一个普通的viewGroup
     *
     * @param context 用于创建viewGroup
     * @return 用于承载动态模板view的viewgroup
     */
    private static ViewGroup buildParent(Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98938);
        if (incrementalChange != null) {
            return (ViewGroup) incrementalChange._access$dispatch(98938, context);
        }
        // MATCH_PARENT width and WRAP_CONTENT height let the wrapper span its parent and grow with
        // the rendered template.
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * 创建一个动态模板的view
     *
     * @param context  用于创建view
     * @param template 动态模板
     * @param data     动态布局的数据源
     * @return 包裹动态模板view的viewgroup
     */
    public static View createDinamicView(Context context, DinamicTemplate template, JSONObject data) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98939);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(98939, context, template, data);
        }

        ViewGroup parentWrapper = buildParent(context);

        // The wrapper is passed as parent here, but the rendered view is attached to it only
        // below, after data binding succeeds.
        ViewResult result = Dinamic.createView(context, parentWrapper, template);

        if (result.isRenderSuccess()) {
            // Binding runs on the rendered view, and the bind result decides whether that view is
            // shown.
            ViewResult bindResult = Dinamic.bindData(result.getView(), data);
            if (bindResult.isBindDataSuccess()) {
                parentWrapper.addView(bindResult.getView());
            }
        }
        // The wrapper is returned even when rendering or binding failed; in that case it has no
        // child.
        return parentWrapper;
    }

    public static View createDinamicView(Context context, DinamicTemplate dinamicTemplate, JSONObject data, Func0<View> func) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98940);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(98940, context, dinamicTemplate, data, func);
        }

        // Looks up the exact template from the default manager, and the rendering below uses that
        // result.
        DinamicTemplate template = DTemplateManager.defaultTemplateManager().fetchExactTemplate(dinamicTemplate);
        // A null template argument skips rendering and returns the fallback view.
        if (dinamicTemplate == null) {
            return func.call();
        }
        ViewGroup parentWrapper = buildParent(context);

        ViewResult result = Dinamic.createView(context, parentWrapper, template);

        if (result.isRenderSuccess()) {
            ViewResult bindResult = Dinamic.bindData(result.getView(), data);
            if (bindResult.isBindDataSuccess()) {
                parentWrapper.addView(bindResult.getView());
                // On success the wrapper is returned; any failed step falls through to func.
                return parentWrapper;
            }
        }
        // Example: rendering succeeds but binding fails, so the unused wrapper is dropped and
        // func's view is returned.
        return func.call();
    }

    public static View createView(Context context, DinamicTemplate template, JSONObject data) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98942);
        // Plain alias for the three-argument createDinamicView.
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(98942, context, template, data) : createDinamicView(context, template, data);
    }

    public static View createView(Context context, DinamicTemplate template, JSONObject data, Func0<View> func) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98941);
        // Null data goes straight to func without touching the template manager.
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(98941, context, template, data, func) : data != null ? createDinamicView(context, template, data, func) : func.call();
    }

    public static void registerRtTrackAction(RealtimeTrackAction action) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19665, 98943);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(98943, action);
            return;
        }

        // Stores the action through DinamicTrackers' static setter.
        DinamicTrackers.setsRtTrackAction(action);
    }

}
