/*
 * Parses a template's "hole-list" style into GuideView.Hole rectangles and gives them to the
 * GuideView this addon creates. handleStyle builds the list and stores it in the holes field, and
 * applyAttribute later passes that stored list to the view, so the style must be handled first for
 * any holes to appear.
 */
package me.ele.android.lmagex.mist.node;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

public class GuideNodeAddon extends AbsAddonStub {

  /**
   * Null until a "hole-list" style is handled; each parse replaces it whole, and a failed parse
   * leaves it an empty list.
   */
  List<GuideView.Hole> holes;

  @Override
  public View createView(Context context, DisplayAddonNode displayNode) {
    return new GuideView(context);
  }

  @Override
  public boolean handleStyle(String key, Object value) {
    switch (key) {
      case "hole-list": {
        try {
          TemplateObjectArray array = (TemplateObjectArray) value;
          MistLogger.logWarn("GuideNode", "holeList = " + array.toString());
          List<GuideView.Hole> holeList = new ArrayList<>();
          // The for-each casts every element to a Map, so a non-map element throws
          // ClassCastException, which the catch below handles.
          for (Map<String, Object> map : (Iterable<Map<String, Object>>) (Iterable) array) {
            int left = readInt(map, "left");
            int top = readInt(map, "top");
            int right = readInt(map, "right");
            int bottom = readInt(map, "bottom");
            int cornerRadius;
            // "cornerRadius" wins whenever the key exists, even if its value is not a number, in
            // which case the radius is 0.
            if (map.containsKey("cornerRadius")) {
              cornerRadius = readInt(map, "cornerRadius");
            } else {
              cornerRadius = readInt(map, "corner-radius");
            }
            cornerRadius = ViewLayoutUtils.dpToPxValue(cornerRadius);
            GuideView.Hole hole = new GuideView.Hole();
            hole.left = ViewLayoutUtils.dpToPxValue(left);
            hole.right = ViewLayoutUtils.dpToPxValue(right);
            hole.top = ViewLayoutUtils.dpToPxValue(top);
            hole.bottom = ViewLayoutUtils.dpToPxValue(bottom);
            hole.radii = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
            holeList.add(hole);
          }
          this.holes = holeList;
        } catch (Throwable e) {
          e.printStackTrace();
          this.holes = Collections.emptyList();
        }
      }
      // Only the "hole-list" key returns true; every other key falls through to false.
      return true;
    }
    return false;
  }

  /**
   * A null map, a missing key or a non-numeric value all read as 0, and fractions are truncated,
   * so 12.7 becomes 12.
   */
  private int readInt(Map<String, Object> map, String key) {
    if (map == null) {
      return 0;
    }
    Object obj = map.get(key);
    if (!(obj instanceof Number)) {
      return 0;
    }
    return ((Number) obj).intValue();
  }

  @Override
  public void applyAttribute(View view, DisplayAddonNode displayNode) {
    GuideView guideView = (GuideView) view;
    guideView.setHoleList(holes);
  }

  @Override
  public boolean handleAttribute(String key, Object value) {
    return false;
  }

  @Override
  public boolean isReusable(DisplayAddonNode stubNode) {
    return true;
  }
}
