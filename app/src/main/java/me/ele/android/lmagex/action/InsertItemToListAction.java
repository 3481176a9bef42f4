/*
 * Inserts a copy of a sibling card into the list card that owns the card whose Mist event
 * triggered the call. The copy is found by bizCode in the parent's child map, cloned, and given
 * new fields and render fields. It is placed at an explicit index or next to the triggering card;
 * "direction" mode computes a render position and maps it back onto the parent's child list. After
 * the model list changes and both card renders receive updated models, the template is prepared. A
 * local or embedded template lets the UI update run immediately, while a missing one only starts
 * an async download and reports failure.
 */
package me.ele.android.lmagex.action;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.mist.MagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloadTask;
import me.ele.android.lmagex.res.LocalResManager;
import me.ele.android.lmagex.utils.LMagexLogger;

public class InsertItemToListAction implements Handler2<Object> {
    private static final String NAME = "insertItemToList";

    @Override
    public Object handle(PageContext2 pageContext, Object params, Map<String, Object> env, Callback2 callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        // The env must hold the triggering NodeEvent under "MistEvent"; its Mist env supplies the
        // card model that fired the event.
        NodeEvent event = (NodeEvent) env.get("MistEvent");
        MagexMistEnv mistEnv = (MagexMistEnv) event.context.env;
        // 当前卡片的卡片模型
        CardModel btCard = mistEnv.getCardModel();
        // 父卡片的 CardModel
        CardModel pCard = btCard.getParentCard();
        // 父卡片的 CardRender
        CardRender pCardRender = pCard.getBindCard();
        // Only a parent whose render is a LoadMoreListCard can take inserted items.
        if (!(pCardRender instanceof LoadMoreListCard)) {
            LMagexLogger.error(NAME, "当前卡片的父卡片不是列表卡片");
            if (callback != null) {
                callback.onError(pageContext, "PARENT_NOT_LIST", null);
            }
            return null;
        }
        List<CardModel> cardList = pCard.getChildCardList();

        JSONObject jsonParams = (JSONObject) params;
        String bizCode = jsonParams.getString("bizCode");
        // The source card is taken from the parent's child map keyed by bizCode, so it must
        // already belong to the same list.
        CardModel targetCard = (CardModel) pCard.getChildCardMap().get(bizCode);
        if (targetCard == null) {
            LMagexLogger.error(NAME, "未找到 bizCode 为 " + bizCode + " 的卡片数据");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_CARD", null);
            }
            return null;
        }
        try {
            // Cloning leaves the source card untouched, and the copy is flagged so its template is
            // loaded again.
            targetCard = targetCard.clone();
            // 复制的卡片需要加载模板
            targetCard.setNeedLoadTemplate(true);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        String type = jsonParams.getString("type");

        Map fields = (Map) jsonParams.get("fields");
        JSONObject templateRenderFields = new JSONObject();
        if (fields != null) {
            // 替换新的 fields
            targetCard.setFields(JSON.parseObject(JSON.toJSONString(fields)));
            // Render fields merge the new card fields first, then the parent page's extra info,
            // which overwrites equal keys, and finally the parent card's props under "_props_".
            templateRenderFields.putAll(new HashMap<>(targetCard.getFields()));
        }
        if (pageContext.getParentContext().getDataSource() != null && pageContext.getParentContext().getDataSource().getPageInfo().getExtra() != null) {
            templateRenderFields.putAll(pageContext.getParentContext().getDataSource().getPageInfo().getExtra());
        }

        templateRenderFields.put("_props_", pCard.getProps());
        targetCard.setTemplateRenderFields(templateRenderFields);

        boolean animated = true;

        if (jsonParams.containsKey("animated")) {
            animated = jsonParams.getBooleanValue("animated");
        }
        // -1 means no position has been found yet; it is checked after both modes.
        int newIndex = -1; // 插入的角标

        int spanCount = 1;

        // The render index is the card's position in the RecyclerView adapter, not in the parent's
        // child list.
        int btRenderIndex = btCard.getRenderIndex();
        if (TextUtils.equals(type, "direction")) {
            // direction
            String direction = jsonParams.getString("direction");
            boolean aboveSide = TextUtils.equals(direction, "above");
            RecyclerViewLayoutAdapter adapter = (RecyclerViewLayoutAdapter) pageContext.getPageRendererImpl().getBodyRenderer();
            LayoutConfig pageLayout = adapter.getLayoutInfo();
            if (pageLayout == null) {
                LMagexLogger.error(NAME, "页面的 PageLayoutModel 为空");
                return null;
            }
            spanCount = pageLayout.getColumnCount();
            // In waterfall layout the target is the first later, laid-out item in the same column
            // as the triggering card, matched through StaggeredGridLayoutManager span indices.
            if (pageLayout.isWaterFallsFlow()) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) ((LMagexCardView) ((ViewCard) btCard.getBindCard()).getCardView().getParent()).getLayoutParams();
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) adapter.getContainerView().getLayoutManager();
                layoutManager.getSpanCount();
                int lastPositionIndex = layoutManager.getItemCount() - 1;
                int columnIndex = layoutParams.getSpanIndex();
                // Asking for "above" here leaves -1, which ends in NOT_FOUND_INDEX further down.
                if (aboveSide) {
                    // 瀑布流不支持向上插入
                    newIndex = -1;
                } else {
                    // When the triggering card is the last adapter item, the new one goes directly
                    // after it.
                    if (btRenderIndex == lastPositionIndex) {
                        newIndex = btRenderIndex + 1;
                    } else {
                        newIndex = -1;
                        for (int i = btRenderIndex + 1; i < lastPositionIndex + 1; i++) {
                            // findViewByPosition returns null for positions that are not laid out,
                            // so only attached views are compared.
                            View it = layoutManager.findViewByPosition(i);
                            if (it != null) {
                                StaggeredGridLayoutManager.LayoutParams layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) it.getLayoutParams();

                                if (layoutParams1.getSpanIndex() == columnIndex) {
                                    newIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    // 未找到需要多个角标的位置，则拼接到自己的后边
                    if (newIndex == -1) {
                        newIndex = btRenderIndex + 1;
                    }
                }
            } else {
                // In a grid, above or below means one row up or down. For example, with 2 columns
                // and render index 5, above gives 3 and below gives 7, clamped to 0 and to the
                // child list size.
                if (aboveSide) {
                    newIndex = Math.max(btRenderIndex - spanCount, 0);
                } else {
                    newIndex = Math.min(btRenderIndex + spanCount, cardList.size());
                }
            }
        } else {
            // Any type other than "direction" needs an explicit "index", which is treated as a
            // render position just like the computed one.
            if (jsonParams.containsKey("index")) {
                newIndex = jsonParams.getIntValue("index");
            } else {
                if (callback != null) {
                    callback.onError(pageContext, "NOT_FOUND_INDEX", null);
                }
                return null;
            }
        }

        // 未找到需要插入的位置
        if (newIndex == -1) {
            LMagexLogger.error(NAME, "未获取到需要插入的 index");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_INDEX", null);
            }
            return null;
        }

