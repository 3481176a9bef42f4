/*
 * Implements SplashFetcher by forwarding fetch to an injected MarketingBizService.
 */
package me.ele.marketing.biz.biz;

import javax.inject.Inject;

import me.ele.BindsTo;
import me.ele.SplashFetcher;
import me.ele.base.ViewInjector;
import me.ele.location.LocationCoordinate;

@BindsTo(SplashFetcher.class)
public class LaunchAdServiceProxy implements SplashFetcher {

  @Inject
  MarketingBizService service;

  public LaunchAdServiceProxy() {
    ViewInjector.inject(this);
  }

  @Override
  public void fetch(LocationCoordinate locationCoordinate, FetchCallback callback) {
    // This dereferences service, so the field must be filled before fetch is called; otherwise it
    // throws NullPointerException.
    service.fetch(locationCoordinate, callback);
  }
}
