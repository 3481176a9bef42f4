/*
 * Dagger members injector that fills a QQApiCallbackActivity. injectMembers routes to
 * injectActivity. injectActivity first lets the BaseActivity injector fill the inherited members,
 * then assigns qqShare, shareInfo and imagePath from the three providers. It calls get on each
 * provider once per injection. create is a static factory that mirrors the constructor.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.service.share2.ShareContent2;

public final class ShareActivityMembersInjector implements MembersInjector<QQApiCallbackActivity> {
  private static transient IpChange $ipChange;
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<QqShare> dataProvider;
  private final Provider<ShareContent2> serviceProvider;
  private final Provider<String> textProvider;

  /**
   * Each argument is checked only by a Java assert, so nulls get through unless assertions are
   * enabled.
   */
  public ShareActivityMembersInjector(MembersInjector<BaseActivity> baseInjector, Provider<QqShare> dataProvider, Provider<ShareContent2> serviceProvider, Provider<String> textProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert textProvider != null;
    this.textProvider = textProvider;
  }

  @Override
  public void injectMembers(QQApiCallbackActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(QQApiCallbackActivity target) {
    IpChange change = $ipChange;
    // When the runtime supports this key, the whole injection is handed to the $ipChange hook and
    // nothing below runs, not even the null check.
    if (AndroidInstantRuntime.support(change, "43010")) {
      change.ipc$dispatch("43010", new Object[]{this, target});
      return;
    }
    // Unlike the constructor asserts, this check always runs, so a null target fails here before
    // any provider is touched.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited BaseActivity members are filled before this class's own fields.
    baseInjector.injectMembers(target);
    target.qqShare = dataProvider.get();
    target.shareInfo = serviceProvider.get();
    // imagePath takes whatever String the text provider yields at injection time.
    target.imagePath = textProvider.get();
  }

  public static MembersInjector<QQApiCallbackActivity> create(MembersInjector<BaseActivity> baseInjector, Provider<QqShare> dataProvider, Provider<ShareContent2> serviceProvider, Provider<String> textProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "43005")) {
      return (MembersInjector) change.ipc$dispatch("43005",
          new Object[]{baseInjector, dataProvider, serviceProvider, textProvider});
    }
    return new ShareActivityMembersInjector(baseInjector, dataProvider, serviceProvider, textProvider);
  }
}
