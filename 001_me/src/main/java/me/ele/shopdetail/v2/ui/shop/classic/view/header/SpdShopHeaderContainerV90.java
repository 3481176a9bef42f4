/*
 * Hosts the newer shop header, which fills a post view, a store info Mist view and an attracts
 * toolbar from a HeaderDetailDO. It also keeps the shop id and menu extra info it is given so it
 * can refresh itself over the network. The constructor registers the view on the app event bus,
 * and detaching unregisters it. A ShopHeaderRefreshEvent for the same shop makes requestShopHeader
 * fetch a new HeaderDetailDO, and its success callback redraws only the store info. The store info
 * top margin depends on whether the data has attractive content, not on the toolbar mode.
 */
package me.ele.shopdetail.v2.ui.shop.classic.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.android.network.NetworkCall;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.exception.GatewayException;
import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.biz.ShopDetailImpl;
import me.ele.shopdetail.ui.shop.classic.utils.LayoutUtils;
import me.ele.shopdetail.ui.shop.classic.utils.TemplateModelUtils;
import me.ele.shopdetail.ui.shop.classic.utils.ToolbarModeUtils.ToolbarMode;
import me.ele.shopdetail.ui.shop.classic.model.HeaderDetailDO;
import me.ele.shopdetail.ui.shop.classic.model.PostInfo;
import me.ele.shopdetail.ui.shop.classic.widget.HeaderPostViewV90;
import me.ele.shopdetail.v2.ui.shop.classic.event.ShopHeaderRefreshEvent;
import me.ele.shopping.ui.home.cell.mist.MistView;

public class SpdShopHeaderContainerV90 extends FrameLayout implements HeaderLayout {

    @BindView(R.id.store_info_mist)
    public MistView mStoreInfoMistView;

    @BindView(R.id.header_post_view)
    public HeaderPostViewV90 mHeaderPostView;

    @BindView(R.id.attracts_toolbar_mist)
    public MistView mAttractsMistView;

    /**
     * Set by setShopId and compared with each refresh event; it must be set before a refresh event
     * arrives, since onEvent calls equals on it.
     */
    public String mShopId;
    public String mMenuExtraInfo;
    /**
     * Created on the first refresh and reused for every later one.
     */
    public ShopDetailImpl mShopDetailImpl;

    public SpdShopHeaderContainerV90(Context context) {
        this(context, null);
    }

    public SpdShopHeaderContainerV90(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdShopHeaderContainerV90(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Registration happens once, at construction, and pairs with the unregister call in
        // onDetachedFromWindow.
        AppEventBus.getInstance().register(this);
    }

    private void initView() {
        inflate(getContext(), R.layout.spd_shop_header_container_v90, this);
        ViewInjector.inject(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mStoreInfoMistView != null) {
            mStoreInfoMistView.clear();
        }
        if (mAttractsMistView != null) {
            mAttractsMistView.clear();
        }
        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public void setShopId(String shopId) {
        mShopId = shopId;
    }

    @Override
    public void setMenuExtraInfo(String menuExtraInfo) {
        mMenuExtraInfo = menuExtraInfo;
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    @Override
    public void onDataUpdate(HeaderDetailDO headerDetailDO) {
        // The margin is set before the null check, so a null update still resets it to the value
        // used for data without attractive content.
        updateStoreInfoViewHeight(headerDetailDO);

        if (headerDetailDO != null) {
            updateHeaderPost(headerDetailDO.mHeaderPostVO);
            updateStoreInfo(headerDetailDO);
            updateAttractsToolbar(headerDetailDO.mHeaderPostVO);
        }
    }

    @Override
    public void onModeUpdate(ToolbarMode mode) {
        // Do nothing
    }

    private void updateHeaderPost(PostInfo postInfo) {
        mHeaderPostView.update(postInfo);
    }

    /**
     * Called through the event bus; events carrying another shop's id are ignored, so several
     * headers can listen on the same bus.
     */
    public void onEvent(ShopHeaderRefreshEvent event) {
        if (mShopId.equals(event.getShopId())) {
            requestShopHeader();
        }
    }

    private void requestShopHeader() {
        if (mShopDetailImpl == null) {
            mShopDetailImpl = new ShopDetailImpl();
        }
        // Only a successful response changes the view; failure and finish callbacks leave the
        // current header as it is.
        mShopDetailImpl.requestHeader(mShopId, mMenuExtraInfo, new GatewayCallback<HeaderDetailDO>() {
            @Override
            public void onSuccess(NetworkCall request, int statusCode, HeaderDetailDO headerDetailDO) {
                handleSuccess(request, statusCode, headerDetailDO);
            }

            @Override
            public void onFailure(GatewayException exception) {
            }

            @Override
            public void onFinish(NetworkCall request) {
            }

            private void handleSuccess(NetworkCall request, int statusCode, HeaderDetailDO headerDetail) {
                // The outer instance is named explicitly to reach its updateStoreInfo from inside
                // the anonymous callback, so a refresh updates only the store info view.
                SpdShopHeaderContainerV90.this.updateStoreInfo(headerDetail);
            }
        });
    }

    final void updateStoreInfo(HeaderDetailDO headerDetailDO) {
        TemplateModel model = TemplateModelUtils.createStoreInfoModel(headerDetailDO);
        mStoreInfoMistView.updateTemplateModel(model);
    }

    private void updateAttractsToolbar(PostInfo postInfo) {
        if (postInfo != null && postInfo.attracts != null) {
            mAttractsMistView.setVisibility(VISIBLE);
            TemplateModel templateModel = TemplateModelUtils.createAttractsToolbarModel(postInfo.attracts);
            mAttractsMistView.setTemplateModel(templateModel);
        } else {
            mAttractsMistView.setVisibility(GONE);
        }
    }

    private void updateStoreInfoViewHeight(HeaderDetailDO headerDetail) {
        // LayoutUtils picks the margin from one flag, which is true only for non-null data whose
        // hasAttractive() returns true.
        int topMargin = LayoutUtils.getTopMargin(headerDetail != null && headerDetail.hasAttractive());
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mStoreInfoMistView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mStoreInfoMistView.setLayoutParams(layoutParams);
    }
}
