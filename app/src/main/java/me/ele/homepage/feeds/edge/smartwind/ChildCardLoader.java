/*
 * Turns a click on a restaurant card in the home feed into a request that inserts related child
 * cards into the list, then hands those cards to the base class. A click enters through
 * requestWind or requestWindWithTime and reaches showChildCards. showChildCards finds the clicked
 * card among edgeInfo's items, records its index in lastClickedPos and builds the request.
 * insertChildCards asks the PageContext2 to insert a page, and its success callback passes the
 * returned child cards to downloadTemplates. That method fetches missing or outdated templates,
 * then refreshCards loads them and reports onWindSuccess on the main thread. Each failed check
 * stops the flow through onWindFailed.
 */
package me.ele.homepage.feeds.edge.smartwind;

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
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloader;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.shopping.utils.AddressTrackParams;

public class ChildCardLoader extends SmartWindBase<CardModel> {

    /**
     * One tag shared by the Log calls and the EdgeHomeReporter entries, so all messages from this
     * loader can be filtered together.
     */
    private static final String TAG = "EFSmartWind";

    /**
     * Runs the base handling first, then loads child cards with no windvane session (0) and an
     * empty ref entity id.
     */
    @Override
    public void requestWind(boolean newVersion, String id, String extra) {
        super.requestWind(newVersion, id, extra);
        onCardClick(newVersion, id, extra);
    }

    /**
     * Calls the base requestWind, not a timed variant, then passes the session and ref entity id
     * through to the query params.
     */
    @Override
    public void requestWindWithTime(boolean newVersion, String id, String extra, long windvaneSession, String windvaneRefEntityId) {
        super.requestWind(newVersion, id, extra);
        showChildCards(newVersion, id, extra, windvaneSession, windvaneRefEntityId);
    }


    /**
     * Public entry without windvane data; it uses the same defaults as requestWind.
     */
    public void onCardClick(boolean newVersion, String id, String extra) {
        showChildCards(newVersion, id, extra, 0L, "");
    }

    /**
     * Checks run in a fixed order: item id, then the LMagex context, then the clicked card, then
     * the list view id. The first one that fails reports onWindFailed and returns, so no request
     * is sent.
     */
    private void showChildCards(boolean newVersion, String id, String extra, long windvaneSession, String windvaneRefEntityId) {
        if (TextUtils.isEmpty(id)) {
            onWindFailed("EMPTY_PARAM", "item id can not be empty or null", false);
            return;
        }

        // The context comes from the edge params as an untyped object, so anything that is not a
        // PageContext2, including null, counts as missing.
        Object context = getEdgeInfo().getParam("LMagexListViewContext");
        if (!(context instanceof PageContext2)) {
            onWindFailed("CONTEXT_ERROR", "LMagexContext not existed", false);
            return;
        }

        PageContext2 lmagexContext = (PageContext2) context;

        // 根据点击的rstid寻找对应的card
        CardModel clickedCard = null;
        List<CardModel> cards = edgeInfo.getItems();
        // Counts the index while scanning: if the third item's restaurant id matches,
        // lastClickedPos becomes 2. If nothing matches, lastClickedPos keeps its old value and the
        // flow fails below.
        int currentLastPos = 0;
        for (CardModel card : cards) {
            // 遍历
            String restaurantId = FeedCardUtils.getRestaurantId(card);
            if (TextUtils.equals(restaurantId, id)) {
                lastClickedPos = currentLastPos;
                clickedCard = card;
                break;
            }
            currentLastPos += 1;
        }
        if (clickedCard == null) {
            onWindFailed("EMPTY_PARAM", "click card model null", false);
            return;
        }

        //取出上下文中存储的原始list View Id
        String listViewId = edgeInfo.getStringParam("LMagexListViewId");
        if (TextUtils.isEmpty(listViewId)) {
            onWindFailed("EMPTY_PARAM", "listview id is empty", false);
            return;
        }
        // The windvane values are added after the base params, so they overwrite any entries with
        // the same keys. extra may be null and is still stored.
        Map<String, Object> queryParams = buildQueryParams(clickedCard, id, lastClickedPos);
        queryParams.put("edgeExtra", extra);
        queryParams.put("windvaneSession", windvaneSession);
        queryParams.put("windvaneRefEntityId", windvaneRefEntityId);
        // 构建请求参数
        JSONObject requestParams = buildRequestParams(clickedCard, queryParams);

        insertChildCards(lmagexContext, requestParams, listViewId);
    }