        // 获取当前卡片的 index
        int selfIndex = cardList.indexOf(btCard);
        // 当前卡片模型未找到
        if (selfIndex == -1) {
            LMagexLogger.error(NAME, "未找到当前卡片在列表卡片中的 index");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_INDEX", null);
            }
            return null;
        }

        // The offset between render positions is applied to the card's list position. For example,
        // self at list index 2, render index 10 and new index 12 give 2 + (12 - 10) = 4.
        int finalCheckIndex = selfIndex + (newIndex - btRenderIndex); // 最终的 index
        // 插入的 index 不能大于当前列表的长度，即不能插入后边留有空位的情况
        if (cardList.size() < finalCheckIndex) {
            LMagexLogger.error(NAME, "插入的 index 大于列表的 size");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_INDEX", null);
            }
            return null;
        }

        // The render is obtained before the model enters the list, and afterwards both the new and
        // the parent render receive their updated models.
        CardRender bindCard = LMagexManager.getOrBindCard(pageContext, targetCard);
        // 添加数据
        cardList.add(finalCheckIndex, targetCard);
        // 更新新卡片和父卡片的卡片模型
        bindCard.performUpdateCardModel(targetCard);
        pCardRender.performUpdateCardModel(pCard);
        // 更新 UI
        boolean finalAnimated = animated;
        // The parent re-render runs only when prepareTemplate finds a usable template, and its
        // result picks success or NOT_FOUND_DOWNGRADE_TEMPLATE.
        boolean success = prepareTemplate(pageContext, targetCard.getTemplate(), () -> updateCard(pageContext, pCard, finalAnimated));
        if (callback != null) {
            if (success) {
                callback.onSuccess(pageContext, null, null);
            } else {
                callback.onError(pageContext, "NOT_FOUND_DOWNGRADE_TEMPLATE", null);
            }
        }
        return null;
    }

    /**
     * Re-renders the whole parent list card so the inserted child appears.
     */
    private static void updateCard(PageContext2 pageContext, CardModel pCard, boolean animated) {
        pageContext.getPageRendererImpl().updateCard(pCard, animated);
    }

    /**
     * A template counts as present when its file data is already loaded or LocalResManager finds a
     * local copy. A present template runs the UI update at once, and when md5 differs from fileMd5
     * an async download is also started. The method returns false only when no template exists,
     * after starting the download without running the UI update.
     */
    private boolean prepareTemplate(PageContext2 pageContext, TemplateModel2 loadInfo, Runnable uiRunnable) {
        boolean hasDirect = false;
        if (loadInfo.fileData != null) {
            hasDirect = true;
        }
        if (!hasDirect) {
            hasDirect = LocalResManager.getInstance().getLocalRes(loadInfo, false);
        }
        if (hasDirect) {
            if (TextUtils.equals(loadInfo.md5, loadInfo.fileMd5)) {
                uiRunnable.run();
            } else {
                uiRunnable.run();
                downloadTemplate(pageContext, loadInfo);
                LMagexLogger.error(NAME, "本地存在兜底的 " + loadInfo.name + " 模版, 执行模版下载");
            }
        } else {
            downloadTemplate(pageContext, loadInfo);
            LMagexLogger.error(NAME, "本地不存在兜底的 " + loadInfo.name + " 模版, 执行模版下载");
            return false;
        }
        return true;
    }

    private void downloadTemplate(PageContext2 pageContext, TemplateModel2 pageLoadInfo) {
        try {
            // 需要异步下载
            pageLoadInfo.downloadStrategy = "async";
            // Download errors are logged under the action name, and any exception while starting
            // the task is only printed.
            new AsyncDownloadTask(pageContext)
                    .downloadAll(Collections.singletonList(pageLoadInfo))
                    .subscribe(InsertItemToListAction::onDownloadComplete, InsertItemToListAction::logError);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logError(Throwable throwable) throws Exception {
        LMagexLogger.errorWithThrowable(NAME, "", throwable);
    }

    private static void onDownloadComplete(AsyncDownloadTask.AsyncDownloadResult asyncDownloadResult) throws Exception {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
