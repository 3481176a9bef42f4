/*
 * Builds and shows a template-driven view inside this FrameLayout. load parses template JSON and
 * builds a MistItem bound to the given data, and render adds that item's view as a child. If the
 * config service has content for the upper-cased template tag, that content replaces the passed
 * template JSON. Loading can run on a background executor, with rendering posted back to the UI
 * thread. In debug builds a local broadcast receiver, registered while the view is attached,
 * rebuilds the view when its template name is announced.
 */
package me.ele.warlock.o2ohome.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;

import java.util.Map;

import me.ele.warlock.o2ohome.adapter.impl.ConfigService;
import me.ele.warlock.o2ohome.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2ohome.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class StaticTemplateView extends FrameLayout {
    /**
     * Current template item. doLoad replaces it on success and leaves it unchanged when building
     * fails.
     */
    MistItem mistItem;

    /**
     * Tag used for the template model, the config lookup key (upper-cased) and the broadcast
     * match. initTemplate must run before load for a new tag to take effect.
     */
    String templateTAG = "home_default_static";

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose template_name extra equals this prefixed tag trigger a reload.
            // For example, tag home_default_static matches LORREZO@home_default_static.
            String templateName = "LORREZO@" + templateTAG;
            if (templateName.equals(intent.getStringExtra("template_name"))) {
                // render adds a child without removing old ones, so existing children are cleared
                // first to avoid showing the template twice.
                removeAllViews();
                // Reloads with empty template data, so the rebuilt view depends on the config
                // service having content for the tag.
                load("", new JSONObject());
            }
        }
    };

    public StaticTemplateView(Context context) {
        super(context);
    }

    public StaticTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initTemplate(String templateTAG) {
        this.templateTAG = templateTAG;
    }

    /**
     * 加载默认模版
     * @param templateData
     * @param data
     */
    public void load(String templateData, final JSONObject data) {
        load(templateData, data, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach and detach and gated by the same debug flag, so register
        // and unregister stay paired.
        if (CommonUtils.isDebug) {
            IntentFilter filter = new IntentFilter("com.alipay.lorrezo.mist.update");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (CommonUtils.isDebug) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    /**
     * 加载默认模版，async 为 true 时异步加载
     * @param templateData
     * @param data
     */
    public void load(final String templateData, final JSONObject data, boolean async) {
        if (async) {
            TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                @Override
                public void run() {
                    // doLoad runs on the URGENT executor thread. render is posted to this view, so
                    // addView happens on the UI thread and only after doLoad has finished.
                    doLoad(templateData, data);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            render();
                        }
                    });
                }
            });
        } else {
            doLoad(templateData, data);
            render();
        }
    }

    protected void doLoad(String templateData, JSONObject data) {
        O2OEnv o2OEnv = HomeBlockDealer.getBlockConfig();
        if (CommonUtils.isDebug) {
        }
        // Non-empty config content takes precedence over the passed templateData.
        String configContent = ConfigService.getInstance().getConfig(templateTAG.toUpperCase());
        if (!TextUtils.isEmpty(configContent)) {
            templateData = configContent;
        }

        try {
            // JSON parse errors and template build failures land in the catch, which only logs.
            // mistItem then keeps its previous value, so a later render shows the previous item,
            // or nothing if there was none.
            MistTemplateModelImpl templateModel = MistTemplateModelImpl.createFromContent(o2OEnv,
                    templateTAG, "{}", JSON.parseObject(templateData));
            MistItem item = new MistItem(getContext(), o2OEnv, templateModel, data);
            item.buildDisplayNode();
            // Assigned only after buildDisplayNode succeeds. Unlike setMistItem, the previous item
            // is not cleared here.
            this.mistItem = item;
        } catch (Exception e) {
            O2OLog.getInstance().error("StaticTemplateView", "StaticTemplateView doLoad Exception");
            e.printStackTrace();
        }
    }

    public void setMistItem(MistItem item) {
        // The outgoing item is cleared before it is replaced; render must still be called to show
        // the new one.
        if (mistItem != null) {
            mistItem.clear();
        }
        this.mistItem = item;
    }

    public void render() {
        if (mistItem != null) {
            // Each call adds another child, so callers clear children first when re-rendering.
            View view = mistItem.renderConvertView(getContext(), this,null,0);
            if (view != null) {
                addView(view);
            }
        }
    }

    public void updateData(Map data) {
        // Does nothing until an item has been loaded or set.
        if (mistItem != null) {
            mistItem.postUpdateState(data);
        }
    }
}