    /**
     * Every callback path returns true, and both outcomes go through onWindFailed or
     * downloadTemplates rather than being handed back to the caller.
     */
    private void insertChildCards(final PageContext2 lmagexContext, JSONObject requestParams, final String cardId) {
        lmagexContext.openPageWithOptions(cardId, "insert", true, requestParams,
                new RefreshItem.RefreshCallback() {
                    @Override
                    public boolean onRefreshFailed(Throwable error, RefreshItem refreshItem) {
                        onWindFailed("onRefreshFailed", "onRefreshFailed," + (error == null ? "" : error.getLocalizedMessage()), false);
                        return true;
                    }

                    @Override
                    public boolean onRefreshSuccess(PageStateModel pageState, RefreshItem refreshItem) {
                        // If the base class no longer allows the wind to start, the result is
                        // dropped without reporting success or failure.
                        if (!canStartWind()) {
                            return true;
                        }
                        PageModel2 pageModel = null;
                        // Cards are used only when the state equals 6, page data exists, the list
                        // card is found and it has at least one child. Any other result reports
                        // EMPTY_RESULT.
                        if (pageState != null && pageState.getState() == 6) {
                            pageModel = pageState.getPageData();
                            if (pageModel != null) {
                                CardModel pageCard = pageModel.getCardModelById(cardId);
                                if (pageCard != null) {
                                    if (pageCard.getChildCardList().size() > 0) {
                                        List<CardModel> allCards = pageCard.getChildCardList();
                                        downloadTemplates(lmagexContext, allCards);
                                        return true;
                                    }
                                }
                            }
                        }
                        onWindFailed("EMPTY_RESULT", "result empty", false);
                        return true;
                    }
                });
    }

    /**
     * Every path ends in refreshCards. This includes a failed download or a failure to start one,
     * so the cards are still shown, possibly with older templates.
     */
    public void downloadTemplates(final PageContext2 lmagexContext, final List<CardModel> allCards) {
        long currentTime = System.currentTimeMillis();
        if (allCards != null && allCards.size() > 0) {
            final Iterator<CardModel> cardIterator = allCards.listIterator();
            final List<TemplateModel2> uniqueTemplateModels = new ArrayList<>();
            Set<String> templateIds = new HashSet<>();
            // 直接使用原始的card 将模板去重
            while (cardIterator.hasNext()) {
                CardModel card = cardIterator.next();
                TemplateModel2 template = card.getTemplate();
                if (template == null) {
                    continue;
                }
                String uniqueId = template.uniqueId;
                if (TextUtils.isEmpty(uniqueId)) {
                    continue;
                }
                // 存在
                if (templateIds.contains(uniqueId)) {
                    continue;
                }
                templateIds.add(uniqueId);
                uniqueTemplateModels.add(template);
            }
            // 收集需要下载的模板
            List<ResModel> downloadList = new ArrayList<>();
            for (int index = 0; index < uniqueTemplateModels.size(); index++) {
                TemplateModel2 templateModel = uniqueTemplateModels.get(index);
                // A template counts as local if its fileData is already set or ResManager can load
                // it from local storage. It is current only when md5 equals fileMd5. Otherwise, or
                // when it is not local, it is queued for an async download.
                boolean localExist = templateModel.fileData != null;
                if (!localExist) {
                    localExist = ResManager.getInstance().getLocalRes(templateModel, false);
                }
                if (localExist) {
                    if (TextUtils.equals(templateModel.md5, templateModel.fileMd5)) {
                        Log.d(TAG, "本地存在对应的 %s 模版, 直接使用", templateModel.name);
                    } else {
                        templateModel.downloadStrategy = "async";
                        downloadList.add(templateModel);
                        Log.d(TAG, "本地存在兜底的 %s 模版, 执行模版下载", templateModel.name);
                    }
                } else {
                    templateModel.downloadStrategy = "async";
                    downloadList.add(templateModel);
                    Log.d(TAG, "本地不存在兜底的 %s 模版, 执行模版下载", templateModel.name);
                }
            }
            Log.d(TAG, " download cost:1: %s", System.currentTimeMillis() - currentTime);
            // refreshCards waits until the whole batch finishes, because the subscriber runs only
            // after downloadAll completes or errors.
            if (downloadList.size() > 0) {
                // 需要下载模板，确保下载完所有的模板后再执行更新操作
                try {
                    new AsyncDownloader(lmagexContext)
                            .downloadAll(downloadList)
                            .subscribe(result -> {
                                        refreshCards(allCards);
                                        Log.d(TAG, " download cost:2: %s", System.currentTimeMillis() - currentTime);
                                        EdgeHomeReporter.logInfo(TAG, "download finish");
                                    },
                                    throwable -> {
                                        refreshCards(allCards);
                                        EdgeHomeReporter.logErrorWithThrowable(TAG, "download template", throwable);
                                    });
                } catch (Exception e) {
                    EdgeHomeReporter.logErrorWithThrowable(TAG, "download template", e);
                    refreshCards(allCards);
                }
                return;
            }
        }
        refreshCards(allCards);
    }

