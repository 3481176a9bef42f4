/*
 * Builds a centered Toast from a fixed layout that holds an icon area and a line of text. Each
 * constructor passes into the four-argument one, which inflates the layout, creates the Toast,
 * finds the views and runs init. init first tries a custom content layout, which hides the icon;
 * if there is none it sets the icon or hides the icon area, and then it sets or hides the text. If
 * the context is null, the constructor stops before building anything, mToast stays null, and show
 * does nothing.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.homepage.R;

public class CustomToast {

    public static final int layoutId = R.layout.starcommon_wmui_toast_custom;

    public static final int contentId = R.id.wmui_toast_content;
    public static final int iconId = R.id.wmui_toast_icon;
    public static final int infoTextId = R.id.wmui_toast_title;

    public Context mContext;
    public Toast mToast;
    public LinearLayout mVtoastContent;
    public ImageView mVtoastIcon;
    public TextView mVtoastInfoText;
    public LayoutInflater mInflater;

    public int mContentRId;
    public int mIconRId;

    public CharSequence mInfoText;

    public View mVcontentView = null;

    public View mView;

    /**
     * contentRId is passed as 0, so there is only an icon and text and no custom layout.
     */
    public CustomToast(Context context, final int iconRId, final CharSequence text) {
        this(context, 0, iconRId, text);
        InstantFixClassMap.get(14166, 70552);
    }

    /**
     * context.getText is evaluated before the delegated constructor's null check, so context must
     * be non-null here.
     */
    public CustomToast(Context context, int resId) {
        this(context, 0, 0, context.getText(resId));
        InstantFixClassMap.get(14166, 70550);
    }

    public CustomToast(Context context, CharSequence s) {
        this(context, 0, 0, s);
        InstantFixClassMap.get(14166, 70551);
    }

    /**
     * An early return leaves mToast and every view field null.
     */
    public CustomToast(Context context, final int contentRId, final int iconRId, final CharSequence text) {
        InstantFixClassMap.get(14166, 70553);
        if (context == null) {
            return;
        }

        this.mContext = context;

        this.mInflater = LayoutInflater.from(this.mContext);
        if (this.mInflater == null) {
            return;
        }

        this.mContentRId = contentRId;
        this.mIconRId = iconRId;
        this.mInfoText = text;

        // Inflated without a parent; the Toast uses it as its whole view.
        this.mView = this.mInflater.inflate(layoutId, null);

        this.mToast = new Toast(this.mContext);

        // Centered with no offset; setGravity can change this before show.
        this.mToast.setGravity(Gravity.CENTER, 0, 0);
        this.mToast.setView(this.mView);

        this.mVtoastContent = ((LinearLayout) this.mView.findViewById(contentId));
        this.mVtoastInfoText = ((TextView) this.mView.findViewById(infoTextId));
        this.mVtoastIcon = ((ImageView) this.mView.findViewById(iconId));

        init();
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70554);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70554, this, new Integer(gravity), new Integer(xOffset),
                    new Integer(yOffset));
        } else {
            this.mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public Toast getToastObj() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70555);
        return incrementalChange != null ? (Toast) incrementalChange._access$dispatch(70555, new Object[] { this })
                : this.mToast;
    }

    /**
     * Inflates mContentRId into the content container and returns true, so iconInit leaves the
     * container as it is. 0 means no custom layout.
     */
    private boolean contentLayoutInit() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70556);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(70556, new Object[] { this })).booleanValue();
        }
        if ((this.mContentRId == 0) || (this.mInflater == null)) {
            return false;
        }
        this.mVcontentView = this.mInflater.inflate(this.mContentRId, null);

        // 8 is View.GONE; the icon shares the container with the custom view and is hidden.
        this.mVtoastIcon.setVisibility(8);
        this.mVtoastContent.addView(this.mVcontentView);

        return true;
    }

    private void iconInit(boolean hasContentLayout) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70557);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70557, this, new Boolean(hasContentLayout));
            return;
        }

        // The container already holds the custom layout, so icon setup is skipped.
        if (hasContentLayout) {
            return;
        }

        // With no icon and no custom layout, the whole container is hidden and only the text
        // shows; 0 is View.VISIBLE.
        if (this.mIconRId == 0) {
            this.mVtoastContent.setVisibility(8);
        } else {
            this.mVtoastIcon.setImageResource(this.mIconRId);
            this.mVtoastContent.setVisibility(0);
        }
    }

    private void infoTextInit() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70558);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70558, this);
            return;
        }

        // Null or empty text hides the text view.
        if (!TextUtils.isEmpty(this.mInfoText)) {
            this.mVtoastInfoText.setText(this.mInfoText);
        } else {
            this.mVtoastInfoText.setVisibility(8);
        }
    }

    public View getContentView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70559);
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(70559, new Object[] { this })
                : this.mVcontentView;
    }

    /**
     * duration goes to Toast.setDuration, where 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
     */
    public void show(int duration) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70560);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70560, this, new Integer(duration));
        } else if (this.mToast != null) {
            this.mToast.setDuration(duration);
            this.mToast.show();
        }
    }

    /**
     * Shows with duration 0, the short length.
     */
    public void show() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70561);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70561, this);
        } else
            show(0);
    }

    private void init() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70562);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70562, this);
            return;
        }
        if (this.mContext == null) {
            return;
        }

        iconInit(contentLayoutInit());
        infoTextInit();
    }

    /**
     * setTextSize(float) reads size in sp.
     */
    public void setTitleTextSize(float size) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70563);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70563, this, new Float(size));
        } else if (this.mVtoastInfoText != null)
            this.mVtoastInfoText.setTextSize(size);
    }

    public void setTitleTextPadding(int left, int top, int right, int bottom) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70564);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70564, this, new Integer(left), new Integer(top), new Integer(right),
                    new Integer(bottom));
            return;
        }
        if (this.mVtoastInfoText != null)
            this.mVtoastInfoText.setPadding(left, top, right, bottom);
    }

    /**
     * Pads the whole root view, so icon and text move together.
     */
    public void setToastPadding(int left, int top, int right, int bottom) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14166, 70565);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(70565, this, new Integer(left), new Integer(top), new Integer(right),
                    new Integer(bottom));
        } else if (this.mView != null)
            this.mView.setPadding(left, top, right, bottom);
    }
}
