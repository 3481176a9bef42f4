/*
 * Places cards into a FrameLayout, stacking each card view at full container size and offsetting
 * it only by its margins. A card view comes from the preload cache when one exists for the type
 * and is built here otherwise. Each added view's bound card is recorded under the same index as
 * the view.
 */
package me.ele.android.lmagex.render.impl;

import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.Insets2;
import me.ele.android.lmagex.repository.impl.tasks.PagePreloadTask;

public class FrameCardRenderer extends BaseLayoutAdapter<FrameLayout> {
  private static transient IpChange $ipChange;

  public FrameCardRenderer(FrameLayout containerView, PageRegion region) {
    super(containerView, region);
  }

  @Override
  protected void onInit() {
    // No setup is needed beyond the dispatch guard, and the same holds for onCardAdded.
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "74820")) {
      ipChange.ipc$dispatch("74820", new Object[]{this});
    }
  }

  @Override
  protected void onCardAdded(CardModel cardModel) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "74826")) {
      ipChange.ipc$dispatch("74826", new Object[]{this, cardModel});
    }
  }

  @Override
  protected void insertCardView(int index, CardModel cardModel) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "74808")) {
      ipChange.ipc$dispatch("74808", new Object[]{this, index, cardModel});
      return;
    }

    // A preloaded view for this card type is used as returned. Only a newly built view goes
    // through init, bindType and updateCardModel.
    LMagexCardView childCardView = PagePreloadTask.takePreloadedCard(getLMagexContext2(), cardModel.getType());

    if (childCardView == null) {
      childCardView = new LMagexCardView(getContainerView().getContext());
      childCardView.init(getLMagexContext2());
      childCardView.bindType(cardModel.getViewType(), cardModel.getType());
      childCardView.updateCardModel(cardModel);
    }
    // Views in the background or float region are excluded from APM, provided a resource config
    // has been set.
    if ((getCardState() == PageRegion.BACKGROUND || getCardState() == PageRegion.FLOAT)
        && LMagexInitializer.resourceConfig != null) {
      LMagexInitializer.resourceConfig.excludeFromApm(childCardView);
    }
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    // Every card fills the container; with no margin all four margins stay zero.
    Insets2 margin = cardModel.getMargin();
    if (margin != null) {
      params.topMargin = margin.getTop();
      params.leftMargin = margin.getLeft();
      params.rightMargin = margin.getRight();
      params.bottomMargin = margin.getBottom();
    }
    childCardView.setLayoutParams(params);

    // Adding at index and then recording the bound card at that same index keeps the bound cards
    // in step with the child order.
    getContainerView().addView(childCardView, index);
    putBindCard(index, childCardView.getBindCard());
  }
}
