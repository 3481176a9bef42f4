/*
 * Hosts one Mist card inside a FrameLayout and keeps it bound to changing data. updateView either
 * rebuilds the card through a pluggable MistFactory or pushes new data into the existing MistItem.
 * A rebuild runs createItem, then buildDisplayNode, then drawDisplayView, and the rendered view
 * becomes the only child. An appear flag is recomputed by checkAppear after data changes, attach
 * and detach, and pager visibility, layout and scroll callbacks, and each change of the flag runs
 * an on-card-appear or on-card-disappear action on the item. The card counts as appeared only when
 * the engine's Fragment is selected, the view is attached and its window rectangle overlaps the
 * engine container's.
 */
package me.ele.orderlist.magex;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

import me.ele.base.BaseLog;
import me.ele.base.DebugConfig;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.action.FireEventAction;
import me.ele.log.LogUtil2;
import me.ele.orderlist.biz.OrderTypeUtils;
import me.ele.orderlist.logging.FeatureFlags;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.OrderLogger;
import me.ele.orderlist.ui.adapter.Selectable;

/**
 * 对应每个 MistCard
 * updateView->buildView
 */
public class SimpleMistView extends FrameLayout {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method forwards its
     * arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Shared by every instance that has no factory of its own; setFactory(null) also falls back to
     * it.
     */
    public static DefaultFactory defaultFactory = new DefaultFactory();
    private String TAG = "SimpleMistView";
    /**
     * The current card; null before the first successful build, after clear, and when createItem
     * returns null.
     */
    protected MistItem mMistItem = null;
    protected MistFactory mFactory = defaultFactory;
    /**
     * Set by the attach and detach callbacks; one of the three conditions checkAppear combines.
     */
    boolean isAttached = false;
    /**
     * Last appearance state; setAppear runs an action only when this changes, so repeated checks
     * with the same result do nothing.
     */
    boolean appear = false;

    public SimpleMistView(@NonNull Context context) {
        super(context);
    }

