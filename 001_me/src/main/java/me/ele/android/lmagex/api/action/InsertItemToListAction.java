/*
 * Inserts a copy of a sibling card into the list card that holds the calling card. The position is
 * either an explicit index or relative to the calling card (above or below). The copy is found by
 * bizCode in the parent's child map, cloned, given new fields, and given render fields built from
 * those fields, the page extras and the parent's props. It is then added to the parent's child
 * list, and both renderers get the updated models. The page update runs once the copy's template
 * is available locally; otherwise the template is downloaded and the callback reports
 * NOT_FOUND_DOWNGRADE_TEMPLATE.
 */
package me.ele.android.lmagex.api.action;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.AsyncHandler;
import me.ele.android.lmagex.bridge.ActionHandler.ActionCallback;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloadTask;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.MistLogger;

public class InsertItemToListAction extends AsyncHandler<Object> {
  private static final String TAG = "insertItemToList";

  @Override
  protected void doInvoke(PageContext2 host, Object params, Map<String, Object> extra, ActionCallback callback) {
    if (!(params instanceof JSONObject)) {
      if (callback != null) {
        callback.onError(host, "ERROR_PARAMS", null);
      }
      return;
    }

    JSONObject jsonObject = (JSONObject) params;
    CardModel cardModel = (CardModel) extra.get("cardModel");
    CardModel parentCard = cardModel.getParentCard();
    CardRenderer cardRenderer = parentCard.getBindCard();
    // Only a parent bound to a LoadMoreListCard is accepted, because the copy is placed among that
    // card's children.
    if (!(cardRenderer instanceof LoadMoreListCard)) {
      MistLogger.logError(TAG, "当前卡片的父卡片不是列表卡片");
      if (callback != null) {
        callback.onError(host, "PARENT_NOT_LIST", null);
      }
      return;
    }
    List<CardModel> childList = parentCard.getChildCardList();
    String modelTag = jsonObject.getString("bizCode");
    // bizCode names an existing child whose model serves as the source for the new item; the
    // original stays in place and only its clone is inserted.
    CardModel insertTag = (CardModel) parentCard.getChildCardMap().get(modelTag);
    if (insertTag == null) {
      MistLogger.logError(TAG, "未找到 bizCode 为 " + modelTag + " 的卡片数据");
      if (callback != null) {
        callback.onError(host, "NOT_FOUND_CARD", null);
      }
      return;
    }

    try {
      insertTag = insertTag.clone();
      insertTag.setNeedLoadTemplate(true);
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();

    }

    int insertIndex = -1;
    String insertType = jsonObject.getString("type");
    Map<String, Object> insertParams = (Map<String, Object>) jsonObject.get("fields");
    JSONObject renderFields = new JSONObject();

    if (insertParams != null) {
      // The fields go through a JSON round trip, so the new card's fields are a fresh JSONObject,
      // separate from the caller's map.
      insertTag.setFields(JSON.parseObject(JSON.toJSONString(insertParams)));
      Map<String, Object> map = new HashMap<>(insertTag.getFields());
      renderFields.putAll(map);
    }

    // Page extras are added after the card fields, so an extra with the same key replaces that
    // field in renderFields; _props_ is written last and always holds the parent's props.
    if (host.getParent2().getLoader() != null && host.getParent2().getLoader().getPageInfo().getExtra() != null) {
      Map<String, Object> extras = host.getParent2().getLoader().getPageInfo().getExtra();
      renderFields.putAll(extras);
    }
    renderFields.put("_props_", parentCard.getProps());
    insertTag.setTemplateRenderFields(renderFields);
    boolean animated = true;
    if (jsonObject.containsKey("animated")) {
      animated = jsonObject.getBooleanValue("animated");
    }
    if (TextUtils.equals(insertType, "direction")) {
      // 按照行列的样式插入
      String position = jsonObject.getString("direction");
      int parentIndex = cardModel.getRenderIndex();
      // Any direction other than "above", including a missing one, inserts below.
      boolean isBelow = TextUtils.equals(position, "above") ? false : true;
      RecyclerViewLayoutAdapter adapter = (RecyclerViewLayoutAdapter) host.getRenderer().getAdapter();
      LayoutConfig layoutConfig = adapter.getPageLayout();
      if (layoutConfig == null) {
        MistLogger.logError(TAG, "页面的 PageLayoutModel 为空");
        return;
      }
      int columnCount = layoutConfig.getColumnCount();
      // In a waterfall layout the item goes before the next laid-out item in the same span as the
      // calling card. For "above", no index is set here, so the -1 check that follows reports
      // NOT_FOUND_INDEX.
      if (layoutConfig.isWaterFallsFlow()) {
        // 只有瀑布流只能在同一列插入
        AbstractViewCard viewCard = (AbstractViewCard) cardModel.getBindCard();
        LMagexCardView cardView = (LMagexCardView) viewCard.getCardView().getParent();
        StaggeredGridLayoutManager.LayoutParams params2 = (StaggeredGridLayoutManager.LayoutParams) cardView.getLayoutParams();
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) adapter.getContainerView().getLayoutManager();
        layoutManager.getSpanCount();
        int columnIndex = params2.getSpanIndex();
        int count = layoutManager.getItemCount();
        if (isBelow) {
          // 找出下一个占用列的卡片
          if (parentIndex == count - 1) {
            // 最后一个
            insertIndex = parentIndex + 1;
          } else {
            // findViewByPosition yields null for positions that are not laid out, so only attached
            // items are compared; if none shares the span, the item goes right after the calling
            // card.
            for (int index = parentIndex + 1; index < count; index ++) {
              View itemView = layoutManager.findViewByPosition(index);
              if (itemView != null) {
                StaggeredGridLayoutManager.LayoutParams iParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
                if (iParams.getSpanIndex() == columnIndex) {
                  insertIndex = index;
                  break;
                }
              }
            }
            if (insertIndex == -1) {
              insertIndex = parentIndex + 1;
            }
          }
        }
      } else {
        // In a grid the item moves one row: with renderIndex 5 and 2 columns, below gives min(7,
        // child count) and above gives max(3, 0).
        insertIndex = isBelow
            ? Math.min(parentIndex + columnCount, childList.size())
            : Math.max(parentIndex - columnCount, 0);
      }
    } else {
      if (!jsonObject.containsKey("index")) {
        if (callback != null) {
          callback.onError(host, "NOT_FOUND_INDEX", null);
        }
        return;
      }
      insertIndex = jsonObject.getIntValue("index");
    }
    if (insertIndex == -1) {
      MistLogger.logError(TAG, "未获取到需要插入的 index");
      if (callback != null) {
        callback.onError(host, "NOT_FOUND_INDEX", null);
      }
      return;
    }

