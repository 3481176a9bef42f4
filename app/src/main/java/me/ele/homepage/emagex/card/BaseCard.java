/*
 * Gives every homepage card a shared lifecycle. Each framework hook logs the hook name, the card
 * name from getCardName and the instance hashCode, but only when DebugConfig.DEBUG is on, and
 * otherwise adds nothing. On destroy it walks the model's child cards and tears each one down: it
 * destroys any MistItem render result, clears the render result and destroys the bound card.
 * Helper methods find views by id or tag inside the homepage fragment that belongs to this card's
 * context, and can empty such containers.
 */
package me.ele.homepage.emagex.card;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

import com.lorrezo.android.mist.flex.MistItem;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.DebugConfig;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.Log;

/**
 * 卡片基类
 *
 */
public abstract class BaseCard<T extends View> extends ViewCard<T> {

    /**
     * 卡片生命周期 onCreate
     */
    @Override
    protected void onCreate(PageContext2 pageContext) {
        // Logging is gated on the debug flag, so release builds skip the formatting; hashCode
        // tells apart several live instances of the same card.
        if (DebugConfig.DEBUG) {
            AppLogger.logDebugFormat("HomePage", getCardName(), "onCreate(), %s", hashCode());
        }
    }

    /**
     * 获取卡片名称，用于日志打印
     */
    protected abstract String getCardName();

    /**
     * 可以选择在 onPreRender 中预先解析卡片的 fields
     */
    @Override
    protected Object onPreRender() throws Exception {
        if (DebugConfig.DEBUG) {
            AppLogger.logDebugFormat("HomePage", getCardName(), "onPreRender(), %s", hashCode());
        }
        return null;
    }

    /**
     * 卡片数据更新，可以在 onUpdateCardModel 中对 fields 进行一些预处理
     */
    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        if (DebugConfig.DEBUG) {
            AppLogger.logDebugFormat("HomePage", getCardName(), "onUpdateCardModel(), %s", hashCode());
        }
    }

    /**
     * 卡片的 sticky 状态改变
     */
    @Override
    protected void onStickyChanged(T view, boolean sticky) {
        if (DebugConfig.DEBUG) {
            AppLogger.logDebugFormat("HomePage", getCardName(), "onStickyChanged(), %s", hashCode());
        }
    }

    /**
     * 数据更新后的回调, 可以直接拿到 fields，以及完成 View 与数据的绑定
     */
    @Override
    protected boolean updateView(T view, CardModel cardModel) {
        if (DebugConfig.DEBUG) {
            AppLogger.logDebugFormat("HomePage", getCardName(), "updateView(), %s", hashCode());
        }
        // Subclasses such as NoSupplyCard call this only for its log and return their own result.
        return true;
    }

    /**
     * 卡片销毁，此时释放对应资源
     */
    @Override
    protected void onDestroy(CardModel cardModel) {
        if (DebugConfig.DEBUG) {
            AppLogger.logDebugFormat("HomePage", getCardName(), "onDestroy(), %s", hashCode());
        }
        // Child cards are released after the log, so a subclass that overrides destroyCard changes
        // what onDestroy frees.
        destroyCard(cardModel);
    }

    protected void destroyCard(CardModel model) {
        if (DebugConfig.DEBUG) {
            AppLogger.logDebugFormat("HomePage", getCardName(), "onDestroyCard(), %s", hashCode());
        }
        // A null model, or one with no children, ends here; with three children, releaseCard runs
        // three times in list order.
        if (model != null) {
            List<CardModel> childCards = model.getChildCardList();
            if (CollectionUtils2.isCollectionNotEmpty(childCards)) {
                for (CardModel cardModel : childCards) {
                    releaseCard(cardModel);
                }
            }
        }
    }

    /**
     * release rendered result for MistItem and destroy the bound card
     */
    protected void releaseCard(CardModel cardModel) {
        if (cardModel == null) {
            return;
        }

        // The catch sits inside releaseCard, so a child whose teardown throws is logged and the
        // loop in destroyCard still moves on to the next child.
        try {
            Object result = cardModel.getRenderResult();
            boolean isMist = result instanceof MistItem;
            if (isMist) {
                MistItem mistView = (MistItem) result;
                MistManager.destroyMistItem(mistView);
            }
            // The render result is cleared for every child, Mist or not, before its bound card is
            // destroyed.
            cardModel.setRenderResult(null);
            CardRender cardRender = cardModel.getBindCard();
            if (cardRender != null) {
                cardRender.performDestroy();
            }
        } catch (Throwable throwable) {
            Log.e(getCardName(), throwable);
        }
    }

    /**
     * 获取对应 id 的 View
     */
    public <V extends View> V findView(@IdRes int id) {
        // Returns null when no homepage fragment is found for this card's context, so callers must
        // check the result.
        HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(getLMagexContext());
        if (fragment != null) {
            return fragment.findViewById(id);
        }
        return null;
    }

    /**
     * 根据 Tag 获取对应 View
     */
    public <V extends View> V findViewByTag(Object tag) {
        HomePageFragment fragment = HomePageMagexHelper.getHomePageFragment(getLMagexContext());
        if (fragment != null) {
            // The search starts at the fragment's root view and yields null when the fragment has
            // no view.
            View content = fragment.getView();
            if (content != null) {
                return content.findViewWithTag(tag);
            }
        }
        return null;
    }

    /**
     * 清除对应 id 的 ViewGroup 内容
     */
    public void clearContainer(@IdRes int id) {
        View childContainer = findView(id);
        // A missing view, or one that is not a ViewGroup, is ignored without error.
        if (childContainer instanceof ViewGroup) {
            ((ViewGroup) childContainer).removeAllViews();
        }
    }

    /**
     * 根据 Tag 清除对应 ViewGroup 内容
     */
    public void clearContainerByTag(String tag) {
        View childContainer = findViewByTag(tag);
        if (childContainer instanceof ViewGroup) {
            ((ViewGroup) childContainer).removeAllViews();
        }
    }
}
