/*
 * Builds a JSON list describing on-screen views for a page and can capture the page's content area
 * as JPEG bytes. dumpInfo parses a caller-supplied JSON array of view nodes and shifts each node's
 * rectangle vertically. It then puts title-bar nodes in front and tab-bar nodes at the end, both
 * produced by dumpDFS walking a view tree depth-first. findTabBar finds the tab bar by matching a
 * name against each view's class name or string form. Every method first asks the IpChange hook;
 * when the hook supports that method's id, the call is handed to it and the local body is skipped.
 */
package com.alibaba.ariver.tracedebug.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DumpUtil {
    // hot-patch hook, looked up by name
    private static transient IpChange $ipChange;

    /**
     * Returns the parsed nodes with title-bar nodes first, then the input nodes, then tab-bar
     * nodes. Only input nodes get topOffset added to top and bottom, so a rect with top 10, bottom
     * 50 and offset 88 becomes top 98, bottom 138; left and right stay as they are.
     */
    public static JSONArray dumpInfo(App app, Page page, String dump, int topOffset) {
        // If the hook reports support for this id, its result replaces the whole computation
        // below.
        if (AndroidInstantRuntime.support($ipChange, "239967")) {
            return (JSONArray) $ipChange.ipc$dispatch("239967",
                new Object[]{app, page, dump, Integer.valueOf(topOffset)});
        }
        JSONArray result;
        result = JSONArray.parseArray(dump);
        // shift top and bottom by the given offset.
        for (int i = 0; i < result.size(); i++) {
            // Every element must carry a "rect" object for the shift below to work.
            JSONObject object = result.getJSONObject(i);
            JSONObject rect = object.getJSONObject("rect");
            rect.put("top", rect.getIntValue("top") + topOffset);
            rect.put("bottom", rect.getIntValue("bottom") + topOffset);
        }

        List<JSONObject> titleBarList = new ArrayList<>();
        appendTitleBarView(page, titleBarList);
        // Inserting at index 0 keeps the title-bar nodes in the order dumpDFS found them, ahead of
        // all input nodes.
        result.addAll(0, titleBarList);

        List<JSONObject> tabBarList = new ArrayList<>();
        appendTabBarView(app, tabBarList);
        // Added after the shift loop, so tab-bar rects stay in plain window coordinates.
        result.addAll(tabBarList);

        return result;
    }

    /**
     * Returns null when the app has no AppContext, when its context is not an Activity, or when
     * the content view yields no drawing cache.
     */
    public static byte[] dumpScreenshotBytes(App app) {
        if (AndroidInstantRuntime.support($ipChange, "239973")) {
            return (byte[]) $ipChange.ipc$dispatch("239973", new Object[]{app});
        }
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            Context context = appContext.getContext();
            if (context instanceof Activity) {
                View target = ((Activity) context).getWindow().getDecorView()
                    .getRootView().findViewById(android.R.id.content);
                Bitmap dump = null;
                try {
                    // The drawing cache is switched on only for this capture; the finally block
                    // switches it off even if creating the bitmap throws.
                    target.setDrawingCacheEnabled(true);
                    Bitmap mCache = target.getDrawingCache();
                    if (mCache != null) {
                        dump = Bitmap.createBitmap(mCache);
                    }
                } finally {
                    target.setDrawingCacheEnabled(false);
                }
                if (dump != null) {
                    ByteArrayOutputStream dumpOutputStream = new ByteArrayOutputStream();
                    // JPEG at quality 70 on a 0–100 scale.
                    dump.compress(Bitmap.CompressFormat.JPEG, 70, dumpOutputStream);
                    return dumpOutputStream.toByteArray();
                }
            }
        }
        return null;
    }

    /**
     * append title bar node info.
     */
    public static void appendTitleBarView(Page page, List<JSONObject> infoList) {
        if (AndroidInstantRuntime.support($ipChange, "239952")) {
            $ipChange.ipc$dispatch("239952", new Object[]{page, infoList});
            return;
        }
        // The list is left unchanged when the page has no PageContext or no title bar.
        PageContext pageContext = page.getPageContext();
        if (null != pageContext) {
            TitleBar titleBar = pageContext.getTitleBar();
            if (null != titleBar) {
                View titleContent = titleBar.getContent();
                // Nodes are tagged "isTitleBar" in their attrs so callers can tell them from other
                // nodes.
                dumpDFS(titleContent, infoList, "isTitleBar");
            }

        }
    }

    /**
     * find tab bar view and sub view info.
     */
    public static void appendTabBarView(App app, List<JSONObject> infoList) {
        if (AndroidInstantRuntime.support($ipChange, "239940")) {
            $ipChange.ipc$dispatch("239940", new Object[]{app, infoList});
            return;
        }
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            // The app context must be an Activity here; any other context makes this cast throw.
            Activity activity = (Activity)appContext.getContext();
            View source = activity.getWindow().getDecorView().getRootView();
            // The search starts at the window's root view, so the tab bar is found wherever it
            // sits in the hierarchy.
            View tabBar = findTabBar(source, "RVTabbarLayout");
            if (tabBar != null) {
                dumpDFS(tabBar, infoList, "isTabBar");
            }
        }
    }

    /**
     * Searches depth-first in pre-order and returns the first view whose simple class name equals
     * name or whose toString contains it; a parent that matches is returned before any of its
     * children. Returns null when nothing matches.
     */
    public static View findTabBar(View source, String name) {
        if (AndroidInstantRuntime.support($ipChange, "239983")) {
            return (View) $ipChange.ipc$dispatch("239983", new Object[]{source, name});
        }
        if (source.getClass().getSimpleName().equals(name)) {
            return source;
        }
        if (source.toString().contains(name)) {
            return source;
        }
        if (source instanceof ViewGroup) {
            ViewGroup rootGroup = (ViewGroup) source;
            for (int i = 0; i < rootGroup.getChildCount(); i++) {
                View child = findTabBar(rootGroup.getChildAt(i), name);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Only leaf views, meaning non-ViewGroups, produce nodes; a ViewGroup contributes only through
     * its children, so an empty ViewGroup adds nothing. For example, a 200x60 leaf at window
     * position (40, 100) yields the rect left 40, top 100, right 240, bottom 160.
     */
    public static void dumpDFS(View view, List<JSONObject> infoList, String keyName) {
        if (AndroidInstantRuntime.support($ipChange, "239958")) {
            $ipChange.ipc$dispatch("239958", new Object[]{view, infoList, keyName});
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dumpDFS(viewGroup.getChildAt(i), infoList, keyName);
            }
        } else {
            // skip empty view.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                return;
            }
            JSONObject viewInfo = new JSONObject();
            JSONObject tab = new JSONObject();
            // attrs holds a single flag named by keyName, set to true.
            tab.put(keyName, true);
            viewInfo.put("attrs", tab);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                viewInfo.put("text", tv.getText().toString());
            } else {
                // Non-text views still get an empty text field, so every node has a text field.
                viewInfo.put("text", "");
            }
            CharSequence contentDescription = view.getContentDescription();
            if (contentDescription != null) {
                // desc is present only when a content description is set.
                viewInfo.put("desc", contentDescription.toString());
            }

            int[] xy = new int[2];
            // The coordinates are relative to the window, not to the parent view.
            view.getLocationInWindow(xy);

            JSONObject rect = new JSONObject();
            rect.put("left", xy[0]);
            rect.put("top", xy[1]);
            rect.put("right", xy[0] + view.getWidth());
            rect.put("bottom", xy[1] + view.getHeight());
            viewInfo.put("rect", rect);
            infoList.add(viewInfo);
        }
    }
}
