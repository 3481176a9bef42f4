/*
 * Keeps cards in a LinearLayout whose child order matches the fold card list. It refreshes an
 * added card in place and drops a range of views together with their bound cards.
 */
package me.ele.android.lmagex.render.impl;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageRegion;

public class LinearCardRenderer extends BaseLayoutAdapter<LinearLayout> {
  private static transient IpChange $ipChange;

  public LinearCardRenderer(LinearLayout containerView, PageRegion region) {
    super(containerView, region);
  }

  @Override
  protected void onInit() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "74999")) {
      ipChange.ipc$dispatch("74999", new Object[]{this});
    }
  }

  @Override
  protected void onCardAdded(CardModel cardModel) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "75004")) {
      ipChange.ipc$dispatch("75004", new Object[]{this, cardModel});
      return;
    }

    // Relies on child i showing fold card i. A model missing from the list gives -1, getChildAt
    // returns null, and the update throws.
    int index = getFoldCardList().indexOf(cardModel);
    final LMagexCardView childCardView = (LMagexCardView)getContainerView().getChildAt(index);
    childCardView.updateCardModel(cardModel);
  }

  protected void replaceCards(int index, List<CardModel> cardModelList) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "74996")) {
      ipChange.ipc$dispatch("74996", new Object[]{this, index, cardModelList});
      return;
    }
    // Drop the views and the bound cards of the replaced range
    getContainerView().removeViews(index, cardModelList.size());
    // For example, index 2 with three models removes views 2 to 4 and then the bound cards at 2, 3
    // and 4.
    for (int i = index; i < cardModelList.size() + index; i++) {
      removeBindCard(getBindCard2(i));
    }
  }
}
