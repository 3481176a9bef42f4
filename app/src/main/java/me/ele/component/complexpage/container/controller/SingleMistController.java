/*
 * Renders one block's template into a given container through a Mist view loader, then feeds later
 * block data into that same view. The loader is built lazily on the first successful bindBlock,
 * using the container, the block's fields, the ready callback and the template as they are at that
 * moment. Each later bindBlock only pushes new fields. Property reads and scroll events go through
 * the loader and do nothing until a block has been bound, while scrolling acts on the container
 * directly.
 */
package me.ele.component.complexpage.container.controller;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;

import me.ele.android.wm_framework.widget.mist.MistViewLoader;
import me.ele.android.wm_framework.widget.mist.WMMistView;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.download2.MistTemplate;

import rx.functions.Action1;

public class SingleMistController implements LifecycleObserver {

    private Activity activity;
    private ViewGroup container;

    /**
     * Null until the first render; whether it is set decides if renderMist builds a new view or
     * only updates the existing one.
     */
    private MistViewLoader.Builder mistEngine;

    private Action1<WMMistView> mistCallback;

    private Lifecycle lifecycle;

    private TemplateModel templateModel;
    private BlockState blockModel;
    private JSONObject fields;
    private MistTemplate mistTemplate;


    public static SingleMistController create(Activity activity, Lifecycle lifecycle, ViewGroup container) {
        return new SingleMistController(activity, lifecycle, container);
    }

    private SingleMistController(Activity activity, Lifecycle lifecycle, ViewGroup container) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.container = container;
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Do nothing
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        lifecycle.removeObserver(this);
    }

    public void bindBlock(BlockState blockState) {
        // States that are null or have no template are ignored, so any view rendered earlier stays
        // as it was.
        if (blockState == null || blockState.getBlockTemplate() == null) {
            return;
        }

        blockModel = blockState;
        this.fields = blockState.getFields();
        mistTemplate = blockState.getBlockTemplate().toMistTemplate();
        renderMist();
    }

    /**
     * The callback is read only when the loader is first built, so it takes effect only if set
     * before the first successful bindBlock.
     */
    public void setMistCallback(Action1<WMMistView> callback) {
        mistCallback = callback;
    }

    private void renderMist() {
        if (mistEngine == null) {
            this.mistEngine = new MistViewLoader.Builder()
                    .setTargetView(this.container)
                    .setData(fields)
                    .setOnReadyCallback(this.mistCallback)
                    .setTemplateSource(mistTemplate);
            this.mistEngine.render();
        } else {
            // A later block's template is not applied here; only its fields reach the existing
            // view.
            this.mistEngine.updateData(fields);
        }
    }

    public Object getMistProperty(String key) {
        return (mistEngine != null) ? mistEngine.getValue(key) : null;
    }

    public void scrollToOffset(int offset) {
        if (container != null) {
            // The offset is negated: an offset of 40 scrolls to y = -40, which moves the content
            // 40 pixels down.
            container.scrollTo(0, -offset);
        }
    }

    public void sendScrollEvent(Map<String, Object> arg) {
        // Events sent before the first successful bind are dropped.
        if (mistEngine != null) {
            mistEngine.dispatchAction("onReceiveEvent_observeEventScrollY", arg);
        }
    }
}
