/*
 * Hosts a template-driven view inside a FrameLayout, creating a MistItem for a template model and
 * its data, or reusing the current one. updateView is the entry point. It writes the viewport size
 * into JSON data. Then it either builds a new item through the pluggable factory, or pushes new
 * data into the existing item when the factory judges the template unchanged. Both paths run
 * buildDisplayNode and then drawDisplayView, which makes the item's rendered view the only child.
 * Call setViewPortSize before updateView, because the size is read both when data is stamped and
 * when the node is laid out.
 */
package me.ele.component.magex.agent2;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.action.FireEventAction;
import me.ele.log.Logger;
import me.ele.service.address.SettingsController;

public class SimpleMistView extends FrameLayout {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Marks an unknown viewport dimension; the constructors start both parent sizes at this value,
     * and setParentSize maps any negative pixel size to it.
     */
    public static final float SIZE_UNSPECIFIZED = -1.0f;
    /**
     * Shared by every instance with no factory of its own; setFactory(null) falls back to it.
     */
    public static MistFactory defaultFactory = new DefaultMistFactory();
    private String TAG;
    protected MistFactory mFactory;
    /**
     * Set by setViewPortSize; while true, buildDisplayNode lays the item out again even when the
     * data's token matches the one already stored on the item.
     */
    private boolean isDirty;
    protected MistItem mMistItem;
    /**
     * Viewport height in dp, or -1 when unspecified; it is copied into JSON data and handed to the
     * item before each layout.
     */
    protected float mParentHeight;
    protected float mParentWidth;

    /**
     * Owns the item lifecycle: the view asks it to create items, to decide whether an existing
     * item can accept new data, and to release items on clear.
     */
    interface MistFactory {
        MistItem createItem(Context context, TemplateModel templateModel, Object obj);

        boolean isSameData(MistItem mistItem, TemplateModel templateModel);

        void releaseItem(MistItem mistItem);
    }

    public static class DefaultMistFactory implements MistFactory {
        private static transient /* synthetic */ IpChange $ipChange;
        private String name = "DefaultFactory";

        @Override
        public boolean isSameData(MistItem item, TemplateModel templateModel) {
            IpChange ipChange = $ipChange;
            // When the runtime hook supports this method key, the call is handed to it and the
            // body below is skipped; every method here starts with the same check.
            if (AndroidInstantRuntime.support(ipChange, "54679")) {
                return ((Boolean) ipChange.ipc$dispatch("54679", new Object[]{this, item, templateModel})).booleanValue();
            } else if (item == null || templateModel == null || !item.getIsValid()) {
                return false;
            } else {
                return StringUtils2.equalsIgnoreNull(SimpleMistHelper.getTemplateKey(item), SimpleMistHelper.getTemplateKey(templateModel));
            }
        }

        @Override
        public MistItem createItem(Context context, TemplateModel templateModel, Object data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54647")) {
                return (MistItem) ipChange.ipc$dispatch("54647", new Object[]{this, context, templateModel, data});
            } else if (data == null || (data instanceof JSONObject)) {
                if (BaseApplication.getInstance(SettingsController.class).isZoomInModeEnabled()) {
                    Map map = new HashMap();
                    map.put("_useZoomInMode_", true);
                    return MistManager.getInstance().createMistItem(context, templateModel, 0, 0, (JSONObject) data, map);
                }
                return MistManager.getInstance().loadMistItem(context, templateModel, (JSONObject) data);
            } else {
                MistItem item = null;
                try {
                    // A template that is already loaded reuses its own environment; otherwise a
                    // fresh environment carrying the template's extras is prepared and the
                    // template is downloaded first.
                    if (templateModel.isLoaded()) {
                        item = new MistItem(context, templateModel.getEnv(), templateModel, data);
                    } else {
                        Env env = new MistManager.MistEnv();
                        env.put("extras", templateModel.getExtras());
                        boolean inExpModel = BaseApplication.getInstance(SettingsController.class).isZoomInModeEnabled();
                        if (inExpModel) {
                            env.put("_useZoomInMode_", true);
                            DisplayInfo displayInfo = new DisplayInfo();
                            // The input scale is the reciprocal of the default auto scale; for
                            // example, a default scale of 1.25 gives 0.8.
                            displayInfo.fillContext(context, Collections.singletonMap("scale_input", Float.valueOf(1.0f / DisplayInfo.getDefaultAutoScale())));
                            env.setDisplayInfo(displayInfo);
                        }
                        boolean success = MistCore.getInstance().downloadTemplate(context, env, Collections.singletonList(templateModel));
                        // If the download fails, item stays null, and neither success nor failure
                        // is logged or reported.
                        if (success) {
                            item = MistCore.getInstance().createMistItem(context, templateModel, env, data);
                        }
                    }
                    if (item != null) {
                        LogUtil2.log(this.name, "mistitem create success");
                        AppMonitor.Alarm.commitSuccess(this.name, "mist_create", String.valueOf(data));
                        Logger.log(this.name, "mist success", 2, "create success " + data);
                    }
                } catch (Exception e) {
                    LogUtil2.log(this.name, "mistitem create failed");
                    AppMonitor.Alarm.commitFail(this.name, "mist_create", "100", String.valueOf(data));
                    Logger.log(this.name, "mist error", 2, "create failed " + data);
                }
                return item;
            }
        }

