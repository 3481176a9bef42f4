/*
 * Renders one quick filter item either as text or as an image. Image mode is used when the item
 * has both a tag and a hint, showing the tag URL while checked and the hint URL while unchecked.
 * Text mode shows the name in white when checked and in grey otherwise. While attached, the view
 * listens on the default event bus and, on a Placeholder event, shows or hides the red-point badge
 * held by its parent.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageView;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.model.Placeholder;

public class RapidFilterItemView extends FrameLayout implements FilterItemContract.FilterItemView {
    protected AppCompatTextView mFilterItemTitle;
    protected EleImageView mFilterItemImage;
    private FilterItemImpl itemData;
    /**
     * Assigned only in onAttachedToWindow, so the detach path relies on attach having run first.
     */
    private EventBusWrapper eventBus;

    public RapidFilterItemView(@NonNull Context context) {
        this(context, null);
    }

    public RapidFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_channel_rapid_filter_item_view, this);
        mFilterItemTitle = (AppCompatTextView) findViewById(R.id.rapid_filter_item_text);
        mFilterItemImage = (EleImageView) findViewById(R.id.rapid_filter_item_image);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        eventBus = EventBusWrapper.getDefault();
        // Registered on attach and unregistered on detach, so the bus holds the view only while it
        // is in a window.
        eventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }

    public void onEvent(Placeholder event) {
        // Assumes the view is attached, since the badge is looked up through the parent; the
        // update is skipped if no badge exists or no item is bound.
        ImageView imageView = (ImageView) ((ViewGroup) getParent()).findViewById(R.id.red_point);
        if (imageView != null && itemData != null) {
            imageView.setVisibility(itemData.shouldShowBadge() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initialize(FilterItemImpl filterItem) {
        this.itemData = filterItem;
        // The parent's selected state mirrors the item, which lets the parent's background reflect
        // the selection.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setSelected(filterItem.isSelected());
        }
        // Both tag and hint must be non-empty for image mode; for example, a tag with an empty
        // hint falls back to showing the name as text.
        if (!TextUtils.isEmpty(filterItem.tag) && !TextUtils.isEmpty(filterItem.hint)) {
            mFilterItemTitle.setVisibility(View.GONE);
            mFilterItemImage.setVisibility(View.VISIBLE);
        } else {
            mFilterItemImage.setVisibility(View.GONE);
            mFilterItemTitle.setVisibility(View.VISIBLE);
            mFilterItemTitle.setText(filterItem.getName());
        }
        // Runs after itemData is assigned, so setChecked can choose the image URL.
        setChecked(filterItem.isSelected());
        setContentDescription(filterItem.getName());
    }

    @Override
    public FilterItemImpl getItemData() {
        return itemData;
    }

    @Override
    public void setTitle(CharSequence title) {
        mFilterItemTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        // 0xff666666 is an opaque grey used for the unchecked text.
        mFilterItemTitle.setTextColor(checked ? Color.WHITE : 0xff666666);
        if (itemData != null) {
            if (checked) {
                mFilterItemImage.setImageUrl(itemData.tag);
            } else {
                mFilterItemImage.setImageUrl(itemData.hint);
            }
        }
        setSelected(checked);
    }

    /**
     * Always true for this item type.
     */
    public boolean changeParentBackground() {
        return true;
    }

    @Override
    public void setCheckable(boolean checkable) {

    }

    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public void setIcon(String url) {

    }
}
