/*
 * A title bar that inflates its own layout into itself and keeps its child views in public fields,
 * so callers can use the setters or reach the views directly. Each setter forwards one color,
 * text, visibility, image or click listener to one cached child, and the right side has both an
 * image slot and a separate text slot.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.star.homepage.R;

public class BasicTitleBar extends RelativeLayout {

    public View mLayout;
    /**
     * Despite its name, this is the right-hand image; getRightImage and the setRight image,
     * drawable and button methods all act on it.
     */
    public ImageView mSearch;
    public ImageView mBack;
    public TextView mTitle;
    public TextView mCancel;
    public TextView mRight;
    public View mDivider;

    public BasicTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasicTitleBar(Context context) {
        super(context);
        init(context);
    }

    public ImageView getRightImage() {
        return mSearch;
    }

    /**
     * Both constructors run this before any setter can be called, and inflate attaches the layout
     * with this view as its parent.
     */
    private void init(Context context) {
        inflate(context, R.layout.starcommon_basic_title_bar, this);
        mLayout = findViewById(R.id.layout);
        mSearch = (ImageView) findViewById(R.id.search);
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        mCancel = (TextView) findViewById(R.id.left);
        mRight = (TextView) findViewById(R.id.right);
        mDivider = findViewById(R.id.divider);
    }

    /**
     * Overridden so the color goes to the inflated inner layout rather than to this RelativeLayout
     * itself.
     */
    @Override
    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void setRightBtnListener(OnClickListener l) {
        mSearch.setOnClickListener(l);
    }

    public void setRightBtnVisibility(int visibility) {
        mSearch.setVisibility(visibility);
    }

    /**
     * A null drawable is ignored and the current image stays.
     */
    public void setRightDrawable(Drawable drawable) {
        if (mSearch != null && drawable != null) {
            mSearch.setImageDrawable(drawable);
        }
    }

    /**
     * Ids of zero or below are skipped, so passing 0 cannot clear the image.
     */
    public void setRightImageResource(int resId) {
        if (mSearch != null && resId > 0) {
            mSearch.setImageResource(resId);
        }
    }

    public void setLeftImageResource(int resId) {
        if (mBack != null && resId > 0) {
            mBack.setImageResource(resId);
        }
    }

    public void setLeftBtnVisibility(int visibility) {
        mBack.setVisibility(visibility);
    }

    public void setLeftCancelVisibility(int visibility) {
        mCancel.setVisibility(visibility);
    }

    public void setLeftCancelColor(int color) {
        mCancel.setTextColor(color);
    }

    /**
     * One listener serves both the back icon and the cancel text, so a tap on either triggers the
     * same action.
     */
    public void setLeftBtnListener(OnClickListener l) {
        mBack.setOnClickListener(l);
        mCancel.setOnClickListener(l);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Resolves the string through the context, then reuses the String overload.
     */
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * TextView.setTextSize with a single argument treats the value as scaled pixels.
     */
    public void setTitleSize(int size){
        mTitle.setTextSize(size);
    }

    public CharSequence getTitle(){
        return mTitle.getText();
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public void setRightText(String rightText) {
        mRight.setText(rightText);
    }

    public void setRightTextVisibility(int visibility) {
        mRight.setVisibility(visibility);
    }

    public void setRightTextColor(int color) {
        mRight.setTextColor(color);
    }

    public void setRightTextListener(OnClickListener l) {
        mRight.setOnClickListener(l);
    }

    public void setDividerVisibility(int visibility) {
        mDivider.setVisibility(visibility);
    }
}
