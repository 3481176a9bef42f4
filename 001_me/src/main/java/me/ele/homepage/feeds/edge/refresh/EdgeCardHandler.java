/*
 * Handles a click on a feed card by asking the list to insert refreshed cards next to it, then
 * loads the templates for the returned cards before refreshing them. A click comes in through
 * onCardClick or onCardClickWithSession. dispatchClick matches it to a card by restaurant id,
 * records clickPosition and builds the click and request parameters. insertRefreshedCard then
 * sends an "insert" event through the page context. On success the child cards of the list card go
 * to prepareTemplates, which queues templates that are missing or whose md5 differs for download,
 * then calls loadTemplatesAsync either directly or from a download callback. Failures along the
 * way are reported through callbackError instead of being thrown.
 */
package me.ele.homepage.feeds.edge.refresh;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloadTask;
import me.ele.android.lmagex.res.ResourceManager;
import me.ele.homepage.feeds.config.EdgeHomeTracker;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduler.MainThread2;
import me.ele.shopping.utils.DeliverAddressParams;

/**
 * Uses state from BaseCardHandler (cardContext, clickPosition, isActive, callbackError). Every
 * click that matches a card overwrites clickPosition.
 */
public class EdgeCardHandler extends BaseCardHandler<CardModel> {

    @Override
    public void onCardClick(boolean isLongClick, String utparams, String itemId) {
        super.onCardClick(isLongClick, utparams, itemId);
        handleClick(isLongClick, utparams, itemId);
    }

    @Override
    public void onCardClickWithSession(boolean isLongClick, String utparams, String itemId, long session, String refEntityId) {
        // Passes session and refEntityId into the click parameters. handleClick takes the same
        // path with session 0 and an empty refEntityId.
        super.onCardClick(isLongClick, utparams, itemId);
        dispatchClick(isLongClick, utparams, itemId, session, refEntityId);
    }

    public void handleClick(boolean isLongClick, String utparams, String itemId) {
        dispatchClick(isLongClick, utparams, itemId, 0, "");
    }

    private void dispatchClick(boolean isLongClick, String utparams, String itemId, long session, String refEntityId) {
        // Rejects a missing item id before touching the page context or the card list.
        if (TextUtils.isEmpty(itemId)) {
            callbackError("EMPTY_PARAM", "item id can not be empty or null", false);
            return;
        }
        // The list context must be stored under this key as a PageContext2, or the click ends
        // with CONTEXT_ERROR.
        final Object contextObject = getPageContext().getObject("LMagexListViewContext");
        if (!(contextObject instanceof PageContext2)) {
            callbackError("CONTEXT_ERROR", "LMagexContext not existed", false);
            return;
        }
        final PageContext2 lMagexContext = (PageContext2) contextObject;
        final List<CardModel> cardModelList = this.cardContext.getCardList();
        CardModel clickModel = null;
        // Linear search over the current cards in which the first card whose restaurant id equals
        // itemId wins. For ids [a, b, c] and itemId "b", clickPosition becomes 1. When nothing
        // matches, clickPosition keeps the value from the previous click.
        for (int i = 0; i < cardModelList.size(); i ++) {
            CardModel model = cardModelList.get(i);
            if (TextUtils.equals(FeedCardUtils.getRestaurantId(model), itemId)) {
                clickPosition = i;
                clickModel = model;
                break;
            }
        }
        if (clickModel == null) {
            callbackError("EMPTY_PARAM", "click card model null", false);
            return;
        }
        // The same id names the target of the insert event and is used later to find the list card
        // in the response.
        String listViewId = cardContext.getString("LMagexListViewId");
        if (TextUtils.isEmpty(listViewId)) {
            callbackError("EMPTY_PARAM", "listview id is empty", false);
            return;
        }
        Map<String, Object> clickParam = buildClickParams(clickModel, itemId, clickPosition);
        // These three keys go in after buildClickParams, so they are present even when utparams is
        // null or the click came through handleClick.
        clickParam.put("edgeExtra", utparams);
        clickParam.put("windvaneSession", session);
        clickParam.put("windvaneRefEntityId", refEntityId);
        // The click parameters travel inside the request as a JSON string under queryParams.
        JSONObject requestParam = buildRequestParams(clickModel, clickParam);
        insertRefreshedCard(lMagexContext, requestParam, listViewId);
    }

