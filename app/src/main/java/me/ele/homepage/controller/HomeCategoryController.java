/*
 * Lets a Mist item size its view from payload data through two registered node actions. One sets
 * the view's starting height; the other resizes the view, its parent wrapper and that wrapper's
 * parent, and shifts a tagged title. Both read numbers from a Map payload through getFloat and
 * convert dp to pixels with DisplayUtils.dp2px before writing LayoutParams.
 */
package me.ele.homepage.controller;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.utils.DisplayUtils;
import me.ele.component.mist.ItemController;
import me.ele.homepage.utils.Log;

public class HomeCategoryController extends ItemController {
    private static transient IpChange $ipChange;

    public HomeCategoryController(MistItem item) {
        super(item);
        registerAction(new FixInitHeightAction());
        registerAction(new ResolveHeightAction());
    }

    /**
     * Resizes a paged view and its two enclosing containers from a height-update payload, and
     * reports resolveHeight as its name.
     */
    public static class ResolveHeightAction implements NodeAction {
        private static transient IpChange $ipChange;

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            IpChange ipc$super = $ipChange;
            if (AndroidInstantRuntime.support(ipc$super, "36484")) {
                ipc$super.ipc$dispatch("36484", new Object[] { this, nodeEvent, s, o });
                return;
            }

            // Does nothing unless the payload is a Map and the view's parent is a ViewGroup,
            // because that parent is resized below.
            if (o instanceof Map && nodeEvent.view.getParent() instanceof ViewGroup) {
                Map<String, Object> obj = (Map<String, Object>) o;
                // Absent or unparseable values read as 0 through getFloat, and 0 passes the
                // non-negative check below.
                float heightDelta = getFloat(obj.get("heightDelta"));
                float pagingNewHeight = getFloat(obj.get("pagingNewHeight"));
                float extHeight = getFloat(obj.get("extHeight"));
                // negative or invalid heights are ignored
                if (pagingNewHeight >= 0 && extHeight >= 0) {
                    // setView
                    View view = nodeEvent.view;
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = DisplayUtils.dp2px(pagingNewHeight);
                    view.setLayoutParams(params);

                    ViewGroup vPagerWraper = (ViewGroup) nodeEvent.view.getParent();
                    ViewGroup.LayoutParams wraperParams = vPagerWraper.getLayoutParams();
                    // Example: pagingNewHeight 120 and extHeight 30 give the view 120 dp, and give
                    // both the wrapper and its parent 150 dp, each converted to pixels by dp2px.
                    wraperParams.height = DisplayUtils.dp2px(pagingNewHeight + extHeight);
                    vPagerWraper.setLayoutParams(wraperParams);
                    ViewGroup parent = (ViewGroup) vPagerWraper.getParent();
                    ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
                    parentParams.height = DisplayUtils.dp2px(pagingNewHeight + extHeight);
                    parent.setLayoutParams(parentParams);

                    // The title is looked up by tag inside the wrapper's parent, and a missing
                    // title is skipped. translationY moves it by heightDelta dp without changing
                    // layout, so -20 lifts it 20 dp.
                    View vTitle = (View) parent.findViewWithTag("10011");
                    if (vTitle != null) {
                        vTitle.setTranslationY(DisplayUtils.dp2px(heightDelta));
                    }
                }
            }
        }

        @Override
        public String name() {
            IpChange ipc$super = $ipChange;
            if (AndroidInstantRuntime.support(ipc$super, "36488")) {
                return (String) ipc$super.ipc$dispatch("36488", new Object[] { this });
            }

            return "resolveHeight";
        }
    }

    /**
     * Sets the node view's height from the payload's fixedInitHeight, in dp, and reports
     * fixInitHeight as its name.
     */
    public static class FixInitHeightAction implements NodeAction {
        private static transient IpChange $ipChange;

        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object o) {
            IpChange ipc$super = $ipChange;
            if (AndroidInstantRuntime.support(ipc$super, "36497")) {
                ipc$super.ipc$dispatch("36497", new Object[] { this, nodeEvent, s, o });
                return;
            }

            if (o instanceof Map) {
                Map<String, Object> obj = (Map<String, Object>) o;
                // A missing or non-numeric fixedInitHeight yields 0, so the view is set to a
                // height of 0 px.
                float fixedInitHeight = getFloat(obj.get("fixedInitHeight"));
                ViewGroup.LayoutParams params = nodeEvent.view.getLayoutParams();
                params.height = DisplayUtils.dp2px(fixedInitHeight);
                nodeEvent.view.setLayoutParams(params);
            }
        }

        @Override
        public String name() {
            IpChange ipc$super = $ipChange;
            if (AndroidInstantRuntime.support(ipc$super, "36500")) {
                return (String) ipc$super.ipc$dispatch("36500", new Object[] { this });
            }

            return "fixInitHeight";
        }
    }

    /**
     * Converts a payload value to float. Integer and Double are converted directly and a String is
     * parsed as a double; null or any other type gives 0. A String that fails to parse is logged
     * and also gives 0, so "12.5" gives 12.5f and "abc" gives 0.
     */
    private static float getFloat(Object obj) {
        IpChange ipc$super = $ipChange;
        if (AndroidInstantRuntime.support(ipc$super, "36476")) {
            return (Float) ipc$super.ipc$dispatch("36476", new Object[] { obj });
        }

        float ret = 0;
        if (obj instanceof Integer) {
            ret = (int) obj;
        } else if (obj instanceof Double) {
            ret = ((Double)obj).floatValue();
        } else if (obj instanceof String) {
            try {
                ret = Double.valueOf((String)obj).floatValue();
            } catch (Exception e) {
                Log.e("HomeCategoryController", e);
            }
        }
        return ret;
    }
}
