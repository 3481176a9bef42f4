/*
 * Handles a click signal for a feed card. It finds the clicked card in the current card list by
 * key, builds a query with the click position, the card's vaneInfo, behavior history and address
 * parameters, and dispatches an "insert" event to the list view. When the list view reports a
 * successful load of type 6, the templates of the returned child cards are gathered and
 * deduplicated by uniqueId. Those missing locally, or whose md5 differs from fileMd5, are
 * downloaded asynchronously. Whether that download completes, errors or throws, showCards then
 * loads each card's template from local resources and posts reportSuccess.
 */
package me.ele.homepage.feeds.edge.insert;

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
import me.ele.android.lmagex.model.Card;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.repository.impl.tasks.AsyncDownloadTask;
import me.ele.android.lmagex.res.LocalResManager;
import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.feeds.config.FeedItemKeys;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.config.ThreadUtils;
import me.ele.shopping.utils.AddressTrackUtils;

public class EdgeCardInserter extends BaseWind<Card> {
    private static final String TAG = "EFSmartWind";

    @Override
    public void startRequest(boolean isEdge, String edgeType, String edgeId) {
        super.startRequest(isEdge, edgeType, edgeId);
        // The base request setup runs first. Here edgeType is matched against feed item keys, and
        // edgeId is forwarded as edgeExtra.
        handleCardClick(isEdge, edgeType, edgeId);
    }

    private void handleCardClick(boolean isEdge, String edgeType, String edgeId) {
        // Without an edgeType there is nothing to look up, so the flow stops before any search or
        // dispatch.
        if (TextUtils.isEmpty(edgeType)) {
            reportFailure("EMPTY_PARAM", "item id can not be empty or null", false);
            return;
        }

        // The list view context is fetched under a fixed key. Anything that is not a PageContext2,
        // including null, ends the flow, because the insert event is dispatched through it.
        Object contextObj = getContextHolder().get("LMagexListViewContext");
        if (!(contextObj instanceof PageContext2)) {
            reportFailure("CONTEXT_ERROR", "LMagexContext not existed", false);
            return;
        }
        final PageContext2 pageContext = (PageContext2) contextObj;

        // 查找被点击的卡片及其位置
        Card model = null;
        List<Card> cards = ComponentUtil.getCards();
        // A linear scan takes the first card whose feed key equals edgeType. Its index goes into
        // lastClickedPos and is later sent as lastClickedRestaurantPos. For cards with keys A, B,
        // C and edgeType B, lastClickedPos becomes 1.
        for (int i = 0, N = cards.size(); i < N; i++) {
            Card card = cards.get(i);
            if (TextUtils.equals(FeedItemKeys.getKey(card), edgeType)) {
                lastClickedPos = i;
                model = card;
                break;
            }
        }
        if (null == model) {
            reportFailure("EMPTY_PARAM", "click card model null", false);
            return;
        }

        // The list view id is the target of the insert event, and is used again to find the
        // returned list card in the page model.
        final String listViewId = ComponentUtil.getStringValue("LMagexListViewId");
        if (TextUtils.isEmpty(listViewId)) {
            reportFailure("EMPTY_PARAM", "listview id is empty", false);
            return;
        }
        Map<String, Object> queryParams = buildClickParams(model, edgeType, lastClickedPos);
        // edgeId is added after the click params so it travels inside queryParams, which
        // buildQueryObject serializes to a JSON string.
        queryParams.put("edgeExtra", edgeId);
        JSONObject queryObject = buildQueryObject(model, queryParams);
        insertCards(pageContext, queryObject, listViewId);
    }