    /**
     * 插入数据
     */
    private void insertRefreshedCard(final PageContext2 context, JSONObject requestParam, final String listViewId) {
        // Every callback branch returns true, whether or not it reported an error.
        context.trackEventFull(listViewId, "insert", true, requestParam, new RefreshItem.RefreshCallback() {
            @Override
            public boolean onRefreshFailed(Throwable t, RefreshItem refreshItem) {
                callbackError("onRefreshFailed", "onRefreshFailed,"+(t != null ? t.getLocalizedMessage() : ""), false);
                return true;
            }

            @Override
            public boolean onRefreshSuccess(PageStateModel stateModel, RefreshItem refreshItem) {
                // Once the handler is no longer active, the result is dropped silently with no
                // error callback.
                if (!isActive()) {
                    return true;
                }
                // Only status 6 counts as a usable result. Any other status, or a null state, is
                // reported as EMPTY_RESULT.
                if (stateModel == null || stateModel.getStatus() != 6) {
                    callbackError("EMPTY_RESULT", "result empty", false);
                    return true;
                }
                PageModel2 model = stateModel.getPageModel();
                if (model == null) {
                    callbackError("EMPTY_RESULT", "result empty", false);
                    return true;
                }

                // The inserted cards are the children of the response card that has the list view
                // id. A missing card or an empty child list is reported as EMPTY_RESULT.
                CardModel cardModel = model.getCardModelById(listViewId);
                if (cardModel == null || cardModel.getChildCardList().size() <= 0) {
                    callbackError("EMPTY_RESULT", "result empty", false);
                    return true;
                }

                final List<CardModel> cardModelList = cardModel.getChildCardList();
                prepareTemplates(context, cardModelList);
                return true;
            }
        });
    }

