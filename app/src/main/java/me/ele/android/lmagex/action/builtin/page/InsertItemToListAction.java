/*
 * Inserts a copy of a prototype card into the list card that is the parent of the triggering card,
 * then redraws that list. The copy is cloned from the list's child card map by "bizCode". Its
 * render fields are built from the param's "fields", the page extra and the list's props. It goes
 * either at an explicit "index" or at a position derived from "direction" relative to the
 * triggering card, and render positions are converted to child-list positions before inserting.
 * The redraw depends on prepareTemplate, which finds the template locally or starts an async
 * download.
 */
package me.ele.android.lmagex.action.builtin.page;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.card.MistExpressionAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.MagexLogger;

public class InsertItemToListAction extends AsyncAction<Object> {
    private static final String ACTION_NAME = "insertItemToList";

    @Override
    protected void execute(PageContext2 pageContext, Object param, Map<String, Object> cardData, ActionCallback callback) {
        if (pageContext.getMistController() != null && pageContext.getMistController().isBuildPage()) {
            new MistExpressionAction(ACTION_NAME).invoke(pageContext, param, cardData, callback);
            return;
        }
        if (!(param instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }
        CardModel cardModel = (CardModel) cardData.get("cardModel");
        // 获取列表卡片信息
        CardModel listCard = cardModel.getParentCard();
        CardRender listCardRender = listCard.getBindCard();
        // Only a LoadMoreListCard parent accepts inserted items; anything else ends with
        // "PARENT_NOT_LIST".
        if (!(listCardRender instanceof LoadMoreListCard)) {
            MagexLogger.logDebugPlain(ACTION_NAME, "当前卡片的父卡片不是列表卡片");
            if (callback != null) {
                callback.onError(pageContext, "PARENT_NOT_LIST", null);
            }
            return;
        }
        List<CardModel> childCardList = listCard.getChildCardList();
        // 获取需要插入的卡片的 CardModel
        JSONObject paramObj = (JSONObject) param;
        String bizCode = paramObj.getString("bizCode");
        // The map entry serves only as a prototype; the clone made below is what gets inserted,
        // not this instance.
        CardModel cloneCardModel = (CardModel) listCard.getChildCardMap().get(bizCode);
        if (cloneCardModel == null) {
            MagexLogger.logDebugPlain(ACTION_NAME, "未找到 bizCode 为 " + bizCode + " 的卡片数据");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_CARD", null);
            }
            return;
        }
        // 影子 CardModel
        try {
            // If clone() throws, only the stack trace is printed, and the prototype itself is used
            // from here on.
            cloneCardModel = (CardModel) cloneCardModel.clone();
            cloneCardModel.setNeedLoadTemplate(true);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        String type = paramObj.getString("type");
        Map<String, Object> newFields = (Map<String, Object>) paramObj.get("fields");
        // 构造渲染数据
        JSONObject renderFields = new JSONObject();
        if (newFields != null) {
            // Serializing newFields to a JSON string and parsing it back gives the clone a fresh
            // JSONObject rather than the param's own map.
            cloneCardModel.setFields(JSON.parseObject(JSON.toJSONString(newFields)));
            renderFields.putAll(new HashMap<>(cloneCardModel.getFields()));
        }
        // The page extra is applied after the card fields, so on a key clash the page extra wins;
        // "_props_" is put last and overrides both.
        if (pageContext.getRootPage().getDataSource() != null) {
            if (pageContext.getRootPage().getDataSource().getPageInfo().getExtra() != null) {
                renderFields.putAll(pageContext.getRootPage().getDataSource().getPageInfo().getExtra());
            }
        }
        // 添加 _props_ 字段
        renderFields.put("_props_", listCard.getProps());
        cloneCardModel.setTemplateRenderFields(renderFields);
        // 获取动画参数
        boolean animated = true;
        int index;
        if (paramObj.containsKey("animated")) {
            animated = paramObj.getBooleanValue("animated");
        }
        // curIndex is used as a layout-manager position, for example compared with getItemCount
        // and passed to findViewByPosition. The conversion further down turns it into a position
        // in childCardList.
        int curIndex = cardModel.getRenderIndex();
        if (TextUtils.equals(type, "direction")) {
            boolean isDown = true;
            // Any direction other than "above", including a missing one, inserts below.
            if (TextUtils.equals(paramObj.getString("direction"), "above")) {
                isDown = false;
            }
            RecyclerViewLayoutAdapter adapter = (RecyclerViewLayoutAdapter) pageContext.getRenderer().getBodyRenderer();
            // 横向插入包括双列和瀑布流
            LayoutConfig config = adapter.getLayoutInfo();
            if (config == null) {
                MagexLogger.logDebugPlain(ACTION_NAME, "页面的 PageLayoutModel 为空");
                return;
            }
            int columnCount = config.getColumnCount();
            // In a staggered grid the target is the next laid-out item after the triggering card
            // that sits in the same span, so the new card lands under it in that column. Items
            // whose views are not attached are skipped, and if none match, the card goes at
            // curIndex + 1.
            if (config.isWaterFallsFlow()) {
                // 瀑布流特殊处理
                LMagexCardView cardView = (LMagexCardView) ((ViewCard) cardModel.getBindCard()).getCardView().getParent();
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams layoutParams1 = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) adapter.getContainerView().getLayoutManager();
                int columnNum = layoutManager.getSpanCount();
                int span = layoutParams1.getSpanIndex();
                int childCount = layoutManager.getItemCount();
                if (isDown) {
                    // When the triggering card is the last item there is nothing to scan, so the
                    // new card goes right after it.
                    if (curIndex == childCount - 1) {
                        index = curIndex + 1;
                    } else {
                        // -1 means no match has been found yet; if it survives, the check below
                        // reports "NOT_FOUND_INDEX".
                        index = -1;
                        for (int i = curIndex + 1; i < childCount; i++) {
                            View view = layoutManager.findViewByPosition(i);
                            if (view == null) {
                                continue;
                            }
                            StaggeredGridLayoutManager.LayoutParams layoutParams2 = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                            if (layoutParams2.getSpanIndex() == span) {
                                index = i;
                                break;
                            }
                        }
                        if (index == -1) {
                            index = curIndex + 1;
                        }
                    }
                } else {
                    // todo imp
                    index = -1;
                }
            } else {
                if (isDown) {
                    // In a regular grid, one row is one column count of positions, clamped to the
                    // bounds. For example, with 2 columns and curIndex 5, below gives 7 and above
                    // gives 3; with curIndex 1, above gives 0.
                    index = Math.min(curIndex + columnCount, childCardList.size());
                } else {
                    index = Math.max(curIndex - columnCount, 0);
                }
            }
        } else {
            if (!paramObj.containsKey("index")) {
                if (callback != null) {
                    callback.onError(pageContext, "NOT_FOUND_INDEX", null);
                }
                return;
            }
            index = paramObj.getIntValue("index");
        }
        if (index == -1) {
            MagexLogger.logDebugPlain(ACTION_NAME, "未获取到需要插入的 index");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_INDEX", null);
            }
            return;
        }
        int childCardIndex = childCardList.indexOf(cardModel);
        if (childCardIndex == -1) {
            MagexLogger.logDebugPlain(ACTION_NAME, "未找到当前卡片在列表卡片中的 index");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_INDEX", null);
            }
            return;
        }
        // Applies the position offset to the card's place in the child list. For example, if the
        // triggering card is at render position 8 but is child 3, a target of 10 becomes 3 + (10 -
        // 8) = 5.
        index = childCardIndex + (index - curIndex);
        // An index equal to the list size is allowed and appends at the end.
        if (index < 0 || childCardList.size() < index) {
            MagexLogger.logDebugPlain(ACTION_NAME, "插入的 index 大于列表的 size");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_INDEX", null);
            }
            return;
        }
        // The clone gets its own card render and model before the list card is reset and passed
        // back to its render with the enlarged child list.
        CardRender cardRender = LMagexInitializer.resolveCardRender(pageContext, cloneCardModel);
        childCardList.add(index, cloneCardModel);
        cardRender.performUpdateCardModel(cloneCardModel);
        listCard.resetChildCardList();
        listCardRender.performUpdateCardModel(listCard);
        final boolean animation = animated;
        // setCardFolded runs only when a local template is available. When the template must first
        // be downloaded, the callback gets "NOT_FOUND_DOWNGRADE_TEMPLATE" and the list is not
        // redrawn here.
        boolean success = prepareTemplate(pageContext, cloneCardModel.getTemplate(), () -> {
            setCardFolded(pageContext, listCard, animation);
        });
        if (callback != null) {
            if (success) {
                callback.onComplete(pageContext, null, null);
            } else {
                callback.onError(pageContext, "NOT_FOUND_DOWNGRADE_TEMPLATE", null);
            }
        }
    }

    /**
     * Redraws the given card, here the list card, through the page renderer with the requested
     * animation.
     */
    private static void setCardFolded(PageContext2 pageContext, CardModel model, boolean animation) {
        pageContext.getRenderer().updateCard(model, animation);
    }

    /**
     * 准备模版，如果当前内存/缓存没有该版本的模版就去下载
     */
    private boolean prepareTemplate(PageContext2 pageContext, TemplateModel2 templateModel, Runnable preprocessor) {
        // Template data already in memory counts as prepared; otherwise getLocalRes is asked to
        // load it from local resources.
        boolean isPrepared = templateModel.fileData != null;
        if (!isPrepared) {
            isPrepared = ResManager.getInstance().getLocalRes(templateModel, false);
        }

        // There are three outcomes: with nothing local it only downloads and returns false; with a
        // local copy whose md5 differs from fileMd5 it renders with that copy and then downloads;
        // with a matching local copy it just renders.
        if (!isPrepared || !TextUtils.equals(templateModel.md5, templateModel.fileMd5)) {
            // 本地不存在则只下载；md5 不一致则先使用本地模版再下载
            if (!isPrepared) {
                downloadTemplate(pageContext, templateModel);
                MagexLogger.logDebugPlain(ACTION_NAME, "本地不存在兜底的 " + templateModel.name + " 模版, 执行模版下载");
                return false;
            } else {
                preprocessor.run();
                downloadTemplate(pageContext, templateModel);
                MagexLogger.logDebugPlain(ACTION_NAME, "本地存在兜底的 " + templateModel.name + " 模版, 执行模版下载");
            }
        } else {
            preprocessor.run();
        }
        return true;
    }

    private void downloadTemplate(PageContext2 pageContext, TemplateModel2 templateModel) {
        try {
            // Forces the async strategy before handing the single template to AsyncDownloader.
            // Success does nothing here, errors are only logged, and any exception thrown while
            // setting up is printed and swallowed.
            templateModel.downloadStrategy = "async";
            AsyncDownloader downloader = new AsyncDownloader(pageContext);
            downloader.downloadAll(Collections.singletonList(templateModel))
                    .subscribe(InsertItemToListAction::onDownloadSuccess, InsertItemToListAction::logDownloadError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logDownloadError(Throwable throwable) throws Exception {
        MagexLogger.logDebugThrowable("insertItemToList", "", throwable);
    }

    private static void onDownloadSuccess(AsyncDownloader.AsyncDownloadResult result) throws Exception {

    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
