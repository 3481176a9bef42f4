/*
 * Draws one tab as an inflated icon, title and underline, filled in either from XML attributes at
 * construction or later through setData. All three constructors go through init, which reads the
 * attributes, inflates the layout into this frame and keeps the child views that setData and
 * setSelected change later. When $ipChange is set, each method hands its name and arguments to it
 * and returns without running its own body.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.o2olifecircle.R;

public class LifeCircleTabItemLayout extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    private Context mContext;

    private TextView mTitle;
    private ImageView mIcon;
    /**
     * Underline view; setSelected changes only this view's selected state.
     */
    private View mView;

    static {
        ReportUtil.addClassCallTime(-68958441);
    }

    public LifeCircleTabItemLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public LifeCircleTabItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LifeCircleTabItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                    new Object[]{this, ctx, attrs});
            return;
        }
        mContext = ctx;
        // Used when no attributes are given: no title override, and resource id 0, which means no
        // icon.
        String title = "";
        int icon = 0;


        if (attrs != null) {
            TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.LifeCircleTabItemLayout);
            // Styleable index 1 is read as the title and index 0 as the icon resource; getString
            // can return null, which the isEmpty check below treats like an empty title.
            title = typedArray.getString(1);
            icon = typedArray.getResourceId(0, 0);
            typedArray.recycle();
        }

        // Passing this as the root attaches the inflated views to this frame, so the findViewById
        // calls below search inside it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.o2o_group_life_ciecle_fragment_layout_tab_item_layout, this);

        mIcon = (ImageView) view.findViewById(R.id.left_icon);
        mTitle = (TextView) view.findViewById(R.id.tab_name);
        mView = view.findViewById(R.id.tab_line);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        if (icon > 0) {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageResource(icon);
        } else {
            mIcon.setVisibility(GONE);
        }

    }

    public void setData(String title, int icon) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setData.(Ljava/lang/String;I)V", new Object[]{this, title, Integer.valueOf(icon)});
            return;
        }
        // An empty or null title hides the whole tab, not only the text; for example, setData("",
        // 5) leaves the item GONE and its icon unchanged.
        if (TextUtils.isEmpty(title)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mTitle.setText(title);
            if (icon > 0) {
                mIcon.setVisibility(VISIBLE);
                mIcon.setImageResource(icon);
            } else {
                mIcon.setVisibility(GONE);
            }
        }
    }


    @Override
    public void setSelected(boolean status) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSelected.(Z)V", new Object[]{this, Boolean.valueOf(status)});
            return;
        }
        // super is not called, so only the underline takes the selected state and this frame keeps
        // its own.
        mView.setSelected(status);
    }

}
