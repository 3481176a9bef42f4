/*
 * Registers a MUS UI node named mus-xslist that renders an XSListView whose XSListModule does the
 * list work. Each attribute has two property handlers. The plain handler stores the value as a
 * node attribute, with sizes converted from rpx to pixels. The refresh handler pushes the value
 * straight to the module of the currently mounted view. onMount replays the stored attributes into
 * a fresh module, commits them, then hands over the data source, and onUnmount tears that module
 * down.
 */
package com.taobao.android.alimuise.xslist;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSEngine;
import com.taobao.android.muise_sdk.ui.MUSNodeProp;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.ui.UINodeType;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;

public class MusXSList extends UINode {

  /**
   * Records the application for the static getContext and registers this class with the engine
   * under COMPONENT_NAME; until this runs, getContext returns null.
   */
  public static void install(Application application) {
    sApplication = application;
    MUSEngine.registerUINode(COMPONENT_NAME, MusXSList.class);
  }


  /**
   * Volatile so that a value written by install is seen by threads that later call getContext.
   */
  private static volatile Context sApplication = null;

  private static final String KEY_COLUMN_WIDTH = "columnWidth";
  private static final String KEY_COLUMN_GAP = "columnGap";
  private static final String KEY_COLUMN_COUNT = "columnCount";
  private static final String KEY_DATASOURCE = "dataSource";
  private static final String KEY_LEFT_GAP = "leftGap";
  private static final String KEY_RIGHT_GAP = "rightGap";
  private static final String KEY_END_REACHED_THRESHOLD = "endReachedThreshold";

  public static final String COMPONENT_NAME = "mus-xslist";

  public MusXSList(int ref) {
    super(ref);
  }

  public static Context getContext() {
    return sApplication;
  }

  @Override
  public UINodeType getNodeType() {
    return UINodeType.VIEW;
  }

  /**
   * The mount content is only an empty container; its module is created later, in
   * XSListView.mount.
   */
  @Override
  public Object onCreateMountContent(Context context) {

    return new XSListView(context);
  }

  /**
   * mount runs first so that the attribute replay below writes to a newly created, non-null
   * module.
   */
  @Override
  public void onMount(MUSDKInstance musdkInstance, Object view) {
    XSListView listContainer = (XSListView) view;
    listContainer.mount(this);
    XSListModule module = listContainer.getModule();

    // The size setters store pixel floats, so a stored value such as 37.8 is truncated to 37. An
    // attribute that was never set, or has another type, fails instanceof and is not passed on.
    Object columnWidth = getAttribute(KEY_COLUMN_WIDTH);
    if (columnWidth instanceof Float) {
      module.updateColumnWidth((int) (float) columnWidth);
    }

    Object columnCount = getAttribute(KEY_COLUMN_COUNT);
    if (columnCount instanceof Integer) {
      module.updateColumnCount((int) columnCount);
    }

    Object columnGap = getAttribute(KEY_COLUMN_GAP);
    if (columnGap instanceof Float) {
      module.updateColumnGap((int) (float) columnGap);
    }

    Object leftGap = getAttribute(KEY_LEFT_GAP);
    if (leftGap instanceof Float) {
      module.updateLeftGap((int) (float) leftGap);
    }

    Object rightGap = getAttribute(KEY_RIGHT_GAP);
    if (rightGap instanceof Float) {
      module.updateRightGap((int) (float) rightGap);
    }

    Object endReachedThreshold = getAttribute(KEY_END_REACHED_THRESHOLD);
    if (endReachedThreshold instanceof Integer) {
      module.updateReachEndThreshold((int) endReachedThreshold);
    }

    // All column and gap settings are committed before the data source is set, so the module
    // receives its items after its layout values.
    module.commitAttrs();

    // The data source is passed on as stored, including null when no value was recorded.
    Object dataSource = getAttribute(KEY_DATASOURCE);
    module.updateDataSource((JSONArray) dataSource);
  }

  @Override
  public void onUnmount(MUSDKInstance musdkInstance, Object view) {
    // Unmounting destroys and clears the module, so later refresh handlers on this view find no
    // module and skip the update.
    XSListView listContainer = (XSListView) view;
    listContainer.unmount();
  }

  /**
   * Only records the value; it reaches a module at the next onMount.
   */
  @MUSNodeProp(name = KEY_DATASOURCE)
  public void setDataSource(JSONArray dataSource) {
    setAttribute(KEY_DATASOURCE, dataSource);
  }

