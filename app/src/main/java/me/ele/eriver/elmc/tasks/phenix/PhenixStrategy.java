/*
 * Startup task that initialises the image business layer with a fixed strategy and then tells it
 * that its configuration changed.
 */
package me.ele.eriver.elmc.tasks.phenix;

import android.app.Application;

import anet.channel.monitor.NetworkSpeed;

import anetwork.channel.monitor.Monitor;

import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;

import me.ele.eriver.api.basic.Action1;

public class PhenixStrategy implements Action1<Application> {
  @Override public void call(Application application) {
    ImageInitBusinss.newInstance(application, new IImageStrategySupport() {
      // Returns the third argument unchanged for every key.
      @Override public String getConfigString(String s, String s1, String s2) {
        return s2;
      }

      @Override public boolean isSupportWebP() {
        return false;
      }

      // The network counts as slow only when the monitor reports NetworkSpeed.Slow; any other
      // reading counts as not slow.
      @Override public boolean isNetworkSlow() {
        return Monitor.getNetSpeed() == NetworkSpeed.Slow ? true : false;
      }
    });
    ImageInitBusinss.getInstance().notifyConfigsChange();
  }
}
