/*
 * Renders one feed item from a template, reusing MistItem instances held in a MistItemCache that
 * is chosen by the agent callback. bindData records the key, data, index and DataCenter, then
 * calls renderItem, which fetches the cached item for the position. When no valid item exists and
 * async mode is on without force, renderItem sets a loading state, passes the index and this
 * holder to the feed section's onItemVisible, and returns. updateByCallback re-renders with force
 * only while the position still matches this holder's key. After a complete render, the view
 * replaces the frame's content, timing is reported and a rerank mark in the data becomes a state
 * update.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistPageView;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.homepage.cache.MistItemCache;
import me.ele.homepage.shoplist.EdgeRerankManager;
import me.ele.homepage.shoplist.HomeShopListSection;
import me.ele.homepage.utils.Log;
import me.ele.shopping.ui.home.optimize.ExposureOptimizer;
import me.ele.shopping.ui.home.optimize.ListOptimizeViews;
import me.ele.shopping.utils.Marker2;

/**
 * 首页通用mist viewHolder
 */
public class HomeCommonMistViewHolder extends BaseMistViewHolder {
  private static transient IpChange $ipChange;
  private static final String TAG = "HomeCommonMistViewHolder";

  private final Context context;
  /**
   * M端数据模板
   */
  private MistTemplate template;

  private boolean isCached;
  /**
   * Passed to every MistItemCache.getInstance call in renderItem, so it selects the cache that
   * items are read from and stored in.
   */
  private BaseAgent agentCallback;
  public HomeShopListSection feedCallback;
  /**
   * Milliseconds spent in create. It is reported together with the render time after each complete
   * render.
   */
  private long createTime;

