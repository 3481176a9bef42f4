/*
 * A selectable tag chip that shows a tag name with an optional count. init inflates the chip
 * layout into this view and keeps its inner layout and text view. update sets the label and stores
 * the bare name, which isAimTagTextView compares so that callers can find the chip for a given
 * tag. setSelected mirrors the selection onto the inner layout and switches the text color.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;

public class TagTextView extends LinearLayout {

    @SuppressWarnings("all")
    private static transient IpChange $ipChange;

    private Context mContext;
    private LinearLayout mLinearLayout;
    private TextView mTextView;

    private String name;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        // If the instant runtime supports this id, the call is dispatched and the body is skipped;
        // the other methods here use the same guard.
        if (AndroidInstantRuntime.support(ipChange, "49057")) {
            ipChange.ipc$dispatch("49057", new Object[]{this, context});
            return;
        }

        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.sp_comment_tag_text_layout, this);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.sp_comment_tag_icon_text_layout);
        mTextView = (TextView) view.findViewById(R.id.sp_comment_tag_text_layout_text);
    }

    @Override
    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49063")) {
            ipChange.ipc$dispatch("49063", new Object[]{this, selected});
            return;
        }

        super.setSelected(selected);

        mLinearLayout.setSelected(selected);
        // The selected and unselected states each use one fixed hex color, parsed on every call.
        mTextView.setTextColor(Color.parseColor(selected ? "#00ACF0" : "#191919"));
    }

    public void update(String tagName, int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49069")) {
            ipChange.ipc$dispatch("49069", new Object[]{this, tagName, count});
            return;
        }

        StringBuilder sb = new StringBuilder(tagName);
        // A count of zero or below adds no suffix, and counts above 9999 are capped. For example,
        // ("Tasty", 120) gives "Tasty 120", ("Tasty", 12000) gives "Tasty 9999+", and ("Tasty", 0)
        // gives "Tasty".
        if (count > 0) {
            sb.append(count > 9999 ? " 9999+" : " " + count);
        }

        // The stored name is kept without the count, so matching does not change when counts
        // change.
        name = tagName;
        mTextView.setText(sb.toString());
    }

    private Drawable getDrawable(@DrawableRes int resId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49054")) {
            return (Drawable) ipChange.ipc$dispatch("49054", new Object[]{this, resId});
        }

        // mutate gives this drawable its own state, so tint or bounds changes do not spread to
        // other users of the same resource.
        return ResourceHelper.getDrawable(resId).mutate();
    }

    public boolean isAimTagTextView(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49061")) {
            return (Boolean) ipChange.ipc$dispatch("49061", new Object[]{this, name});
        }

        // Compares against the name that update stored; a chip that was never updated still holds
        // null here.
        return StringUtils2.equalsIgnoreNull(this.name, name);
    }
}
