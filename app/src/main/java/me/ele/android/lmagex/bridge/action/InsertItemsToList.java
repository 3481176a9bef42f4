/*
 * Handles the insertItemsToList action, which adds new child cards to an existing list card at a
 * given index. While the Mist controller is building the page, the request goes to a Mist
 * expression action instead. Otherwise the parameters are checked, the parent is found by id and
 * must be of type "list", and each item is turned into a new card by cloning the child card
 * registered under its bizCode. A new card is kept only if its template is usable now;
 * prepareTemplate decides this and can start an asynchronous download. The kept cards are inserted
 * into the parent's child list, and the parent is re-rendered and refreshed.
 */
package me.ele.android.lmagex.bridge.action;

import me.ele.android.lmagex.error.GenericException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.action.card.MistExpressionAction;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.MagexLogger;

public class InsertItemsToList extends AsyncAction<Object> {
    private static final String ACTION_NAME = "insertItemsToList";

    @Override
    public void execute(PageContext2 pageContext, Object params, Map<String, Object> env,
                        ActionCallback callback) {
        // While the page is being built by Mist, the whole request goes to the expression action
        // and none of the checks below run.
        if(pageContext.getMistController() != null && pageContext.getMistController().isBuildPage()) {
            new MistExpressionAction("insertItemsToList").invoke(pageContext, params, env, callback);
            return;
        }
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }

