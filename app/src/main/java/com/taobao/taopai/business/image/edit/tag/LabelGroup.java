/*
 * A layout over an edited image that hosts OnionLabel tags, positioned as fractions of the image
 * rect, and SinglePointTouchView stickers. TagChangedListener mirrors TagManager events by adding,
 * retitling and removing labels. LabelListener handles drags, taps and focus of children: a child
 * released inside the delete area is removed, and otherwise a moved label's position is saved back
 * to the TagManager. updateImageRect should set the real image bounds before labels are laid out
 * or added with pixel coordinates.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;

import me.ele.base.log.AppLogger;

public class LabelGroup extends RelativeLayout {

    private final String TAG = "LabelGroup";
    private static final int NOT_SET = -1;
    private TagManager tagManager;
    private Context mContext;
    private int mActivePointerId;
    /**
     * The delete button's hit rect, re-read on each layout. A dragged child whose new top-left
     * falls inside it is marked for deletion.
     */
    private Rect mDeleteArea;
    private View mDeleteButton;
    /**
     * True while a dragged child is inside the delete area. It keeps the shrink and grow
     * animations from restarting on every move, and it decides between delete and save on release.
     */
    private boolean mDeleting;
    private String imageName;
    private Rect imageRect = null;

    /**
     * The image size in pixels used to place labels. These defaults hold until updateImageRect
     * replaces them.
     */
    private int width = 800;
    private int height = 1066;
    private int marginTop = 0;

    /**
     * x and y are -1 when the request comes from a label tap. good is true only from
     * performOuterGoodClick.
     */
    public interface LabelGroupCallback {
        void performAddTag(int type, String content, int x, int y, boolean good);
    }

    public static String EXTRA_IMAGE_NAME = "com.test.sample.mytestapp.imagename";

    public LabelGroup(Context context) {
        super(context);
        init(context);
    }

    public LabelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mActivePointerId = NOT_SET;
        mDeleteArea = new Rect();
        mDeleting = false;
        imageName = "";
    }

    /**
     * After the normal layout, each label is moved to its ratio position times the image size plus
     * its own left offset. For example, posX 0.25 with width 800 and getLeftX 10 puts it at x 210.
     * Labels also receive the outer size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = this.getChildAt(index);
            OnionLabel label = null;
            if (view instanceof OnionLabel) {
                label = (OnionLabel) view;
            }
            if (label != null) {
                float ratioWidth = label.getLabelPosX();
                float ratioHeight = label.getLabelPosY();
                int realX = (int) (ratioWidth * width) + label.getLeftX();
                int realY = (int) (ratioHeight * height) + label.getLeftY();
                label.layout(realX, realY, realX + label.getMeasuredWidth(), realY + label.getMeasuredHeight());
                label.setOuterWidth(width);
                label.setOuterHeight(height);
            }
        }
        if (mDeleteButton != null) {
            mDeleteButton.getHitRect(mDeleteArea);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setTagManager(TagManager mng) {
        tagManager = mng;
    }

    public LabelListener newLabelListener() {
        return new LabelListener();
    }

    private class LabelListener implements ILabelListener {

        /**
         * The view's position plus the drag step is tested against the delete area. Entering the
         * area shrinks the view from scale 1 to 0, and leaving it grows the view back, each once
         * per crossing.
         */
        @Override
        public void onLabelMove(View view, int dx, int dy) {
            int newX = (int) view.getX() + dx;
            int newY = (int) view.getY() + dy;
            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(VISIBLE);
            }
            if (mDeleteArea.contains(newX, newY)) {
                if (!mDeleting) {
                    AppLogger.d(TAG, "move in delete area");
                    scaleView(view, 1.0f, 0.0f);
                    mDeleting = true;
                }
            } else {
                if (mDeleting) {
                    AppLogger.d(TAG, "move out delete area");
                    scaleView(view, 0.0f, 1.0f);
                    mDeleting = false;
                }
            }
        }

        /**
         * A child marked for deletion is dropped. A label goes through TagManager.delTag under
         * this group's image name. A sticker has its listener cleared, its delete listener
         * notified, and is removed directly. Otherwise a label's adjusted position is saved as a
         * new Tag with the same index.
         */
        @Override
        public void onLabelMoveRelease(View view) {
            if (mDeleteButton != null) {
                mDeleteButton.setVisibility(INVISIBLE);
            }
            if (mDeleting) {
                if (view instanceof OnionLabel) {
                    if (tagManager != null) {
                        tagManager.delTag(imageName, ((OnionLabel) view).getIndex());
                    }
                }
                if (view instanceof SinglePointTouchView) {
                    SinglePointTouchView singlePointTouchView = (SinglePointTouchView) view;
                    singlePointTouchView.setILabelListener(null);
                    if (null != singlePointTouchView.getOnDeleteListener()) {
                        singlePointTouchView.getOnDeleteListener().onDelete(singlePointTouchView);
                    }
                    removeView(view);
                }
                mDeleting = false;
            } else {
                if (view instanceof OnionLabel) {
                    OnionLabel label = (OnionLabel) view;
                    Tag newTag = new Tag();
                    newTag.setIndex(label.getIndex());
                    newTag.setTagName(label.getRealLabelText());
                    newTag.setDirection(label.getDirection());
                    newTag.setPosX(label.getAdjustedPosX());
                    newTag.setPosY(label.getAdjustedPosY());
                    AppLogger.d("jdoe", "x:" + label.getLabelPosX());
                    AppLogger.d("jdoe", "y:" + label.getLabelPosY());
                    tagManager.updateTag(null, newTag);
                }
            }
        }

        /**
         * Passes the label index as the type and the image name as the content, with no position.
         */
        @Override
        public void onLabelClicked(int index, String imageName) {
            if (mLabelGroupCallback != null) {
                mLabelGroupCallback.performAddTag(index, imageName, -1, -1, false);
            }
        }

        /**
         * Keeps a dragged child's left edge between the left padding and the group width minus the
         * child width. For example, with a 500 px group and a 100 px child, a left of 450 becomes
         * 400.
         */
        @Override
        public int onClampLeft(View outerView, int left) {
            int outerLeft;
            if (getPaddingLeft() > left) {
                outerLeft = getPaddingLeft();
            } else if (getWidth() - outerView.getWidth() < left) {
                outerLeft = getWidth() - outerView.getWidth();
            } else {
                outerLeft = left;
            }
            return outerLeft;
        }

        /**
         * The same clamp applied vertically, using the top padding and the group height minus the
         * child height.
         */
        @Override
        public int onClampTop(View outerView, int top) {
            int outerTop;
            if (getPaddingTop() > top) {
                outerTop = getPaddingTop();
            } else if (getHeight() - outerView.getHeight() < top) {
                outerTop = getHeight() - outerView.getHeight();
            } else {
                outerTop = top;
            }
            return outerTop;
        }

        /**
         * Deletes by index with an empty image name, unlike a drag delete, which passes imageName.
         */
        @Override
        public void onLabelDeleteClick(int index) {
            tagManager.delTag("", index);
        }

        /**
         * When one label gains focus, every other label leaves edit mode.
         */
        @Override
        public void onLabelGetFocus(int index) {
            removeLabelEditableExceptIndex(index);
        }
    }

    public void setDeleteButton(View button) {
        mDeleteButton = button;
        if (mDeleteButton != null) {
            mDeleteButton.setVisibility(INVISIBLE);
        }
        mDeleteButton = null;
    }

    /**
     * Animates scale from start to end over 400 ms. Only OnionLabel and SinglePointTouchView
     * children apply the values.
     */
    private void scaleView(final View view, float startScale, float endScale) {
        ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                if (view instanceof OnionLabel) {
                    ((OnionLabel) view).setScale(cVal);
                }
                if (view instanceof SinglePointTouchView) {
                    ((SinglePointTouchView) view).setScale(cVal);
                }
            }
        });
        animator.start();
    }

    public void setLabelGroupCallback(LabelGroupCallback labelGroupCallback) {
        mLabelGroupCallback = labelGroupCallback;
    }

    LabelGroupCallback mLabelGroupCallback;

    /**
     * Keeps child labels in step with TagManager. Each handler acts only on the first label whose
     * index matches.
     */
    public class TagChangedListener implements TagManager.ITagChangedListener {

        /**
         * Clears the guide flag on each label it passes before the match, then retitles the
         * matching label and stops.
         */
        @Override
        public void onTagUpdate(Tag tag) {
            int count = getChildCount();
            for (int index = 0; index < count; index++) {
                View view = getChildAt(index);
                if (view instanceof OnionLabel) {
                    OnionLabel label = (OnionLabel) view;
                    int curIndex = label.getIndex();
                    label.setGuideLabel(false);
                    if (curIndex == tag.getIndex()) {
                        label.setLabelText(tag.getTagName());
                        break;
                    }
                }
            }
        }

        /**
         * Tags with real pixel coordinates are converted to ratios of the image rect and written
         * back into the tag. For example, realX 200 in an 800 px wide rect gives 0.25. A value of
         * -1 in either coordinate falls back to the stored ratios. This path needs imageRect set
         * first.
         */
        @Override
        public void onTagAdd(Tag tag) {
            OnionLabel label = new OnionLabel(mContext.getApplicationContext(), 12, width, height);
            label.setGuideLabel(tag.getType() == 1);
            label.updateImageRect(imageRect);
            label.setListener(new LabelListener());
            label.setLabelText(formatFoodTagName(tag.getTagName()));
            label.setLabelDirection(tag.getDirection());
            label.setIndex(tag.getIndex());
            if (tag.getRealX() != -1.0f && tag.getRealY() != -1.0f) {
                float ratioWidth = tag.getRealX() / (imageRect.right - imageRect.left);
                float ratioHeight = tag.getRealY() / (imageRect.bottom - imageRect.top);
                tag.setPosX(ratioWidth);
                tag.setPosY(ratioHeight);
                label.setLabelPosX(ratioWidth);
                label.setLabelPosY(ratioHeight);
            } else {
                label.setLabelPosX(tag.getPosX());
                label.setLabelPosY(tag.getPosY());
            }
            removeLabelEditableExceptIndex(tag.getIndex());
            addView(label);
        }

        @Override
        public void onTagDelete(int index) {
            int count = getChildCount();
            for (int childIndex = 0; childIndex < count; childIndex++) {
                View view = getChildAt(childIndex);
                boolean isLabel = view instanceof OnionLabel;
                if (isLabel) {
                    OnionLabel label = (OnionLabel) view;
                    int curIndex = label.getIndex();
                    if (curIndex == index) {
                        if (isLabel) {
                            ((OnionLabel) view).setListener(null);
                        }
                        removeView(view);
                        break;
                    }
                }
            }
        }
    }

    /**
     * On PLATFORM_C, names longer than 10 characters keep their first 10 and get "..." appended,
     * so a 12-character name becomes 10 characters plus "...". On PLATFORM_B the limit is 5
     * characters with "..". Empty names, null names and names on other platforms are returned
     * unchanged.
     */
    private String formatFoodTagName(String tagName) {
        if (ShootParam.Platform.PLATFORM_C == ShootUtil.getInstance().getPlatform()) {
            if (!TextUtils.isEmpty(tagName) && tagName.length() > 10) {
                tagName = tagName.substring(0, 10) + "...";
            }
        } else if (ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()) {
            if (!TextUtils.isEmpty(tagName) && tagName.length() > 5) {
                tagName = tagName.substring(0, 5) + "..";
            }
        }
        return tagName;
    }

    /**
     * Turns off edit mode on every label whose index differs from the given one. Stickers are not
     * touched.
     */
    public void removeLabelEditableExceptIndex(int index) {
        int count = getChildCount();
        for (int childIndex = 0; childIndex < count; childIndex++) {
            View view = getChildAt(childIndex);
            if (view instanceof OnionLabel) {
                OnionLabel label = (OnionLabel) view;
                int curIndex = label.getIndex();
                if (curIndex != index) {
                    if (label.getEditable()) {
                        label.setEditable(false);
                    }
                }
            }
        }
    }

    /**
     * Turns off edit mode on every sticker. Labels are not touched.
     */
    public void removeAllStickerViewEditable() {
        int count = getChildCount();
        for (int childIndex = 0; childIndex < count; childIndex++) {
            View view = getChildAt(childIndex);
            if (view instanceof SinglePointTouchView) {
                SinglePointTouchView stickerView = (SinglePointTouchView) view;
                stickerView.setEditable(false);
            }
        }
    }

    /**
     * Compares stickers by identity, so only the given instance keeps its edit mode.
     */
    public void removeStickerViewEditableExcept(SinglePointTouchView currentStickerView) {
        int count = getChildCount();
        for (int childIndex = 0; childIndex < count; childIndex++) {
            View view = getChildAt(childIndex);
            if (view instanceof SinglePointTouchView) {
                SinglePointTouchView stickerView = (SinglePointTouchView) view;
                if (stickerView != currentStickerView) {
                    if (stickerView.getEditable()) {
                        stickerView.setEditable(false);
                    }
                }
            }
        }
    }

    /**
     * Existing stickers leave edit mode before the new one is added at wrap-content size.
     */
    public void addStickerView(SinglePointTouchView stickerView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        removeAllStickerViewEditable();
        addView(stickerView, params);
    }

    /**
     * Adds the paster's bitmap as a sticker over the image view: at point with the given scale and
     * rotation, or, with no point, in the middle of the image at its own size and in edit mode.
     * Gives the sticker and whether it was added.
     */
    public Pair<SinglePointTouchView, Boolean> addPasterView(Context context, View imageView, Paster paster,
                                                             Bitmap bitmap, Point point, float scale, float rotation) {
        SinglePointTouchView stickerView = new SinglePointTouchView(context);
        // For example, a 1080 by 1440 image view centers the sticker at (540, 720).
        Point center = point != null ? point : new Point(imageView.getWidth() / 2, imageView.getHeight() / 2);
        stickerView.setImageBitmap(bitmap, center);
        // A scale of zero or less is ignored, keeping whatever scale setImageBitmap left.
        if (scale > 0) {
            stickerView.setSacle(scale);
        }
        stickerView.setDegree(rotation);
        addStickerView(stickerView);
        stickerView.setEditable(point == null);
        return new Pair<>(stickerView, true);
    }

    /**
     * Every label's listener is cleared first. Labels are then removed when a TagManager is set,
     * with the second loop re-reading the child count as removals shrink it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        int count = getChildCount();
        for (int childIndex = 0; childIndex < count; childIndex++) {
            View view = getChildAt(childIndex);
            if (view instanceof OnionLabel) {
                ((OnionLabel) view).setListener(null);
            }
        }
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View view = getChildAt(childIndex);
            if (view instanceof OnionLabel) {
                if (tagManager != null) {
                    removeView(view);
                }
            }
        }
    }

    /**
     * Deletes each label's tag under this group's image name and removes the label. Nothing
     * happens without a TagManager.
     */
    public void clearLabel() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof OnionLabel) {
                if (tagManager != null) {
                    tagManager.delTag(imageName, ((OnionLabel) view).getIndex());
                    removeView(view);
                }
            }
        }
    }

    /**
     * Derives the layout size from the rect. For example, (0, 120) to (1080, 1560) gives width
     * 1080 and height 1440. The rect must not be null.
     */
    public void updateImageRect(Rect rect) {
        imageRect = rect;
        width = imageRect.right - imageRect.left;
        height = imageRect.bottom - imageRect.top;
        marginTop = imageRect.top;
    }

    /**
     * Forwards a tap at (x, y) as a request for a tag of type 0 with empty content.
     */
    public void performOuterClick(int x, int y) {
        if (null != mLabelGroupCallback) {
            mLabelGroupCallback.performAddTag(0, "", x, y, false);
        }
    }

    public void performOuterGoodClick(int x, int y) {
        if (null != mLabelGroupCallback) {
            mLabelGroupCallback.performAddTag(0, "", x, y, true);
        }
    }
}