    /**
     * Downloads missing or outdated templates, then loads the templates and refreshes the cards.
     */
    public void prepareTemplates(PageContext2 context, final List<CardModel> cardModelList) {
        long start = System.currentTimeMillis();
        // A null or empty list skips the download step and falls through to loadTemplatesAsync at
        // the end.
        if (cardModelList != null && cardModelList.size() > 0) {
            Iterator<CardModel> iter = cardModelList.listIterator();
            List<TemplateModel2> loadTemplates = new ArrayList<>();
            Set<String> uniqueIds = new HashSet<>();
            // Collects each template once, keyed by uniqueId. Cards with no template or an empty
            // uniqueId are skipped. Cards with templates x, x and y yield two templates to check.
            while (iter.hasNext()) {
                TemplateModel2 templateModel2 = iter.next().getTemplate();
                if (templateModel2 == null) {
                    continue;
                }
                String uniqueId = templateModel2.uniqueId;
                if (TextUtils.isEmpty(uniqueId) || uniqueIds.contains(uniqueId)) {
                    continue;
                }
                uniqueIds.add(uniqueId);
                loadTemplates.add(templateModel2);
            }

            List<TemplateModel2> asyncTemplates = new ArrayList<>();

            for (int index = 0; index < loadTemplates.size(); index++) {
                TemplateModel2 templateModel2 = loadTemplates.get(index);
                // A template counts as loaded when fileData is already set; otherwise the local
                // resource is tried. Loaded and matching md5 means it is used as is. Loaded but
                // mismatched means a fallback is present but still queued for async download. Not
                // loaded means it is queued as well.
                boolean loadSuccess = templateModel2.fileData != null;
                if (!loadSuccess) {             // 优先加载兜底版本
                    loadSuccess = ResourceManager.getInstance().loadLocalResChecked(templateModel2, false);
                }
                if (loadSuccess) {
                    if (TextUtils.equals(templateModel2.md5, templateModel2.fileMd5)) {
                        Log.d("EFSmartWind",  "本地存在对应的 %s 模版, 直接使用", templateModel2.name);
                    } else {
                        templateModel2.downloadStrategy = "async";
                        asyncTemplates.add(templateModel2);
                        Log.d("EFSmartWind", "本地存在兜底的 %s 模版, 执行模版下载", templateModel2.name);
                    }
                } else {
                    templateModel2.downloadStrategy = "async";
                    asyncTemplates.add(templateModel2);
                    Log.d("EFSmartWind", "本地不存在兜底的 %s 模版, 执行模版下载", templateModel2.name);
                }
            }

            Log.d("EFSmartWind", " download cost:1: %s", (System.currentTimeMillis() - start));
            // Returns after starting the download so this method does not call loadTemplatesAsync
            // a second time. The success callback, the error callback, or the catch when starting
            // the download throws each makes that call.
            if (asyncTemplates.size() > 0) {
                try {
                    new AsyncDownloadTask(context).download(asyncTemplates).subscribe(asyncDownloadResult -> {
                        loadTemplatesAsync(cardModelList);
                        Log.d("EFSmartWind", " download cost:2: %s", (System.currentTimeMillis() - start));
                        EdgeHomeTracker.info("EFSmartWind", "download finish");
                    }, throwable -> {
                        loadTemplatesAsync(cardModelList);
                        EdgeHomeTracker.logErrorWithStack("EFSmartWind", "download template", throwable);
                    });
                } catch (Exception ex) {
                    EdgeHomeTracker.logErrorWithStack("EFSmartWind", "download template", ex);
                    loadTemplatesAsync(cardModelList);
                }
                return;
            }
        }
        loadTemplatesAsync(cardModelList);
    }

    public void loadTemplatesAsync(final List<CardModel> cardModelList) {
        // Templates are loaded on the calling thread, which can be a download callback. Only
        // refreshCards is handed to MainThread2.runOrPost.
        ensureTemplatesLoaded(cardModelList);
        final List<CardModel> cardModels = cardModelList;
        MainThread2.runOrPost(new Runnable() {
            @Override
            public void run() {
                refreshCards(cardModels);
            }
        });
    }

    private void ensureTemplatesLoaded(final List<CardModel> cardModelList) {
        long tm = System.currentTimeMillis();
        for (CardModel cardModel : cardModelList) {
            TemplateModel2 template = cardModel.getTemplate();
            // The flag first means that template data is present. When data is present but the md5
            // differs, the local resource is reloaded to pick up a newer file, and that result
            // replaces the flag.
            boolean needLoad = template.fileData != null;
            if (needLoad) {
                if (!TextUtils.equals(template.md5, template.fileMd5)) {
                    needLoad = ResourceManager.getInstance().loadLocalResChecked(template, false);
                    Log.d("EFSmartWind", template.name + ",尝试加载最新的模板,loadSuccess=%s", needLoad);
                }
            } else {
                needLoad = ResourceManager.getInstance().loadLocalResChecked(template, false);
            }
            // The outcome is only logged. Cards are passed on to refreshCards whether or not their
            // template loaded.
            if (needLoad) {
                if (TextUtils.equals(template.md5, template.fileMd5)) {
                    Log.d("EFSmartWind", template.name + ",加载到了最新的模板" );
                } else {
                    Log.d("EFSmartWind",template.name + ",加载模板，非最新");
                }
            } else {
                Log.d("EFSmartWind",template.name + ",模板加载失败");
            }
        }
        Log.d("EFSmartWind", " download cost:3: %s", (System.currentTimeMillis() - tm));
    }

