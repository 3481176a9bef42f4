/*
 * Hosts one MistItem inside a FrameLayout and keeps it in step with incoming template and business
 * data. updateView either refreshes the current item, when the factory says it can be reused for
 * the template, or releases it and builds a new one through the MistFactory. Both paths then
 * rebuild the layout node and swap the rendered child view. mMistItem, mParentWidth/mParentHeight
 * and isDirty are shared by these steps; setViewPortSize must come before updateView for the size
 * to take effect. Each method first offers its call to ipChange via AndroidInstantRuntime.support
 * and returns whatever ipc$dispatch gives back instead of running its own body.
 */
package me.ele.wm.ui;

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
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Collections;
import java.util.Map;

import me.ele.base.utils.DebugLog;
import me.ele.base.utils.DisplayUtil;
import me.ele.base.utils.TextUtil;
import me.ele.component.magex.agent2.MistDataHelper;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.handler.FireEventHandler;
import me.ele.log.AppLog;

public class WMPreloadMistView extends FrameLayout {

      private static transient IpChange $ipChange;

    public static final float SIZE_UNSPECIFIZED = -1f;
    /**
     * One shared factory instance for every view that has not been given its own; setFactory(null)
     * falls back to it.
     */
    public static DefaultMistItemFactory defaultFactory = new DefaultMistItemFactory();

    /**
     * Set by setViewPortSize so that the next buildDisplayNode re-lays out even when the data
     * signature has not changed.
     */
    private boolean isDirty = false;

    protected MistItem mMistItem = null;
    /**
     * Never null after setFactory, so clear(), buildView and updateView call it without a null
     * check.
     */
    protected MistFactory mFactory = defaultFactory;
    protected float mParentWidth = SIZE_UNSPECIFIZED;
    protected float mParentHeight = SIZE_UNSPECIFIZED;

    public WMPreloadMistView(@NonNull Context context) {
        super(context);
    }

    public WMPreloadMistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WMPreloadMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WMPreloadMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The parameter shadows the field, hence the explicit this.mFactory on assignment.
     */
    public void setFactory(MistFactory mFactory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28706")) {
           ipChange.ipc$dispatch("28706", new Object[]{this, mFactory});
           return;
        }

