/*
 * A blank, full-width spacer cell for the Magex cell framework. When a cell is initialised, its
 * JSON sets the view's height and stores an isStopView flag as a view tag under
 * ChannelConstants.STOP_VIEW_ID. The bind and unbind hooks do nothing beyond the dispatch check
 * the other methods share.
 */
package me.ele.foodchannel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.MagexCellContext;
import me.ele.component.magex.MagexCellView;
import me.ele.foodchannel.util.ChannelConstants;

public class BlankStubView extends FrameLayout implements MagexCellView {
    /**
     * When set and supporting a method's key, that method passes its arguments to ipc$dispatch and
     * skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1631626667);
        ReportUtil.addClassCallTime(-335927937);
    }

    public BlankStubView(@NonNull Context context) {
        this(context, null);
    }

    public BlankStubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankStubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(JSONObject jsonObject, MagexCellContext cellContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8727")) {
            change.ipc$dispatch("8727", new Object[]{this, jsonObject, cellContext});
            return;
        }
        updateHeight(jsonObject);
    }

    private void updateHeight(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8739")) {
            change.ipc$dispatch("8739", new Object[]{this, jsonObject});
            return;
        }
        // Fastjson returns null for a missing key, so both values may be null here.
        Integer height = jsonObject.getInteger("height");
        Boolean isStopView = jsonObject.getBoolean("isStopView");
        // The tag is stored before the height check, so it is set even when height is absent, and
        // may be null.
        setTag(ChannelConstants.STOP_VIEW_ID, isStopView);
        updateHeight(height);

    }

    private void updateHeight(Integer height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8744")) {
            change.ipc$dispatch("8744", new Object[]{this, height});
            return;
        }
        // A missing height leaves the current layout params untouched.
        if (height == null) {
            return;
        }
        // -1 is MATCH_PARENT, so the view fills its parent's width; a height of 24 gives a
        // 24-pixel strip. Replacing the params drops any parent-specific ones, such as margins.
        setLayoutParams(new ViewGroup.LayoutParams(-1, height));
    }

    @Override
    public void postBindView(JSONObject jsonObject) {
        // Nothing runs after binding unless a dispatch target handles it.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8729")) {
            change.ipc$dispatch("8729", new Object[]{this, jsonObject});
        }
    }

    @Override
    public void postUnBindView(JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8734")) {
            change.ipc$dispatch("8734", new Object[]{this, jsonObject});
        }
    }

}