    public SimpleMistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null factory restores defaultFactory, so mFactory is never left null by this method.
     */
    public void setFactory(MistFactory factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1567")) {
            ipChange.ipc$dispatch("1567", new Object[]{this, factory});
        } else if (factory != null) {
            this.mFactory = factory;
        } else {
            this.mFactory = defaultFactory;
        }
    }

    /**
     * Reaches only an item that already exists; calling this before updateView has built an item
     * has no effect, and buildView does not pass it on to a later item.
     */
    public void setDialogInterface(DialogInterface dialogInterface) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1562")) {
            ipChange.ipc$dispatch("1562", new Object[]{this, dialogInterface});
            return;
        }
        MistItem mistItem = this.mMistItem;
        if (mistItem != null) {
            mistItem.setDialogInterface(dialogInterface);
        }
    }

    /**
     * Removes the rendered child first, then hands the item to the factory for destruction and
     * drops the reference, so the next updateView must build anew.
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1503")) {
            ipChange.ipc$dispatch("1503", new Object[]{this});
            return;
        }
        removeAllViews();
        MistItem mistItem = this.mMistItem;
        if (mistItem != null) {
            this.mFactory.destroyItem(mistItem);
            this.mMistItem = null;
        }
    }

    /**
     * Example: if the old item's data resolves to order id A, obj resolves to B and appear is
     * true, on-card-disappear runs first for A, and the checkAppear at the end may then run
     * on-card-appear for the new data.
     */
    public void updateView(TemplateModel templateModel, Object obj) {
        String str;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1586")) {
            ipChange.ipc$dispatch("1586", new Object[]{this, templateModel, obj});
            return;
        }
        // Non-JSON data gives an empty id, which counts as different from any non-empty previous
        // id.
        if (obj instanceof JSONObject) {
            str = OrderTypeUtils.getOrderIdOrUniqueId((JSONObject) obj);
        } else {
            str = "";
        }
        MistItem mistItem = this.mMistItem;
        String orderIdOrUniqueId = (mistItem == null || !(mistItem.getBizData() instanceof JSONObject)) ? "" : OrderTypeUtils.getOrderIdOrUniqueId((JSONObject) this.mMistItem.getBizData());
        LogUtils2.logInfo(this.TAG, "updateView this=" + this + " id=" + str + " lastId=" + orderIdOrUniqueId);
        // An empty previous id (no item, or non-JSON item data) never forces a disappear here.
        if (!TextUtils.isEmpty(orderIdOrUniqueId) && !TextUtils.equals(orderIdOrUniqueId, str) && this.appear) {
            setAppear(false);
        }
        MistItem mistItem2 = this.mMistItem;
        // Rebuilds when there is no item, the item is no longer valid, or the factory reports a
        // different template; otherwise the item is reused. With DefaultFactory, matches is false
        // whenever FeatureFlags.isFeatureThreeEnabled() is false, so every update rebuilds.
        if (mistItem2 == null || !mistItem2.getIsValid() || !this.mFactory.matches(this.mMistItem, templateModel)) {
            buildView(templateModel, obj);
        } else {
            updateData(obj, false);
        }
        checkAppear();
    }

    /**
     * clear runs first so the old item is destroyed before its replacement is created; if
     * createItem returns null the view stays empty and mMistItem stays null.
     */
    private void buildView(TemplateModel templateModel, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1481")) {
            ipChange.ipc$dispatch("1481", new Object[]{this, templateModel, obj});
            return;
        }
        clear();
        this.mMistItem = this.mFactory.createItem(getContext(), templateModel, obj);
        if (this.mMistItem != null) {
            buildDisplayNode(obj);
            drawDisplayView();
        }
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1520")) {
            ipChange.ipc$dispatch("1520", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        LogUtils2.logInfo(this.TAG, "onAttachedToWindow this=" + this);
        // Set before checkAppear so the check sees the new state; on detach this drives appear to
        // false.
        this.isAttached = true;
        checkAppear();
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1534")) {
            ipChange.ipc$dispatch("1534", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        LogUtils2.logInfo(this.TAG, "onDetachedFromWindow this=" + this);
        this.isAttached = false;
        checkAppear();
    }

    /**
     * Does nothing without a valid item; the flag z is passed straight to MistItem.updateData, and
     * updateView always passes false.
     */
    private void updateData(Object obj, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1579")) {
            ipChange.ipc$dispatch("1579", new Object[]{this, obj, Boolean.valueOf(z)});
            return;
        }
        MistItem mistItem = this.mMistItem;
        if (mistItem != null && mistItem.getIsValid()) {
            this.mMistItem.updateData(obj, z);
            buildDisplayNode(obj);
            drawDisplayView();
        }
    }

    /**
     * Stores the index and listener in the item's commonCache under fixed keys; a null listener or
     * a missing or invalid item leaves the cache untouched.
     */
    public void setFireEventListener(int i, FireEventAction.FireEventListener fireEventListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1573")) {
            ipChange.ipc$dispatch("1573", new Object[]{this, Integer.valueOf(i), fireEventListener});
        } else if (fireEventListener != null) {
            MistItem mistItem = this.mMistItem;
            if (mistItem != null && mistItem.getIsValid()) {
                this.mMistItem.commonCache.put("CachedKey_Index", Integer.valueOf(i));
                this.mMistItem.commonCache.put("CachedKey_OnFireEventListener", fireEventListener);
            }
        }
    }

    /**
     * The argument is only logged; selection is read again from the engine's Fragment inside
     * checkAppear.
     */
    public void onPagerVisibleChanged(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1545")) {
            ipChange.ipc$dispatch("1545", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        LogUtils2.logInfo(this.TAG, "onPagerVisibleChanged pagerVisible=" + z + " this=" + this);
        checkAppear();
    }

    /**
     * Layout and scrolling move the card relative to its container, so both of these callbacks
     * only re-run checkAppear.
     */
    public void onPagerLayoutCompleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1539")) {
            ipChange.ipc$dispatch("1539", new Object[]{this});
            return;
        }
        LogUtils2.logInfo(this.TAG, "onPagerLayoutCompleted this=" + this);
        checkAppear();
    }

    public void onContentScrolled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1525")) {
            ipChange.ipc$dispatch("1525", new Object[]{this});
            return;
        }
        checkAppear();
    }

    /**
     * Computes the new appear value as z (Fragment selected) and isAttached and z3 (view overlaps
     * container), then hands it to setAppear.
     */
    public void checkAppear() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "1484")) {
            ipChange.ipc$dispatch("1484", new Object[]{this});
            return;
        }
        ViewGroup container = null;
        MistItem mistItem = this.mMistItem;
        // Follows env extras to "ol-magex-engine", a WeakReference to a MagexEngine; any missing
        // or wrongly typed link leaves container null and z false, so the card cannot appear.
        if (!(mistItem == null || mistItem.getMistContext() == null || this.mMistItem.getMistContext().env == null || !this.mMistItem.getMistContext().env.containsKey("extras"))) {
            Object obj = this.mMistItem.getMistContext().env.get("extras");
            if (obj instanceof Map) {
                Map map = (Map) obj;
                if (map.containsKey("ol-magex-engine")) {
                    Object obj2 = map.get("ol-magex-engine");
                    if (obj2 instanceof WeakReference) {
                        Object obj3 = ((WeakReference) obj2).get();
                        if (obj3 instanceof MagexEngine) {
                            MagexEngine magexEngine = (MagexEngine) obj3;
                            container = magexEngine.getContainer();
                            if (magexEngine.getExtraParams() != null && magexEngine.getExtraParams().containsKey("Fragment")) {
                                Object obj4 = magexEngine.getExtraParams().get("Fragment");
                                // z takes the Fragment's isSelected value only if that object
                                // implements Selectable; otherwise z stays false.
                                if (obj4 instanceof Selectable) {
                                    z = ((Selectable) obj4).isSelected();
                                }
                            }
                        }
                    }
                }
            }
        }
        boolean z3 = false;
        // Both rectangles are in window coordinates, so they can be compared directly. Example:
        // view at (0, 1900) sized 1080x300 and container at (0, 200) sized 1080x1600 give
        // (0,1900,1080,2200) and (0,200,1080,1800), which do not intersect, so z3 is false.
        // Rect.intersects is strict, so a view whose top sits exactly on the container's bottom
        // edge also gives false.
        if (container != null) {
            int[] iArr = new int[2];
            getLocationInWindow(iArr);
            int[] iArr2 = new int[2];
            getLocationInWindow(iArr);
            container.getLocationInWindow(iArr2);
            Rect rect = new Rect(iArr[0], iArr[1], iArr[0] + getWidth(), iArr[1] + getHeight());
            Rect rect2 = new Rect(iArr2[0], iArr2[1], iArr2[0] + container.getWidth(), iArr2[1] + container.getHeight());
            z3 = Rect.intersects(rect2, rect);
            if (DebugConfig.DEBUG) {
                LogUtils2.logInfo(this.TAG, "rect=" + rect + " rootRect=" + rect2 + " viewInRoot=" + z3);
            }
        }
        boolean z4 = false;
        if (z && this.isAttached && z3) {
            z4 = true;
        }
        // Debug-only log, written only when the appear state is about to change.
        if (DebugConfig.DEBUG) {
            MistItem mistItem2 = this.mMistItem;
            if (mistItem2 != null && (mistItem2.getBizData() instanceof JSONObject) && this.appear != z4) {
                String orderIdOrUniqueId = OrderTypeUtils.getOrderIdOrUniqueId((JSONObject) this.mMistItem.getBizData());
                String str = this.TAG;
                StringBuilder sb = new StringBuilder();
                sb.append("appearChanged appear=");
                sb.append(z4);
                sb.append(" id=");
                sb.append(orderIdOrUniqueId);
                sb.append(" pagerVisible=");
                sb.append(z);
                sb.append(" isAttached=");
                sb.append(this.isAttached);
                sb.append(" containerNotNull=");
                sb.append(container != null);
                LogUtils2.logInfo(str, sb.toString());
            }
        }
        setAppear(z4);
    }

    /**
     * The action receives the first child, which is the rendered card, or null when nothing is
     * drawn; with no item the flag still changes but no action runs.
     */
    void setAppear(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1552")) {
            ipChange.ipc$dispatch("1552", new Object[]{this, Boolean.valueOf(z)});
        } else if (this.appear != z) {
            this.appear = z;
            MistItem mistItem = this.mMistItem;
            if (mistItem != null) {
                mistItem.runAction(z ? "on-card-appear" : "on-card-disappear", null, getChildAt(0));
            }
        }
    }

    protected void buildDisplayNode(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1472")) {
            ipChange.ipc$dispatch("1472", new Object[]{this, obj});
            return;
        }
        MistItem mistItem = this.mMistItem;
        if (mistItem != null && mistItem.getIsValid()) {
            // Rebuild unless the data carries the same non-empty token the item already has
            boolean z = false;
            if (obj instanceof JSONObject) {
                // Example: a data token "t1" while the item already holds "t1" skips the rebuild;
                // "t2" is stored on the item and forces one; an empty token, or data that is not a
                // JSONObject, always rebuilds.
                String mistToken = MistIds.getMistToken((JSONObject) obj);
                if (!StringUtils2.isNotEmpty(mistToken)) {
                    z = true;
                } else if (!StringUtils2.equalsIgnoreNull(mistToken, MistIds.getMistToken(this.mMistItem))) {
                    MistIds.setMistToken(this.mMistItem, mistToken);
                    z = true;
                }
            } else {
                z = true;
            }
            if (z) {
                // Both viewport dimensions are set to -1 before the build, and the current
                // System.nanoTime() value is passed to buildDisplayNode.
                this.mMistItem.setViewPortSize(-1.0f, -1.0f);
                this.mMistItem.buildDisplayNode(System.nanoTime());
            }
        }
    }

    /**
     * Replaces the child only when the item returns a non-null view; a null result keeps the
     * previous view in place.
     */
    protected void drawDisplayView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1508")) {
            ipChange.ipc$dispatch("1508", new Object[]{this});
            return;
        }
        MistItem mistItem = this.mMistItem;
        if (mistItem != null && mistItem.getIsValid()) {
            LogUtils2.logInfo(this.TAG, "drawDisplayView templateName=" + this.mMistItem.getTemplateModel().getName());
            // This view is passed as the parent for rendering, with null as the third argument.
            View renderConvertView = this.mMistItem.renderConvertView(getContext(), this, null);
            if (renderConvertView != null) {
                removeAllViews();
                addView(renderConvertView);
            }
        }
    }

    /**
     * Lets callers control how cards are created, destroyed and reused; updateView uses matches to
     * decide between reusing an item with new data and a full rebuild.
     */
    public interface MistFactory {
        MistItem createItem(Context context, TemplateModel templateModel, Object obj);

        void destroyItem(MistItem mistItem);

        boolean matches(MistItem mistItem, TemplateModel templateModel);
    }

    public static class DefaultFactory implements MistFactory {
        private static transient IpChange $ipChange;
        private String tag;

        public DefaultFactory() {
            this.tag = "DefaultFactory";
        }

        @Override // me.ele.orderlist.magex.SimpleMistView.MistFactory
        public MistItem createItem(Context context, TemplateModel templateModel, Object obj) {
            MistItem mistItem = null;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1601")) {
                return (MistItem) ipChange.ipc$dispatch("1601", new Object[]{this, context, templateModel, obj});
            } else if (obj == null || (obj instanceof JSONObject)) {
                return MistManager.getInstance().loadMistItem(context, templateModel, (JSONObject) obj);
            } else {
                MistItem mistItem2 = null;
                try {
                    // A loaded template supplies its own env; otherwise a new MistEnv is filled
                    // with the template's extras under "extras", the key checkAppear reads from
                    // the item's env.
                    if (templateModel.isLoaded()) {
                        mistItem = new MistItem(context, templateModel.getEnv(), templateModel, obj);
                    } else {
                        Env mistEnv = new MistManager.MistEnv();
                        mistEnv.put("extras", templateModel.getExtras());
                        // If the download reports failure, mistItem stays null and null is
                        // returned with neither the success nor the failure logging.
                        if (MistCore.getInstance().downloadTemplate(context, mistEnv, Collections.singletonList(templateModel))) {
                            mistItem = MistCore.getInstance().createMistItem(context, templateModel, mistEnv, obj);
                        }
                    }
                    mistItem2 = mistItem;
                    if (mistItem2 != null) {
                        OrderLogger.logWarning("ElemAccountMistCreate", String.valueOf(obj));
                        BaseLog.log(this.tag, "mistitem create success");
                        AppMonitor.Alarm.commitSuccess(this.tag, "mist_create", String.valueOf(obj));
                        LogUtil2.log(this.tag, "mist success", 2, "create success " + obj);
                    }
                } catch (Exception e) {
                    OrderLogger.logDetail("ElemAccountMistCreate", "create failed ", String.valueOf(obj));
                    BaseLog.log(this.tag, "mistitem create failed");
                    AppMonitor.Alarm.commitFail(this.tag, "mist_create", "100", String.valueOf(obj));
                    LogUtil2.log(this.tag, "mist error", 2, "create failed " + obj);
                }
                return mistItem2;
            }
        }

        @Override // me.ele.orderlist.magex.SimpleMistView.MistFactory
        public void destroyItem(MistItem mistItem) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1623")) {
                ipChange.ipc$dispatch("1623", new Object[]{this, mistItem});
            } else if (mistItem != null && mistItem.getIsValid()) {
                mistItem.clear();
            }
        }

        @Override // me.ele.orderlist.magex.SimpleMistView.MistFactory
        public boolean matches(MistItem mistItem, TemplateModel templateModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1616")) {
                return ((Boolean) ipChange.ipc$dispatch("1616", new Object[]{this, mistItem, templateModel})).booleanValue();
            } else if (mistItem == null || templateModel == null || !mistItem.getIsValid() || !FeatureFlags.isFeatureThreeEnabled()) {
                return false;
            } else {
                return StringUtils2.equalsIgnoreNull(MistIds.getTemplateKey(mistItem), MistIds.getTemplateKey(templateModel));
            }
        }
    }
}
