/*
 * Static helpers that report tracking through UTTrackerUtil. trackClick, trackExpose and
 * setExpoTag each wrap the spmc and spmd strings in an anonymous SpmSource that returns them as
 * given. They pass the view, event name and field map straight through, and they catch any
 * Exception by printing its stack trace, so a tracking failure never reaches the caller. The two
 * PopMantle methods are presets for the filter popup's mask: they drop a null view and otherwise
 * call trackClick or trackExpose with fixed names and a one-entry map. calcViewScreenLocation
 * stands apart and turns a view's position into a screen rectangle.
 */
package me.ele.newretail.emagex.view;

import android.graphics.RectF;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class RetailFilterTrackUtils {
    private static transient IpChange $ipChange;

    /**
     * A null view does nothing; otherwise it reports a click with spmc "select-pupop-mantle", spmd
     * "1" and a map whose single key is that same spmc.
     */
    public static void trackClickPopMantle(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8368")) {
            ipChange.ipc$dispatch("8368", new Object[]{view});
        } else if (view != null) {
            // The double-brace map is an anonymous HashMap subclass built anew on every call.
            trackClick(view, "Retail_Click_Select_Pupop_Mantle", "select-pupop-mantle", "1", new HashMap<String, String>() {
                {
                    put("select-pupop-mantle", "筛选组件-展开状态蒙层");
                }
            });
        }
    }

    /**
     * Exposure counterpart of trackClickPopMantle: same spmc, spmd and map, different event name.
     */
    public static void trackExposePopMantle(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8380")) {
            ipChange.ipc$dispatch("8380", new Object[]{view});
        } else if (view != null) {
            trackExpose(view, "Retail_Expose_Select_Pupop_Mantle", "select-pupop-mantle", "1", new HashMap<String, String>() {
                {
                    put("select-pupop-mantle", "筛选组件-展开状态蒙层");
                }
            });
        }
    }

    /**
     * Returns null for a null view. Otherwise the rectangle runs from the view's top-left corner
     * on screen to that corner plus its width and height. For example, a 100x40 view at screen
     * (20, 300) gives RectF(20, 300, 120, 340).
     */
    public static RectF calcViewScreenLocation(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8347")) {
            return (RectF) ipChange.ipc$dispatch("8347", new Object[]{view});
        } else if (view == null) {
            return null;
        } else {
            // getLocationOnScreen writes x into index 0 and y into index 1.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return new RectF((float) location[0], (float) location[1], (float) (location[0] + view.getWidth()), (float) (location[1] + view.getHeight()));
        }
    }

    /**
     * spmc and spmd are final so the anonymous SpmSource can capture them; each getter returns the
     * captured value for this one call.
     */
    public static void trackExpose(View view, final String eventName, final String spmc, final String spmd, Map<String, String> trackFields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8374")) {
            ipChange.ipc$dispatch("8374", new Object[]{view, eventName, spmc, spmd, trackFields});
            return;
        }
        try {
            // Both SpmSource getters return the captured strings unchanged, so UTTrackerUtil reads
            // the same spmc and spmd the caller passed.
            UTTrackerUtil.trackExpo(view, eventName, trackFields, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8388")) {
                        return (String) ipChange.ipc$dispatch("8388", new Object[]{this});
                    }
                    return spmc;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8396")) {
                        return (String) ipChange.ipc$dispatch("8396", new Object[]{this});
                    }
                    return spmd;
                }
            });
        } catch (Exception e) {
            // Any Exception from UTTrackerUtil or the SpmSource is logged here and dropped, so
            // callers get no sign of failure.
            e.printStackTrace();
        }
    }

    /**
     * Same wrapping and error handling as trackExpose, but the call goes to
     * UTTrackerUtil.setExpoTag.
     */
    public static void setExpoTag(View view, final String eventName, final String spmc, final String spmd, Map<String, String> trackFields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8354")) {
            ipChange.ipc$dispatch("8354", new Object[]{view, eventName, spmc, spmd, trackFields});
            return;
        }
        try {
            UTTrackerUtil.setExpoTag(view, eventName, trackFields, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8332")) {
                        return (String) ipChange.ipc$dispatch("8332", new Object[]{this});
                    }
                    return spmc;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8337")) {
                        return (String) ipChange.ipc$dispatch("8337", new Object[]{this});
                    }
                    return spmd;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same wrapping and error handling as trackExpose, but the call goes to
     * UTTrackerUtil.trackClick; both PopMantle presets end here or in trackExpose.
     */
    public static void trackClick(View view, final String eventName, final String spmc, final String spmd, Map<String, String> trackFields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8362")) {
            ipChange.ipc$dispatch("8362", new Object[]{view, eventName, spmc, spmd, trackFields});
            return;
        }
        try {
            UTTrackerUtil.trackClick(view, eventName, trackFields, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8302")) {
                        return (String) ipChange.ipc$dispatch("8302", new Object[]{this});
                    }
                    return spmc;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8308")) {
                        return (String) ipChange.ipc$dispatch("8308", new Object[]{this});
                    }
                    return spmd;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
