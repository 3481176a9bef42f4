/*
 * Caches component pairs in three maps, one per screen mode. Each map is keyed by the instance
 * that shows the component in that mode. put files one pair under all three instances.
 * getComponent picks a map by the current screen type, then a component inside the pair by the
 * component's screen type.
 */
package com.taobao.avplayer.core.component;

import com.taobao.avplayer.DWVideoScreenType;

import java.util.HashMap;
import java.util.Map;

/**
 * Component核心容器
 * 1，组件显示，先明确当前大小屏状态，然后查找缓存
 */
public class DWComponentWrapperManager {

  private Map<IDWComponentInstance,DWComponentPair> normalScreenMap = new HashMap<IDWComponentInstance, DWComponentPair>();
  private Map<IDWComponentInstance,DWComponentPair> landscapeFullScreenMap = new HashMap<IDWComponentInstance,DWComponentPair>();
  private Map<IDWComponentInstance,DWComponentPair> portraitFullScreenMap = new HashMap<IDWComponentInstance, DWComponentPair>();

  /**
   * The same pair object is stored under three different keys. A change to the pair's fields is
   * therefore visible through every map.
   */
  public void put(IDWComponentInstance normalScreenInstance , IDWComponentInstance portraitFullScreenInstance , IDWComponentInstance landscapeFullScreenInstance ,
                  DWComponentPair componentPair){
    normalScreenMap.put(normalScreenInstance, componentPair);
    portraitFullScreenMap.put(portraitFullScreenInstance,componentPair);
    landscapeFullScreenMap.put(landscapeFullScreenInstance, componentPair);
  }

  /**
   * Two screen types are needed here. For example, screenType NORMAL with dwComponentScreenType
   * PORTRAIT_FULL_SCREEN looks up the instance in normalScreenMap, then returns that pair's
   * portrait component. An unknown instance yields null.
   */
  public DWComponent getComponent(IDWComponentInstance dwComponentInstance, DWVideoScreenType screenType,
                                  DWVideoScreenType dwComponentScreenType) {
    DWComponentPair componentPair = null;
    if(screenType == DWVideoScreenType.NORMAL) {
      componentPair = normalScreenMap.get(dwComponentInstance);
    }else if(screenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
      componentPair = portraitFullScreenMap.get(dwComponentInstance);
    }else {
      componentPair = landscapeFullScreenMap.get(dwComponentInstance);
    }
    if(componentPair != null) {
      return componentPair.getComponent(dwComponentScreenType);
    }
    return  null;
  }

  /**
   * Each remove method clears a single map. The pair stays reachable through its other keys until
   * those are removed too or destroy runs.
   */
  public void removeNormal(IDWComponentInstance instance) {
    normalScreenMap.remove(instance);
  }

  public void removePortraitFullScreen(IDWComponentInstance instance) {
    portraitFullScreenMap.remove(instance);
  }

  public void removeLandscape(IDWComponentInstance instance) {
    landscapeFullScreenMap.remove(instance);
  }

  /**
   * 销毁组件
   */
  public void destroy() {
    normalScreenMap.clear();
    landscapeFullScreenMap.clear();
    portraitFullScreenMap.clear();
  }

  public void fireGlobalEvent(String key, Map<String, Object> param) {

  }

}
