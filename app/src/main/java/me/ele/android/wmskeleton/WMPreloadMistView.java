/*
 * Hosts a single MistItem rendered from a template model and data inside a FrameLayout, reusing
 * the item when the factory accepts it for the new template and building a new one otherwise.
 * updateView is the entry point: it writes the viewport size into JSON data, then takes either
 * updateData or buildView, and both paths run buildDisplayNode followed by drawDisplayView to put
 * the rendered view in place. setViewPortSize sets the dirty flag, which forces the display node
 * to be rebuilt. A pluggable MistFactory creates, recycles and judges reuse of items.
 */
package me.ele.android.wmskeleton;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Collections;
import java.util.Map;

import me.ele.base.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.agent2.SimpleMistHelper;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.action.FireEventAction;

public class WMPreloadMistView extends FrameLayout {

  /**
   * A value of -1 marks a size as unset, and buildDisplayNode applies a size only when it is
   * greater than zero.
   */
  public static final float SIZE_UNSPECIFIZED = -1.0F;
  /**
   * This static factory is shared by every instance that has no factory of its own from
   * setFactory.
   */
  public static WMPreloadMistView.DefaultMistFactory defaultFactory = new WMPreloadMistView.DefaultMistFactory();
  private boolean isDirty = false;
  protected MistItem mMistItem = null;
  protected WMPreloadMistView.MistFactory mFactory;
  /**
   * Sent to the item as its viewport and into JSON data as __parentWidth. It is in dp when set
   * through setParentSize.
   */
  protected float mParentWidth;
  protected float mParentHeight;

  public WMPreloadMistView(@NonNull Context context) {
    super(context);
    mFactory = defaultFactory;
    mParentWidth = SIZE_UNSPECIFIZED;
    mParentHeight = SIZE_UNSPECIFIZED;
  }