    private void insertCards(final PageContext2 pageContext, JSONObject queryObject, final String listViewId) {
        // Both callbacks return true. A failure is only reported, while a success forwards the new
        // child cards to template handling.
        pageContext.dispatchEventWithCallback(listViewId, "insert", queryObject, new RefreshItem.RefreshCallback() {
            @Override
            public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshItem) {
                reportFailure("onRefreshFailed", "onRefreshFailed," + (null != throwable ? throwable.getLocalizedMessage() : ""), false);
                return true;
            }

            @Override
            public boolean onRefreshSuccess(PageStateModel loadTask, RefreshItem refreshItem) {
                // When checkAndContinue returns false, the result is dropped without any success
                // or failure report.
                if (!checkAndContinue()) {
                    return true;
                }

                // Only load type 6 is treated as an insert result. The list card with listViewId
                // must exist and have at least one child card; otherwise EMPTY_RESULT is reported.
                if (null != loadTask && loadTask.getLoadType() == 6) {
                    PageModel2 pageModel = loadTask.getPageData();
                    if (null != pageModel) {
                        Card model = pageModel.getCardModelById(listViewId);
                        if (null != model && model.getChildCardList().size() > 0) {
                            List<Card> insertList = model.getChildCardList();
                            downloadTemplates(pageContext, insertList);
                            return true;
                        }
                    }
                }
                reportFailure("EMPTY_RESULT", "result empty", false);
                return true;
            }
        });
    }

    /**
     * Prepares templates for the inserted cards, then hands them to showCards. The order is cache
     * check, then download, then load.
     */
    public void downloadTemplates(PageContext2 pageContext, List<Card> insertList) {
        // 1. 缓存/下载模板 -》 2. 加载模板
        long time = System.currentTimeMillis();
        // A null or empty list skips all template work and goes straight to showCards.
        if (null == insertList || insertList.size() <= 0) {
            showCards(insertList);
            return;
        }

        // Templates are collected once per uniqueId, in card order. Cards with no template or an
        // empty uniqueId are left out. Three cards whose templates have ids X, X, Y give a
        // pageList of two.
        Iterator<Card> iterator = insertList.listIterator();
        List<TemplateModel2> pageList = new ArrayList<>();
        Set<String> exists = new HashSet<>();
        while (iterator.hasNext()) {
            TemplateModel2 pageInfo = iterator.next().getTemplate();
            if (null != pageInfo && !TextUtils.isEmpty(pageInfo.uniqueId) && !exists.contains(pageInfo.uniqueId)) {
                exists.add(pageInfo.uniqueId);
                pageList.add(pageInfo);
            }
        }

        List<TemplateModel2> task = new ArrayList<>();
        for (int i = 0; i < pageList.size(); i++) {
            //下载模板数据
            TemplateModel2 info = pageList.get(i);
            // A template counts as present if it already carries fileData or LocalResManager can
            // load it. If it is present but md5 differs from fileMd5, it is a fallback copy and is
            // still queued for download.
            boolean loadSuccess = (info.fileData != null);
            if (!loadSuccess) {
                loadSuccess = LocalResManager.getInstance().getLocalRes(info, false);
            }
            if (loadSuccess) {
                if (!TextUtils.equals(info.md5, info.fileMd5)) {
                    info.downloadStrategy = "async";
                    task.add(info);
                    EdgeLog.debug(TAG, "本地存在兜底的 " + info.name + " 模版, 执行模版下载");
                } else {
                    EdgeLog.debug(TAG, "本地存在对应的 " + info.name + " 模版, 直接使用");
                }
            } else {
                info.downloadStrategy = "async";
                task.add(info);
                EdgeLog.debug(TAG, "本地不存在兜底的 " + info.name + " 模版, 执行模版下载");
            }
        }
        EdgeLog.debug(TAG, " download cost:1:" + (System.currentTimeMillis() - time));
        // showCards runs on every path: after the batch completes, when it emits an error, when
        // starting it throws, or when nothing needed downloading. A failed download therefore does
        // not block the insert.
        if (task.size() > 0) {
            try {
                (new AsyncDownloadTask(pageContext)).downloadAll(task).subscribe(
                        (asyncDownloadResult) -> {
                            showCards(insertList);
                            // This measures elapsed time since downloadTemplates began, so it
                            // includes the async download.
                            EdgeLog.debug(TAG, " download cost:2:" + (System.currentTimeMillis() - time));
                            EdgeLog.info(TAG, "download   finish");
                        },
                        (throwable) -> {
                            showCards(insertList);
                            EdgeLog.error(TAG, "download template", throwable);
                        }
                );
            } catch (Exception e) {
                EdgeLog.error(TAG, "download template", e);
                showCards(insertList);
            }
        } else {
            showCards(insertList);

        }

    }

    public void showCards(final List<Card> insertList) {
        // Templates are loaded on the calling thread before reportSuccess is posted through
        // ThreadUtils rather than called inline.
        loadTemplates(insertList);
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                reportSuccess(insertList);
            }
        });
    }

    private void loadTemplates(List<Card> insertList) {
        long time = System.currentTimeMillis();
        for (Card model : insertList) {
            TemplateModel2 pageLoadInfo = model.getTemplate();
            // A template is reloaded from local resources when it has no fileData, or when its md5
            // and fileMd5 differ, so a freshly downloaded file can replace a stale one. Failures
            // are only logged, and the card stays in the list either way.
            boolean loadSuccess = (pageLoadInfo.fileData != null);
            if (loadSuccess) {
                if (!TextUtils.equals(pageLoadInfo.md5, pageLoadInfo.fileMd5)) {
                    //非最新
                    loadSuccess = LocalResManager.getInstance().getLocalRes(pageLoadInfo, false);
                    EdgeLog.debug(TAG, pageLoadInfo.name + ",尝试加载最新的模板,loadSuccess=" + loadSuccess);
                }
            } else {
                loadSuccess = LocalResManager.getInstance().getLocalRes(pageLoadInfo, false);
            }

            if (loadSuccess) {
                // This classification is for logging only. Loaded with matching md5 means latest,
                // loaded but mismatched means fallback, and not loaded means failure.
                if (TextUtils.equals(pageLoadInfo.md5, pageLoadInfo.fileMd5)) {
                    //最新
                    EdgeLog.debug(TAG, pageLoadInfo.name + ",加载到了最新的模板");
                } else {
                    EdgeLog.debug(TAG, pageLoadInfo.name + ",加载模板，非最新");
                }
            } else {
                EdgeLog.debug(TAG, pageLoadInfo.name + ",模板加载失败");
            }
        }
        EdgeLog.debug(TAG, " download cost:3:" + (System.currentTimeMillis() - time));

    }

    private JSONObject buildQueryObject(Card model, Map<String, Object> queryParams) {
        // The insert request body combines fixed scene and filter values, the behavior history for
        // a fixed key, queryParams as a JSON string, optional paging values and rankId from the
        // clicked card, and address parameters.
        JSONObject queryObject = new JSONObject();
        queryObject.put("flavors", null);
        queryObject.put("behavior", LBehavor.instance.getBehavorHistory("a2ogi.11834692.shopList"));
        queryObject.put("queryParams", JSON.toJSONString(queryParams));
        queryObject.put("extraFilters", "home");
        queryObject.put("scene", "app:homepage");
        queryObject.put("fromPage", "");
        if (null != model) {
            if (null != model.getExtendBlock()) {
                queryObject.put("offset", model.getExtendBlock().getIntValue("limit"));
                queryObject.put("limit", model.getExtendBlock().getIntValue("offset"));
            }
            if (null != model.getCustomized()) {
                queryObject.put("rankId", model.getCustomized().getString("rankId"));
            }
        }
        // Address parameters are merged last, so any key they share with the entries above
        // overwrites that entry.
        queryObject.putAll(AddressTrackUtils.getAddressParams());
        return queryObject;
    }

    private Map<String, Object> buildClickParams(final Card model, String id, int pos) {
        // 需要带上当前点击卡片的 vaneInfo 参数
        JSONObject vaneInfo = null;
        // vaneInfo is read from fields.restaurant.vaneInfo and included only when each level
        // exists and is a non-null object.
        JSONObject fields = model.getFields();
        if (null != fields && fields.containsKey("restaurant") &&
                null != fields.getJSONObject("restaurant")) {
            JSONObject restaurant = fields.getJSONObject("restaurant");
            if (restaurant.containsKey("vaneInfo") && null != restaurant.getJSONObject("vaneInfo")) {
                vaneInfo = restaurant.getJSONObject("vaneInfo");
            }
        }
        Map<String, Object> queryParams = new HashMap<>();
        // The clicked key is sent under both lastClickedRestaurantId and itemId.
        queryParams.put("lastClickedRestaurantId", id);
        queryParams.put("itemId", id);
        queryParams.put("lastClickedRestaurantPos", pos);
        if (null != vaneInfo) {
            queryParams.put("vaneInfo", vaneInfo);
        }
        // isSimpleField is added only in simple mode; otherwise the key is absent rather than
        // false.
        if (FeedsConfig.getInstance().isSimple()) {
            queryParams.put("isSimpleField", true);
        }
        return queryParams;
    }

    private boolean checkTemplateAndRun(PageContext2 pageContext, TemplateModel2 info, Runnable run) {
        TemplateModel2 template = null;
        boolean hasLocalTemp = (template.fileData != null);
        if (!hasLocalTemp) {
            hasLocalTemp = LocalResManager.getInstance().getLocalRes(template, false);
        }
        if (hasLocalTemp && TextUtils.equals(template.md5, template.fileMd5)) {
            // 当前模版已经存在也是最新的, 直接回调 run(), 不用下载模板
            run.run();
            return true;
        }
        if (hasLocalTemp) {
            run.run();
            // 同时开始下载模板(--download)
            downloadTemplate(pageContext, template);
            EdgeLog.info(TAG, "本地存在兜底的 " + template.name + " 模版, 执行模版下载");
            return true;
        }
        // 下载模板
        downloadTemplate(pageContext, template);
        EdgeLog.info(TAG, "本地不存在兜底的 " + template.name + " 模版, 执行模版下载");
        return false;
    }

    private void downloadTemplate(PageContext2 pageContext, TemplateModel2 info) {
        // This single-template download marks the template async and downloads it alone, only
        // logging the outcome. Exceptions thrown while starting are printed and swallowed.
        try {
            info.downloadStrategy = "async";
            (new AsyncDownloadTask(pageContext)).downloadAll(Collections.singletonList(info))
                    .subscribe(
                            (asyncDownloadResult) -> EdgeLog.info(TAG, "download  " + info.name + " finish"),
                            (throwable) -> EdgeLog.error(TAG, "download template", throwable)
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
