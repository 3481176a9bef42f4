/*
 * A plain View that gives tracking code this view's page identity through the UTPageId interface:
 * a page id generated once per instance, a fixed search page name and a fixed spmb value. Each
 * getter first checks the shared static $ipChange hook and, when support accepts its key, returns
 * the dispatched result instead of its own value.
 */
package me.ele.search.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;

public class LTrackerView extends View implements UTPageId {
    /**
     * Static, so one hook is shared by all instances; each getter copies it into a local before
     * checking it.
     */
    private static transient IpChange $ipChange;

    /**
     * Set only in the three-argument constructor, which the other two constructors chain to, so
     * every instance gets its own id that stays fixed for its lifetime.
     */
    private final String mPageId;

    public LTrackerView(Context context) {
        this(context, null);
    }

    public LTrackerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LTrackerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mPageId = UTTrackerUtil.generatePageId();
    }

    @Override
    public String getUTPageId() {
        IpChange ipChange = $ipChange;
        // When support accepts this key, the dispatched call decides the id, and mPageId is never
        // read.
        if (AndroidInstantRuntime.support(ipChange, "5490")) {
            return (String) ipChange.ipc$dispatch("5490", new Object[]{this});
        }
        return this.mPageId;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5482")) {
            return (String) ipChange.ipc$dispatch("5482", new Object[]{this});
        }
        return "Page_Search";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5486")) {
            return (String) ipChange.ipc$dispatch("5486", new Object[]{this});
        }
        return "11834787";
    }
}