    /**
     * Public so the download callbacks can reach it. It must see the final template files, which
     * is why downloadTemplates calls it only after downloads end.
     */
    public void refreshCards(final List<CardModel> cards) {
        // Templates are loaded on the calling thread, which may be the downloader's callback
        // thread. runOrPost hands the cards to onWindSuccess at once on the main thread, otherwise it posts it
        // there.
        loadTemplates(cards);
        HomePageThreads.MainThread2.runOrPost(new Runnable() {
            @Override
            public void run() {
                onWindSuccess(cards);
            }
        });
    }


    /**
     * Only tries to attach template files and logs the result. A template that fails to load does
     * not remove its card, and every card still goes to onWindSuccess.
     */
    private void loadTemplates(List<CardModel> cards) {
        long currentTime = System.currentTimeMillis();
        for (CardModel card : cards) {
            TemplateModel2 template = card.getTemplate();
            if (template == null) {
                continue;
            }
            boolean templateLoadSuccess = false;
            // If fileData exists but the md5 values differ, it reloads from local storage so a
            // freshly downloaded file can replace the stale data. If that reload fails, the result
            // is logged as a load failure.
            if (template.fileData != null) {
                templateLoadSuccess = true;
                if (!TextUtils.equals(template.md5, template.fileMd5)) {
                    templateLoadSuccess = ResManager.getInstance().getLocalRes(template, false);
                    Log.d(TAG, template.name + ",尝试加载最新的模板,loadSuccess=%s", templateLoadSuccess);
                }
            } else {
                templateLoadSuccess = ResManager.getInstance().getLocalRes(template, false);
            }
            if (templateLoadSuccess) {
                if (TextUtils.equals(template.md5, template.fileMd5)) {
                    Log.d(TAG, template.name + ",加载到了最新的模板");
                } else {
                    Log.d(TAG, template.name + ",加载模板，非最新");
                }
            } else {
                Log.d(TAG, template.name + ",模板加载失败");
            }
        }
        Log.d(TAG, " download cost:3: %s", System.currentTimeMillis() - currentTime);
    }