        if (mFactory != null) {
            this.mFactory = mFactory;
        } else {
            this.mFactory = defaultFactory;
        }
    }

    /**
     * Does nothing while no item exists, so it must follow the updateView call that creates the
     * item.
     */
    public void setDialogInterface(DialogInterface di) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28704")) {
           ipChange.ipc$dispatch("28704", new Object[]{this, di});
           return;
        }
        if (this.mMistItem != null) {
            this.mMistItem.setDialogInterface(di);
        }
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28699")) {
           ipChange.ipc$dispatch("28699", new Object[]{this});
           return;
        }
        // Child views are dropped before the item is released. The field is nulled afterwards, so
        // a later updateView always takes the build path.
        removeAllViews();
        if (mMistItem != null) {
            mFactory.releaseItem(mMistItem);
            mMistItem = null;
        }
    }

    /**
     * 使用ViewPortSize替换掉这个
     */
    @Deprecated
    public void setParentSize(float width, float height) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "28718")) {
         ipChange.ipc$dispatch("28718", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
         return;
      }
        // A negative value maps to SIZE_UNSPECIFIZED and any other value goes through
        // DisplayUtil.convert; e.g. (-5, 100) becomes (-1f, convert(100)).
        setViewPortSize(width < 0? WMPreloadMistView.SIZE_UNSPECIFIZED : DisplayUtil.convert(width),
                height < 0? WMPreloadMistView.SIZE_UNSPECIFIZED : DisplayUtil.convert(height));
    }


    public void setViewPortSize(float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28726")) {
           ipChange.ipc$dispatch("28726", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
           return;
        }
        // Only records the size. Nothing is laid out until the next buildDisplayNode reads these
        // fields.
        isDirty = true;
        mParentWidth = width;
        mParentHeight = height;
    }

    public void updateView(TemplateModel templateModel, Object bizData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28731")) {
           ipChange.ipc$dispatch("28731", new Object[]{this, templateModel, bizData});
           return;
        }
        // The viewport size is written into the caller's own JSONObject so the template can read
        // __parentWidth/__parentHeight. Other data types get no size keys.
        if (bizData instanceof JSONObject) {
            JSONObject jBiz = (JSONObject) bizData;
            jBiz.put("__parentWidth", mParentWidth);
            jBiz.put("__parentHeight", mParentHeight);
        }

        // Reuse needs a live, valid item plus the factory's agreement. With the default factory
        // that means matching template keys; otherwise the item is rebuilt from scratch.
        if (this.mMistItem != null && this.mMistItem.getIsValid() && mFactory.canReuse(this.mMistItem, templateModel)) {
            updateData(bizData, false);
        } else {
            buildView(templateModel, bizData);
        }
    }

    private void buildView(TemplateModel templateModel, Object bizData) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "28691")) {
         ipChange.ipc$dispatch("28691", new Object[]{this, templateModel, bizData});
         return;
      }
        // Releases any previous item first, so at most one item is ever owned by this view.
        clear();

        // May return null, e.g. when a template download fails. In that case the view is left
        // empty after clear().
        this.mMistItem = mFactory.createItem(getContext(), templateModel, bizData);

        if (this.mMistItem != null) {
            boolean isIgnoreViewSize = false;
            if (this.mMistItem.getBizData() instanceof JSONObject) {
                // _ignoreViewSize in the item's data skips the layout pass once a display node
                // already exists. Drawing still happens.
                isIgnoreViewSize = ((JSONObject) this.mMistItem.getBizData()).getBooleanValue("_ignoreViewSize");
            }
            if (this.mMistItem.getDisplayNode() == null || !isIgnoreViewSize) {
                buildDisplayNode(bizData);
            }
            drawDisplayView();
        }
    }

    private void updateData(Object bizData, boolean isClear) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "28728")) {
         ipChange.ipc$dispatch("28728", new Object[]{this, bizData, Boolean.valueOf(isClear)});
         return;
      }
        if (this.mMistItem != null && this.mMistItem.getIsValid()) {
            boolean isIgnoreViewSize = false;
            // The flag is read before mMistItem.updateData, so it comes from the data the item
            // held before this update.
            if (this.mMistItem.getBizData() instanceof JSONObject) {
                isIgnoreViewSize = ((JSONObject) this.mMistItem.getBizData()).getBooleanValue("_ignoreViewSize");
            }
            this.mMistItem.updateData(bizData, isClear);
            if (this.mMistItem.getDisplayNode() == null || !isIgnoreViewSize) {
                buildDisplayNode(bizData);
            }
            drawDisplayView();
        }
    }

    public void updateState(Map state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28730")) {
           ipChange.ipc$dispatch("28730", new Object[]{this, state});
           return;
        }
        // Posts the state only when canUpdata reports a change; a null map always passes.
        if (canUpdata(state)) {
            this.mMistItem.postUpdateState(state);
        }
    }

    private boolean canUpdata(Map map) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "28696")) {
         return ((Boolean) ipChange.ipc$dispatch("28696", new Object[]{this, map})).booleanValue();
      }
        if (this.mMistItem == null || !this.mMistItem.getIsValid()) {
            return false;
        }
        if (map != null) {
            // Example: current state {a:1} and new map {a:1} are equal, so false is returned and
            // nothing is posted.
            return !map.equals(this.mMistItem.getState());
        }
        return true;
    }

    public void setFireEventListener(int index, FireEventHandler.OnFireEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28711")) {
           ipChange.ipc$dispatch("28711", new Object[]{this, Integer.valueOf(index), listener});
           return;
        }
        if (listener == null || this.mMistItem == null || !this.mMistItem.getIsValid()) {
            return;
        }
        // Stored in the item's commonCache rather than on the view. The listener is ignored when
        // null or when no valid item exists, and it is lost when clear() releases the item.
        this.mMistItem.commonCache.put("CachedKey_Index", index);
        this.mMistItem.commonCache.put("CachedKey_OnFireEventListener", listener);
    }

    protected void buildDisplayNode(Object bizData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28679")) {
           ipChange.ipc$dispatch("28679", new Object[]{this, bizData});
           return;
        }
        if (this.mMistItem == null || !this.mMistItem.getIsValid()) {
            return;
        }
        // Skip rebuilding the display node when the data signature is unchanged
        boolean isSame = false;
        // Without a JSONObject, or with an empty signature, isSame stays false and the node is
        // rebuilt on every call.
        if (bizData instanceof JSONObject) {
            String signature = MistDataHelper.getDataSignature((JSONObject) bizData);
            if (TextUtil.isNotEmpty(signature)) {
                isSame = TextUtil.isEqual(signature, MistDataHelper.getItemDataSignature(mMistItem));
                if (!isSame) {
                    // The new signature is stored only when it differs, so the next call with the
                    // same data can skip the rebuild.
                    MistDataHelper.setItemDataSignature(this.mMistItem, signature);
                }
            }
        }

        // A pending viewport change forces a rebuild even for identical data. isDirty is cleared
        // before building so one size change triggers exactly one rebuild.
        if (isDirty || !isSame) {
            isDirty = false;
            this.mMistItem.setViewPortSize(mParentWidth, mParentHeight);
            // System.nanoTime() is passed as the build's timestamp argument.
            this.mMistItem.buildDisplayNode(System.nanoTime());
        }
    }

    protected void drawDisplayView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28700")) {
           ipChange.ipc$dispatch("28700", new Object[]{this});
           return;
        }
        if (this.mMistItem == null || !this.mMistItem.getIsValid()) {
            return;
        }
        // This view is passed as parent. Children are replaced only when a view comes back, so a
        // null result keeps the previous content on screen.
        View view = this.mMistItem.renderConvertView(getContext(), this, null);
        if (view != null) {
            removeAllViews();
            addView(view);
        }
    }

    /**
     * Default MistFactory. It chooses how to create an item by data type, clears only valid items
     * on release, and allows reuse when template keys match.
     */
    public static class DefaultMistItemFactory implements MistFactory {
        private static transient IpChange $ipChange;

        private String tag = "DefaultFactory";

        @Override
        public MistItem createItem(Context context, TemplateModel templateModel, Object bizData) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "28738")) {
             return (MistItem) ipChange.ipc$dispatch("28738", new Object[]{this, context, templateModel, bizData});
          }

            MistItem mistItem = null;
            // Non-null, non-JSONObject data goes through MistItem or MistCore directly. Null or
            // JSONObject data is handed to MistManager below.
            if (bizData != null && !(bizData instanceof JSONObject)) {
                try {
                    if (templateModel.isLoaded()) {
                        mistItem = new MistItem(context, templateModel.getEnv(), templateModel, bizData);
                    } else {
                        // For a template that is not yet loaded, a fresh DefaultEnv carrying the
                        // template's extras is used for both the download and the item creation.
                        Env env = new MistManager.DefaultEnv();
                        env.put("extras", templateModel.getExtras());
                        boolean downloadSucc = MistCore.getInstance().downloadTemplate(context, env, Collections.singletonList(templateModel));
                        if (downloadSucc) {
                            mistItem = MistCore.getInstance().createMistItem(context, templateModel, env, bizData);
                        }
                    }

                    // Success is logged and reported only on this non-JSON path, and only when an
                    // item was produced; a failed download reports nothing.
                    if (mistItem != null) {
                        DebugLog.log(tag, "mistitem create success");
                        AppMonitor.Alarm.commitSuccess(tag, "mist_create", String.valueOf(bizData));
                        AppLog.report(tag, "mist success", 2, "create success " + bizData);
                    }
                } catch (Exception e) {
                    DebugLog.log(tag, "mistitem create failed");
                    AppMonitor.Alarm.commitFail(tag, "mist_create", "100", String.valueOf(bizData));
                    AppLog.report(tag, "mist error", 2,"create failed " + bizData);
                }
            } else {
                // The cast also holds for null bizData, since casting null to JSONObject succeeds.
                mistItem = MistManager.getInstance().createItem(context, templateModel, (JSONObject) bizData);
            }
            return mistItem;
        }

        @Override
        public void releaseItem(MistItem mistItem) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28748")) {
               ipChange.ipc$dispatch("28748", new Object[]{this, mistItem});
               return;
            }
            // Items that are null or already invalid are left untouched.
            if (mistItem == null || !mistItem.getIsValid()) {
                return;
            }
            mistItem.clear();
        }

        @Override
        public boolean canReuse(MistItem mistItem, TemplateModel templateModel) {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "28746")) {
             return ((Boolean) ipChange.ipc$dispatch("28746", new Object[]{this, mistItem, templateModel})).booleanValue();
          }
            if (mistItem == null || templateModel == null || !mistItem.getIsValid()) {
                return false;
            }
            // Compares the template key stored on the item with the key derived from the new
            // template model.
            return TextUtil.isEqual(MistDataHelper.getItemTemplateKey(mistItem),
                    MistDataHelper.getTemplateKey(templateModel));
        }
    }

    /**
     * Strategy for producing, disposing and matching items. createItem may return null, which
     * WMPreloadMistView treats as "show nothing".
     */
    public interface MistFactory {
        MistItem createItem(Context context, TemplateModel templateModel, Object bizData);
        void releaseItem(MistItem mistItem);
        boolean canReuse(MistItem mistItem, TemplateModel templateModel);
    }
}
