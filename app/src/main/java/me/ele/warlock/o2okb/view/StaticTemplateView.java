/*
 * A FrameLayout that builds a Mist template item from JSON template content plus data, then adds
 * the item's rendered view as a child. load either runs doLoad and render on the calling thread,
 * or, for heavy loads, runs doLoad on an urgent executor and posts render back to this view's
 * message queue. doLoad uses a config-service string, keyed by the upper-cased template tag, in
 * place of the content passed in whenever that string is non-empty. In debug builds, while the
 * view is attached, a local broadcast receiver reloads the template when a broadcast names this
 * tag.
 */
package me.ele.warlock.o2okb.view;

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

import me.ele.warlock.o2okb.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class StaticTemplateView extends FrameLayout {

    /**
     * The item built by the last successful doLoad or passed to setMistItem; render and updateData
     * do nothing while it is null.
     */
    MistItem mistItem;
    /**
     * Used as the template name for the model, as the config key (upper-cased) and for matching
     * debug broadcasts, so initTemplate must run before load for a custom tag to take effect.
     */
    String templateTAG = "home_default_static";
    /**
     * Removes the current children before reloading, because render appends a new child rather
     * than replacing the old one.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // override template
            if (("LORREZO@" + templateTAG).equals(intent.getStringExtra("template_name"))) {
                removeAllViews();
                // With empty content, the config-service string is the only template source for
                // this reload, and it runs synchronously on the thread that delivers the
                // broadcast.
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

    /**
     * Call before load: doLoad reads the tag when it builds the model and looks up the config
     * override.
     */
    public void initTemplate(String tmeplateTAG) {
        this.templateTAG = tmeplateTAG;
    }

    /**
     * Synchronous overload: doLoad and render both run on the caller's thread.
     */
    public void load(String templateContent, JSONObject templateData) {
        load(templateContent, templateData, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration and unregistration are gated on the same flag so that they stay paired
        // across attach and detach.
        if (CommonUtils.isDebug) {
            // register debug receiver
            IntentFilter intentFilter = new IntentFilter("com.alipay.lorrezo.mist.update");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (CommonUtils.isDebug) {
            // unregister debug receiver
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
    }

    /**
     * The heavy path moves template parsing and node building off the caller's thread but still
     * adds the resulting view on the UI thread.
     */
    public void load(String templateContent, JSONObject templateData, boolean isHeavy) {

        if (isHeavy) {
            TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.URGENT)
                    .execute(new Runnable() {
                @Override
                public void run() {
                    doLoad(templateContent, templateData);
                    // render calls addView, so it is posted to this view's queue rather than run
                    // on the executor thread.
                    StaticTemplateView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            render();
                        }
                    });
                }
            });
        } else {
            // Both steps run inline, so the caller must be on the UI thread, because render adds a
            // child view.
            doLoad(templateContent, templateData);
            render();
        }
    }

    protected void doLoad(String templateContent, JSONObject templateData) {
        O2OEnv bizEnv = HomeBlockDealer.getBlockConfig();
        if (CommonUtils.isDebug) {
        }

        // A non-empty config value overrides the caller's content; for example, the default tag is
        // looked up as "HOME_DEFAULT_STATIC".
        String configTemplate = ConfigService.get().getString(templateTAG.toUpperCase());
        if (!TextUtils.isEmpty(configTemplate)) {
            templateContent = configTemplate;
        }

        // A parse or build failure is logged and leaves the previously built mistItem in place.
        try {
            MistTemplateModelImpl templateModel =
                    MistTemplateModelImpl.createFromContent(bizEnv, templateTAG, "{}",
                            JSON.parseObject(templateContent));
            MistItem tmpItem = new MistItem(getContext(), bizEnv, templateModel, templateData);
            tmpItem.buildDisplayNode();
            // Assigned only after buildDisplayNode succeeds, so a failed build never replaces a
            // working item.
            mistItem = tmpItem;
        } catch (Exception e) {
            O2OLog.getInstance().error("StaticTemplateView", "StaticTemplateView doLoad Exception");
            e.printStackTrace();
        }
    }

    /**
     * Clears the old item before replacing it; passing null just clears the old item and leaves
     * none.
     */
    public void setMistItem(MistItem tmpItem) {
        if (mistItem != null) {
            mistItem.clear();
        }
        mistItem = tmpItem;
    }

    /**
     * Each call appends another child, so callers that re-render must remove the existing views
     * first, as the debug receiver does.
     */
    public void render() {
        if (mistItem != null) {
            View view = mistItem.renderConvertView(getContext(), this, null, 0L);
            if (view != null) {
                addView(view);
            }
        }
    }

    /**
     * State changes go to the current item; this is a no-op until a template has loaded.
     */
    public void updateData(Map stateMap) {
        if (mistItem != null) {
            mistItem.postUpdateState(stateMap);
        }
    }
}