        @Override
        public void releaseItem(MistItem item) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "54695")) {
                ipChange.ipc$dispatch("54695", new Object[]{this, item});
            } else if (item != null && item.getIsValid()) {
                item.clear();
            }
        }
    }

    public SimpleMistView(@NonNull Context context) {
        super(context);
        this.isDirty = false;
        this.TAG = "SimpleMistView";
        this.mMistItem = null;
        this.mFactory = defaultFactory;
        this.mParentWidth = -1.0f;
        this.mParentHeight = -1.0f;
    }

    public SimpleMistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.isDirty = false;
        this.TAG = "SimpleMistView";
        this.mMistItem = null;
        this.mFactory = defaultFactory;
        this.mParentWidth = -1.0f;
        this.mParentHeight = -1.0f;
    }

    public SimpleMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isDirty = false;
        this.TAG = "SimpleMistView";
        this.mMistItem = null;
        this.mFactory = defaultFactory;
        this.mParentWidth = -1.0f;
        this.mParentHeight = -1.0f;
    }

    public SimpleMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.isDirty = false;
        this.TAG = "SimpleMistView";
        this.mMistItem = null;
        this.mFactory = defaultFactory;
        this.mParentWidth = -1.0f;
        this.mParentHeight = -1.0f;
    }

    /**
     * Passing null restores the shared default. If an item already exists, a later clear releases
     * it through whichever factory is set at that time.
     */
    public void setFactory(MistFactory factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54480")) {
            ipChange.ipc$dispatch("54480", new Object[]{this, factory});
        } else if (factory != null) {
            this.mFactory = factory;
        } else {
            this.mFactory = defaultFactory;
        }
    }

    /**
     * Applied only to the current item; an item rebuilt by a later updateView does not get this
     * listener, so call it after updateView.
     */
    public void setDialogInterface(DialogInterface listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54464")) {
            ipChange.ipc$dispatch("54464", new Object[]{this, listener});
        } else if (this.mMistItem != null) {
            this.mMistItem.setDialogInterface(listener);
        }
    }

    /**
     * Children are removed before the item is released, and the field is nulled so the next
     * updateView builds a new item.
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54447")) {
            ipChange.ipc$dispatch("54447", new Object[]{this});
            return;
        }
        removeAllViews();
        if (this.mMistItem != null) {
            this.mFactory.releaseItem(this.mMistItem);
            this.mMistItem = null;
        }
    }

    @Deprecated
    public void setParentSize(float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54528")) {
            ipChange.ipc$dispatch("54528", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
            return;
        }
        setViewPortSize(width < 0.0f ? -1.0f : ScreenUtil2.pxToDp(width), height < 0.0f ? -1.0f : ScreenUtil2.pxToDp(height));
    }

    /**
     * Only stores the size and marks the view dirty; nothing is laid out until the next updateView
     * reaches buildDisplayNode.
     */
    public void setViewPortSize(float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54538")) {
            ipChange.ipc$dispatch("54538", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
            return;
        }
        this.isDirty = true;
        this.mParentWidth = width;
        this.mParentHeight = height;
    }

    /**
     * JSON data is changed in place to carry __parentWidth and __parentHeight, so the caller's
     * object keeps these keys afterwards.
     */
    public void updateView(TemplateModel templateModel, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54595")) {
            ipChange.ipc$dispatch("54595", new Object[]{this, templateModel, data});
            return;
        }
        if (data instanceof JSONObject) {
            JSONObject jo = (JSONObject) data;
            jo.put("__parentWidth", Float.valueOf(this.mParentWidth));
            jo.put("__parentHeight", Float.valueOf(this.mParentHeight));
        }
        // A rebuild happens when there is no item, the item is invalid, or the factory reports a
        // different template. Otherwise the data goes to the existing item without requesting
        // layout.
        if (this.mMistItem == null || !this.mMistItem.getIsValid() || !this.mFactory.isSameData(this.mMistItem, templateModel)) {
            buildView(templateModel, data);
        } else {
            updateData(data, false);
        }
    }

    /**
     * Always clears first. If the factory returns null, the view is left empty with no item, so
     * the next updateView tries to build again.
     */
    private void buildView(TemplateModel templateModel, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54432")) {
            ipChange.ipc$dispatch("54432", new Object[]{this, templateModel, data});
            return;
        }
        clear();
        this.mMistItem = this.mFactory.createItem(getContext(), templateModel, data);
        if (this.mMistItem != null) {
            buildDisplayNode(data);
            drawDisplayView();
        }
    }

    /**
     * Does nothing without a valid item; otherwise it feeds the data to the item, then lays out
     * and redraws, as buildView does.
     */
    private void updateData(Object data, boolean triggerRequestLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54563")) {
            ipChange.ipc$dispatch("54563", new Object[]{this, data, Boolean.valueOf(triggerRequestLayout)});
        } else if (this.mMistItem != null && this.mMistItem.getIsValid()) {
            this.mMistItem.updateData(data, triggerRequestLayout);
            buildDisplayNode(data);
            drawDisplayView();
        }
    }

    /**
     * The state is posted to the item only when canUpdata allows it.
     */
    public void updateState(Map state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54586")) {
            ipChange.ipc$dispatch("54586", new Object[]{this, state});
        } else if (canUpdata(state)) {
            this.mMistItem.postUpdateState(state);
        }
    }

    /**
     * False without a valid item. A null state always passes; a non-null state passes only if it
     * differs from the item's current state, e.g. {a=1} against a current {a=1} is skipped.
     */
    private boolean canUpdata(Map state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54436")) {
            return ((Boolean) ipChange.ipc$dispatch("54436", new Object[]{this, state})).booleanValue();
        } else if (this.mMistItem == null || !this.mMistItem.getIsValid()) {
            return false;
        } else {
            if (state == null || !state.equals(this.mMistItem.getState())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Index and listener are stored in the item's common cache under fixed keys. Like the dialog
     * interface, they are lost when a new item is built, and a null listener changes nothing.
     */
    public void setFireEventListener(int index, FireEventAction.FireEventListener eventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54486")) {
            ipChange.ipc$dispatch("54486", new Object[]{this, Integer.valueOf(index), eventListener});
        } else if (eventListener != null && this.mMistItem != null && this.mMistItem.getIsValid()) {
            this.mMistItem.commonCache.put("CachedKey_Index", Integer.valueOf(index));
            this.mMistItem.commonCache.put("CachedKey_OnFireEventListener", eventListener);
        }
    }

    /**
     * The token check applies only to JSON data with a non-empty token. A token equal to the one
     * stored on the item counts as already rendered, and a different token is stored on the item.
     * Non-JSON data, or an empty token, always leads to layout.
     */
    protected void buildDisplayNode(Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54403")) {
            ipChange.ipc$dispatch("54403", new Object[]{this, data});
        } else if (this.mMistItem != null && this.mMistItem.getIsValid()) {
            boolean isRendered = false;
            if (data instanceof JSONObject) {
                String currentToken = SimpleMistHelper.getMistToken((JSONObject) data);
                if (StringUtils2.isNotEmpty(currentToken)) {
                    if (StringUtils2.equalsIgnoreNull(currentToken, SimpleMistHelper.getMistToken(this.mMistItem))) {
                        isRendered = true;
                    } else {
                        SimpleMistHelper.setMistToken(this.mMistItem, currentToken);
                    }
                }
            }
            // Layout is skipped only when the view is not dirty and the token matched; the
            // viewport size is pushed to the item before each layout.
            if (this.isDirty || !isRendered) {
                this.isDirty = true;
                this.mMistItem.setViewPortSize(this.mParentWidth, this.mParentHeight);
                this.mMistItem.buildDisplayNode(System.nanoTime());
            }
        }
    }

    /**
     * Renders the item with this view as parent and no view to convert. A non-null result replaces
     * all children; a null result leaves the previous children in place.
     */
    protected void drawDisplayView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54454")) {
            ipChange.ipc$dispatch("54454", new Object[]{this});
        } else if (this.mMistItem == null || !this.mMistItem.getIsValid()) {
        } else {
            View mistView = this.mMistItem.renderConvertView(getContext(), this, null);
            if (mistView != null) {
                removeAllViews();
                addView(mistView);
            }
        }
    }
}