    int parentIndex = childList.indexOf(cardModel);
    if (parentIndex == -1) {
      MistLogger.logError(TAG, "未找到当前卡片在列表卡片中的 index");
      if (callback != null) {
        callback.onError(host, "NOT_FOUND_INDEX", null);
      }
      return;
    }
    // insertIndex is in render positions; keeping its offset from the calling card maps it to a
    // list position. With renderIndex 10, list position 3 and insertIndex 12, the offset is 2 and
    // the list position is 5.
    int offIndex = insertIndex - cardModel.getRenderIndex();
    int currentIndex = parentIndex + offIndex;
    // A position equal to the list size is accepted and appends the card at the end.
    if (childList.size() < currentIndex) {
      MistLogger.logError(TAG, "插入的 index 大于列表的 size");
      if (callback != null) {
        callback.onError(host, "NOT_FOUND_INDEX", null);
      }
      return;
    }
    CardRenderer child = LMagexInitializer.getOrCreateCard(host, insertTag);
    childList.add(currentIndex, insertTag);
    child.performUpdateCardModel(insertTag);
    parentCard.resetChildCardList();
    cardRenderer.performUpdateCardModel(parentCard);
    boolean isAnimated = animated;
    // When this returns false the card is already in the child list, but this call does not run
    // performUpdateCard.
    boolean downgrade = ensureTemplateReady(host, insertTag.getTemplate(), () -> {
      performUpdateCard(host, parentCard, isAnimated);
    });
    if (callback != null) {
      if (downgrade) {
        callback.onSuccess(host, null, null);
      } else {
        callback.onError(host, "NOT_FOUND_DOWNGRADE_TEMPLATE", null);
      }
    }
  }

  private static void performUpdateCard(PageContext2 host, CardModel cardModel, boolean animated) {
    host.getRenderer().performUpdateCard(cardModel, animated);
  }

  /**
   * Returns true when a local copy of the template exists, either already in fileData or loaded
   * from local resources, and then runs the callback at once. If that copy's fileMd5 differs from
   * md5, it also starts an async download. With no local copy it only starts the download, skips
   * the callback and returns false.
   */
  private boolean ensureTemplateReady(PageContext2 host, TemplateModel2 templateModel, Runnable callback) {
    boolean isLocalExist = templateModel.fileData != null;
    if (!isLocalExist) {
      isLocalExist = ResManager.getInstance().loadLocalResChecked(templateModel, false);
    }
    if (isLocalExist && TextUtils.equals(templateModel.md5, templateModel.fileMd5)) {
      callback.run();
    } else {
      if (!isLocalExist) {
        downloadTemplate(host, templateModel);
        MistLogger.logError(TAG, "本地不存在兜底的 " + templateModel.name + " 模版, 执行模版下载");
        return false;
      }
      callback.run();
      downloadTemplate(host, templateModel);
      MistLogger.logError(TAG, "本地存在兜底的 " + templateModel.name + " 模版, 执行模版下载");
    }
    return true;
  }

  private void downloadTemplate(PageContext2 host, TemplateModel2 templateModel) {
    try {
      // Results of the async download are not used and errors are only logged; an exception while
      // starting the download is printed and not passed on.
      templateModel.downloadStrategy = "async";
      AsyncDownloadTask asyncDownloadTask = new AsyncDownloadTask(host);
      asyncDownloadTask.download(Collections.singletonList(templateModel)).subscribe(result -> {
        onDownloadResult(result);
      }, error -> {
        logDownloadError(error);
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void logDownloadError(Throwable error) throws Exception {
    MistLogger.logThrowable(TAG, "", error);
  }

  private static void onDownloadResult(AsyncDownloadTask.AsyncDownloadResult result) throws Exception { }

  @Override
  public String getName() {
    return TAG;
  }
}
