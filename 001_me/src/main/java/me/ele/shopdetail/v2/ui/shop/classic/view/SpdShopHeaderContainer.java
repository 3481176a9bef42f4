/*
 * Shop header for the classic shop page. It is a FrameLayout that inflates a layout holding a
 * store-info Mist view, a header post view and an attracts Mist view, and it implements
 * ShopHeaderView so a caller can push data and toolbar mode into it. onDataUpdate routes one
 * ShopData to the three child views, while onModeUpdate only moves the store-info view down by a
 * top margin chosen from the toolbar mode.
 */
package me.ele.shopdetail.v2.ui.shop.classic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.base.ViewBinder;
import me.ele.base.utils.ScreenUtils;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.contract.ShopHeaderView;
import me.ele.shopdetail.ui.shop.classic.model.HeaderPostVO;
import me.ele.shopdetail.ui.shop.classic.model.ShopData;
import me.ele.shopdetail.ui.shop.classic.util.MistTemplateHelper;
import me.ele.shopdetail.ui.shop.classic.util.ShopLayoutUtils;
import me.ele.shopdetail.ui.shop.classic.util.ToolbarModes;
import me.ele.shopdetail.ui.shop.classic.util.ToolbarModes.ToolbarMode;
import me.ele.shopdetail.ui.shop.classic.widget.HeaderPostView;
import me.ele.shopping.ui.home.cell.mist.MistView;

public class SpdShopHeaderContainer extends FrameLayout implements ShopHeaderView {

    /**
     * Filled during initView; the update methods use these fields without null checks, so they
     * rely on that binding having succeeded.
     */
    @BindView(2131494948)
    MistView mStoreInfoMistView;

    @BindView(2131493940)
    HeaderPostView mHeaderPostView;

    @BindView(2131493168)
    MistView mAttractsMistView;

    public SpdShopHeaderContainer(@NonNull Context context) {
        this(context, null);
    }

    public SpdShopHeaderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so inflation and binding happen once whichever
     * constructor is called.
     */
    public SpdShopHeaderContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach, the Mist content of both Mist views is cleared; the header post view is left
        // as it is.
        if (mStoreInfoMistView != null) {
            mStoreInfoMistView.clear();
        }
        if (mAttractsMistView != null) {
            mAttractsMistView.clear();
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.spd_shop_header_container, this);
        ViewBinder.bind(this);
    }

    @Override
    public void onDataUpdate(@Nullable ShopData data) {
        // A null update is ignored, leaving the previous content shown.
        if (data == null) {
            return;
        }
        updateHeaderPost(data.mHeaderPostVO);
        updateStoreInfo(data);
        updateAttractsToolbar(data.mHeaderPostVO);
    }

    @Override
    public void onModeUpdate(ToolbarMode toolbarMode) {
        updateStoreInfoViewHeight(toolbarMode);
    }

    private void updateHeaderPost(HeaderPostVO headerPost) {
        mHeaderPostView.update(headerPost);
    }

    private void updateStoreInfo(ShopData shopData) {
        TemplateModel model = MistTemplateHelper.createStoreInfoModel(shopData);
        mStoreInfoMistView.setTemplateModel(model);
    }

    private void updateAttractsToolbar(HeaderPostVO shopHeaderData) {
        // The attracts view is hidden when there is no header post or it carries no attracts;
        // otherwise it is shown before its template model is rebuilt.
        if (shopHeaderData == null || shopHeaderData.attracts == null) {
            mAttractsMistView.setVisibility(GONE);
        } else {
            mAttractsMistView.setVisibility(VISIBLE);
            TemplateModel model = MistTemplateHelper.createAttractsModel(shopHeaderData.attracts);
            mAttractsMistView.setTemplateModel(model);
        }
    }

    private void updateStoreInfoViewHeight(ToolbarMode toolbarMode) {
        int topMargin;
        // Dark mode places the store info below the action bar and status bar, e.g. an
        // actionBarSize of 168 px plus a 72 px status bar gives a 240 px top margin; if the theme
        // lacks actionBarSize, the default 0 leaves only the status bar height.
        if (toolbarMode == ToolbarModes.ToolbarMode.DARK) {
            TypedArray actionbarSizeTypedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            topMargin = actionbarSizeTypedArray.getDimensionPixelSize(0, 0) + ScreenUtils.getStatusBarHeight();
        } else {
            topMargin = ShopLayoutUtils.getHeaderTopMargin();
        }

        // The cast needs the store-info view's parent to hand out FrameLayout params;
        // setLayoutParams is what makes the new margin take effect in layout.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mStoreInfoMistView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mStoreInfoMistView.setLayoutParams(layoutParams);
    }

}
