/*
 * Row holder for the mention strip. create inflates one chip layout, and the constructor tints the
 * chip text and its outline in the brand color. bindData sets the label, and setOnClickListener
 * attaches the tap handler to the chip's TextView.
 */
package me.ele.im.uikit.text;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.utils.Utils;

public class TextAtRecyclerViewItem extends RecyclerView.ViewHolder {

    private static transient IpChange $ipChange;

    public TextView textView;

    public static TextAtRecyclerViewItem create(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18084")) {
            return (TextAtRecyclerViewItem) change.ipc$dispatch("18084", new Object[]{parent});
        }
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the layout params be resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_text_at_item, parent, false);
        return new TextAtRecyclerViewItem(view);
    }

    public TextAtRecyclerViewItem(View view) {
        super(view);
        textView = view.findViewById(R.id.im_text_at_item_btn);
        // The brand color is read once per holder, so a later change only affects holders created
        // afterwards.
        int brandColor = BrandColorManager.getInstance().getParsedBrandColor();
        textView.setTextColor(brandColor);
        // The background must be a GradientDrawable or the cast throws. A missing background skips
        // the 0.5dp outline and keeps only the colored text.
        GradientDrawable drawable = (GradientDrawable) textView.getBackground();
        if (drawable != null) {
            drawable.setStroke(Utils.dp2px(view.getContext(), 0.5f), brandColor);
            textView.setBackground(drawable);
        }
    }

    public void bindData(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18078")) {
            change.ipc$dispatch("18078", new Object[]{this, name});
            return;
        }
        this.textView.setText(name);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18087")) {
            change.ipc$dispatch("18087", new Object[]{this, listener});
            return;
        }
        // Clicks are caught on the TextView only, not on the whole row view.
        this.textView.setOnClickListener(listener);
    }

}
