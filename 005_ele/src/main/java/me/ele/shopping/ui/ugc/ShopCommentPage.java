/*
 * Loading-aware page that lists a shop's comments under a RateHeaderView. The full load, started
 * through onRetry, fetches ratings, tags and comments in a single call and sets currentTag. Tag
 * clicks, the content-only toggle and load-more all go through loadTagComments, which requests one
 * page for currentTag. pager tracks which page is requested, and showComments replaces the list on
 * the first page and appends to it on later pages.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.support.annotation.Nullable;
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
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService2;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.RatingApi2;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.biz.model.ShopScore;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

import retrofit2.ab;

public class ShopCommentPage extends ContentLoadingWithErrorLayout implements CommentTagGroupView.RatingTagClickListener {
    /**
     * The pager and the load-more listener share this size, so both count pages of 20 items.
     */
    public static final int PAGE_SIZE = 20;
    @Inject
    protected ShopDataService commentService;
    @Inject
    protected UserService2 dataProvider;
    @BindView(R.id.number)
    protected EMRecyclerView listView;
    @BindView(R.id.grab_focus_view)
    protected RecyclerViewScrollBar scrollBar;
    protected String shopId;
    private TextView emptyView;
    private boolean onlyWithContent = true;
    private LruCache2 pager = new LruCache2(PAGE_SIZE);
    private RatingTag currentTag;
    private OrderCommentAdapter commentAdapter;
    private ab<List<OrderComment>> commentCall;
    private RateHeaderView rateHeaderView;
    @Nullable
    private String initialTagName;

    /**
     * @param context        The Context the view is running in, through which it can
     *                       access the current theme, resources, etc.
     * @param shopId         id of the shop whose comments are shown
     * @param initialTagName name of the tag to select first, or null
     */
    public ShopCommentPage(Context context, String shopId, @Nullable String initialTagName) {
        super(context);

        this.shopId = shopId;
        this.initialTagName = initialTagName;

        setContentView(R.layout.sp_activity_comment_list);

        listView.setLayoutManager(new LinearLayoutManager(context));

        commentAdapter = new OrderCommentAdapter(shopId, OrderCommentViewHolder.CommentType.SHOP);
        listView.setAdapter(commentAdapter);

        rateHeaderView = new RateHeaderView(getContext());
        rateHeaderView.setOnSelectRateTagListener(this);
        listView.addHeaderView(rateHeaderView);
        // Load-more moves the pager to the requested page and reuses the tag request, so further
        // pages are fetched only once currentTag is set.
        listView.setOnMoreListener(new me.ele.component.widget.LoadMoreListener(listView, PAGE_SIZE) {
            @Override
            public void onLoadMore(int page) {
                pager.setPage(page);
                loadTagComments();
            }
        });
        scrollBar.attachRecyclerView(listView.getRecyclerView());

        setContentOffset(DisplayUtils.dp2px(-90));
    }

    public ShopCommentPage(Context context, String shopId) {
        this(context, shopId, null);
    }

    @Override
    protected void onRetry(View view) {
        // Retry reruns the full load rather than the tag request, so the header and the tags are
        // fetched again.
        loadComments();
    }

    @Override
    public void onContentOnlyChecked(boolean on) {
        onlyWithContent = on;
        // The pager is reset before the new request, so paging starts over under the new filter.
        pager.reset();
        loadTagComments();
    }

    @Override
    public void onTagClicked(RatingTag tag) {
        currentTag = tag;
        pager.reset();
        loadTagComments();
        TrackUtils.trackEvent(getActivity(), 2027, "type", tag.isSatisfied() ? 1 : 0);
    }

    private void loadComments() {
        commentService.fetchShopSearch(shopId, dataProvider.getUserId(), initialTagName, pager, new ToastCallback<RatingApi2.RatingData>(getActivity()) {
            @Override
            protected void onStart() {
                ShopCommentPage.this.showLoading();
            }

            @Override
            protected void onFinish() {
                ShopCommentPage.this.hideLoading();
            }

            @Override
            protected void onSuccess(RatingApi2.RatingData data) {
                // The header, and with it currentTag, is updated only when tags come back; with no
                // tags, currentTag keeps its previous value, possibly null, and later tag loads
                // request nothing.
                if (CollectionUtils.isNotEmpty(data.getTags())) {
                    updateHeader(data.getRating(), data.getTags());
                }
                // With no initial tag the general comment list is shown; otherwise the list
                // already filtered by that tag is used, matching the tag selected in the header.
                if (StringUtils2.isEmpty(initialTagName)) {
                    showComments(data.getComments());
                } else {
                    showComments(data.getCommentsByTag());
                }
            }
        });
    }

    private void loadTagComments() {
        // The previous request is kept in commentCall so it can be checked here before it is
        // replaced.
        if (commentCall != null && !commentCall.d()) {
            commentCall.c();
        }
        // Without a current tag nothing is requested, which is the case until a full load has
        // returned tags.
        if (currentTag != null) {
            commentCall = commentService.fetchRatingsByTag(shopId, onlyWithContent, currentTag.getName(), pager, new ToastCallback<List<OrderComment>>(getActivity()) {
                @Override
                protected void onSuccess(List<OrderComment> data) {
                    showComments(data);
                }

                @Override
                protected void onFinish() {
                    listView.hideMoreProgress();
                }
            });
        }
    }

    private void updateHeader(ShopScore overallScore, List<RatingTag> ratingTags) {
        // Business mode comes from a CartSnapshot registered under the shop id, and defaults to
        // false when there is no snapshot.
        CartSnapshot snapshot = (CartSnapshot) ObjectRegistry.get(shopId);
        boolean businessMode = snapshot != null ? snapshot.isBusinessMode() : false;
        rateHeaderView.showRateData(overallScore, ratingTags, businessMode);
        if (!StringUtils2.isEmpty(initialTagName)) {
            // The tag whose name equals initialTagName becomes current; if no tag matches,
            // currentTag keeps its old value while the header is still asked to select that name.
            for (RatingTag ratingTag : ratingTags) {
                if (ratingTag.getName().equals(initialTagName)) {
                    currentTag = ratingTag;
                    break;
                }
            }
            rateHeaderView.selectTag(initialTagName);
        } else {
            // Without an initial tag the first tag becomes current; loadComments calls this method
            // only with a non-empty tag list, so index 0 exists.
            currentTag = ratingTags.get(0);
        }
    }

    private void showComments(List<OrderComment> data) {
        // Later pages are appended; only the first page replaces the items and toggles the empty
        // footer. For example, an empty first page shows the empty view, while an empty second
        // page appends nothing and leaves the footer as it was.
        if (!pager.isFirstPage()) {
            commentAdapter.addItems(data);
        } else {
            commentAdapter.setItems(data);
            if (CollectionUtils.isEmpty(data)) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    private void showEmptyView() {
        // The old footer is removed before a new TextView is built, so only one empty footer added
        // here stays attached.
        listView.removeFooterView(emptyView);
        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundResource(R.drawable.text_field);
        emptyView.setTextSize(14);
        emptyView.setPadding(0, DisplayUtils.dp2px(58), 0, DisplayUtils.dp2px(58));
        emptyView.setTextColor(ResourceUtils.getColor(R.color.color_b));
        // A current tag whose count is zero gets a no-comments message, a different one when its
        // name is the literal "全部". Otherwise the message about comments with content is shown,
        // which covers both a null tag and a tag with a non-zero count.
        if (currentTag != null && currentTag.getCount() == 0) {
            emptyView.setText(currentTag.getName().equals("全部") ? R.string.sp_nobody_comment_this_shop : R.string.sp_no_comments);
        } else {
            emptyView.setText(R.string.sp_no_comment_with_content);
        }
        listView.addFooterView(emptyView);
    }

    private void hideEmptyView() {
        listView.removeFooterView(emptyView);
    }
}
