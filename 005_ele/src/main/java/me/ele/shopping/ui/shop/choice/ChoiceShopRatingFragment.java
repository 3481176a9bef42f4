/*
 * Shows a shop's ratings tab: a header with score and rating tags above a paged list of order
 * comments, with a footer message when the first page is empty. The first load fetches score, tags
 * and comments together and selects the first tag, after which load-more and filter changes go
 * through fetchComments by that tag. The pager holds the current page, and showComments replaces
 * the list on the first page and appends on later ones. Tag and content-filter changes reset the
 * pager before refetching.
 */
package me.ele.shopping.ui.shop.choice;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.LruCache2;
import me.ele.QualifierName;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.component.TabFragment;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.RatingApi2;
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
import retrofit2.ab;

public class ChoiceShopRatingFragment extends TabFragment
        implements CommentTagGroupView.RatingTagClickListener {

    /**
     * Page size given to the pager; the load-more listener uses the same value as a literal 20.
     */
    public static final int PAGE_SIZE = 20;

    @Inject
    @QualifierName(value = "shop_id")
    protected String shopId;

    @Inject
    protected ShopDataService bizService;
    @Inject
    protected UserService2 userInfo;

    @BindView(R.id.list)
    EMRecyclerView vList;
    /**
     * Content-only filter sent with tag requests, on by default and changed through
     * onContentOnlyChecked.
     */
    private boolean withContentOnly = true;
    private TextView emptyView;
    private LruCache2 pager = new LruCache2(PAGE_SIZE);
    private OrderCommentAdapter commentAdapter;
    /**
     * Null until the first load returns tags; while null, fetchComments requests nothing.
     */
    private RatingTag selectedTag;
    private RateHeaderView headerView;
    /**
     * Holds the most recent tag-filtered request so fetchComments can check it before starting
     * another.
     */
    private ab<List<OrderComment>> pendingCall;
    private CartSnapshot shopManager;

    public static ChoiceShopRatingFragment newInstance(String shopId) {
        final ChoiceShopRatingFragment fragment = new ChoiceShopRatingFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("shop_id", shopId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.sp_fragment_choice_shop_rating);
        // Pulls the loading indicator up by 90 dp and puts a white overlay over the content while
        // loading.
        getLoadingLayout().setLoadingOffset(DisplayUtils.dp2px(-90.0F));
        getLoadingLayout().setContentOverlayColor(Color.WHITE);
        // Requires shopId before this lookup; the snapshot supplies the business-mode flag passed
        // to the header.
        shopManager = (CartSnapshot) ObjectRegistry.get(shopId);
    }

    @Override
    protected void onContentViewCreated(View view, Bundle savedInstanceState) {

        vList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new OrderCommentAdapter(shopId, OrderCommentViewHolder.CommentType.SHOP);
        vList.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        vList.setAdapter(commentAdapter);

        headerView = new RateHeaderView(getContext());
        headerView.setOnSelectRateTagListener(this);

        // The header is added as a list header, so it scrolls with the comments.
        vList.addHeaderView(headerView);

        vList.setOnMoreListener(new LoadMoreListener(vList, 20) {
            @Override
            public void onLoadMore(int page) {
                // The pager takes the requested page before fetching, so showComments appends
                // unless it is the first page.
                pager.setPage(page);
                fetchComments();
            }
        });

    }

    @Override
    protected void onLazyLoad(View container) {
        loadRatings();
    }

    private void loadRatings() {
        // The initial request passes no tag and the current pager; its callback hides the loading
        // layout on finish and shows the error view on failure.
        bizService.fetchShopSearch(shopId, userInfo.getUserId(), null, pager, new ToastCallback<RatingApi2.RatingData>(getActivity()) {
            @Override
            protected void onFinish() {
                getLoadingLayout().hideLoading(false);
            }

            @Override
            protected void onFailure() {
                showErrorView();
            }

            @Override
            protected void onSuccess(RatingApi2.RatingData data) {
                // Without tags no header is shown and selectedTag stays null, so load-more and
                // filter changes fetch nothing.
                if (CollectionUtils.isNotEmpty(data.getTags())) {
                    showHeader(data.getRating(), data.getTags());
                }
                showComments(data.getComments());
            }
        });
    }

    private void fetchComments() {
        if (pendingCall != null && !pendingCall.d()) {
            pendingCall.c();
        }

        // Tag-filtered fetch of the pager's current page honoring withContentOnly; on failure only
        // the load-more progress is hidden and the list stays as it was.
        if (selectedTag != null) {
            pendingCall = bizService.fetchRatingsByTag(shopId, withContentOnly, selectedTag.getName(), pager, new ToastCallback<List<OrderComment>>(getActivity()) {
                @Override
                protected void onSuccess(List<OrderComment> data) {
                    showComments(data);
                }

                @Override
                protected void onFailure() {
                    vList.hideMoreProgress();
                }
            });
        }
    }

    private void showHeader(ShopScore score, List<RatingTag> tags) {
        headerView.showRateData(score, tags, shopManager.isBusinessMode());
        // The first tag becomes the default selection, whose name later page and filter requests
        // use.
        selectedTag = tags.get(0);
    }

    private void showComments(List<OrderComment> comments) {
        // Empty checks run only on the first page, so an empty later page adds nothing and leaves
        // the footer as it was.
        if (pager.isFirstPage()) {
            commentAdapter.setItems(comments);

            if (CollectionUtils.isEmpty(comments)) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        } else {
            commentAdapter.addItems(comments);
        }
    }

    private void showEmptyView() {
        // Removes any earlier footer before building a new one, so at most one empty footer is
        // attached.
        vList.removeFooterView(emptyView);
        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundResource(R.drawable.text_field);
        emptyView.setTextSize(14);
        emptyView.setPadding(0, DisplayUtils.dp2px(58.0F), 0, DisplayUtils.dp2px(58.0F));
        emptyView.setTextColor(ResourceUtils.getColor(R.color.color_b));
        // A selected tag with a zero count shows sp_nobody_comment_this_shop when its name equals
        // the literal below, else sp_no_comments; otherwise, including no selection,
        // sp_no_comment_with_content is shown.
        if (selectedTag != null && selectedTag.getCount() == 0) {
            emptyView.setText(selectedTag.getName().equals("全部") ? R.string.sp_nobody_comment_this_shop : R.string.sp_no_comments);
        } else {
            emptyView.setText(R.string.sp_no_comment_with_content);
        }
        vList.addFooterView(emptyView);
    }

    private void hideEmptyView() {
        vList.removeFooterView(emptyView);
    }

    @Override
    public void onContentOnlyChecked(boolean withContent) {
        withContentOnly = withContent;
        // The refetch that follows goes through fetchComments, so it does nothing when no tag is
        // selected.
        pager.reset();
        fetchComments();
    }

    @Override
    public void onTagClicked(RatingTag tag) {
        selectedTag = tag;
        pager.reset();
        fetchComments();
        // Tracks the click with type 1 for a satisfied tag and 0 otherwise.
        TrackUtils.trackEvent(getActivity(), 2027, "type", tag.isSatisfied() ? 1 : 0);
    }
}