  /**
   * Refresh path: bypasses the attribute store, goes to the mounted view's module directly, and
   * does nothing while that view has no module.
   */
  @MUSNodeProp(name = KEY_DATASOURCE, refresh = true)
  public void refreshDataSource(JSONArray dataSource) {
    XSListView listContainer = (XSListView) getMountContent();
    XSListModule module = listContainer.getModule();
    if (module != null) {
      module.updateDataSource(dataSource);
    }
  }

  /**
   * Converting rpx to pixels here means onMount only has to truncate the float to an int.
   */
  @MUSNodeProp(name = KEY_COLUMN_WIDTH)
  public void setColumnWidth(float columnWidth) {
    setAttribute(KEY_COLUMN_WIDTH, MUSSizeUtil.attrFloatRpxToPixel(columnWidth));
  }

  /**
   * Converts and truncates in one step, giving the same int that onMount would derive from the
   * stored attribute.
   */
  @MUSNodeProp(name = KEY_COLUMN_WIDTH, refresh = true)
  public void refreshColumnWidth(float columnWidth) {
    XSListView listContainer = (XSListView) getMountContent();
    XSListModule module = listContainer.getModule();
    if (module != null) {
      module.updateColumnWidth((int) MUSSizeUtil.attrFloatRpxToPixel(columnWidth));
    }
  }

  /**
   * Stored as a plain int with no size conversion, which is why onMount checks it with instanceof
   * Integer rather than Float.
   */
  @MUSNodeProp(name = KEY_COLUMN_COUNT)
  public void setColumnCount(int columnCount) {
    setAttribute(KEY_COLUMN_COUNT, columnCount);
  }

  @MUSNodeProp(name = KEY_COLUMN_COUNT, refresh = true)
  public void refreshColumnCount(int columnCount) {
    XSListView listContainer = (XSListView) getMountContent();
    XSListModule module = listContainer.getModule();
    if (module != null) {
      module.updateColumnCount(columnCount);
    }
  }

  @MUSNodeProp(name = KEY_COLUMN_GAP)
  public void setColumnGap(float columnGap) {
    setAttribute(KEY_COLUMN_GAP, MUSSizeUtil.attrFloatRpxToPixel(columnGap));
  }

  /**
   * The int widens to float for the rpx conversion, and the pixel result is truncated back to an
   * int.
   */
  @MUSNodeProp(name = KEY_COLUMN_GAP, refresh = true)
  public void refreshColumnGap(int columnGap) {
    XSListView listContainer = (XSListView) getMountContent();
    XSListModule module = listContainer.getModule();
    if (module != null) {
      module.updateColumnGap((int) MUSSizeUtil.attrFloatRpxToPixel(columnGap));
    }
  }

  @MUSNodeProp(name = KEY_LEFT_GAP)
  public void setLeftGap(float leftGap) {
    setAttribute(KEY_LEFT_GAP, MUSSizeUtil.attrFloatRpxToPixel(leftGap));
  }

  @MUSNodeProp(name = KEY_LEFT_GAP, refresh = true)
  public void refreshLeftGap(float leftGap) {
    XSListView listContainer = (XSListView) getMountContent();
    XSListModule module = listContainer.getModule();
    if (module != null) {
      module.updateLeftGap((int) MUSSizeUtil.attrFloatRpxToPixel(leftGap));
    }
  }

  @MUSNodeProp(name = KEY_RIGHT_GAP)
  public void setRightGap(float rightGap) {
    setAttribute(KEY_RIGHT_GAP, MUSSizeUtil.attrFloatRpxToPixel(rightGap));
  }

  @MUSNodeProp(name = KEY_RIGHT_GAP, refresh = true)
  public void refreshRightGap(float rightGap) {
    XSListView listContainer = (XSListView) getMountContent();
    XSListModule module = listContainer.getModule();
    if (module != null) {
      module.updateRightGap((int) MUSSizeUtil.attrFloatRpxToPixel(rightGap));
    }
  }

  /**
   * Like the column count, the threshold is kept as an int and is not converted from rpx.
   */
  @MUSNodeProp(name = KEY_END_REACHED_THRESHOLD)
  public void setEndReached(int endReached) {
    setAttribute(KEY_END_REACHED_THRESHOLD, endReached);
  }

  @MUSNodeProp(name = KEY_END_REACHED_THRESHOLD, refresh = true)
  public void refreshEndReached(int endReached) {
    XSListView listContainer = (XSListView) getMountContent();
    XSListModule module = listContainer.getModule();
    if (module != null) {
      module.updateReachEndThreshold(endReached);
    }
  }


}
