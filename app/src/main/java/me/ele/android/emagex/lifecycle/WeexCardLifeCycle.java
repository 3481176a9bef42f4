/*
 * Page callback adapter that records the page context and removes Weex cards that have no cached
 * template before the page data is used. onCreatePageContext stores the PageContext2 that
 * getPageContext and removeCachedWeexCards read later, so it must run before onAssemblePageData.
 * During assembly, each card of type "weex" is looked up first in the URL cache and then in the
 * asset cache. Cards found in neither are removed from their parent or region list, and the page
 * extra "hasWeexCard" records whether any remained. It also decides request recovery for
 * MtopResponse results.
 */
package me.ele.android.emagex.lifecycle;

import android.os.SystemClock;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.lifecycle.PageCallbackAdapter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.muise.cell.WeexCacheManager;

import mtopsdk.mtop.domain.MtopResponse;

public class WeexCardLifeCycle extends PageCallbackAdapter {

    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "EMagexLifeCycle";

    /**
     * Set only in onCreatePageContext, and null until then.
     */
    private PageContext2 pageContext;

    @Override
    public void onCreatePageContext(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50636")) {
            ipChange.ipc$dispatch("50636", new Object[]{this, pageHost});
            return;
        }
        super.onCreatePageContext(pageHost);
        this.pageContext = pageHost;
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50633")) {
            ipChange.ipc$dispatch("50633", new Object[]{this, pageModel});
            return;
        }
        // The superclass assembles first, so pruning sees the lists it produced.
        super.onAssemblePageData(pageModel);
        removeCachedWeexCards(pageModel);
    }


    public PageContext2 getPageContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50626")) {
            return (PageContext2) ipChange.ipc$dispatch("50626", new Object[]{this});
        }
        return pageContext;
    }

    @Override
    public void onAllDelayLoadCardsLoadComplete(PageContext2 page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50630")) {
            ipChange.ipc$dispatch("50630", new Object[]{this, page});
            return;
        }
        super.onAllDelayLoadCardsLoadComplete(page);
        // In debug mode only, it logs and shows a long toast saying all delayed loads are
        // complete.
        if (LMagexInitializer.isDebugMode()) {
            MistLogger.logInfo(LOG_TAG, "所有延迟加载已完成");
            Toast.makeText(page.getContext(), "所有延迟加载已完成", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean checkNeedRequestRecovery(PageContext2 page, Object object, Object result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50604")) {
            return ((Boolean) ipChange.ipc$dispatch("50604", new Object[]{this, page, object, result})).booleanValue();
        }
        // For an MtopResponse, a network error gives false and otherwise recovery is needed
        // exactly when the API failed: a network error gives false, an API failure gives true, and
        // a success gives false. Other result types go to the superclass.
        if (result instanceof MtopResponse) {
            MtopResponse mtopResponse = (MtopResponse) result;
            if (mtopResponse.isNetworkError()) {
                return false;
            }
            return !mtopResponse.isApiSuccess();
        }
        return super.checkNeedRequestRecovery(page, object, result);
    }

    private void removeCachedWeexCards(PageModel2 pageModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50618")) {
            ipChange.ipc$dispatch("50618", new Object[]{this, pageModel});
            return;
        }
        if (pageModel == null) {
            return;
        }
        List<CardModel> flattenCards = pageModel.getFlattenCardList();
        // With zero or one flattened card nothing is pruned and the hasWeexCard extra is left
        // unset.
        if (flattenCards.size() <= 1) {
            return;
        }
        // 移除掉没有缓存的Weex卡片或者Weex卡片的包不存在
        pageModel.addExtras("hasWeexCard", false);
        boolean hasWeexCard = false;
        // Removals go to parent child lists or region lists, not to flattenCards, which is being
        // iterated.
        for (CardModel cardModel : flattenCards) {
            if (!"weex".equals(cardModel.getType())) {
                continue;
            }
            TemplateModel2 templateModel = cardModel.getTemplate();
            boolean hasCache = false;
            // A Weex card without a template counts as uncached and is removed.
            if (templateModel != null) {
                long start = SystemClock.uptimeMillis();
                // The URL-keyed cache is checked first, and the asset lookup by template name runs
                // only on a miss; each lookup's time is logged.
                hasCache = WeexCacheManager.hasCache2(templateModel.url);
                MistLogger.logInfo(LOG_TAG, "WeexCacheManager.hasCache cost = " + (SystemClock.uptimeMillis() - start));
                if (!hasCache) {
                    start = SystemClock.uptimeMillis();
                    // Uses the stored pageContext, so onCreatePageContext must have run.
                    hasCache = WeexCacheManager.hasAssetsCache(pageContext.getContext(),templateModel.name);
                    MistLogger.logInfo(LOG_TAG, "WeexCacheManager.hasAssetsCache cost = " + (SystemClock.uptimeMillis() - start));
                }
            }
            // One cached Weex card is enough to make hasWeexCard true.
            if (hasCache) {
                hasWeexCard = true;
            } else {
                // Nested cards are removed from their parent's children, and top-level cards from
                // the list for their page region.
                CardModel parentCard = cardModel.getParentCard();
                if (parentCard != null) {
                    MistLogger.logInfo(LOG_TAG, "removed WeexCard from parentCard" +
                            " index = " + cardModel.getIndex() +
                            ", id = " + cardModel.getId() +
                            ", template = " + (templateModel == null ? "UNKNOW" : templateModel.uniqueId));
                    parentCard.getChildCardList().remove(cardModel);
                } else {
                    PageRegion positionType = cardModel.getPositionType();
                    // A top-level card needs a non-null region; a region outside the six cases
                    // leaves the card in place but still logs it as removed.
                    switch (positionType) {
                        case BODY:
                            pageModel.getBodyCardList().remove(cardModel);
                            break;
                        case HEADER:
                            pageModel.getHeaderCardList().remove(cardModel);
                            break;
                        case FOOTER:
                            pageModel.getFooterCardList().remove(cardModel);
                            break;
                        case FLOAT:
                            pageModel.getFloatCardList().remove(cardModel);
                            break;
                        case BACKGROUND:
                            pageModel.getBackgroundCardList().remove(cardModel);
                            break;
                        case POPUP:
                            pageModel.getPopupCardList().remove(cardModel);
                            break;
                        default:
                            break;
                    }
                    MistLogger.logInfo(LOG_TAG, "removed WeexCard from layoutList" +
                            ", id = " + cardModel.getId() +
                            ", template = " + (templateModel == null ? "UNKNOW" : templateModel.uniqueId));
                }
            }
        }
        // Example: three Weex cards with one cached by URL leaves one, removes two and stores
        // true; with none cached, all three are removed and false is stored.
        pageModel.addExtras("hasWeexCard", hasWeexCard);
    }

}
