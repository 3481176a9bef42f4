package com.lorrezo.android.mist.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.internal.TemplateDownloader;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.addon.AddonNodeStub;

import java.util.Collections;
import java.util.List;

/**
 * Entry point of the template engine: holds the host's Config, loads templates (through the
 * config's resource provider), makes MistItems from them and binds them to views, and keeps the
 * registry of custom node types.
 */
public class MistCore {

    private static final MistCore INSTANCE = new MistCore();

    private volatile Config config;

    private MistCore() {
    }

    public static MistCore getInstance() {
        return INSTANCE;
    }

    /**
     * The first config is kept; a later one adds or replaces its providers.
     */
    public synchronized void init(Config newConfig) {
        if (config == null) {
            config = newConfig;
        } else {
            config.resetProviders(newConfig);
        }
    }

    public Config getConfig() {
        return config;
    }

    public boolean isDebug() {
        Config current = config;
        return current != null && current.isDebug();
    }

    public static boolean staticDebug() {
        return INSTANCE.isDebug();
    }

    /**
     * Loads the templates, fetching the missing or outdated ones; false when any failed.
     */
    public boolean downloadTemplate(Env env, List<TemplateModel> models) {
        return TemplateSystem.syncDownloadTemplates(env, models);
    }

    public boolean downloadTemplate(Env env, TemplateModel model) {
        return downloadTemplate(env, Collections.<TemplateModel>singletonList(model));
    }

    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        return TemplateSystem.syncDownloadTemplates(context, env, models);
    }

    public boolean downloadTemplate(Env env, List<TemplateModel> models, long performanceToken) {
        return TemplateSystem.syncDownloadTemplates(null, env, models, performanceToken);
    }

    /**
     * Loads the templates from what is on the device only; false when any is missing or bad.
     */
    public boolean checkLocalTemplates(Context context, Env env, List<TemplateModel> models) {
        return TemplateDownloader.checkLocalTemplates(context, env, models, null) != TemplateStatus.FAIL;
    }

    /**
     * An item for a loaded template and its data, made by the env (which may make its own kind).
     */
    public MistItem createMistItem(Context context, TemplateModel model, Env env, Object data) {
        if (model == null || !model.isLoaded()) {
            return null;
        }
        return env.newMistItem(context, model, data);
    }

    /**
     * Binds data to a view inflated from the template, in the template's own env.
     */
    public void bindView(TemplateModel model, View view, Object data, Actor actor) {
        Env env = model != null && model.getImplement() instanceof TemplateModelImpl
                ? ((TemplateModelImpl) model.getImplement()).getEnv()
                : MistViewBinder.obtainEnvFromActor(actor, null);
        MistViewBinder.from().bind(env, model, data, view, actor);
    }

    public static void registerNodeCreator(String nodeName, String creatorClassName) {
        DisplayNodeBuilder.registerNodeCreator(nodeName, creatorClassName);
    }

    public static void registerAddonNodeStub(String nodeName, String stubClassName) {
        DisplayNodeBuilder.registerAddonNodeStub(nodeName, stubClassName);
    }

    public static Class<? extends AddonNodeStub> findRegisteredAddonNodeStub(String nodeName) {
        return DisplayNodeBuilder.findAddonNodeStub(nodeName);
    }

    /**
     * The view and all views inside it.
     */
    public static int computeViewCountRecursive(View view) {
        if (view == null) {
            return 0;
        }
        int count = 1;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += computeViewCountRecursive(group.getChildAt(i));
            }
        }
        return count;
    }

    /**
     * The node and all nodes under it.
     */
    public static int computeNodeCountRecursive(TreeNode node) {
        if (node == null) {
            return 0;
        }
        int count = 1;
        for (int i = 0; i < node.getChildCount(); i++) {
            count += computeNodeCountRecursive(node.getChildAt(i));
        }
        return count;
    }
}
