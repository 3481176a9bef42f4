/*
 * Stacks up to two MsgView rows vertically to preview the latest notification messages. init sets
 * vertical orientation and creates both rows hidden. setNotifyMsg then shows one row for each of
 * the first two messages, hiding the rest. onDestroy forwards cancel to every row.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.message.entity.MsgCategory;
import me.ele.message.util.ViewTagHelper;

public class MsgListView extends LinearLayout {

    private static transient IpChange $ipChange;
    /**
     * Holds exactly the two rows made in initView. A row's index in this list is the position
     * passed to its setMsg, which picks its tracking names.
     */
    private ArrayList<MsgView> msgViewList;

    static {
        ReportUtil.addClassCallTime(425813940);
    }

    public MsgListView(Context context) {
        this(context, null);
    }

    public MsgListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MsgListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35320")) {
            ipChange$.ipc$dispatch("35320", new Object[]{this, context});
        } else {
            // Orientation is set before the rows are added, so row 0 sits above row 1.
            setOrientation(VERTICAL);
            initView(context);
            addCategoryView();
        }
    }

    public void onDestroy() {
        // Calls cancel on each non-null row so each image view can stop its work. It does nothing
        // when the list is null or empty.
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35330")) {
            ipChange$.ipc$dispatch("35330", new Object[]{this});
            return;
        }
        if (msgViewList != null && msgViewList.size() > 0) {
            for (MsgView view : msgViewList) {
                if (view != null) {
                    view.cancel();
                }
            }
        }
    }

    private void initView(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35326")) {
            ipChange$.ipc$dispatch("35326", new Object[]{this, context});
            return;
        }
        // Both rows start GONE, so the view shows nothing until setNotifyMsg gives them content.
        msgViewList = new ArrayList<>();
        MsgView msgView1 = new MsgView(context);
        msgView1.setVisibility(View.GONE);
        MsgView msgView2 = new MsgView(context);
        msgView2.setVisibility(View.GONE);
        msgViewList.add(msgView1);
        msgViewList.add(msgView2);
        addView(msgView1);
        addView(msgView2);
    }

    public void setNotifyMsg(List<MsgCategory.Msg> msgList) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35334")) {
            ipChange$.ipc$dispatch("35334", new Object[]{this, msgList});
            return;
        }
        if (CollectionUtils.isEmpty(msgViewList)) {
            return;
        }

        // Every row is hidden first so rows from an earlier call do not linger. For example, going
        // from two messages to one leaves the second row hidden.
        for (MsgView view : msgViewList) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        if (!CollectionUtils.isEmpty(msgList)) {

            // The cap matches the two rows: five messages show only the first two, and one message
            // shows only row 0.
            int count = Math.min(msgList.size(), 2);
            for (int i = 0; i < count; i++) {
                MsgView survey = ViewTagHelper.get(msgViewList, i);
                MsgCategory.Msg msg = ViewTagHelper.get(msgList, i);
                // A null entry at either index leaves that row hidden.
                if (survey != null && msg != null) {
                    survey.setMsg(i,msg);
                    survey.setVisibility(VISIBLE);
                }
            }
        }
    }

    private void addCategoryView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35317")) {
            ipChange$.ipc$dispatch("35317", new Object[]{this});
        }
    }
}
