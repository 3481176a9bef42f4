/*
 * Renders one entry of a popup filter list, driven by a FilterItemImpl, either as a text title or
 * as a swappable image. The constructor inflates the layout and looks up the child views.
 * initialize stores the item, picks the style, and pushes the item's selected, expanded, new-badge
 * and badge flags into the views. setChecked restyles the title or swaps the image URL; it reads
 * the stored item, so initialize must run first. initialize and setChecked share the chosen style
 * through inputStyle.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ResourceHelper;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemImpl;

public class PopupFilterItemView extends FrameLayout implements FilterItemContract.FilterItemView {

    TextView vTitle;
    ImageView vIconNew;
    ImageView vRedPoint;
    LinearLayout vContainer;
    FrameLayout vImgContainer;
    private FilterItemImpl mItemData;
    EleImageView mImgIcon;
    private static final int TEXT_STYLE = 0;//文字的款式
    private static final int IMAGE_STYLE = 1;//带图片的款式
    /**
     * Starts as TEXT_STYLE, and only setNotOnlyTextStyle(true) moves it off. That lets the next
     * initialize consider the image style.
     */
    private int inputStyle = TEXT_STYLE;
    private static final int GRID_ITEM_ICON_SIZE = ResourceHelper.getDimension(R.dimen.fl_filter_grid_item_icon_size);

    public PopupFilterItemView(Context context) {
        this(context, null);
    }

    public PopupFilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.fl_view_item_popup_filter, this);
        vTitle = (TextView) findViewById(R.id.title);
        vIconNew = (ImageView) findViewById(R.id.icon_new);
        vRedPoint = (ImageView) findViewById(R.id.red_point);
        vContainer = (LinearLayout) findViewById(R.id.ll_container);
        vImgContainer = (FrameLayout) findViewById(R.id.fl_container);
        mImgIcon = (EleImageView) findViewById(R.id.img_content);
        //设置默认颜色
        if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getFilterColor())) {
            FilterGuide.FilterStyle.applyDefaultBackground(vContainer);
        }
    }

    @Override
    public void initialize(FilterItemImpl itemData) {
        this.mItemData = itemData;
        //区分是否是带图片的款式
        if (inputStyle == TEXT_STYLE || TextUtils.isEmpty(itemData.getTag()) || TextUtils.isEmpty(itemData.getHint())) {
            inputStyle = TEXT_STYLE;
            vImgContainer.setVisibility(GONE);
            setTitle(itemData.getName());
        } else {
            inputStyle = IMAGE_STYLE;
            vImgContainer.setVisibility(VISIBLE);
            // In the image style the title text is left unset. The unchecked image is the hint,
            // which matches what setChecked shows for false.
            mImgIcon.setImageUrl(itemData.hint);
        }
        setCheckable(itemData.isSelected());
        setChecked(itemData.isExpanded());
        updateNewIcon(itemData.isNewBadgeShown());
        updateRedPoint(itemData.shouldShowBadge());

    }

    /**
     * 是否为只有文字的款式
     *
     * @param isNotOnlyText true 为可带图片的款式,false 为只有文字的款式
     */
    public void setNotOnlyTextStyle(boolean isNotOnlyText) {
        // 非 TEXT_STYLE 时，initialize 才会根据数据切换为带图片的款式
        inputStyle = isNotOnlyText ? -1 : TEXT_STYLE;
    }

    @Override
    public FilterItemImpl getItemData() {
        return mItemData;
    }

    @Override
    public void setTitle(CharSequence title) {
        vTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
        //区分是否是带图片的款式
        if (inputStyle == TEXT_STYLE) {
            vTitle.setSelected(checked);
            if (vTitle.isSelected()) { //设置选中颜色
                vTitle.setTextColor(!TextUtils.isEmpty(FilterGuide.FilterStyle.getSortIconColor()) ? Color.parseColor(FilterGuide.FilterStyle.getSortIconColor()) : ContextCompat.getColor(getContext(), R.color.fl_filter_grid_item_text_selected));
            } else {//设置非选中颜色
                vTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.fl_filter_bar_text));
            }
            vTitle.setTypeface(Typeface.DEFAULT);
        } else {
            //设置选中和非选中状态
            mImgIcon.setImageUrl(checked ? mItemData.getTag() : mItemData.getHint());
        }

        // Only hides the badge view; the item's own new-badge flag is left unchanged.
        if (mItemData.isNewBadgeShown() && checked) { // Clear new icon
            updateNewIcon(false);
        }
    }

    private void updateNewIcon(boolean shown) {
        vIconNew.setVisibility(shown ? VISIBLE : GONE);
    }

    private void updateRedPoint(boolean shown) {
        vRedPoint.setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    public void setCheckable(boolean checkable) {
        // 无需处理
    }

    @Override
    public void setIcon(Drawable drawable) {
        // 无需处理
    }

    @Override
    public void setIcon(String iconUrl) {
        // 无需处理
    }
}
