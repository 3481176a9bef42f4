/*
 * Shows a shop's rating tab as a header with score and tags above a paged comment list.
 * onViewReady calls loadRating for the first page. If tags come back, the header is shown and the
 * first tag becomes selectedTag. Further pages, tag clicks and the content-only toggle all go
 * through loadComments, which sends a request only while selectedTag is set. These paths share the
 * pager and hasContent state, and showComments checks the pager to decide between replacing and
 * appending the comments.
 */
package me.ele.shopping.ui.shop.classic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.LruCache;
import me.ele.QualifierName;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.component.TabFragment;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.ShopRatingApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.biz.model.ShopScore;
import me.ele.shopping.ui.ugc.CommentTagGroupView;
import me.ele.shopping.ui.ugc.OrderCommentAdapter;
import me.ele.shopping.ui.ugc.OrderCommentViewHolder;
import me.ele.shopping.ui.ugc.RateHeaderView;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class ShopRatingFragment extends TabFragment implements CommentTagGroupView.RatingTagClickListener {

    /**
     * Used both as the pager's size and as the LoadMoreListener threshold.
     */
    public static final int PAGE_SIZE = 20;

    @BindView(R.id.list)
    EMRecyclerView vList;

    @Inject
    protected ShopDataService shopService;

    @Inject
    protected UserService2 ratingService;

    @Inject
    @QualifierName("shop_id")
    protected String shopId;

    private CartSnapshot shopHolder;
    /**
     * Starts true, is passed to fetchRatingsByTag, and changes only through onContentOnlyChecked.
     */
    private boolean hasContent = true;
    /**
     * Used as the pager: setOffset moves it for a new page, reset returns it to the first page,
     * and isFirstPage decides how results are applied.
     */
    private LruCache pager = new LruCache(PAGE_SIZE);
    private OrderCommentAdapter commentAdapter;
    private RateHeaderView headerView;
    private TextView emptyView;
    private RatingTag selectedTag;
    /**
     * Holds the latest tag request so loadComments can call c() on it before starting another one.
     */
    private retrofit2.ab<List<OrderComment>> call;

    public static ShopRatingFragment newInstance(String shopId) {
        ShopRatingFragment fragment = new ShopRatingFragment();
        Bundle args = new Bundle();
        args.putString("shop_id", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.sp_fragment_shop_rating);
        getContentLoadingLayout().setOffset(DisplayUtils.dp2px(-90.0f));
        getContentLoadingLayout().setContentOverlayColor(-1);
        this.shopHolder = (CartSnapshot) ObjectRegistry.get(shopId);
    }

    protected void initViews(View view, Bundle savedInstanceState) {
        vList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.commentAdapter = new OrderCommentAdapter(this.shopId, OrderCommentViewHolder.CommentType.SHOP);
        // 2 is View.OVER_SCROLL_NEVER.
        vList.getRecyclerView().setOverScrollMode(2);
        vList.setAdapter(this.commentAdapter);
        headerView = new RateHeaderView(getContext());
        headerView.setOnSelectRateTagListener(this);
        vList.addHeaderView(headerView);
        vList.setOnMoreListener(new LoadMoreListener(vList, PAGE_SIZE) {
            public void onLoadMore(int max) {
                // The offset is set to max before loading, so this request fetches the next page
                // for the current tag.
                ShopRatingFragment.this.pager.setOffset(max);
                ShopRatingFragment.this.loadComments();
            }
        });
        // 8 is View.GONE, which hides the sticky container.
        vList.findViewById(R.id.id_sticky_container).setVisibility(8);
    }

    protected void onViewReady(View view) {
        loadRating();
    }

    private void loadRating() {
        // Passes null as the third argument and the shared pager with the shop id and user id;
        // ToastCallback drives onStart, onFinish and onSuccess.
        this.shopService.fetchShopSearch(this.shopId, this.ratingService.getUserId(), null, this.pager, new ToastCallback<ShopRatingApi.RatingData>(getActivity()) {
            @Override
            protected void onStart() {
                ShopRatingFragment.this.getContentLoadingLayout().showLoading(false);
            }

            @Override
            protected void onFinish() {
                ShopRatingFragment.this.hideLoading();
            }

            @Override
            protected void onSuccess(ShopRatingApi.RatingData data) {
                if (CollectionUtils.isNotEmpty(data.getTags())) {
                    // Without tags the header is not shown and selectedTag stays null, so
                    // load-more and the content-only toggle request nothing until a tag is
                    // clicked.
                    ShopRatingFragment.this.showHeader(data.getRating(), data.getTags());
                }
                ShopRatingFragment.this.showComments(data.getComments());
            }
        });
    }

    private void loadComments() {
        // When a previous call exists and its d() returns false, c() is called on it before the
        // new request replaces it.
        if (!(this.call == null || this.call.d())) {
            this.call.c();
        }
        if (this.selectedTag != null) {
            this.call = this.shopService.fetchRatingsByTag(this.shopId, this.hasContent, this.selectedTag.getName(), this.pager, new ToastCallback<List<OrderComment>>(getActivity()) {
                @Override
                protected void onSuccess(List<OrderComment> data) {
                    ShopRatingFragment.this.showComments(data);
                }

                @Override
                protected void onFinish() {
                    ShopRatingFragment.this.vList.hideMoreProgress();
                }
            });
        }
    }

    private void showHeader(ShopScore score, List<RatingTag> tags) {
        this.headerView.showRateData(score, tags, this.shopHolder.isBusinessMode());
        // Callers only reach this with a non-empty tag list, so the first tag is always present
        // and becomes the default selection.
        this.selectedTag = (RatingTag) tags.get(0);
    }

    private void showComments(List<OrderComment> comments) {
        // On the first page, after a reset or on the first load, the comments replace the
        // adapter's items and the empty view is toggled. Later pages append their comments and
        // leave the footer alone.
        if (!this.pager.isFirstPage()) {
            this.commentAdapter.addItems(comments);
        } else {
            this.commentAdapter.setItems(comments);
            if (CollectionUtils.isEmpty(comments)) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    private void showEmptyView() {
        // The previous empty view is removed first, so repeated empty results never stack more
        // than one footer.
        vList.removeFooterView(this.emptyView);
        this.emptyView = new TextView(getContext());
        // 17 is Gravity.CENTER.
        this.emptyView.setGravity(17);
        this.emptyView.setBackgroundResource(R.drawable.text_field);
        this.emptyView.setTextSize(14.0f);
        this.emptyView.setPadding(0, DisplayUtils.dp2px(58.0f), 0, DisplayUtils.dp2px(58.0f));
        this.emptyView.setTextColor(ResourceUtils.getColor(R.color.color_b));
        // When there is no tag, or the tag's count is not zero, the text is
        // sp_no_comment_with_content. When the count is zero, a tag named "全部" gets
        // sp_nobody_comment_this_shop and any other tag gets sp_no_comments.
        if (this.selectedTag == null || this.selectedTag.getCount() != 0) {
            this.emptyView.setText(R.string.sp_no_comment_with_content);
        } else {
            this.emptyView.setText(this.selectedTag.getName().equals("全部") ? R.string.sp_nobody_comment_this_shop : R.string.sp_no_comments);
        }
        vList.addFooterView(this.emptyView);
    }

    private void hideEmptyView() {
        vList.removeFooterView(this.emptyView);
    }

    @Override
    public void onContentOnlyChecked(boolean contentOnly) {
        this.hasContent = contentOnly;
        // Resetting the pager makes the next result count as the first page, so it replaces the
        // list instead of appending.
        this.pager.reset();
        loadComments();
    }

    @Override
    public void onTagClicked(RatingTag tag) {
        this.selectedTag = tag;
        this.pager.reset();
        loadComments();
        // Tracks event 2027 with "type" set to 1 when the tag is satisfied and 0 when it is not.
        TrackUtils.track(getActivity(), 2027, "type", Integer.valueOf(tag.isSatisfied() ? 1 : 0));
    }
}
