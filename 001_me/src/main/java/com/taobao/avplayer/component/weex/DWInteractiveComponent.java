/*
 * Fires a "prepare" event to the JS page, but only while the page has a listener for that event
 * type. addEvent and removeEventFromView keep the listener flag in step with the attached events.
 * The constructor adds the component to its owning DWWXSDKInstance's lifecycle list, and destroy
 * removes it again.
 */
package com.taobao.avplayer.component.weex;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * weex 互动组件
 * 1.prepare事件 所有js层资源准备完毕对应的事件。
 */
public class DWInteractiveComponent extends WXComponent implements IDWWXLifecycle {

  @Override
  public void addEvent(String type) {
    super.addEvent(type);
    // Only the prepare type changes the flag; every other event type goes through the base class
    // alone.
    if (type.equals(sPrepare)) {
      mHasPrepareEvent = true;
    }
  }

  @Override
  public void removeEventFromView(String event) {
    super.removeEventFromView(event);
    if (event.equals(sPrepare)) {
      mHasPrepareEvent = false;
    }
  }

  @Override
  public void prepare() {
    // With no listener attached, calling prepare sends nothing.
    if (mHasPrepareEvent) {
      WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), sPrepare);
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    ((DWWXSDKInstance)getInstance()).removeWXLifecycle(this);
  }

  /**
   * The cast means the component must be created under a DWWXSDKInstance; any other WXSDKInstance
   * type throws ClassCastException here and in destroy.
   */
  public DWInteractiveComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
    ((DWWXSDKInstance)getInstance()).addWXLifecycle(this);
  }

  public static final String sPrepare = "prepare";

  private boolean mHasPrepareEvent = false;
}
