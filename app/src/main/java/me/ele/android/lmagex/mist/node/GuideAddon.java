/*
 * Turns a "hole-list" style value into rounded rectangles for a GuideView. createView builds the
 * GuideView. handleStyle reads each hole's edges and corner radius, converts them from dp to px
 * and stores the result in holes. applyAttribute later passes that list to the view, so the style
 * must be handled first or the view receives null.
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

import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;

public class GuideAddon extends AbsAddonStub {

    /**
     * Shared between handleStyle and applyAttribute; each parse replaces it with a new list.
     */
    List<GuideView.HoleRect> holes;

    @Override
    public View createView(Context context, DisplayAddonNode displayNode) {

        return new GuideView(context);
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        switch (key) {
            case "hole-list":
                try {
                    TemplateObjectArray holeList = (TemplateObjectArray) value;
                    MagexLogger.logWarn("GuideNode", "holeList = " + holeList.toString());
                    List<GuideView.HoleRect> list = new ArrayList<>();
                    // A non-map element throws inside the loop, so the whole list is dropped,
                    // including holes already read.
                    for (Map<String, Object> hole : (Iterable<Map<String, Object>>) (Iterable) holeList) {
                        int left = readInt(hole, "left");
                        int top = readInt(hole, "top");
                        int right = readInt(hole, "right");
                        int bottom = readInt(hole, "bottom");
                        // cornerRadius wins over corner-radius; with neither key present the
                        // radius is 0, giving square corners.
                        int corner = hole.containsKey("cornerRadius") ? readInt(hole, "cornerRadius") : readInt(hole, "corner-radius");
                        corner = MainThreads.dpToPx(corner);
                        GuideView.HoleRect rect = new GuideView.HoleRect();
                        rect.left = MainThreads.dpToPx(left);
                        rect.right = MainThreads.dpToPx(right);
                        rect.top = MainThreads.dpToPx(top);
                        rect.bottom = MainThreads.dpToPx(bottom);
                        // Same radius for all four corners (x and y each)
                        rect.corners = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
                        list.add(rect);
                    }
                    // Assigned only after every hole parses, so a partial list is never kept.
                    holes = list;
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any failure, such as value not being a TemplateObjectArray, clears the holes
                    // instead of keeping the previous ones.
                    holes = Collections.emptyList();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Missing, null or non-numeric values give 0, and fractions are truncated, so 12.7 reads as
     * 12.
     */
    private int readInt(Map<String, Object> map, String key) {
        if (map == null) {
            return 0;
        }
        Object value = map.get(key);
        if (!(value instanceof Number)) {
            return 0;
        }
        return ((Number) value).intValue();
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        return false;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode displayNode) {
        GuideView guideView = ((GuideView) view);
        guideView.setHoleList(holes);
    }

    @Override
    public boolean isReusable(DisplayAddonNode displayNode) {
        return true;
    }
}
