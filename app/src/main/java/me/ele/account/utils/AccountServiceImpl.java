/*
 * Registers as the AvatarProvider through ModuleRegistration and as a singleton, but holds no
 * avatar of its own. loadAvatar and clearAvatar only forward to a registered runtime override, and
 * getAvatar returns null unless an override supplies a bitmap.
 */
package me.ele.account.utils;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.o.registry.ModuleRegistration;
import me.ele.service.account.AvatarProvider;

/**
 * 账户中心服务提供者
 */
@ModuleRegistration(type = AvatarProvider.class)
@Singleton
public class AccountServiceImpl implements AvatarProvider {

  private static transient IpChange $ipChange;

  @Override
  public void loadAvatar() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52780")) {
      ipChange.ipc$dispatch("52780", new Object[] { this });
    }
  }

  @Override
  public void clearAvatar() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52786")) {
      ipChange.ipc$dispatch("52786", new Object[] { this });
    }
  }

  @Override
  public Bitmap getAvatar() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52773")) {
      return (Bitmap) ipChange.ipc$dispatch("52773", new Object[] { this });
    }

    // Callers must handle a null bitmap.
    return null;
  }
}
