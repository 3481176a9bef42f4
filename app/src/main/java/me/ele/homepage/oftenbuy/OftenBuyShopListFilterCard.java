/*
 * Turns a card into a placeholder in the page and hands the view of its first child card to the
 * hosting OftenBuyFragment. When the card has a page context and non-empty fields, the placeholder
 * takes the child's rendered height, and the child view is passed to the fragment later on the
 * main handler with a pixel offset. Otherwise the placeholder collapses to zero height and the
 * fragment's filter view is cleared. Before binding, onUpdateCardModel copies the extend block of
 * the page card with id MAIN_CONTAINER_ID into the first child's template render fields.
 */
package me.ele.homepage.oftenbuy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;

public class OftenBuyShopListFilterCard extends ViewCard {
    public static final String MODULE_NAME = "oftenbuy_shoplist_filter_module";
    private static final String LOG_TAG = "OftenBuyShopListFilterC";
    /**
     * Id looked up on the parent page in onUpdateCardModel to find the card whose extend block is
     * shared with the filter child.
     */
    private static final String MAIN_CONTAINER_ID = "oftenBuy_shoplist_main_container";

    @Override
    protected View onCreateView(ViewGroup parent) {
        return createLayout(parent);
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        // The cast holds because onCreateView always returns the LinearLayout built by
        // createLayout.
        return bindFilterView((LinearLayout) view, cardModel);
    }

    /**
     * Subclasses may override this; the layout returned here is the root that bindFilterView and
     * setStickyState receive.
     */
    protected LinearLayout createLayout(ViewGroup parent) {
        return new LinearLayout(parent.getContext());
    }

