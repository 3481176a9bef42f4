/*
 * Shows a full-size image layer behind a search results scene page, fills it with a remote header
 * image or a solid color, and fades it as the app bar scrolls. handleSearchResult creates and
 * attaches the view, then after 100 ms picks the image or color and sets the starting alpha: 0
 * when a scene layer height provider is set, 1 when not. onEventMainThread recomputes alpha from
 * the scroll offset relative to the scene layer height. Each alpha it sets is also posted to the
 * widget as a FloatHolder event, and reset posts 1 after clearing headers and dropping the
 * provider.
 */
package me.ele.search.xsearch.mbox;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.creator.Creator;

import me.ele.base.http.MainHandler;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.filter.FilterModels;
import me.ele.search.utils.SearchPageUtils;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.session.SearchSession;

public class XSearchSceneMaskPresenter extends BaseSrpNormalChildPagePresenter {

    //创建类
    public static final Creator<Void, BaseSrpNormalChildPagePresenter> creator = new Creator<Void, BaseSrpNormalChildPagePresenter>() {
        @NonNull
        @Override
        public BaseSrpNormalChildPagePresenter create(Void par) {
            return new XSearchSceneMaskPresenter();
        }
    };

    //透明度
    private float alpha = 1f;
    //视图
    private EleImageView imageView;
    //场景层管理
    private ISceneLayerHeightProvider sceneLayerHeightProvider = null;

    @Override
    public void setSceneLayerHeightProvider(ISceneLayerHeightProvider sceneLayerHeightProvider) {
        super.setSceneLayerHeightProvider(sceneLayerHeightProvider);
        // A local copy is kept because its null check drives the fade: with a provider the layer
        // starts transparent and follows scrolling, without one it stays opaque and scroll events
        // are ignored.
        this.sceneLayerHeightProvider = sceneLayerHeightProvider;
    }

    @Override
    public void handleSearchResult(boolean newList, boolean noMore) {
        super.handleSearchResult(newList, noMore);
        //必须要有item数据，且非筛选场景
        if (newList && !SearchSession.getInstance(getWidget().getActivity()).isFiltered()) {
            //创建view
            ensureImageView();

            //延迟100ms后加载头图
            MainHandler.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs 100 ms later on the main handler, so it reads whatever datasource
                    // the model holds at that moment; imageView is already non-null because
                    // ensureImageView ran before posting.
                    XSearchDatasource scopeDatasource = (XSearchDatasource) getWidget().getModel().getScopeDatasource();
                    //背景图
                    String navigationBarImageUrl = SearchPageUtils.getNavigationBarImageUrl(scopeDatasource);
                    // A non-empty image URL wins; the solid color is only used when the URL is
                    // missing or empty.
                    if (StringUtils2.isNotEmpty(navigationBarImageUrl)) {
                        //加载远程图
                        imageView.setImageUrl(navigationBarImageUrl);
                    } else {
                        //头图纯色
                        int navigationBarColor = SearchPageUtils.getNavigationBarColor(imageView.getContext(), scopeDatasource);
                        ColorDrawable drawable = new ColorDrawable(navigationBarColor);
                        //加载图片
                        imageView.setImageDrawable(drawable);
                    }

                    //透明值
                    alpha = (sceneLayerHeightProvider == null ? 1.0f : 0f);
                    //控制透明度
                    imageView.setAlpha(alpha);
                    //通知
                    getWidget().postEvent(new FilterModels.FloatHolder(alpha));
                }
            }, 100L);
        }
    }

    /**
     * Returns early when no widget is attached. Clearing the provider through the setter also
     * clears it in the superclass, and the posted 1 tells listeners the layer is fully opaque,
     * although the image view's own alpha is left unchanged.
     */
    public void reset() {
        if (getWidget() == null) {
            return;
        }

        getWidget().removeAllBottomFoldHeaders();
        getWidget().removeAllFoldHeaders();
        getWidget().removeAllStickyHeaders();
        getWidget().removeAllHalfStickyHeaders();
        getWidget().removeAllSceneHeaders();
        setSceneLayerHeightProvider(null);
        getWidget().postEvent(new FilterModels.FloatHolder(1f));
    }

    @Override
    public void bindData() {
        super.bindData();
        // Assumes the view is a BaseSrpSceneChildPageView whose auction area has margin layout
        // params; the casts throw otherwise. The top margin pushes that area down by the header
        // height.
        View view = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = SearchPageUtils.getHeaderHeight((XSearchActivity) getWidget().getActivity(), true);
        view.setLayoutParams(layoutParams);
    }

    //确保加载完成
    private void ensureImageView() {
        // The view is created once and reused; the parent check re-adds it to the scene layer
        // container only when detached, since adding a view that already has a parent throws
        // IllegalStateException.
        if (imageView == null) {
            //初始化视图
            imageView = new EleImageView(getWidget().getActivity());
            //x.y轴
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        //视图的父容器为空
        if (imageView.getParent() == null) {
            //添加要父容器中
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onEventMainThread(PageEvent.AppBarMove body) {
        // Scroll events are ignored until the layer exists and a provider is set, so without a
        // provider the layer keeps the alpha chosen at load.
        super.onEventMainThread(body);
        //页面状态变化
        if (body == null || imageView == null || sceneLayerHeightProvider == null) {
            return;
        }
        // 视图滚动到的位置
        int height = body.movedOffset;
        //场景高度
        int sceneLayerHeight = sceneLayerHeightProvider.getSceneLayerHeight();
        //场景高度小于等于0
        if (sceneLayerHeight <= 0) {
            // A zero or negative height would divide by zero or give a meaningless ratio, so the
            // alpha is left as it was.
            return;
        }
        //计算透明度
        alpha = Math.abs(height) * 1.0f / sceneLayerHeight;
        // Abs makes the scroll direction irrelevant; for example offset -150 with a scene height
        // of 300 gives 0.5, while offset 450 gives 1.5 and is capped to 1.
        if (alpha > 1) {
            alpha = 1f;
        }
        //设置透明度
        imageView.setAlpha(alpha);
        //发射新的
        getWidget().postEvent(new FilterModels.FloatHolder(alpha));
    }
}
