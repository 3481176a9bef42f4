/*
 * Page callback that stores the PageContext2 passed at creation and uses it once page data is
 * assembled. It pushes release-tracking parameters to PageGlobal and then prunes Weex cards that
 * have no cached template. onCreatePageContext has to run before onAssemblePageData, because both
 * steps read the stored context. It also shows a toast in debug mode when every delay-load card
 * has finished, and decides whether a failed Mtop request should go through recovery.
 */
package me.ele.android.emagex.lifecycle;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrolia.android.ltracker.plugin.PageGlobal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.utils.LogUtil;
import me.ele.muise.cell.WeexCacheManager;

import mtopsdk.mtop.domain.MtopResponse;

public class LmagexPageLifeCycle extends BasePageCallback {

    private static final String TAG = "EMagexLifeCycle";
    /**
     * Null until onCreatePageContext runs; read for the lifecycle owner and for the Android
     * context during asset cache checks.
     */
    private PageContext2 pageContext;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        super.onCreatePageContext(pageContext);
        this.pageContext = pageContext;
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        super.onAssemblePageData(pageModel);

        // Tracking params are pushed only when the model has page info and no refresh items.
        if (pageModel != null && pageModel.getRefreshItems() == null && pageModel.getPageInfo() != null) {
            PageConfig2 pageConfig2 = pageModel.getPageInfo();
            String publishId = "";
            String releaseType = "";
            // Both values stay empty unless the page hits gray, falls within the proportion, and
            // has a non-empty publish id. For example, hitGray true but withinProportion false
            // still sends both keys, with empty values.
            if (pageConfig2.isHitGray()) {
                if (pageConfig2.isWithinProportion()) {
                    if (!TextUtils.isEmpty(pageConfig2.getPublishId())) {
                        publishId = pageConfig2.getPublishId();
                        releaseType = "grey";
                    }
                }
            }

            Map<String, String> logMap = new HashMap<>();
            logMap.put("_ltracker_transformer3_publishid", publishId);
            logMap.put("aplus_app_release_type", releaseType);
            logMap.put("_ltracker_page_type", "mist");
            PageGlobal.inst.updatePageGlobalParams(pageContext.getLifecycleOwner(), logMap);
        }

        // Pruning runs for every assembled model, whether or not the tracking branch above ran.
        removeUnusedWeexCards(pageModel);
    }

    public PageContext2 getPageContext() {
        return pageContext;
    }

    @Override
    public void onAllDelayLoadCardsLoadComplete(PageContext2 pageContext) {
        super.onAllDelayLoadCardsLoadComplete(pageContext);

        // The toast is shown only in debug mode.
        if (LMagexInitializer.isDebugMode()){
            LogUtil.logInfo(TAG,"所有延迟加载已完成");
            Toast.makeText(pageContext.getContext(),"所有延迟加载已完成",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean checkNeedRequestRecovery(PageContext2 pageContext, Object request, Object rspErr) {
        // For an Mtop response, a network error returns false, a business failure (API not
        // successful) returns true, and a success returns false. Any other error type is left to
        // the superclass.
        if (rspErr instanceof MtopResponse){
            MtopResponse response = (MtopResponse) rspErr;
            if (response.isNetworkError()){
                return false;
            }
            // 如果是业务失败
            return !response.isApiSuccess();
        }
        return super.checkNeedRequestRecovery(pageContext, request, rspErr);
    }

    // 判断如果是 weex 卡片，并且没有任何一个 weex templates.js 缓存，则将它从页面布局中移除
    private void removeUnusedWeexCards(PageModel2 pageModel) {
        if (pageModel == null) {
            return;
        }

        List<CardModel> flattenCardList = pageModel.getFlattenCardList();
        // Pages with one card or none are left untouched, and no hasWeexCard extra is written for
        // them.
        if (flattenCardList.size() <= 1) {
            return;
        }

        // The flag is set false before scanning and is overwritten at the end with the real
        // result.
        pageModel.addExtras("hasWeexCard", false);
        boolean hasWeexCard = false;

        for (CardModel cardModel : flattenCardList) {
            if (!"weex".equals(cardModel.getType())) {
                continue;
            }
            TemplateModel2 templateModel = cardModel.getTemplate();
            boolean hasCache = false;

            // A card with no template counts as uncached and is removed. Otherwise the URL cache
            // is checked first, and the bundled assets are searched by template name only when
            // that check fails.
            if (templateModel != null) {
                long tsStart = SystemClock.uptimeMillis();
                hasCache = WeexCacheManager.hasCache2(templateModel.url);

                LogUtil.logInfo(TAG, "WeexCacheManager.hasCache cost = " + (SystemClock.uptimeMillis() - tsStart));
                if (!hasCache) {
                    tsStart = SystemClock.uptimeMillis();
                    hasCache = WeexCacheManager.hasAssetsCache(pageContext.getContext(), templateModel.name);
                    LogUtil.logInfo(TAG, "WeexCacheManager.hasAssetsCache cost = " + (SystemClock.uptimeMillis() - tsStart));
                }
            }

            // Any kept cached Weex card makes the final extra true.
            if (hasCache) {
                hasWeexCard = true;
                continue;
            }

            // A nested card is removed only from its parent's child list, not from the page's
            // region lists.
            CardModel parentCard = cardModel.getParentCard();
            if (parentCard != null) {
                LogUtil.logInfo(TAG, "removed WeexCard from parentCard index = " + cardModel.getIndex() + ", id = " + cardModel.getId() + ", template = " + (templateModel != null ? templateModel.uniqueId : "UNKNOW"));

                List<CardModel> childCardList = parentCard.getChildCardList();
                childCardList.remove(cardModel);
                continue;
            }

            // A top-level card is removed from the region list matching its position. Any position
            // not listed here leaves the card in place.
            PageRegion positionType = cardModel.getPositionType();
            switch (positionType) {
                case BACKGROUND:
                    pageModel.getBackgroundCardList().remove(cardModel);
                    break;
                case HEADER:
                    pageModel.getHeaderCardList().remove(cardModel);
                    break;
                case BODY:
                    pageModel.getBodyCardList().remove(cardModel);
                    break;
                case FOOTER:
                    pageModel.getFooterCardList().remove(cardModel);
                    break;
                case POPUP:
                    pageModel.getPopupCardList().remove(cardModel);
                    break;
                case FLOAT:
                    pageModel.getFloatCardList().remove(cardModel);
                    break;
                default:
                    break;
            }
            LogUtil.logInfo(TAG, "removed WeexCard from layoutList, id = " + cardModel.getId() + ", template = " + (templateModel != null ? templateModel.uniqueId : "UNKNOW"));
        }

        // Records whether at least one Weex card with a cached template remained on the page.
        pageModel.addExtras("hasWeexCard", hasWeexCard);
    }
}