  public WMPreloadMistView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mFactory = defaultFactory;
    mParentWidth = -1.0F;
    mParentHeight = -1.0F;
  }

  public WMPreloadMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mFactory = defaultFactory;
    this.mParentWidth = -1.0F;
    this.mParentHeight = -1.0F;
  }

  public WMPreloadMistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.mFactory = defaultFactory;
    this.mParentWidth = -1.0F;
    this.mParentHeight = -1.0F;
  }

  /**
   * A null factory restores the shared default, so mFactory is never left null for clear and
   * updateView.
   */
  public void setFactory(WMPreloadMistView.MistFactory factory) {
    if (factory != null) {
      this.mFactory = factory;
    } else {
      this.mFactory = defaultFactory;
    }

  }

  public void setDialogInterface(DialogInterface dialog) {
    if (this.mMistItem != null) {
      this.mMistItem.setDialogInterface(dialog);
    }

  }

  /**
   * Child views are removed first. The item then goes back to the factory and the reference is
   * dropped, so the next updateView must build a new item.
   */
  public void clear() {
    this.removeAllViews();
    if (this.mMistItem != null) {
      this.mFactory.recycleItem(this.mMistItem);
      this.mMistItem = null;
    }

  }

  @Deprecated
  public void setParentSize(float width, float height) {
    // A negative pixel size maps to unspecified and any other size is converted to dp. For
    // example, a width of -5 becomes -1.
    this.setViewPortSize(width < 0.0F ? SIZE_UNSPECIFIZED : ScreenUtil2.pxToDp(width), height < 0.0F ? SIZE_UNSPECIFIZED : ScreenUtil2.pxToDp(height));
  }

  public void setViewPortSize(float viewPortWidth, float useViewPortHeight) {
    this.isDirty = true;
    this.mParentWidth = viewPortWidth;
    this.mParentHeight = useViewPortHeight;
  }

  public void updateView(TemplateModel model, Object data) {
    // The size keys go into the caller's JSON object before the reuse decision, so the template
    // receives them on both paths.
    if (data instanceof JSONObject) {
      JSONObject finalData = (JSONObject)data;
      finalData.put("__parentWidth", this.mParentWidth);
      finalData.put("__parentHeight", this.mParentHeight);
    }

    // Reuse requires an existing valid item and the factory's approval. Otherwise a fresh item is
    // built from the model.
    if (this.mMistItem != null && this.mMistItem.getIsValid() && this.mFactory.isReusable(this.mMistItem, model)) {
      this.updateData(data, false);
    } else {
      this.buildView(model, data);
    }

  }

  private void buildView(TemplateModel model, Object data) {
    // clear recycles the old item before a new one is created. If createItem returns null, the
    // view stays empty.
    this.clear();
    this.mMistItem = this.mFactory.createItem(this.getContext(), model, data);
    if (this.mMistItem != null) {
      this.buildDisplayNode(data);
      this.drawDisplayView();
    }

  }

  /**
   * isNeedClearBiSeq is passed straight to the item, and updateView always passes false.
   */
  private void updateData(Object data, boolean isNeedClearBiSeq) {
    if (this.mMistItem != null && this.mMistItem.getIsValid()) {
      this.mMistItem.updateData(data, isNeedClearBiSeq);
      this.buildDisplayNode(data);
      this.drawDisplayView();
    }

  }

  public void updateState(Map state) {
    if (this.canUpdata(state)) {
      this.mMistItem.postUpdateState(state);
    }

  }

  private boolean canUpdata(Map state) {
    if (this.mMistItem == null) {
      return false;
    } else if (!this.mMistItem.getIsValid()) {
      return false;
    } else {
      // A null state always posts. A non-null state posts only when it differs from the item's
      // current state, which skips redundant updates.
      return state == null || !state.equals(this.mMistItem.getState());
    }
  }

  /**
   * Both values are stored in the item's commonCache only when a valid item already exists, so
   * this call must follow updateView. A null listener is ignored.
   */
  public void setFireEventListener(int hostHash, FireEventAction.FireEventListener listener) {
    if (listener != null) {
      if (this.mMistItem != null && this.mMistItem.getIsValid()) {
        this.mMistItem.commonCache.put("CachedKey_Index", hostHash);
        this.mMistItem.commonCache.put("CachedKey_OnFireEventListener", listener);
      }

    }
  }

  protected void buildDisplayNode(Object data) {
    if (this.mMistItem != null && this.mMistItem.getIsValid()) {
      // When the token in the data equals the item's token, a rebuild can be skipped unless the
      // view is dirty. A new token is copied onto the item. If the data carries no token,
      // isFullyMatched stays false and the node is always rebuilt.
      boolean isFullyMatched = false;
      if (data instanceof JSONObject) {
        String mistToken = SimpleMistHelper.getMistToken((JSONObject)data);
        if (StringUtils2.isNotEmpty(mistToken)) {
          if (StringUtils2.equalsIgnoreNull(mistToken, SimpleMistHelper.getMistToken(this.mMistItem))) {
            isFullyMatched = true;
          } else {
            isFullyMatched = false;
            SimpleMistHelper.setMistToken(this.mMistItem, mistToken);
          }
        }
      }

      if (this.isDirty || !isFullyMatched) {
        isDirty = true;
        // Both sizes must be positive. At the default of -1, the item keeps its own viewport.
        if (this.mParentWidth > 0.0F && this.mParentHeight > 0.0F) {
          this.mMistItem.setViewPortSize(this.mParentWidth, this.mParentHeight);
        }

        this.mMistItem.buildDisplayNode(System.nanoTime());
      }

    }
  }

  protected void drawDisplayView() {
    if (this.mMistItem != null && this.mMistItem.getIsValid()) {
      // The view is rendered without a convert view. Children are replaced only when rendering
      // returns a view, so a null result keeps the previous content.
      View mistView = this.mMistItem.renderConvertView(this.getContext(), this, (View)null);
      if (mistView != null) {
        this.removeAllViews();
        this.addView(mistView);
      }

    }
  }

  public interface MistFactory {
    MistItem createItem(Context context, TemplateModel model, Object data);

    void recycleItem(MistItem item);

    boolean isReusable(MistItem item, TemplateModel model);
  }

  public static class DefaultMistFactory implements WMPreloadMistView.MistFactory {
    private String factoryName = "DefaultFactory";

    public DefaultMistFactory() {
    }

    @Override
    public MistItem createItem(Context context, TemplateModel model, Object data) {
      // For non-null data that is not JSON, a loaded model builds the item directly with the
      // model's env. Otherwise the template is downloaded with an env carrying the model's extras,
      // and the item is created only if the download succeeds. Exceptions are logged and produce
      // null. Null or JSON data is handed to MistManager.
      if (data != null && !(data instanceof JSONObject)) {
        MistItem mistItem = null;

        try {
          if (model.isLoaded()) {
            mistItem = new MistItem(context, model.getEnv(), model, data);
          } else {
            Env env = new MistManager.MistEnv();
            env.put("extras", model.getExtras());
            if (MistCore.getInstance().downloadTemplate(context, env, Collections.singletonList(model))) {
              mistItem = MistCore.getInstance().createMistItem(context, model, env, data);
            }
          }

          if (mistItem != null) {
            LogUtil2.log(this.factoryName, "mistitem create success");
          }
        } catch (Exception e) {
          LogUtil2.log(this.factoryName, "mistitem create failed");
        }

        return mistItem;
      } else {
        return MistManager.getInstance().createMistItem(context, model, (JSONObject)data);
      }
    }

    @Override
    public void recycleItem(MistItem item) {
      // Only valid items are cleared, and null or invalid items are skipped.
      if (item != null && item.getIsValid()) {
        item.clear();
      }

    }

    @Override
    public boolean isReusable(MistItem item, TemplateModel templateModel) {
      // An item is reusable only when both arguments are non-null, the item is valid, and the
      // item's template key equals the model's.
      return item != null && templateModel != null && item.getIsValid() ? StringUtils2.equalsIgnoreNull(SimpleMistHelper.getTemplateKey(item), SimpleMistHelper.getTemplateKey(templateModel)) : false;
    }
  }
}
