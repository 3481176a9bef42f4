/*
 * Base class for place-order handlers built on AlscBaseEventHandler. The constructor takes a
 * PlaceOrderApi, and getPresenter narrows getAlscUltronPresenter's result to it so subclasses need
 * no cast.
 */
package me.ele.echeckout.placeorder.biz.base;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;

/**
 * 针对下单场景抽出的AlscBaseEventHandler，主要用于统一Ultron Presenter类型。
 */
public abstract class AbstractAlscUltronBiz extends AlscBaseEventHandler {

  public AbstractAlscUltronBiz(@NonNull PlaceOrderApi presenter) {
    super(presenter);
  }

  @NonNull
  public PlaceOrderApi getPresenter() {
    return (PlaceOrderApi) getAlscUltronPresenter();
  }
}