    protected boolean bindFilterView(LinearLayout rootView, final CardModel cardModel) {
        Log.i(LOG_TAG, "updateView");
        boolean isHide;
        final View filterView;
        // The && short-circuits, so no child view is built for a card without context or fields.
        // The view comes from getCardModel()'s first child, while height and offset are read from
        // the cardModel argument.
        if (isFilterAvailable(cardModel) && (filterView = detachFilterView(getCardModel(), rootView)) != null) {
            int height = getFilterHeight(cardModel);

            // Reserves the child's rendered height in the list. For example, a root node height of
            // 44 dp becomes dpToPxRounded(44) px, and an unknown height falls back to
            // WRAP_CONTENT.
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            // Posting defers the hand-off to the fragment until the current update has returned.
            MainHandler2.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    int padding = 0;
                    // Bucket type three adds 36 dp to the offset: an inner offset of 10 dp becomes
                    // dpToPxRounded(10) + dpToPxRounded(36) px.
                    if (JarvisHomePageConfig.getInstance().isPageBucketTypeThree()) {
                        padding = ScreenUtil2.dpToPxRounded(36.0F);
                    }
                    addFilterView(filterView, getFilterInnerOffset(cardModel) + padding);
                }
            });
            isHide = false;
        } else {
            isHide = true;
        }

        // The hidden path keeps the card in the list at zero height and removes any filter view
        // the fragment still holds.
        if (isHide) {
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

            refreshFragment();
        }

        return true;
    }

    /**
     * Reads index 1 of the first child's MistItem root node size as a dp height. A null model, no
     * children, a render result of another type, a short array or any exception all give
     * WRAP_CONTENT.
     */
    private int getFilterHeight(CardModel cardModel) {
        if (cardModel == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        try {
            List<CardModel> childCards = cardModel.getChildCardList();
            if (childCards != null && childCards.size() > 0) {
                CardModel sortRelatedShopList = childCards.get(0);
                if (sortRelatedShopList != null) {
                    if (sortRelatedShopList.getRenderResult() instanceof MistItem) {
                        MistItem renderResult = (MistItem) sortRelatedShopList.getRenderResult();
                        if (renderResult != null) {
                            float[] rootNodeSize = renderResult.getRootNodeSize();
                            if (rootNodeSize != null && rootNodeSize.length > 1) {
                                return ScreenUtil2.dpToPxRounded(rootNodeSize[1]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Both a page context and a non-empty field map are required; a missing context also means the
     * fragment cannot be reached later.
     */
    private boolean isFilterAvailable(CardModel model) {
        if (getLMagexContext() == null) {
            return false;
        }
        if (model == null || model.getFields() == null || model.getFields().isEmpty()) {
            return false;
        }
        return true;
    }

    private static CardModel findMainContainerCard(PageModel2 pageModel) {
        if (pageModel == null) {
            return null;
        }
        CardModel listCard = pageModel.getBodyFirstCardModelByType("list");
        if (listCard == null) {
            return null;
        }
        if (MAIN_CONTAINER_ID.equals(listCard.getId())) {
            return listCard;
        }
        return null;
    }

    /**
     * Takes the first child's "filterInnerOffset" field first; if that field is missing or fails,
     * it uses the card's own props value when it is positive, and returns 0 otherwise. Either
     * value is in dp and is converted to pixels, e.g. "12" gives dpToPxRounded(12f).
     */
    private int getFilterInnerOffset(CardModel cardModel) {
        if (cardModel == null) {
            return 0;
        }
        try {
            List<CardModel> childCards = cardModel.getChildCardList();
            if (childCards != null && childCards.size() > 0) {
                CardModel sortRelatedShopList = childCards.get(0);
                if (sortRelatedShopList != null) {
                    JSONObject fields = sortRelatedShopList.getFields();
                    if (fields != null) {
                        String filterInnerOffset = fields.getString("filterInnerOffset");
                        if (!TextUtils.isEmpty(filterInnerOffset)) {
                            // A non-integer string such as "12.5" makes parseInt throw; the
                            // Throwable handler catches it, so the props fallback is tried next.
                            return ScreenUtil2.dpToPxRounded((float) Integer.parseInt(filterInnerOffset));
                        }
                    }
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }

        // getIntValue is read as 0 when the key is absent, so absent, zero and negative props all
        // end at 0.
        JSONObject props = cardModel.getProps();
        if (props != null) {
            int filterInnerOffset = props.getIntValue("filterInnerOffset");
            if (filterInnerOffset > 0) {
                return ScreenUtil2.dpToPxRounded((float) filterInnerOffset);
            }
        }


        return 0;
    }

    /**
     * Builds the first child's view through the helper, then removes it from any current parent so
     * the fragment can attach it elsewhere. Returns null when there are no children.
     */
    private View detachFilterView(CardModel cardModel, LinearLayout parent) {
        List<CardModel> childCards = cardModel.getChildCardList();
        if (childCards == null || childCards.isEmpty()) {
            return null;
        }

        CardModel filterMainView = childCards.get(0);
        View filterView = HomePageMagexHelper.createCardView(filterMainView, parent);
        if (filterView != null && filterView.getParent() != null) {
            ((ViewGroup) filterView.getParent()).removeView(filterView);
        }

        return filterView;
    }

    /**
     * Does nothing unless the lifecycle owner is an OftenBuyFragment.
     */
    private void addFilterView(View filterView, int offset) {
        if (getLMagexContext().getLifecycleOwner() instanceof OftenBuyFragment) {
            OftenBuyFragment fragment = (OftenBuyFragment) getLMagexContext().getLifecycleOwner();
            fragment.setFilterView(filterView, offset);
        }
    }

    @Override
    protected void onStickyChanged(View view, boolean sticky) {
        setStickyState((LinearLayout) view, sticky);
    }

    /**
     * Runs before updateView, so the child template can render with the shared list extend block.
     * A missing page, card or child, or any exception, leaves the fields unchanged.
     */
    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        try {
            CardModel mainContainerCard = cardModel.getParentPage().getCardModelById(MAIN_CONTAINER_ID);
            if (mainContainerCard != null) {
                JSONObject mainContainerExtendBlock = mainContainerCard.getExtendBlock();
                if (mainContainerExtendBlock != null) {
                    List<CardModel> childCards = cardModel.getChildCardList();
                    if (childCards.size() > 0) {
                        CardModel sortRelatedShopList = childCards.get(0);
                        Map<String, Object> fields = sortRelatedShopList.getTemplateRenderFields();
                        if (fields != null) {
                            // The render field map is changed in place and then set back on the
                            // child.
                            fields.put("listExtendBlock", mainContainerExtendBlock);
                            sortRelatedShopList.setTemplateRenderFields(fields);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of addFilterView; it likewise only acts when the owner is an OftenBuyFragment.
     */
    private void refreshFragment() {
        if (getLMagexContext().getLifecycleOwner() instanceof OftenBuyFragment) {
            OftenBuyFragment fragment = (OftenBuyFragment) getLMagexContext().getLifecycleOwner();
            fragment.clearFilterView();
        }
    }

    /**
     * No-op hook called from onStickyChanged, for subclasses to restyle the root when sticky state
     * changes.
     */
    protected void setStickyState(LinearLayout cardView, boolean isSticky) {
    }

    @Override
    protected void onCreate(PageContext2 context) {
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
    }

    @Override
    protected Object onPreRender() {
        return null;
    }
}