    /**
     * Builds the insert request. queryParams is stored as a JSON string, not a nested object.
     * AddressTrackParams is merged last, so its keys override any fixed keys with the same name.
     */
    private JSONObject buildRequestParams(CardModel cardModel, Map<String, Object> queryParams) {
        JSONObject requestParams = new JSONObject();
        requestParams.put("flavors", null);
        requestParams.put("behavior", LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList"));
        requestParams.put("queryParams", JSON.toJSONString(queryParams));
        requestParams.put("extraFilters", "home");
        requestParams.put("scene", "app:homepage");
        requestParams.put("fromPage", "");
        if (cardModel != null) {
            // getIntValue returns 0 for absent keys, so a block without these fields still sends
            // numeric values.
            if (cardModel.getExtendBlock() != null) {
                requestParams.put("offset", cardModel.getExtendBlock().getIntValue("limit"));
                requestParams.put("limit", cardModel.getExtendBlock().getIntValue("offset"));
            }
            // rankId is set only when customized data exists, and a missing rankId is stored as
            // null.
            if (cardModel.getCustomized() != null) {
                requestParams.put("rankId", cardModel.getCustomized().getString("rankId"));
            }
        }
        requestParams.putAll(AddressTrackParams.getParams());
        return requestParams;
    }

    /**
     * vaneInfo is read from fields.restaurant.vaneInfo and added only when every level exists. The
     * clicked id is stored under both lastClickedRestaurantId and itemId.
     */
    private Map<String, Object> buildQueryParams(CardModel clickedCardModel, String lastClickedRestaurantId, int lastClickedRestaurantPos) {
        JSONObject vaneInfo = null;
        JSONObject fields = clickedCardModel.getFields();
        if (fields != null && fields.containsKey("restaurant")) {
            JSONObject restaurant = fields.getJSONObject("restaurant");
            if (restaurant != null && restaurant.containsKey("vaneInfo")) {
                vaneInfo = restaurant.getJSONObject("vaneInfo");
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("lastClickedRestaurantId", lastClickedRestaurantId);
        params.put("itemId", lastClickedRestaurantId);
        params.put("lastClickedRestaurantPos", lastClickedRestaurantPos);

        if (vaneInfo != null) {
            params.put("vaneInfo", vaneInfo);
        }
        // isSimpleField is added only when the feed config enables the option. When it is off, the
        // key is absent rather than false.
        if (HomeFeedsConfig.getInstance().isListFieldsOpt()) {
            params.put("isSimpleField", true);
        }
        return params;
    }

    private boolean checkTemplateAndRun(PageContext2 lmagexContext, TemplateModel2 templateModel, Runnable action) {
        //下载模板
        CardModel card = null;

        TemplateModel2 template = card.getTemplate();
        boolean localExist = template.fileData != null;
        if (!localExist) {
            localExist = ResManager.getInstance().getLocalRes(template, false);
        }
        if (localExist && TextUtils.equals(template.md5, template.fileMd5)) {
            action.run();
        } else {
            if (!localExist) {
                downloadTemplate(lmagexContext, template);
                EdgeHomeReporter.logInfo(TAG, "本地不存在兜底的 " + template.name + " 模版, 执行模版下载");
                return false;
            }
            action.run();
            downloadTemplate(lmagexContext, template);
            EdgeHomeReporter.logInfo(TAG, "本地存在兜底的 " + template.name + " 模版, 执行模版下载");
        }
        return true;
    }

    /**
     * Sets the async strategy and downloads a single template. The result is only logged, and
     * setup exceptions are printed rather than passed on.
     */
    private void downloadTemplate(PageContext2 lmagexContext, TemplateModel2 templateModel) {
        try {
            templateModel.downloadStrategy = "async";
            new AsyncDownloader(lmagexContext)
                    .downloadAll(Collections.singletonList(templateModel))
                    .subscribe(result -> onTemplateDownloaded(templateModel, result),
                            ChildCardLoader::onTemplateDownloadError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs that the template finished downloading. The download result itself is not read.
     */
    private static void onTemplateDownloaded(TemplateModel2 template, AsyncDownloader.AsyncDownloadResult result) throws Exception {
        EdgeHomeReporter.logInfo(TAG, "download " + " " + template.name + " " + "finish");
    }

    /**
     * Reports the download error with its throwable. The caller is not notified.
     */
    private static void onTemplateDownloadError(Throwable error) throws Exception {
        EdgeHomeReporter.logErrorWithThrowable(TAG, "download template", error);
    }
}
