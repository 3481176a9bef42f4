/*
 * Builds the timeline-driven interactive components for a video. render reads the JSON entries for
 * type "1", wraps each in a DWTimelineObject, sorts them, drops entries the context whitelist
 * rejects, and turns the rest into DWInteractiveInfo records holding start/end time and one
 * component info per screen mode. Unique records go into mInteractiveComponents, every record is
 * passed to save, and the sources seen are reported to the context's optional callback.
 * getComponentClass maps an interactive object's type and source to the DWComponent class that
 * renders it.
 */
package com.taobao.avplayer.interactivelifecycle.display.timeline;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IctWXCmpUtilsCallback;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.DWComponentManager;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.core.protocol.DWTimelineObject;
import com.taobao.avplayer.interactivelifecycle.display.DWBaseTimelineInteractive;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveInfo;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;
import com.taobao.avplayer.interactivelifecycle.display.DWSourceTypeEnum;
import com.taobao.avplayer.utils.DWConstant;
import com.taobao.avplayer.utils.DWSystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;

public class DWTimelineController extends DWBaseTimelineInteractive {
  private static transient IpChange $ipChange;
  /**
   * Entries in sorted order, rebuilt on each render; its length always equals the JSON array
   * length.
   */
  private DWTimelineObject[] mOrderedTimelineObjs;

  public DWTimelineController(DWContext dwcontext, DWInteractiveView interactiveView) {
    super(dwcontext, interactiveView);
  }

  /**
   * 初始化按时间轴互动特征组件
   *
   */
  @Override
  public void render() {
    // When AndroidInstantRuntime.support reports this method's id, the body is skipped and the
    // call is forwarded to $ipChange.ipc$dispatch with this and the arguments; every method in
    // both classes follows this pattern.
    IpChange change = $ipChange;
    if (!AndroidInstantRuntime.support(change, "176315")) {
      // type() is "1", so this fetches the timeline entries; a null array returns early, leaving
      // mInteractiveComponents and mOrderedTimelineObjs as they were.
      final JSONArray jsonArray = mDWInteractiveVideoObject.getInteractive(type());
      if (jsonArray == null) {
        return;
      }
      final int end = jsonArray.length();
      mOrderedTimelineObjs = new DWTimelineObject[end];
      // create list
      mInteractiveComponents = new ArrayList<>(end);
      // 解析打包信息
      for (int i = 0; i < end; i++) {
        mOrderedTimelineObjs[i] = new DWTimelineObject(jsonArray.optJSONObject(i));
      }

      // Uses DWTimelineObject's natural ordering, so components are added and saved in that order.
      Arrays.sort(mOrderedTimelineObjs);
      Map<String, Boolean> whiteList = mDWContext.getWhiteWeexCmpList();
      ArrayList<String> existedWeexStrings = new ArrayList<>();
      for (int index = 0; index < end; index++) {
        DWTimelineObject obj = mOrderedTimelineObjs[index];
        try {
          if (null != obj) {
            // The filter applies only when the whitelist is non-empty and the source is non-empty,
            // and keeps a source only if it maps to TRUE; e.g. with {"a":true,"b":false}, "a" is
            // kept, "b" and "c" are skipped, and an empty source is kept.
            if (whiteList.size() > 0 && !TextUtils.isEmpty(obj.getSource())) {
              Boolean whiteSwitch = whiteList.get(obj.getSource());
              if (whiteSwitch == null || !whiteSwitch) {
                continue;
              }
            }
          }
        } catch (Throwable throwable) { }
        // Collects the source of every kept entry, duplicates included, for the callback below.
        existedWeexStrings.add(obj.getSource());
        DWInteractiveInfo info = new DWInteractiveInfo();
        info.startTime = obj.getStartTime();
        info.endTime = obj.getEndTime();
        info.normalComponentInfo = createDWComponentInfo(obj, DWVideoScreenType.NORMAL);
        info.portraitFullScreenInfo = createDWComponentInfo(obj, DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        info.landscapeComponentInfo = createDWComponentInfo(obj, DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        info.utParams = obj.getUtParams();
        info.source = obj.getSource();

        // 去除重复组件
        if (!mInteractiveComponents.contains(info)) {
          mInteractiveComponents.add(info);
        }

        // 常态组件先缓存
        save(info.normalComponentInfo,info.portraitFullScreenInfo,info.landscapeComponentInfo);
      }

      // The callback is optional and receives the sources only once, after the loop ends.
      IctWXCmpUtilsCallback cb = mDWContext.getWXCmpUtilsCallback();
      if (null != cb) {
        cb.onWXCmpExist(existedWeexStrings);
      }
    } else {
      change.ipc$dispatch("176315", new Object[]{this});
    }
  }

  /**
   * Checks run in order and compare type and source case-insensitively: WEEX only when
   * sIsSupportWeex is set, then H5, then NATIVE with a CONTENTTAGTRACE source, then NATIVE with a
   * CONTENTTAG source; any other combination returns null.
   */
  @Override
  protected Class<? extends DWComponent> getComponentClass(
      DWInteractiveObject dwInteractiveObject) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "176312")) {
      return (Class<? extends DWComponent>) change.ipc$dispatch("176312", new Object[]{this, dwInteractiveObject});
    }
    if (dwInteractiveObject == null) {
      return null;
    }
    Class<? extends DWComponent> component = null;
    String type = dwInteractiveObject.getType();
    String source = dwInteractiveObject.mSource;
    if (type.equalsIgnoreCase(DWConstant.WEEX) && DWSystemUtils.sIsSupportWeex) {
      component = DWComponentManager.getComponentByType(DWConstant.WEEX);
    } else if (type.equalsIgnoreCase(DWConstant.H5)) {
      component = DWComponentManager.getComponentByType(DWConstant.H5);
    } else if (type.equalsIgnoreCase(DWConstant.NATIVE)
        && DWSourceTypeEnum.CONTENTTAGTRACE.getValue()
            .equalsIgnoreCase(source)) {
      component = DWComponentManager.getComponentByType(DWConstant.TRACKER_NATIVE);
    } else if (type.equalsIgnoreCase(DWConstant.NATIVE)
        && DWSourceTypeEnum.CONTENTTAG.getValue()
            .equalsIgnoreCase(source)) {
      component = DWComponentManager.getComponentByType(DWConstant.CONTENTTAG_NATIVE);
    }
    return component;
  }

  /**
   * This "1" is the key render passes to getInteractive.
   */
  @Override
  public String type() {
    IpChange change = $ipChange;
    if (!AndroidInstantRuntime.support(change, "176322")) {
      return "1";
    } else {
      return (String)change.ipc$dispatch("176322", new Object[]{this});
    }
  }
}
