/*
 * A search header that puts a full-size image behind the content of the search_head_view layout
 * and handles clicks with SearchClickListener. Every constructor, including the four-argument
 * Lollipop one, ends in initView. initView inflates the layout, creates the icon view and sets the
 * click listener, and setIcon later replaces the icon's drawable.
 */
package me.ele.shopping.ui.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.R;

public class SearchHeaderView extends FrameLayout {

    private ImageView iconView;

    public SearchHeaderView(Context context) {
        super(context);
        initView();
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    private void initView() {
        // The layout is inflated first and the icon is then inserted at index 0, so it becomes the
        // bottom child and this FrameLayout draws it beneath the inflated content.
        LayoutInflater.from(getContext()).inflate(R.layout.search_head_view, this, true);
        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Until setIcon is called, the icon shows the blue colour resource, center-cropped to fill
        // the header.
        iconView.setImageResource(R.color.blue);
        addView(iconView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(new SearchClickListener(this));
    }
}
