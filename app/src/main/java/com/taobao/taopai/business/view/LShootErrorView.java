/*
 * Shows an error state made of an image, a title and a subtitle inflated from a layout.
 * setErrorType always sets the same asset image and then picks texts: NETWORK_ERROR and
 * NO_FILTER_ERROR have their own strings and every other value uses the normal-error strings. The
 * other setters change one part at a time and, when called after setErrorType, override what it
 * chose. Every public method touches views and is marked for the UI thread.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.R;

public class LShootErrorView extends FrameLayout {
    public static final int NORMAL_ERROR = 0;
    public static final int NETWORK_ERROR = 1;
    public static final int NO_SHOP_ERROR = 2;
    public static final int NO_FILTER_ERROR = 3;
    public static final int NO_RATING_ERROR = 4;
    public static final int NO_MESSAGE_ERROR = 5;
    public static final int NO_SEARCH_RESULT_ERROR = 6;
    public static final int NO_ORDER_ERROR = 7;
    public static final int NO_LOCATION_ERROR = 8;
    public static final int NO_RED_ENVELOP_ERROR = 9;
    public static final int NO_RETAILERS_ERROR = 10;
    public static final int NO_SHOP_SUPPORT = 11;
    public static final int RATE_LIMIT = 12;

    /**
     * Lint limits int arguments marked ErrorType to these constants; SOURCE retention means the
     * annotation is not kept at run time.
     */
    @IntDef(flag = true, value = {NORMAL_ERROR, NETWORK_ERROR, NO_SHOP_ERROR, NO_FILTER_ERROR,
            NO_RATING_ERROR, NO_MESSAGE_ERROR, NO_SEARCH_RESULT_ERROR, NO_ORDER_ERROR, NO_LOCATION_ERROR,
            NO_RED_ENVELOP_ERROR, NO_RETAILERS_ERROR,NO_SHOP_SUPPORT,RATE_LIMIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {

    }

    private TUrlImageView mErrorImageView;
    private TextView mTitle;
    private TextView mSubtitle;

    public LShootErrorView(Context context) {
        this(context, null);
    }

    public LShootErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LShootErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root's layout attributes are ignored and addView gives
        // it FrameLayout's default match_parent size.
        View view = LayoutInflater.from(context).inflate(R.layout.lshoot_error_view, null);
        mErrorImageView = view.findViewById(R.id.lshoot_error_image_view);
        mTitle = view.findViewById(R.id.lshoot_error_title_text_view);
        mSubtitle = view.findViewById(R.id.lshoot_error_subtitle_text_view);
        addView(view);
    }

    @UiThread
    public void setErrorType(@ErrorType int errorType) {
        // Set first for every type, so a custom image must be set after this call.
        setAssetImage("cp_no_collection.webp");
        switch (errorType) {
            case NETWORK_ERROR:
                mTitle.setText(getResources().getString(R.string.ele_error_network_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_network_error_subtitle));
                break;
            case NO_FILTER_ERROR:
                mTitle.setText(getResources().getString(R.string.ele_error_no_filter_error_title));
                // Only setErrorSubtitle with non-empty text makes the subtitle visible again; the
                // other branches set its text without touching its visibility.
                mSubtitle.setVisibility(GONE);
                break;
            default:
                mTitle.setText(getResources().getString(R.string.ele_error_normal_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_normal_error_subtitle));
                break;
        }
    }

    @UiThread
    public void setErrorImageUrl(@NonNull String imageUrl)
    {
        mErrorImageView.setImageUrl(imageUrl);
    }

    @UiThread
    public void setErrorImageResourceId(@DrawableRes int resourceId)
    {
        mErrorImageView.setImageResource(resourceId);
    }

    @UiThread
    public void setAssetImage(String assetFileName)
    {
        // The asset file name is wrapped by the image library so setImageUrl can load it like a
        // URL.
        mErrorImageView.setImageUrl(SchemeInfo.wrapAsset(assetFileName));
    }

    @UiThread
    public void setErrorTitle(String title)
    {
        mTitle.setText(title);
    }

    @UiThread
    public void setErrorSubtitle(String subtitle)
    {
        // Null or empty text hides the subtitle instead of showing a blank line.
        if (TextUtils.isEmpty(subtitle))
        {
            mSubtitle.setVisibility(GONE);
        } else
            {
                mSubtitle.setVisibility(VISIBLE);
                mSubtitle.setText(subtitle);
            }
    }

    @UiThread
    public void reset()
    {
        // Only the texts are cleared; the image and the subtitle's visibility stay as they were.
        mTitle.setText("");
        mSubtitle.setText("");
    }
}
