/*
 * Attaches a tracking spm string and its argument map to an Android View as a keyed tag, then
 * reads them back from that same View. The constructor picks one of two tag slots, child or
 * parent, from the args, and keeps only a weak reference to the View plus a key derived from it.
 * Every getter goes through getView, so once the View is collected, or if the constructor skipped
 * a null view or blank spm, they all return null.
 */
package com.ralrolia.android.ltracker;

import android.view.View;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LTrackerView {

    /**
     * Checked at the top of each method; when AndroidInstantRuntime.support accepts it for that
     * method's id, the call goes to ipc$dispatch and the body below does not run.
     */
    private static transient IpChange $ipChange;

    private final int LTRACKER_VIEW_TAG = -11199;

    private final int LTRACKER_VIEW_PARENT_TAG = -11299;

    public static final int LTRACKER_PAGE_TAG = -11399;

    /**
     * Only the exact value "true" under this key in args selects the parent slot; "TRUE" or a
     * missing key selects the child slot.
     */
    public static final String KEY_IS_PARENT_VIEW_TAG = "__LTRACKER__IS__PARENT__VIEW__TAG__";

    public String viewKey = "";

    /**
     * Weak, so this object never keeps the View alive; the spm and args themselves live in the
     * View's tags, not here.
     */
    private WeakReference<View> viewWeakReference;

    private boolean isDialogView;

    public LTrackerView(View view, String spm, Map<String, String> args, boolean isDialogView) {
        // With a null view or blank spm nothing is stored: viewKey stays empty, getView returns
        // null and isDialogView stays false whatever was passed.
        if (view != null && StringUtils.isNotBlank(spm)) {
            boolean isParent = false;
            if (args != null) {
                String isParentValue = args.get(KEY_IS_PARENT_VIEW_TAG);
                isParent = "true".equals(isParentValue);
            }
            // Example: args holding this key with "true" put the data in the parent slot, so
            // getParentSpm returns spm while getSpm returns null unless another instance tagged
            // the child slot of the same View.
            if (isParent) {
                view.setTag(LTRACKER_VIEW_PARENT_TAG, new ViewInfo(spm, args));
            } else {
                view.setTag(LTRACKER_VIEW_TAG, new ViewInfo(spm, args));
            }
            setView(view);
            this.isDialogView = isDialogView;
        }
    }

    public LTrackerView(View view, String spm, Map<String, String> args) {
        this(view, spm, args, false);
    }

    private void setView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "75369")) {
            $ipChange.ipc$dispatch("75369", new Object[]{this, view});
        } else {
            this.viewKey = SpmUtils.getObjectKey(view);
            viewWeakReference = new WeakReference<View>(view);
        }
    }

    public View getView() {
        if (AndroidInstantRuntime.support($ipChange, "75354")) {
            return (View) $ipChange.ipc$dispatch("75354", new Object[]{this});
        }
        return viewWeakReference != null ? viewWeakReference.get() : null;
    }

    public String getSpm() {
        if (AndroidInstantRuntime.support($ipChange, "75349")) {
            return (String) $ipChange.ipc$dispatch("75349", new Object[]{this});
        }
        ViewInfo viewInfo = getViewTag();
        return viewInfo != null ? viewInfo.spm : null;
    }

    public String getParentSpm() {
        if (AndroidInstantRuntime.support($ipChange, "75340")) {
            return (String) $ipChange.ipc$dispatch("75340", new Object[]{this});
        }
        ViewInfo viewInfo = getParentViewTag();
        return viewInfo != null ? viewInfo.spm : null;
    }

    public Map<String, String> getArgs() {
        if (AndroidInstantRuntime.support($ipChange, "75325")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("75325", new Object[]{this});
        }
        ViewInfo viewInfo = getViewTag();
        return viewInfo != null ? viewInfo.args : null;
    }

    public boolean isDialogView() {
        if (AndroidInstantRuntime.support($ipChange, "75366")) {
            return (boolean) $ipChange.ipc$dispatch("75366", new Object[]{this});
        }
        return isDialogView;
    }

    public Map<String, String> getParentArgs() {
        if (AndroidInstantRuntime.support($ipChange, "75335")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("75335", new Object[]{this});
        }
        ViewInfo viewInfo = getParentViewTag();
        return viewInfo != null ? viewInfo.args : null;
    }

    class ViewInfo {
        public String spm;
        public Map<String, String> args;

        ViewInfo(String spm, Map<String, String> args) {
            this.spm = spm;
            this.args = args;
        }
    }

    /**
     * Reads the tag from the live View on every call, so a later LTrackerView tagging the same
     * View in the same slot replaces what this instance reports.
     */
    private ViewInfo getViewTag() {
        if (AndroidInstantRuntime.support($ipChange, "75359")) {
            return (ViewInfo) $ipChange.ipc$dispatch("75359", new Object[]{this});
        }
        View view = getView();
        if (view != null) {
            Object tag = view.getTag(LTRACKER_VIEW_TAG);
            if (tag instanceof ViewInfo) {
                return (ViewInfo) tag;
            }
        }
        return null;
    }

    private ViewInfo getParentViewTag() {
        if (AndroidInstantRuntime.support($ipChange, "75344")) {
            return (ViewInfo) $ipChange.ipc$dispatch("75344", new Object[]{this});
        }
        View view = getView();
        if (view != null) {
            Object tag = view.getTag(LTRACKER_VIEW_PARENT_TAG);
            if (tag instanceof ViewInfo) {
                return (ViewInfo) tag;
            }
        }
        return null;
    }
}
