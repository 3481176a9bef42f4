/*
 * Hosts the classic shop header. It inflates a layout holding a post view and two Mist template
 * views, fills them from a HeaderDetailDO, and moves the store info view to suit the toolbar mode.
 * onDataUpdate passes the post info to the post view and to the attracts toolbar, and passes the
 * whole object to the store info view. onModeUpdate only changes the store info top margin. The
 * shop id and menu extra info arrive through HeaderLayout but are ignored here, and both Mist
 * views are cleared when the view leaves the window.
 */
package me.ele.shopdetail.v2.ui.shop.classic.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.utils.LayoutUtils;
import me.ele.shopdetail.ui.shop.classic.utils.TemplateModelUtils;
import me.ele.shopdetail.ui.shop.classic.utils.ToolbarModeUtils.ToolbarMode;
import me.ele.shopdetail.ui.shop.classic.model.HeaderDetailDO;
import me.ele.shopdetail.ui.shop.classic.model.PostInfo;
import me.ele.shopdetail.ui.shop.classic.widget.HeaderPostView;
import me.ele.shopping.ui.home.cell.mist.MistView;

public class SpdShopHeaderContainer extends FrameLayout implements HeaderLayout {

    @BindView(R.id.store_info_mist)
    public MistView mStoreInfoMistView;

    @BindView(R.id.header_post_view)
    public HeaderPostView mHeaderPostView;

    @BindView(R.id.attracts_toolbar_mist)
    public MistView mAttractsMistView;

    public SpdShopHeaderContainer(Context context) {
        this(context, null);
    }

    public SpdShopHeaderContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and the fields injected once per
     * instance, whichever constructor is used.
     */
    public SpdShopHeaderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing both template views drops their rendered content when the header is detached;
        // the null checks skip a field that was never assigned.
        if (mStoreInfoMistView != null) {
            mStoreInfoMistView.clear();
        }
        if (mAttractsMistView != null) {
            mAttractsMistView.clear();
        }
    }

    @Override
    public void setShopId(String shopId) {
        // Do nothing
    }

    @Override
    public void setMenuExtraInfo(String menuExtraInfo) {
        // Do nothing
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    private void initView() {
        // The layout must be inflated into this view before injection, because the injected fields
        // are found among its children.
        inflate(getContext(), R.layout.spd_shop_header_container, this);
        ViewInjector.inject(this);
    }

    @Override
    public void onDataUpdate(HeaderDetailDO headerDetailDO) {
        // A null update is ignored and leaves the previous content on screen.
        if (headerDetailDO != null) {
            updateHeaderPost(headerDetailDO.mHeaderPostVO);
            updateStoreInfo(headerDetailDO);
            updateAttractsToolbar(headerDetailDO.mHeaderPostVO);
        }
    }

    @Override
    public void onModeUpdate(ToolbarMode mode) {
        updateStoreInfoViewHeight(mode);
    }

    private void updateHeaderPost(PostInfo postInfo) {
        mHeaderPostView.update(postInfo);
    }

    private void updateStoreInfo(HeaderDetailDO headerDetailDO) {
        TemplateModel model = TemplateModelUtils.createTemplateModel(headerDetailDO, "ele_shopdetail_storeInfo");
        mStoreInfoMistView.setTemplateModel(model);
    }

    private void updateAttractsToolbar(PostInfo postInfo) {
        // The toolbar is shown only when there is post info with a non-null attracts value;
        // otherwise it is set to GONE so it takes no space in the layout.
        if (postInfo != null && postInfo.attracts != null) {
            mAttractsMistView.setVisibility(VISIBLE);
            TemplateModel templateModel = TemplateModelUtils.createTemplateModel(postInfo.attracts,
                    "ele_shopdetail_attracts_toolbar");
            mAttractsMistView.setTemplateModel(templateModel);
        } else {
            mAttractsMistView.setVisibility(GONE);
        }
    }

    /**
     * Dark mode example: with an action bar height of 168 px and a status bar of 72 px the margin
     * is 240 px. If the theme defines no actionBarSize, getDimensionPixelSize falls back to 0 and
     * only the status bar height remains.
     */
    private void updateStoreInfoViewHeight(ToolbarMode mode) {
        // In dark mode the store info starts below the action bar and the status bar.
        int topMargin = mode == ToolbarMode.DARK
                ?
                getContext().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize})
                        .getDimensionPixelSize(0, 0) + DensityUtils.getStatusBarHeight()
                : LayoutUtils.getDefaultTopMargin();
        // The cast requires the store info view's parent in the inflated layout to be a
        // FrameLayout; setting the params back is what requests a layout with the new margin.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mStoreInfoMistView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mStoreInfoMistView.setLayoutParams(layoutParams);
    }
}
