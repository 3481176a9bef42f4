/*
 * Mist item controller for complex-page cards: it registers the actions a template can call and
 * gives templates helper methods. The card-lookup helpers cast the LMagex renderer's layout
 * adapter to RecyclerViewLayoutAdapter, then read its card list and LinearLayoutManager to map
 * between screen lines, card ids, list indexes and pixel offsets. valueForKey and setValueForKey
 * go through one MistValueViewModel per FragmentActivity, so any item in the same activity can
 * read what another item wrote. Theme lookups are handed to WMItemController, and large-parameter
 * reads to OpenLargeUrlAction.
 */
package me.ele.component.complexpage.lmagex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.HashMap;

import me.ele.android.lmagex.mist.LMagexMistItem;
import me.ele.android.lmagex.mist.LMagexMistItemController;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.wm_framework.wmmist.ShowWMPopupAction;
import me.ele.android.wm_framework.wmmist.UpdateSizeOnLoadAction;
import me.ele.android.wm_framework.wmmist.WMItemController;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.timer.TimerAction;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.wm.album.WmNativeLoadingAction;
import me.ele.wm.utils.VisibleHeightUtils;

public class BaseComplexItemController extends LMagexMistItemController {
  /**
   * Each method first checks this handler. When AndroidInstantRuntime.support accepts it for the
   * method's id string, the arguments go to ipc$dispatch and its result is returned. Otherwise the
   * else branch runs.
   */
  private transient static IpChange $ipChange;
  public static final String TAG = "BaseComplexController";
  /**
   * Kept from the constructor so the card-lookup methods can check for an LMagexMistItem before
   * touching the LMagex renderer.
   */
  private MistItem mMistItem;

  public BaseComplexItemController(MistItem item) {
    super(item);
    mMistItem = item;

    // Registered as an instance, so the action name comes from its own name(). The other actions
    // are registered by name string and class.
    registerAction(new FireEventAction());
    registerAction("timer", TimerAction.class);
    registerAction("showWMPopup", ShowWMPopupAction.class);

    registerAction("wmNativeLoading", WmNativeLoadingAction.class);
    registerAction("updateSizeOnLoad", UpdateSizeOnLoadAction.class);

    registerAction("openLargeUrl", OpenLargeUrlAction.class);
  }

