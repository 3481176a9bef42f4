/*
 * Renders one quick-filter entry either as centered 13sp text or as an image, with the style
 * chosen when initialize receives the item data. An item with both a tag and a hint uses image
 * style, showing the hint URL when unchecked and the tag URL when checked; otherwise it shows the
 * item name as text, white when checked and grey when not. While attached, the view listens on the
 * default event bus for Placeholder events and then refreshes the sibling red badge in its parent
 * from the item's badge flag. setText, setTextColor and setImage act only when the current style
 * matches and the child view exists.
 */
package me.ele.newretail.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.model.Placeholder;

/**
 * 快速筛选子 view
 */
public class NewretailRapidFilterItemView extends FrameLayout implements FilterItemContract.FilterItemView {


    private static transient IpChange $ipChange;

    private static final int IMAGE_STYLE = 1;

    private static final int TEXT_STYLE = 0;
    /**
     * 文本
     */
    private AppCompatTextView contentText = null;

    /**
     * 图片
     */
    private AppCompatImageView contentImage = null;

    /**
     * Set by initialize; onEvent and the image branch of setChecked dereference it, so initialize
     * must run before either.
     */
    private FilterItemImpl itemData;

    /**
     * Assigned on attach and used on detach to unregister, so the view receives bus events only
     * while it is in a window.
     */
    private EventBusWrapper eventBus;

    public NewretailRapidFilterItemView(Context context) {
        this(context, null);
    }

    public NewretailRapidFilterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewretailRapidFilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 输入框类型，0文本，1图标
     */
    private int inputStyle = TEXT_STYLE;

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9319")) {
            ipChange.ipc$dispatch("9319", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Registration lets the bus deliver Placeholder events to onEvent; each new attach
        // registers again after the previous detach unregistered.
        eventBus = EventBusWrapper.getDefault();
        eventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9326")) {
            ipChange.ipc$dispatch("9326", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }


    public void onEvent(Placeholder placeholder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9337")) {
            ipChange.ipc$dispatch("9337", new Object[]{this, placeholder});
            return;
        }
        // The badge is looked up in the parent because it is a sibling of this view in the
        // inflated item layout; the cast assumes the parent is a ViewGroup.
        ImageView redPoint = ((ViewGroup) getParent()).findViewById(R.id.red_point);
        if (redPoint != null) {
            redPoint.setVisibility(itemData.shouldShowBadge() ? VISIBLE : GONE);
        }
    }

    /**
     * 初始化 view
     */
    @Override
    public void initialize(FilterItemImpl data) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9307")) {
            ipChange.ipc$dispatch("9307", new Object[]{this, data});
            return;
        }
        itemData = data;

        // The parent container carries the selected state that drives the state-list background
        // installed by NewretailRapidFilterView.changeItemBg, so expanded items show the accent
        // fill.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setSelected(itemData.isExpanded());
        }

        // Clearing old children lets initialize run again with new data without stacking views.
        removeAllViews();

        // Image style needs both URLs, the hint for unchecked and the tag for checked; if either
        // is empty it falls back to text. For example, an empty tag with hint "x.png" yields a
        // text item showing the name.
        if (TextUtils.isEmpty(itemData.getTag()) || TextUtils.isEmpty(itemData.getHint())) {
            inputStyle = TEXT_STYLE;
            contentText = new AppCompatTextView(getContext());
            contentText.setGravity(Gravity.CENTER);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // -1 is MATCH_PARENT for both dimensions, so the child fills the item.
            addView(contentText, new LayoutParams(-1, -1));
            // Called only after inputStyle is TEXT_STYLE and contentText exists, since otherwise
            // setText's guard would drop the name.
            setText(data.getName());
        } else {
            inputStyle = IMAGE_STYLE;
            contentImage = new AppCompatImageView(getContext());
            contentImage.setScaleType(ImageView.ScaleType.CENTER);
            addView(contentImage, new LayoutParams(-1, -1));
            setImage(data.getHint());
        }
        //初始化选中
        setChecked(data.isExpanded());
    }

    @Override
    public FilterItemImpl getItemData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9300")) {
            return (FilterItemImpl) ipChange.ipc$dispatch("9300", new Object[]{this});
        }
        return itemData;
    }


    @Override
    public void setTitle(CharSequence text) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9418")) {
            ipChange.ipc$dispatch("9418", new Object[]{this, text});
        } else {
            // Titles go through setText, so on an image-style item a title is ignored.
            setText(text);
        }

    }

    public void setText(CharSequence text) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9393")) {
            ipChange.ipc$dispatch("9393", new Object[]{this, text});
            return;
        }
        // The style check matters as well as the null check: after a re-initialize to image style,
        // contentText still points at the removed text view.
        if (inputStyle == TEXT_STYLE && contentText != null) {
            contentText.setText(text);
        }
    }

    public void setTextColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9409")) {
            ipChange.ipc$dispatch("9409", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        if (inputStyle == TEXT_STYLE && contentText != null) {
            contentText.setTextColor(color);
        }
    }

    public void setImage(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9381")) {
            ipChange.ipc$dispatch("9381", new Object[]{this, url});
            return;
        }
        if (inputStyle == IMAGE_STYLE && contentImage != null) {
            // The image loads asynchronously into contentImage; each checked change starts a new
            // load for the other URL.
            EleImageLoader.load(ImageUrlBuilder.of(url))
                    .into(contentImage)
                    .start();
        }
    }

    // 更新选中样式
    @Override
    public void setChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9355")) {
            ipChange.ipc$dispatch("9355", new Object[]{this, Boolean.valueOf(checked)});
            return;
        }
        if (inputStyle == TEXT_STYLE) {
            // Checked text is Color.WHITE; unchecked text is opaque 0xFF666666, the same grey as
            // NRSortView.TEXT_UNSELECT_COLOR.
            setTextColor(checked ? Color.WHITE : 0xFF666666);
        } else {
            // Image items swap URLs: the tag when checked, the hint when not.
            setImage(checked ? itemData.getTag() : itemData.getHint());
        }
        // This marks only this view; the parent's selected state is set separately by initialize
        // or RapidFilterProvider.update.
        setSelected(checked);
    }

    // 不做任何处理，仅写个空方法实现 interface
    @Override
    public void setCheckable(boolean checkable) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9347")) {
            ipChange.ipc$dispatch("9347", new Object[]{this, Boolean.valueOf(checkable)});
        }

    }


    @Override
    public void setIcon(Drawable drawable) {

        // Outside the forwarded case the drawable is ignored; this view shows no icon.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9364")) {
            ipChange.ipc$dispatch("9364", new Object[]{this, drawable});
        }

    }

    @Override
    public void setIcon(String url) {

        // As with the drawable overload, the URL is ignored unless the call is forwarded.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9369")) {
            ipChange.ipc$dispatch("9369", new Object[]{this, url});
        }

    }
}