        // 获取当前触发 Action 事件的 CardModel
        CardModel currUpdateCard = (CardModel) env.get("cardModel");
        JSONObject jsonParams = (JSONObject) params;
        if (!jsonParams.containsKey("index")) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_INDEX", null);
            }
            return;
        }

        String cardId = jsonParams.getString("id");
        int insertIndex = jsonParams.getIntValue("index");
        JSONArray items = jsonParams.getJSONArray("items");
        // "animated" defaults to true when the key is absent, so the refresh is animated unless
        // the caller turns it off.
        boolean animatedParam = jsonParams.containsKey("animated")
                ? jsonParams.getBooleanValue("animated") : true;

        // 从 PageContext2 内部，根据 card id 获取匹配的 CardModel 对象
        CardModel parentCardModel = pageContext.getDataSource().getCardModelById(cardId);
        if (parentCardModel == null || !TextUtils.equals(parentCardModel.getType(), "list")) {
            if (callback != null) {
                callback.onError(pageContext, "PARENT_NOT_LIST", null);
            }
            return;
        }

        CardRender cardRender = parentCardModel.getBindCard();
        List<CardModel> originItems = parentCardModel.getChildCardList();
        // An index equal to the size is allowed and appends. With 3 children, index 3 adds at the
        // end and index 4 is rejected.
        if (originItems.size() < insertIndex) {
            MagexLogger.logDebugPlain(ACTION_NAME, "插入的 index 大于列表的 size");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_INDEX", null);
            }
            return;
        }

        // This check comes after the index check, so a bad index is reported as NOT_FOUND_INDEX
        // even when items is also empty.
        if (items == null || items.size() == 0) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }

        // allowInsert becomes true as soon as any item has a usable template. Items without one
        // are dropped one by one and don't stop the others from being inserted.
        boolean allowInsert = false;
        List<CardModel> newCards = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            String bizCode = item.getString("bizCode");
            JSONObject data = item.getJSONObject("data");
            // 根据元素的 bizCode 查找对应的模板对象
            CardModel cardItemModel = (CardModel) parentCardModel.getChildCardMap().get(bizCode);
            if (cardItemModel == null) {
                MagexLogger.logDebugPlain(ACTION_NAME, "未找到 bizCode 为 " + bizCode + " 的卡片数据");
                continue;
            }

            // 获取被克隆对象
            try {
                // Each item works on a clone rather than on the registered card, because the same
                // bizCode card can be used for several items. The clone is flagged to load its
                // template.
                cardItemModel = cardItemModel.clone();
                cardItemModel.setNeedLoadTemplate(true);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            // 更新 cardItemModel 内部数据，并设置渲染数据
            JSONObject renderFields;
            if (data != null) {
                cardItemModel.setFields(data);
                // The render fields start as a clone of data, so the keys added below go only into
                // the render fields and not into the card's own fields.
                renderFields = (JSONObject) data.clone();
            } else {
                renderFields = new JSONObject();
            }

            if (pageContext.getRootPage().getDataSource() != null
                    && pageContext.getRootPage().getDataSource().getPageInfo()
                    .getExtra() != null) {
                // Page extras are put after the item data and win on a shared key. For example,
                // data {title:"a"} and extra {title:"b"} render title "b".
                renderFields.putAll(pageContext.getRootPage().getDataSource()
                        .getPageInfo().getExtra());
            }
            // "_props_" is written last, so it always carries the parent's props even if data or
            // extras used that key.
            renderFields.put("_props_", parentCardModel.getProps());
            cardItemModel.setTemplateRenderFields(renderFields);

            // 更新绑定的组件卡片数据
            CardRender render = LMagexInitializer.resolveCardRender(pageContext, cardItemModel);
            render.performUpdateCardModel(cardItemModel);

            // prepareTemplate returns false only when no local copy of the template exists. The
            // runnable passed here does nothing.
            boolean canPrepare = prepareTemplate(pageContext, cardItemModel.getTemplate(), () -> doNothing());

            // 如果新增卡片的模板可用，则执行卡片插入
            allowInsert = allowInsert || canPrepare;

            if (canPrepare) {
                newCards.add(cardItemModel);
            }
        }

        if (allowInsert) {
            // The new cards go in as one block at insertIndex and keep their item order. The
            // parent's child list is reset, and its render is updated, before the renderer
            // refresh.
            originItems.addAll(insertIndex, newCards);
            parentCardModel.resetChildCardList();

            cardRender.performUpdateCardModel(parentCardModel);
            try {
                pageContext.getRenderer().refreshCard(parentCardModel, animatedParam);
            } catch (GenericException e) {
                // As DeleteCardAction reports a card the renderer does not hold.
                callback.onError(pageContext, "NOT_FOUND_CARD", Collections.singletonMap("throwable", e));
                return;
            }
            callback.onComplete(pageContext, null, null);
        } else {
            // This is reached when no item produced a card, because every bizCode was unknown or
            // no template was available locally.
            callback.onError(pageContext, "NOT_FOUND_DOWNGRADE_TEMPLATE", null);
        }
    }

    /**
     * A template is usable if it already has fileData or can be loaded from local resources. If it
     * is usable and its md5 matches fileMd5, it is used as is. If it is usable but the md5
     * differs, it is still used and a fresh copy downloads in the background. If no copy exists, a
     * download starts and the result is false, so that card is left out of this insert.
     */
    private boolean prepareTemplate(PageContext2 pageContext,
                                    TemplateModel2 model,
                                    Runnable runnable) {
        boolean isOk = model.fileData != null;
        if (!isOk) {
            isOk = ResManager.getInstance().getLocalRes(model, false);
        }

        if (isOk && TextUtils.equals(model.md5, model.fileMd5)) {
            runnable.run();
        } else {
            if (!isOk) {
                downloadTemplate(pageContext, model);
                MagexLogger.logDebugPlain(ACTION_NAME, "本地不存在兜底的 " + model.name + " 模版, 执行模版下载");
                return false;
            } else {
                runnable.run();
                downloadTemplate(pageContext, model);
                MagexLogger.logDebugPlain(ACTION_NAME, "本地存在兜底的 " + model.name + " 模版, 执行模版下载");
            }
        }

        return true;
    }

    private void downloadTemplate(final PageContext2 pageContext, TemplateModel2 templateModel) {
        try {
            // The strategy is set to "async" before the download starts. Errors while setting up
            // the download are only printed and never reach the action callback.
            templateModel.downloadStrategy = "async";
            AsyncDownloader downloader = new AsyncDownloader(pageContext);
            downloader.downloadAll(Collections.singletonList(templateModel))
                    .subscribe(result -> onDownloadResult(result),
                            e -> logDownloadError(e));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A finished download is ignored here, so a card dropped for lack of a template is not
     * inserted later by this action.
     */
    private static void onDownloadResult(AsyncDownloader.AsyncDownloadResult result)
            throws Exception {
    }

    private static void logDownloadError(Throwable e) throws Exception {
        MagexLogger.logDebugThrowable(ACTION_NAME, "", e) ;
    }

    private static void doNothing() {
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