  public void setAgentCallback(BaseAgent agentCallback) {
    // When AndroidInstantRuntime.support accepts this id, the call goes to the IpChange dispatcher
    // and the body below is skipped.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49721")) {
      change.ipc$dispatch("49721", new Object[]{this, agentCallback});
      return;
    }
    this.agentCallback = agentCallback;
  }

  /**
   * @param feedCallback 回调
   * @param parent       parent
   * @param mistModel    mist数据模板model
   * @return HomeCommonMistViewHolder
   */
  public static HomeCommonMistViewHolder create(HomeShopListSection feedCallback, @NonNull ViewGroup parent, MistTemplatePO mistModel, boolean isCached) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49701")) {
      return (HomeCommonMistViewHolder) change.ipc$dispatch("49701", new Object[]{feedCallback, parent, mistModel, isCached});
    }
    // Measured on the uptime clock. It covers building the frame and the holder and converting the
    // template, not rendering.
    long start = SystemClock.uptimeMillis();
    FrameLayout itemView = new FrameLayout(parent.getContext());
    HomeCommonMistViewHolder viewHolder = new HomeCommonMistViewHolder(feedCallback, itemView, isCached);

    viewHolder.template = mistModel.toMistTemplate();
    viewHolder.createTime = SystemClock.uptimeMillis() - start;
    return viewHolder;
  }

  public HomeCommonMistViewHolder(HomeShopListSection feedCallback, View itemView, boolean isCached) {
    super(itemView);
    this.feedCallback = feedCallback;
    this.isCached = isCached;
    this.context = itemView.getContext();
    itemView.setTag(this);
  }

  /**
   * @param position 唯一位置
   * @param data     需要展现的M端数据
   * @param index    feeds流位置
   * @param bock     数据中心
   */
  public void bindData(int position, JSONObject data, int index, DataCenter bock) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49723")) {
      change.ipc$dispatch("49723", new Object[]{this, position, data, index, bock});
      return;
    }
    // The key is the position as a string, so position 12 gives "12". updateByCallback compares
    // against it to tell whether this holder still shows that position.
    this.itemKey = String.valueOf(position);
    this.data = data;
    this.index = index;
    this.dataCenter = bock;
    renderItem(position, data, index, bock, false);
  }

  public void renderItem(int position, JSONObject data, int index, DataCenter bock, boolean isForce) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49734")) {
      change.ipc$dispatch("49734", new Object[]{this, position, data, index, bock, isForce});
      return;
    }
    long start = SystemClock.uptimeMillis();
    FrameLayout mistFrameLayout = (FrameLayout) this.itemView;

    // In async mode the loading view is updated with false on every render, and with true only
    // when item creation is deferred below.
    boolean isAsync = ExposureOptimizer.isAsyncEnabled();
    if (isAsync)
      ListOptimizeViews.updateLoadingView(itemView, false, isCached);

    //从缓存取mist实例
    MistItem item = MistItemCache.getInstance(agentCallback).getItem(position);

    // A missing or invalidated item is built here only when async mode is off or the call is
    // forced. Otherwise the method returns before rendering.
    if (item == null || !item.getIsValid()) {
      if (isAsync && !isForce) {
        ListOptimizeViews.updateLoadingView(itemView, true, isCached);
        feedCallback.onItemVisible(index, this);
        return;
      }
      item = MistManager.getInstance().createMistItem(this.context, MistManager.createTemplateModel(this.template), data);
      if (item != null) {
        // Page-type items also get the DataCenter that was passed in.
        if (item instanceof MistPageView) {
          ((MistPageView) item).setDataCenter(bock);
        }
        // Stored under both position and feed index, so later renders of this position can reuse
        // it.
        MistItemCache.getInstance(agentCallback).putItemAt(position, index, item);
      } else {
        // If creation fails, the frame is emptied so no view from an earlier item stays visible.
        mistFrameLayout.removeAllViews();
        return;
      }

    }
    // Runs on every render that has an item and passes the feed index, not the position.
    MistItemCache.getInstance(agentCallback).onScroll(index);

    ListOptimizeViews.markAsyncImage(item);

    //渲染模板
    MistManager.RenderResult result = MistManager.getInstance().renderTemplate(this.context, this.template, data,
                                                                               ListOptimizeViews.findContentView(mistFrameLayout), item);
    // A null or incomplete result leaves the frame unchanged and skips timing and the rerank state
    // update.
    if (result != null && (result.isComplete())) {
      mistFrameLayout.removeAllViews();
      // Tags the new view so that findContentView can locate it as the content view on the next
      // render.
      ListOptimizeViews.tagContentView(result.view);
      mistFrameLayout.addView(result.view);

      long viewTime = SystemClock.uptimeMillis() - start;
      MistMonitor.reportSectionTime(template, createTime, viewTime);

      updateState3(item, data);
    }
  }

  @Override
  public void updateByCallback(int position) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49747")) {
      change.ipc$dispatch("49747", new Object[]{this, position});
      return;
    }

    // Example: a callback for position 7 re-renders only if itemKey is "7". The data, index and
    // DataCenter from the last bindData are reused, and force makes renderItem create the item
    // even in async mode.
    if (TextUtils.equals(String.valueOf(position), itemKey)) {
      renderItem(position, data, this.index, dataCenter, true);
    } else {
      Log.i(TAG, "updateByCallback, item skip ," + position);
      //skip
    }
  }

  public void updateState3(MistItem mistItem, JSONObject mistData) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49708")) {
      change.ipc$dispatch("49708", new Object[]{this, mistItem, mistData});
      return;
    }
    // The state update runs only for a valid item that has a controller, and only with non-null
    // data.
    if (mistItem != null
        && mistData != null
        && mistItem != null
        && mistItem.getController() != null
        && mistItem.getIsValid()) {
      // The mark is cleared in the data before the toggled copy of the state is applied to the
      // item.
      if (EdgeRerankManager.isRerankMarked(mistData)) {
        Map<String, Object> state = new HashMap<>();
        state.putAll(mistItem.getState());
        EdgeRerankManager.clearRerankMark(mistData);
        EdgeRerankManager.toggleRerankChange(state);
        mistItem.getController().updateState(state);
      }
    }

  }

  /**
   * Empty apart from the runtime hook; rendering goes through bindData and renderItem.
   */
  @Override
  public void bind(Marker2 data) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49693")) {
      change.ipc$dispatch("49693", new Object[]{this, data});
    }
  }
}
