/*
 * Runs the remark-picking screen on top of the base label activity and links it to the remark
 * history kept by RemarkManager. When label parameters are read, the stored remarks are added to
 * them, and list edits and newly confirmed remarks are written back. A static weak reference to a
 * RemarkHandler, set from outside through setCurrentHandler, is told about selections, list
 * changes and additions. Each use checks for null because the handler may never have been set or
 * may already be collected.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.echeckout.json.AppEventBusUtil;
import me.ele.echeckout.placeorder.biz.subpage.remark.label.EccBaseLabelActivity;

public class EccRemarksActivity extends EccBaseLabelActivity {
    RemarkManager remarkManager;

    /**
     * The field is static, so every instance shares one handler, and weak, so this screen never
     * keeps the handler alive.
     */
    private static WeakReference<RemarkHandler> handlerRef;

    public EccRemarksActivity() {
        // The manager is fetched in the constructor, so it is ready before onCreate triggers
        // readLabelParam.
        remarkManager = BaseApplication.getInstance(RemarkManager.class);
    }

    public static void setCurrentHandler(RemarkHandler handler) {
        EccRemarksActivity.handlerRef = new WeakReference<>(handler);
    }

    /**
     * Returns the registered handler, or null if none was set or it was collected.
     */
    public static RemarkHandler applyPopupStyle() {
        return handlerRef != null ? handlerRef.get() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void readLabelParam() {
        super.readLabelParam();
        if (labelParam != null) {
            List<String> userRemarks = labelParam.getUserRemarks();
            if (userRemarks == null) {
                // A missing list is replaced so the stored remarks can still be added. Stored
                // remarks go after the passed ones and duplicates are kept: param [a] with store
                // [b, c] gives [a, b, c].
                userRemarks = new ArrayList<>();
            }
            String[] remarks = remarkManager.getRemarks();
            if (remarks != null) {
                userRemarks.addAll(Arrays.asList(remarks));
            }
            // The list is set back because it may be a new list created above.
            labelParam.setUserRemarks(userRemarks);
        }
    }

    @Override
    protected void onDefaultRemarkSet(LabelEntry entry) {
        super.onDefaultRemarkSet(entry);
        RemarkHandler handler = applyPopupStyle();
        if (handler != null) {
            handler.onRemarkSelected(entry);
        }
    }

    @Override
    protected void updateRemarkList(List<LabelEntry> newLabels) {
        // Only the label text is stored, so the other LabelEntry data is lost in storage.
        List<String> newLabels0 = new ArrayList<>();
        for (LabelEntry entry : newLabels) {
            newLabels0.add(entry.label);
        }
        remarkManager.updateRemarks(newLabels0);
        RemarkHandler handler = applyPopupStyle();
        if (handler != null) {
            handler.onRemarksChanged(newLabels);
        }
    }

    @Override
    protected void confirmOverwrite(String remark, @NonNull Runnable onConfirmed) {
        Runnable persistAction = new Runnable() {
            @Override
            public void run() {
                // Null or empty remarks are not added to the history.
                if (!TextUtils.isEmpty(remark)) {
                    remarkManager.addRemark(remark);
                }
            }
        };
        RemarkHandler handler = applyPopupStyle();
        if (handler != null) {
            // Storing the remark and onConfirmed both run only if the handler runs this
            // continuation.
            handler.addUserRemark(remark, new Runnable() {
                @Override
                public void run() {
                    persistAction.run();
                    onConfirmed.run();
                }
            });
        } else {
            // With no handler, the remark is stored right away but onConfirmed is not run.
            persistAction.run();
        }
    }

    @Override
    protected void persistRemark() {
        AppEventBusUtil.post(new RemarkObserver());
    }

    /**
     * 由persistRemark()发送的事件.
     */
    public static class RemarkObserver {
    }

}
