/*
 * A vertical, horizontally centred error panel that inflates a layout holding an icon, a title, a
 * subtitle and a reload button. It keeps references to those children and offers setters for their
 * content, their visibility and the button's click handler. updateErrorView pushes all of these
 * from one ErrorInfo2 in a single call.
 */
package me.ele.component.magex.agent.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.component.magex.transformer.model.ErrorInfo2;

public class ErrorView extends LinearLayout {

    private EleImageView mImageView;
    private TextView mTitleView, mSubTitleView, mReload;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, since the one- and two-argument ones chain to the
     * three-argument one. The casts assume the inflated layout has these ids with these view
     * types, and every setter below relies on the fields set here.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the orientation and gravity set above apply to them.
        inflate(getContext(), R.layout.tsfm_error_view, this);
        mTitleView = (TextView) findViewById(R.id.title_text);
        mSubTitleView = (TextView) findViewById(R.id.sub_title_text);
        mReload = (TextView) findViewById(R.id.reload);
        mImageView = (EleImageView) findViewById(R.id.error_icon);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitleView.setText(subTitle);
    }

    public void setErrorIconAsset(String url){
        mImageView.setImageAsset(url);
    }

    public void setButtonText(CharSequence buttonText) {
        mReload.setText(buttonText);
    }

    public void setButtonClickListener(OnClickListener clickListener) {
        mReload.setOnClickListener(clickListener);
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so a hidden view takes no space and the column
     * closes up; the two methods below do the same.
     */
    public void showTitle(boolean visible) {
        mTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showSubTitle(boolean visible) {
        mSubTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showButton(boolean visible) {
        mReload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null argument leaves the current content untouched. Otherwise every text, visibility and
     * listener is overwritten, so nothing from an earlier call persists.
     */
    public void updateErrorView(ErrorInfo2 errorInfo) {
        if (errorInfo == null) {
            return;
        }
        setErrorIconAsset(errorInfo.getTitle());
        setTitle(errorInfo.getMessage());
        showTitle(errorInfo.getShowRetry());
        setSubTitle(errorInfo.getSubtitle());
        showSubTitle(errorInfo.getShowBack());
        setButtonText(errorInfo.getButtonText());
        showButton(errorInfo.getPinned());
        setButtonClickListener(errorInfo.getRetryListener());
    }
}
