/*
 * Base class for place-order event handlers built on BaseEventHandler. The constructor accepts
 * only a PlaceOrderApi, and getPresenter2 casts the stored presenter back to that type.
 */
package me.ele.echeckout.placeorder.biz.base;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.ultronage.base.BaseEventHandler;

/**
 * 针对下单场景抽出的BaseEventHandler，主要用于统一Ultron Presenter类型。
 */
public abstract class AbstractAlscPresenterBiz extends BaseEventHandler {

  public AbstractAlscPresenterBiz(@NonNull PlaceOrderApi presenter) {
    super(presenter);
  }

  @NonNull
  public PlaceOrderApi getPresenter2() {
    return (PlaceOrderApi) getPresenter();
  }
}
