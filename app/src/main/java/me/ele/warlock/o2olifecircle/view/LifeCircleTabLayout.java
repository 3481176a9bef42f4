/*
 * A LinearLayout that keeps tab state: labels keyed by int, the current position and id, and a
 * TabItemClick listener. Each constructor only records the context through init. When $ipChange is
 * set, init hands the call to it and returns without storing the context.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LifeCircleTabLayout extends LinearLayout {
    public static transient volatile IpChange $ipChange;
    private Context mContext;
    private SparseArray<String> mLabelMap = new SparseArray<>();
    /**
     * Starts at position 0 with an empty current id.
     */
    private int currentPosition = 0;
    private String currentId = "";
    private TabItemClick mTabItemClick;

    static {
        ReportUtil.addClassCallTime(1679410980);
    }

    /**
     * Callback for a tab tap, given the tapped item view and its position.
     */
    public interface TabItemClick {
        void onClick(LifeCircleTabItemLayout view, int position);
    }

    public LifeCircleTabLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LifeCircleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LifeCircleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, ctx});
            return;
        }
        mContext = ctx;
    }
}
