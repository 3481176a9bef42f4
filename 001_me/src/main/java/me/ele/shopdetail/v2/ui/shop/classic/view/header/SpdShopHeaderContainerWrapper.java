/*
 * Chooses between the V90 header and the classic header at construction and adds the chosen one as
 * a child. It forwards the HeaderLayout calls it overrides to that header, so callers use one type
 * either way.
 */
package me.ele.shopdetail.v2.ui.shop.classic.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.shopdetail.ui.shop.classic.utils.ToolbarModeUtils.ToolbarMode;
import me.ele.shopdetail.ui.shop.classic.model.HeaderDetailDO;
import me.ele.shopping.utils.ShopVersionUtils;

public class SpdShopHeaderContainerWrapper extends FrameLayout implements HeaderLayout {

    public HeaderLayout mContainer;

    public SpdShopHeaderContainerWrapper(Context context) {
        this(context, null);
    }

    public SpdShopHeaderContainerWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdShopHeaderContainerWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The check runs once per wrapper, so a later change of the flag does not swap the inner
        // header.
        if (ShopVersionUtils.isV90Enabled()) {
            // The wrapper's own attributes and default style are handed unchanged to the inner
            // header.
            mContainer = new SpdShopHeaderContainerV90(context, attrs, defStyleAttr);
        } else {
            mContainer = new SpdShopHeaderContainer(context, attrs, defStyleAttr);
        }
        // The inner header fills the wrapper's width and takes the height of its own content.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mContainer.getContainer(), layoutParams);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDataUpdate(HeaderDetailDO headerDetailDO) {
        mContainer.onDataUpdate(headerDetailDO);
    }

    @Override
    public void onModeUpdate(ToolbarMode mode) {
        mContainer.onModeUpdate(mode);
    }

    @Override
    public ViewGroup getContainer() {
        // Returns the inner header's view, not the wrapper itself.
        return mContainer.getContainer();
    }

    @Override
    public void setShopId(String shopId) {
        if (mContainer != null) {
            mContainer.setShopId(shopId);
        }
    }

    @Override
    public void setMenuExtraInfo(String menuExtraInfo) {
        if (mContainer != null) {
            mContainer.setMenuExtraInfo(menuExtraInfo);
        }
    }
}
