/*
 * Renders a Mist template into an empty FrameLayout that serves as a list cell. create() builds
 * the holder and converts the MistTemplatePO into the MistTemplate that every later render uses;
 * only create() sets that field. updateMist() gets or builds a MistItem for the item key and
 * writes the feed position into its state. It then renders, retrying once if the result is
 * incomplete, and puts the rendered view into the frame. bind() does nothing beyond the runtime
 * dispatch, so content arrives only through updateMist().
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.service.address.AddressService;
import me.ele.shopping.ObjectIdTracker;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.ui.home.PageType;
import me.ele.shopping.ui.home.optimize.ListOptimizeViews;
import me.ele.shopping.utils.EMViewHolder2;
import me.ele.shopping.utils.Marker2;

public class CloudThemeViewHolder extends EMViewHolder2<Marker2> {
  private static transient IpChange $ipChange;

  private final Context context;

  public static final String TAG = "CloudThemeViewHolder";

  private PageType callback;

  private MistTemplate mistTemplate;

  private int position;//当前模板在列表中的位置

  /**
   * M端数据模板缓存
   */
  private Map<String, MistItem> mistItems = new HashMap<>();
  private String source;
  private String itemKey; //唯一标识某个item

  protected ObjectIdTracker appConfig = ObjectIdTracker.getInstance();
  protected AddressService homeService = HomePageUtils.getCachedInstance(AddressService.class);
  protected ShopBizService bizService = HomePageUtils.getCachedInstance(ShopBizService.class);


  /**
   * @param parent    parent
   * @param callback  回掉
   * @param source    来源
   * @param mistModel mist数据模板模型
   * @return CloudThemeViewHolder
   */
  public static CloudThemeViewHolder create(@NonNull ViewGroup parent, @NonNull PageType callback, @Nullable String source, MistTemplatePO mistModel) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49792")) {
      return (CloudThemeViewHolder) change.ipc$dispatch("49792", new Object[]{parent, callback, source, mistModel});
    }
    FrameLayout emptyView = new FrameLayout(parent.getContext());
    CloudThemeViewHolder viewHolder = new CloudThemeViewHolder(emptyView, callback, source);

    viewHolder.mistTemplate = mistModel.toMistTemplate();
    Log.i(TAG, "CloudThemeViewHolder new instance");
    return viewHolder;
  }

  public CloudThemeViewHolder(View itemView, PageType callback, String source) {
    super(itemView);
    this.context = itemView.getContext();
    this.callback = callback;
    this.source = source;
    // Storing the holder as the view's tag lets code that holds only the item view get back to
    // this holder.
    itemView.setTag(this);
  }

  /**
   * @param fostData 模板数据
   * @param position feeds流位置
   * @param itemKey  唯一标识某个item
   */
  public void updateMist(JSONObject fostData, int position, String itemKey) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49795")) {
      change.ipc$dispatch("49795", new Object[]{this, fostData, position, itemKey});
      return;
    }
    FrameLayout mistFrameLayout = (FrameLayout) this.itemView;
    MistItem mistItem = this.mistItems.get(itemKey);
    if (mistItem == null) {
      Log.i(TAG, "CloudThemeViewHolder update, mist item null");
      // On a cache miss the item is built from the template and this call's data. If creation
      // fails, the frame is cleared so content from an earlier item does not stay visible, and
      // nothing is cached.
      mistItem = MistManager.getInstance().createMistItem(this.context, MistManager.createTemplateModel(this.mistTemplate), fostData);
      if (mistItem == null) {
        mistFrameLayout.removeAllViews();
        Log.e(TAG, "CloudThemeViewHolder update, mist item null");
        return;
      }
      mistItems.put(itemKey, mistItem);
    } else {
      Log.i(TAG, "CloudThemeViewHolder update, mist item reuse");
    }
    this.itemKey = itemKey;
    this.position = position;

    //输入mist实例数据
    Map<String, Object> state = new HashMap<>();
    state.putAll(mistItem.getState());
    state.put("position", position); //写入item位置

    mistItem.getController().updateState(state);
    ListOptimizeViews.markAsyncImage(mistItem);

    //渲染模板
    MistManager.RenderResult result = MistManager.getInstance().renderTemplate(this.context, this.mistTemplate, fostData, mistFrameLayout.getChildAt(0), mistItem);
    // A null or incomplete result gets exactly one more attempt with the same inputs after images
    // are marked again; there is no further retry.
    if (result == null || (!result.isComplete())) {
      Log.i(TAG, "CloudThemeViewHolder update, try create view again");
      ListOptimizeViews.markAsyncImage(mistItem);
      result = MistManager.getInstance().renderTemplate(this.context, this.mistTemplate, fostData, mistFrameLayout.getChildAt(0), mistItem);
      if (result != null && (result.isComplete())) {
        Log.i(TAG, "CloudThemeViewHolder update, try create view success");
      }
    }

    // Only a complete result replaces the frame's contents; after two failed renders, whatever the
    // frame already held stays in place.
    if (result != null && result.isComplete()) {
      mistFrameLayout.removeAllViews();
      mistFrameLayout.addView(result.view);
    } else {
      Log.i(TAG, "CloudThemeViewHolder update, bucket null or invalid");
    }
  }

  /**
   * Only records the key. updateMist takes its own key argument to choose the cached MistItem, so
   * this call does not change which item is rendered.
   */
  public void setItemKey(String itemKey) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49793")) {
      change.ipc$dispatch("49793", new Object[]{this, itemKey});
      return;
    }
    this.itemKey = itemKey;
  }

  @Override
  public void bind(Marker2 data) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49789")) {
      change.ipc$dispatch("49789", new Object[]{this, data});
    }
  }
}