    /**
     * Builds the request parameters for the insert refresh.
     */
    private JSONObject buildRequestParams(CardModel card, Map<String, Object> params) {
        // Fixed fields for the homepage scene come first. flavors is explicitly null and fromPage
        // is empty.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("flavors", null);
        jsonObject.put("behavior", LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList"));
        jsonObject.put("queryParams", JSON.toJSONString(params));
        jsonObject.put("extraFilters", "home");
        jsonObject.put("scene", "app:homepage");
        jsonObject.put("fromPage", "");
        // Paging and rankId are copied from the clicked card only when its extend block or
        // customized object exists.
        if (card != null) {
            if (card.getExtendBlock() != null) {
                jsonObject.put("offset", card.getExtendBlock().getIntValue("limit"));
                jsonObject.put("limit", card.getExtendBlock().getIntValue("offset"));
            }
            if (card.getCustomized() != null) {
                jsonObject.put("rankId", card.getCustomized().getString("rankId"));
            }
        }

        // Address parameters are merged last, so any key they share with the fields above replaces
        // that field's value.
        jsonObject.putAll(DeliverAddressParams.getAddressParams());
        return jsonObject;
    }

    /**
     * Builds the parameters describing the clicked item.
     */
    private Map<String, Object> buildClickParams(CardModel card, String itemId, int itemPos) {
        // vaneInfo is taken only when both the restaurant object and its vaneInfo object are
        // present and non-null.
        JSONObject field = card.getFields();
        JSONObject clickItem = null;
        JSONObject vaneInfo = null;
        if (field != null && field.containsKey("restaurant") && field.getJSONObject("restaurant") != null) {
            clickItem = field.getJSONObject("restaurant");
            if (clickItem.containsKey("vaneInfo") && clickItem.getJSONObject("vaneInfo") != null) {
                vaneInfo = clickItem.getJSONObject("vaneInfo");
            }
        }
        Map<String, Object> params = new HashMap<>();
        // The item id is stored under two keys, next to the list position found in dispatchClick.
        params.put("lastClickedRestaurantId", itemId);
        params.put("itemId", itemId);
        params.put("lastClickedRestaurantPos", itemPos);

        if (vaneInfo != null) {
            params.put("vaneInfo", vaneInfo);
        }
        // isSimpleField is added only when the list-fields option is enabled in FeedsConfig, and
        // is otherwise absent rather than false.
        if (FeedsConfig.getInstance().isEnableListFieldsOpt()) {
            params.put("isSimpleField", true);
        }
        return params;
    }

    private boolean loadTemplateOrRun(PageContext2 context, TemplateModel2 templateModel2, Runnable r) {
        CardModel cardModel = null;
        templateModel2 = cardModel.getTemplate();

        boolean loadSuccess = templateModel2.fileData != null;
        if (!loadSuccess) {
            loadSuccess = ResourceManager.getInstance().loadLocalResChecked(templateModel2, false);
        }
        if (loadSuccess && TextUtils.equals(templateModel2.md5, templateModel2.fileMd5)) {
            r.run();
        } else if (!loadSuccess) {
            downloadTemplate(context, templateModel2);
            EdgeHomeTracker.info("EFSmartWind", "本地不存在兜底的 " + templateModel2.name + " 模版, 执行模版下载");
            return false;
        } else {
            r.run();
            downloadTemplate(context, templateModel2);
            EdgeHomeTracker.info("EFSmartWind", "本地存在兜底的 " + templateModel2.name + " 模版, 执行模版下载");
        }
        return true;
    }

    /**
     * Starts an async download of a single template. Completion and errors are only logged, and an
     * exception thrown while starting the download is printed and swallowed.
     */
    private void downloadTemplate(PageContext2 context, TemplateModel2 templateModel2) {
        try {
            templateModel2.downloadStrategy = "async";
            new AsyncDownloadTask(context).download(Collections.singletonList(templateModel2)).subscribe(asyncDownloadResult -> {
                EdgeHomeTracker.info("EFSmartWind", "download  " + templateModel2.name + " finish");
            }, throwable -> {
                EdgeHomeTracker.logErrorWithStack("EFSmartWind", "download template", throwable);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
