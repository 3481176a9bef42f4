package com.taobao.android.miniimage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.BasicImageLoader;

/**
 * One page of the image preview: the picture of a "pic" entry, loaded from its picUrl and fitted
 * into the page.
 */
public class PageViewItemLayout {

    /**
     * Told how far a page has been moved away from its place, in pixels.
     */
    public interface TranslationListener {
        void onTranslation(float translationX, float translationY);
    }

    private final Context mContext;
    private FrameLayout mRootView;
    private ImageView mImageView;
    private String mPageName;
    private JSONObject mData;
    private int mPosition;
    private int mTotal;
    private String mType;
    private JSONObject mExtra;
    private View.OnClickListener mOnItemClickListener;
    private TranslationListener mTranslationListener;

    public PageViewItemLayout(Context context) {
        this.mContext = context;
    }

    public void setData(String pageName, JSONObject data, int position, int total, String type, @Nullable JSONObject extra) {
        this.mPageName = pageName;
        this.mData = data;
        this.mPosition = position;
        this.mTotal = total;
        this.mType = type;
        this.mExtra = extra;
    }

    /**
     * Builds the page. Only "pic" entries show a picture; other types give an empty page.
     */
    public void initView() {
        mRootView = new FrameLayout(mContext);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRootView.addView(mImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v);
                }
            }
        });
        if (mData != null && "pic".equalsIgnoreCase(mType)) {
            String url = mData.getString("picUrl");
            if (url != null) {
                new BasicImageLoader().display(url, null, mImageView);
            }
        }
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setTranslationListener(TranslationListener translationListener) {
        this.mTranslationListener = translationListener;
    }

    public View getView() {
        return mRootView;
    }
}
