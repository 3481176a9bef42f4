/*
 * Shows one image in a zoomable PhotoView and lays display-only OnionLabel views over it, one per
 * Tag, each placed at the tag's fractional position inside the image's displayed rectangle. Each
 * time PhotoView reports a new display rectangle, the labels are moved to follow it and the
 * rectangle is cached for later placement. addTagList creates the labels, so it must run after
 * that first rectangle has arrived, which the one-shot OnLayoutReadyListener signals. Taps on the
 * picture go to the image listener, and onClick passes any view it receives to the icon listener.
 */
package com.taobao.taopai.business.image.elealbum.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.tag.OnionLabel;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.android.pissarro.photoview.PhotoView;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;

import java.util.ArrayList;
import java.util.List;

public class EleImageOnionLayout extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "EleImageOnionLayout";
    private PhotoView photoView;
    private OnIconClickListener onIconClickListener; // 图标点击事件
    private OnLayoutReadyListener onLayoutReadyListener;
    private Context mContext;
    private OnImageClickListener onImageClickListener;
    /**
     * Filled from PhotoView's supplementary matrix when a label is added, and re-applied in
     * onLayout so that a re-layout keeps the current zoom and pan.
     */
    private Matrix photoViewMatrix;//记录当前图片的缩放比例
    /**
     * Last display rectangle reported by PhotoView; null until the first matrix change.
     */
    private RectF tempRectF;
    /**
     * Labels in the order they were added; index i is paired with mTagList index i when the labels
     * are repositioned.
     */
    private List<OnionLabel> mOnionLabelList;
    private ImageOptions mOptions = new ImageOptions.Builder().placeholder(0).build();

    public EleImageOnionLayout(@NonNull Context context) {
        this(context, null);
    }

    public EleImageOnionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleImageOnionLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        mContext = context;
        photoView = new PhotoView(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(photoView, params);
        photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                if (mOnionLabelList != null && mOnionLabelList.size() > 0) {
                    // 图标跟随图片改变
                    for (int i = 0; i < mOnionLabelList.size(); i++) {
                        // Labels are matched to tags by index, so both lists must keep the same
                        // length and order.
                        Tag tag = mTagList.get(i);
                        OnionLabel iconImageView = mOnionLabelList.get(i);
                        // The tag stores its position as a fraction of the displayed image size:
                        // with rect left 40, right 1040 and posX 0.25, iconX is 250 and the
                        // label's x becomes 290.
                        float iconX = tag.getPosX() * (rect.right - rect.left);
                        float iconY = tag.getPosY() * (rect.bottom - rect.top);
                        iconImageView.setX(rect.left + iconX);
                        iconImageView.setY(rect.top + iconY);
                    }
                }
                // Cached so that addIcon can place new labels against the current display
                // rectangle.
                tempRectF = rect;
                if (onLayoutReadyListener != null) {
                    onLayoutReadyListener.onLayoutReady();
                    // Cleared after the first call, so the ready listener fires at most once per
                    // registration.
                    onLayoutReadyListener = null;
                }
            }
        });
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick();
                }
            }
        });
    }

    public void addIcon(Tag tag) {
        if (photoViewMatrix == null) {
            photoViewMatrix = new Matrix();
        }
        // Copies the current zoom and pan into photoViewMatrix so that onLayout can restore them
        // after the new child triggers a layout pass.
        photoView.getSuppMatrix(photoViewMatrix);

        if (mOnionLabelList == null) {
            mOnionLabelList = new ArrayList<>();
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        OnionLabel onionLabel = new OnionLabel(mContext.getApplicationContext(), 12, 0, 0);
        // Reads tempRectF, so this needs at least one onMatrixChanged call first; placement uses
        // the same fraction-of-rectangle rule as the matrix listener.
        float iconX = tag.getPosX() * (tempRectF.right - tempRectF.left);
        float iconY = tag.getPosY() * (tempRectF.bottom - tempRectF.top);
        onionLabel.setX(tempRectF.left + iconX);
        onionLabel.setY(tempRectF.top + iconY);
        // Labels are display-only: no guide style, no editing and no dragging.
        onionLabel.setGuideLabel(false);
        onionLabel.setLabelText(formatFoodTagName(tag.getTagName()));
        onionLabel.setEditable(false);
        onionLabel.setDragable(false);
        addView(onionLabel, params);
        mOnionLabelList.add(onionLabel);
    }

    /**
     * Shortens the label text by platform. On PLATFORM_C, a name over 10 characters keeps its
     * first 10 plus "...", so a 12-character name becomes 13. On PLATFORM_B, a name over 5
     * characters keeps 5 plus "..". Names on other platforms, and null or empty names, are
     * returned unchanged.
     */
    private String formatFoodTagName(String tagName) {
        if (ShootParam.Platform.PLATFORM_C == ShootUtil.getInstance().getPlatform()) {
            return (!TextUtils.isEmpty(tagName) && tagName.length() > 10) ? tagName.substring(0, 10) + "..." : tagName;
        } else if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
            return (!TextUtils.isEmpty(tagName) && tagName.length() > 5) ? tagName.substring(0, 5) + ".." : tagName;
        } else {
            return tagName;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (onIconClickListener != null) {
            onIconClickListener.onIconClick(v);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Set only once addIcon has run; re-applies the saved matrix after the children are laid
        // out.
        if (photoViewMatrix != null) {
            photoView.setDisplayMatrix(photoViewMatrix);
        }
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        onIconClickListener = listener;
    }

    public interface OnIconClickListener {
        void onIconClick(View view);
    }

    public void setOnLayoutReadyListener(OnLayoutReadyListener listener) {
        onLayoutReadyListener = listener;
    }

    public interface OnLayoutReadyListener {
        void onLayoutReady();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        onImageClickListener = listener;
    }

    public void setImage(String imageUrl) {
        // Loads the URL into the PhotoView through Pissarro's image loader with the placeholder
        // options above.
        Pissarro.getImageLoader().display(imageUrl, mOptions, photoView);
    }

    public void removeIcon(ImageView view) {
        removeView(view);
    }

    public void removeAllIcon() {
        // Removes each label view and empties the list; mTagList is left untouched.
        if (mOnionLabelList != null && mOnionLabelList.size() > 0) {
            for (OnionLabel iconImageView : mOnionLabelList) {
                removeView(iconImageView);
            }
            mOnionLabelList.clear();
        }
    }

    public List<OnionLabel> getAllIconInfos() {
        List<OnionLabel> tagList = new ArrayList<>();
        if (mOnionLabelList != null && mOnionLabelList.size() > 0) {
            for (OnionLabel iconImageView : mOnionLabelList) {
                tagList.add((OnionLabel) iconImageView.getTag());
            }
        }
        return tagList;
    }

    public interface OnImageClickListener {
        void onImageClick();
    }

    private List<Tag> mTagList;

    public void addTagList(List<Tag> tagList) {
        // Keeps the caller's list itself rather than a copy, then adds one label per tag; a null
        // or empty list only replaces the stored reference.
        mTagList = tagList;
        if (mTagList != null && mTagList.size() > 0) {
            for (Tag tag : tagList) {
                addIcon(tag);
            }
        }
    }
}
