/*
 * Attaches a tracking spm and argument map to an Android View as a view tag, and reads them back
 * later. The constructor wraps the spm and map in a ViewInfo. It stores that on the view under one
 * of two private tag keys, chosen by a "true" flag in the map, and keeps only a weak reference to
 * the view plus a key from SpmUtils. Every getter goes back through getView and the tag, so it
 * reflects whatever ViewInfo is on the view now. It returns null once the view is collected or
 * clearTrackTag has removed the tags.
 */
package com.ralrolia.android.ltracker.ext;

import android.view.View;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LTrackerView {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's key, that method hands
     * its receiver and arguments to ipc$dispatch and returns that result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;
    /**
     * The value must be exactly the string "true" to store the ViewInfo under the parent tag; any
     * other value, a missing key or a null map selects the normal tag.
     */
    public static final String KEY_IS_PARENT_VIEW_TAG = "__LTRACKER__IS__PARENT__VIEW__TAG__";

    public static final int LTRACKER_PAGE_TAG = -11399;
    private static final int LTRACKER_VIEW_PARENT_TAG = -11299;
    private static final int LTRACKER_VIEW_TAG = -11199;

    public LTrackerView(View v, String spm, Map<String, String> parameters) {
        // Same as the four-argument form with isDialogView false.
        this(v, spm, parameters, false);
    }

    public LTrackerView(View v, String spm, Map<String, String> parameters, boolean isDialogView) {
        // With a null view or blank spm nothing is stored: viewKey stays "", the weak reference
        // stays null and isDialogView stays false even if true was passed, so the getters return
        // null or false.
        if (v != null && StringUtils.isNotBlank(spm)) {
            boolean isParentView = false;
            if (parameters != null) {
                isParentView = "true".equals(parameters.get(KEY_IS_PARENT_VIEW_TAG));
            }
            // Each call writes only one of the two keys. For example, with
            // {KEY_IS_PARENT_VIEW_TAG: "true"}, getParentSpm returns spm while getSpm returns null
            // unless the view was already tagged normally. Tagging the same view again the same
            // way replaces the earlier ViewInfo.
            if (isParentView) {
                // ViewInfo keeps the caller's map itself, so later edits to that map show up in
                // getArgs and getParentArgs.
                v.setTag(LTRACKER_VIEW_PARENT_TAG, new ViewInfo(spm, parameters));
            } else {
                v.setTag(LTRACKER_VIEW_TAG, new ViewInfo(spm, parameters));
            }
            setView(v);
            this.isDialogView = isDialogView;
        }
    }

    private void setView(View v) {
        if (AndroidInstantRuntime.support($ipChange, "94402")) {
            $ipChange.ipc$dispatch("94402", new Object[]{this, v});
            return;
        }
        viewKey = SpmUtils.getObjectKey(v);
        viewWeakReference = new WeakReference<>(v);
    }

    /**
     * Field initializers run before the constructor body whatever their place in the source, so
     * these defaults do not overwrite what setView and the constructor assign.
     */
    public String viewKey = "";
    private WeakReference<View> viewWeakReference;
    private boolean isDialogView = false;

    public View getView() {
        if (AndroidInstantRuntime.support($ipChange, "94379")) {
            return (View) $ipChange.ipc$dispatch("94379", new Object[]{this});
        }
        // Null when the constructor skipped setView; get() yields null once the view has been
        // collected.
        if (viewWeakReference != null) {
            return viewWeakReference.get();
        }
        return null;
    }

    public String getSpm() {
        if (AndroidInstantRuntime.support($ipChange, "94372")) {
            return (String) $ipChange.ipc$dispatch("94372", new Object[]{this});
        }
        ViewInfo info = getViewTag();
        if (info != null) {
            return info.spm;
        }
        return null;
    }

    /**
     * 获取父页面的spm，如果当前是dialog，就会用到这个了
     */

    public String getParentSpm() {
        if (AndroidInstantRuntime.support($ipChange, "94345")) {
            return (String) $ipChange.ipc$dispatch("94345", new Object[]{this});
        }
        ViewInfo info = getParentViewTag();
        if (info != null) {
            return info.spm;
        }
        return null;
    }

    public Map<String, String> getArgs() {
        if (AndroidInstantRuntime.support($ipChange, "94320")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("94320", new Object[]{this});
        }
        ViewInfo info = getViewTag();
        if (info != null) {
            return info.args;
        }
        return null;
    }

    public boolean isDialogView() {
        if (AndroidInstantRuntime.support($ipChange, "94395")) {
            return (Boolean) $ipChange.ipc$dispatch("94395", new Object[]{this});
        }
        return isDialogView;
    }

    /**
     * 获取父页面的args
     */

    public Map<String, String> getParentArgs() {
        if (AndroidInstantRuntime.support($ipChange, "94330")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("94330", new Object[]{this});
        }
        ViewInfo info = getParentViewTag();
        if (info != null) {
            return info.args;
        }
        return null;
    }


    /**
     * 获取autoExpo的View 对象
     */

    private ViewInfo getViewTag() {
        if (AndroidInstantRuntime.support($ipChange, "94387")) {
            return (ViewInfo) $ipChange.ipc$dispatch("94387", new Object[]{this});
        }
        View view = getView();
        if (view != null) {
            Object object = view.getTag(LTRACKER_VIEW_TAG);
            if (object instanceof ViewInfo) {
                return (ViewInfo) object;
            }
        }
        return null;
    }

    /**
     * 返回父页面
     */
    private ViewInfo getParentViewTag() {
        if (AndroidInstantRuntime.support($ipChange, "94362")) {
            return (ViewInfo) $ipChange.ipc$dispatch("94362", new Object[]{this});
        }
        View view = getView();
        if (view != null) {
            Object object = view.getTag(LTRACKER_VIEW_PARENT_TAG);
            if (object instanceof ViewInfo) {
                return (ViewInfo) object;
            }
        }
        return null;
    }


    /**
     * Inner rather than static, so each ViewInfo keeps a reference to the LTrackerView that built
     * it, and that instance stays reachable for as long as the view holds the tag.
     */
    class ViewInfo {
        public String spm;
        public Map<String, String> args;

        ViewInfo(String spm, Map<String, String> args) {
            this.spm = spm;
            this.args = args;
        }
    }

    /**
     * After this, every LTrackerView wrapping the view gets null from its spm and args getters; a
     * null view is ignored.
     */
    public static void clearTrackTag(View view) {
        if (AndroidInstantRuntime.support($ipChange, "94310")) {
            $ipChange.ipc$dispatch("94310", new Object[]{view});
            return;
        }
        if (view == null) {
            return;
        }
        view.setTag(LTRACKER_VIEW_PARENT_TAG, null);
        view.setTag(LTRACKER_VIEW_TAG, null);
        view.setTag(-17001, null);
    }
}