  public Object getLargeParam(Object param, String name) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"35978")) {
      return change.ipc$dispatch("35978",new Object[]{this,param,name});
    } else {
      return OpenLargeUrlAction.getParam(param, name);
    }
  }

  /**
   * 状态栏控制
   */
  public void wmChangeStatusBar(HashMap hashMap) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"36071")) {
      change.ipc$dispatch("36071",new Object[]{this,hashMap});
    } else {
      LogUtil2.info(TAG, "wmChangeStatusBar: ");
      Context context = getLMagexContext().getContext();
      // Needs a non-empty map and an Activity context, because the change goes through the
      // Activity's Window. Otherwise the call only logs.
      if (CollectionUtils2.isMapNotEmpty(hashMap) && context instanceof Activity) {
        Window window = ((Activity)context).getWindow();
        String status = (String)hashMap.get("style");
        // Only two styles act: light passes false and dark passes true. Any other value leaves the
        // status bar unchanged.
        if ("light".equals(status)) {
          StatusBarUtils2.setStatusBarTransparent(window, false);
        } else if ("dark".equals(status)) {
          StatusBarUtils2.setStatusBarTransparent(window, true);
        }
      }
    }
  }

  /**
   * 从上下文取值
   */
  public Object valueForKey(String key) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"36060")) {
      return change.ipc$dispatch("36060",new Object[]{this,key});
    } else {
      MistItem mistItem = getMistItem();
      if (mistItem != null) {
        com.lorrezo.android.mist.flex.MistContext mistContext = mistItem.getMistContext();
        if (mistContext != null && mistContext.context instanceof FragmentActivity) {
          // ViewModelProviders.of(activity).get returns the same instance for the same activity,
          // which is how values are shared between items. Null comes back if there is no item, no
          // MistContext, or no FragmentActivity.
          MistValueViewModel viewModel = ViewModelProviders.of(
                  (FragmentActivity) mistContext.context).get(MistValueViewModel.class);
          return viewModel.getValue(key);
        }
      }
    }

    return null;
  }

  /**
   * 设置上下文数据
   */
  public void setValueForKey(String key, Object value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"36020")) {
      change.ipc$dispatch("36020",new Object[]{this,key,value});
    } else {
      MistItem mistItem = getMistItem();
      if (mistItem != null) {
        com.lorrezo.android.mist.flex.MistContext mistContext = mistItem.getMistContext();
        if (mistContext != null && mistContext.context instanceof FragmentActivity) {
          // With no item, no MistContext or no FragmentActivity, the value is dropped without
          // notice.
          MistValueViewModel viewModel = ViewModelProviders.of((FragmentActivity) mistContext.context).get(MistValueViewModel.class);
          viewModel.setValue(key, value);
        }
      }
    }
  }

  /**
   * Returns the id of the visible card that lies under a line navigateHeight dp below the list
   * top. A single-space string comes back when there is no layout manager, the item is not an
   * LMagexMistItem, or no visible card spans that line.
   */
  public String wmStickCardCode(float navigateHeight) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"36077")) {
      return (String)change.ipc$dispatch("36077",new Object[]{this,navigateHeight});
    } else {
      float y = ScreenUtil2.dpToPx(navigateHeight);
      if (mMistItem instanceof LMagexMistItem) {
        RecyclerViewLayoutAdapter adapter = ((RecyclerViewLayoutAdapter) getLMagexContext().getRenderer().getLayoutAdapter());
        LinearLayoutManager layoutManager = (LinearLayoutManager) adapter.getRecyclerView().getLayoutManager();
        if (layoutManager == null) {
          return " ";
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
          View itemView = layoutManager.findViewByPosition(i);
          // Top is inclusive and bottom is exclusive, so a line on a border picks the lower card.
          // With cards spanning 0–300 and 300–500 px, y = 300 matches the second card.
          if (itemView != null && itemView.getTop() <= y && itemView.getBottom() > y) {
            if (i < adapter.getCardList().size()) {
              CardModel cardModel = (CardModel) adapter.getCardList().get(i);
              return cardModel.getId();
            }

          }
        }

      }
      return " ";
    }
  }

  /**
   * Matches by substring, so the first card whose id contains cardId wins: abc matches shop_abc_1.
   * An empty cardId, no layout manager, a non-LMagex item or no match all return 0.
   */
  public  int getCardIdPosition(String cardId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"35887")) {
      return (int)change.ipc$dispatch("35887",new Object[]{this,cardId});
    } else {
      if (TextUtils.isEmpty(cardId)) {
        return 0;
      }
      if (mMistItem instanceof LMagexMistItem) {
        RecyclerViewLayoutAdapter adapter = ((RecyclerViewLayoutAdapter) getLMagexContext().getRenderer().getLayoutAdapter());
        LinearLayoutManager layoutManager = (LinearLayoutManager) adapter.getRecyclerView().getLayoutManager();
        if (layoutManager == null) {
          return 0;
        }
        for (int i = 0; i < adapter.getCardList().size(); i++) {
          CardModel cardModel = (CardModel) adapter.getCardList().get(i);
          if (StringUtils2.isNotEmpty(cardModel.getId()) && cardModel.getId().contains(cardId)) {
            return i;
          }
        }
      }
      return 0;
    }
  }

  /**
   * Returns the distance in dp from the list top to the card whose id equals cardId. It adds up
   * the measured heights of the cards before that card.
   */
  public  int getCardIdTop(String cardId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"35935")) {
      return (int)change.ipc$dispatch("35935",new Object[]{this,cardId});
    } else {
      if (TextUtils.isEmpty(cardId)) {
        return 0;
      }
      if (mMistItem instanceof LMagexMistItem) {
        RecyclerViewLayoutAdapter adapter = ((RecyclerViewLayoutAdapter) getLMagexContext().getRenderer().getLayoutAdapter());
        LinearLayoutManager layoutManager = (LinearLayoutManager) adapter.getRecyclerView().getLayoutManager();
        if (layoutManager == null) {
          return 0;
        }

        int preHeight= 0;

        for (int i = 0; i < adapter.getCardList().size(); i++) {

          CardModel cardModel = (CardModel) adapter.getCardList().get(i);
          LMagexMistItem renderResult = (LMagexMistItem) cardModel.getRenderResult();

          if (StringUtils2.equalsIgnoreNull(cardId, cardModel.getId())) {

            // A matching card with no rendered view gives 0 rather than the running total.
            if(renderResult == null
                || renderResult.getConvertView() == null) {
              return 0;
            }

            // For example, if earlier cards measured 300 and 200 px, 500 is passed to pxToDp.
            return ScreenUtil2.pxToDp(preHeight);
          }

          // Cards without a render result or convert view add nothing to the total.
          if (renderResult != null && renderResult.getConvertView() != null) {
            preHeight += renderResult.getConvertView().getMeasuredHeight();
          }

        }
      }
      return 0;
    }
  }

  public static String getReadableText(String text) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"36010")) {
      return (String)change.ipc$dispatch("36010",new Object[]{text});
    } else {
      if (TextUtils.isEmpty(text)) {
        return "";
      }
      try {
        // 去除空格、回车、换行、制表符、<>标签
        return text.replaceAll("\\s*|\t|\r|\n", "").replaceAll("<[^>]*>", "");
      } catch (Exception e) {
        return "";
      }
    }


  }

  public static String themeColorForRestaurant(String shopId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"36030")) {
      return (String)change.ipc$dispatch("36030",new Object[]{shopId});
    } else {
      // This method and the two theme methods below pass their argument straight to the
      // WMItemController static of the same name.
      return WMItemController.themeColorForRestaurant(shopId);
    }
  }

  public static boolean existThemeForRestaurant(String data) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"35871")) {
      return (boolean)change.ipc$dispatch("35871",new Object[]{data});
    } else {
      return WMItemController.existThemeForRestaurant(data);
    }
  }

  public static JSONObject themeForRestaurant(String shopId) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"36046")) {
      return (JSONObject)change.ipc$dispatch("36046",new Object[]{shopId});
    } else {
      return WMItemController.themeForRestaurant(shopId);
    }
  }

  /**
   * 页面可见高度
   */
  public int getPageVisibleHeight() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"35987")) {
      return (int)change.ipc$dispatch("35987",new Object[]{this});
    } else {
      // VisibleHeightUtils measures in pixels, which are converted to dp here. Without an Activity
      // context, ScreenUtil2.getScreenHeight() is returned unchanged.
      if (getLMagexContext() != null && getLMagexContext().getContext() instanceof Activity) {
        return ScreenUtil2.pxToDp(VisibleHeightUtils.getVisibleHeight((Activity) getLMagexContext().getContext()));
      } else {
        return ScreenUtil2.getScreenHeight();
      }
    }
  }
}
