/*
 * Shows a shop's rating list. onLoadContent fetches a rating summary, which fills the tag header
 * and the first page of ratings; after that, tag selection, the content-only filter and load-more
 * each fetch pages through loadComments. Both paths share one paginator, and its page decides in
 * showComments whether results replace the list or are appended. loadComments sends a request only
 * after a tag has been selected, either by showTags from the summary or by the header's listener
 * callback. The shop is read from ShopRepository by the injected shop_id argument.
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

import me.ele.Argument;
import me.ele.CheapFoodService;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.LocationProvider;
import me.ele.R;
import me.ele.Rating;
import me.ele.RatingStats;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.ResourceUtils2;
import me.ele.ResponseCallback;
import me.ele.ShopInfo3;
import me.ele.ShopRepository;
import me.ele.ShopSummaryResponse;
import me.ele.PageRequest;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.component.BaseFragment;
import me.ele.component.widget.LoadMoreListener;
import me.ele.shopping.ui.ugc.CommentTagGroupView;
import me.ele.shopping.ui.ugc.RateHeaderView;
import me.ele.shopping.ui.ugc.RatingListAdapter;

public class ChoiceShopRatingFragment extends BaseFragment implements CommentTagGroupView.OnRateTagSelectListener {


    /**
     * Shared by the paginator and the load-more listener, so both use the same number of ratings
     * per page.
     */
    public static final int PAGE_SIZE = 20;
    @Inject
    protected CheapFoodService shopService;
    @Inject
    protected LocationProvider userManager;
    @Inject
    @Argument("shop_id")
    protected String shopId;
    @BindView(R.id.list)
    EMRecyclerView vList;

    private ShopInfo3 shop;

    /**
     * Starts true, is sent with each getRatings call, and is changed only by
     * onContentFilterChanged.
     */
    private boolean withContentOnly = true;
    /**
     * Shared by loadSummary and loadComments. Its page decides append versus replace in
     * showComments, and reset() returns it to the first page when the filter or tag changes.
     */
    private PageRequest paginator = new PageRequest(PAGE_SIZE);

    private RatingListAdapter adapter;
    private TextView emptyView;
    private RateHeaderView headerView;

    /**
     * Holds the last call returned by getRatings; loadComments checks it before issuing the next
     * request.
     */
    private retrofit2.w<List<Rating>> pendingCall;

    /**
     * Null until the summary returns tags or the header reports a selection; while it is null,
     * loadComments sends nothing.
     */
    private RatingTag selectedTag;

    public static ChoiceShopRatingFragment newInstance(String shopId) {
        ChoiceShopRatingFragment f = new ChoiceShopRatingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", shopId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(me.ele.shopping.R.layout.sp_fragment_choice_shop_rating);
        // The loading indicator is configured in onCreate, before content loads, so that it sits
        // 90dp higher and is drawn over a white overlay.
        getContentLoadingLayout().setLoadingOffset(DisplayUtils.dp2px(-90.0F));
        getContentLoadingLayout().setContentOverlayColor(Color.WHITE);

        // Reads the cached shop for shopId; its rating score is later handed to the header by
        // showTags.
        shop = (ShopInfo3) ShopRepository.get(shopId);
    }

    @Override
    protected void onContentViewCreated(View view, Bundle savedInstanceState) {
        vList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RatingListAdapter(shopId);
        vList.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        vList.setAdapter(adapter);

        // The header carries the tag group. Registering this fragment as its listener routes tag
        // and content-filter changes to onRateTagSelected and onContentFilterChanged.
        headerView = new RateHeaderView(getContext());
        headerView.setOnSelectRateTagListener(this);
        vList.addHeaderView(headerView);

        // Load-more sets the paginator's page from the listener's page count and fetches it; when
        // that page is not the first, showComments appends the results.
        vList.setOnMoreListener(new LoadMoreListener(vList, PAGE_SIZE) {
            @Override
            public void onLoadMore(int numberOfPages) {
                paginator.setPage(numberOfPages);
                loadComments();
            }
        });
    }

    @Override
    protected void onLoadContent(View self) {
        // Only the summary is fetched on first load, because its response also carries the first
        // page of ratings.
        loadSummary();
    }

    private void loadSummary() {
        // Sends the current paginator, which on first load is still at the first page, so
        // showComments replaces the list with the summary's ratings.
        shopService.getRatingSummary(shopId, userManager.getLocation(), null, paginator, new ResponseCallback<ShopSummaryResponse.RatingSummary>(getActivity()) {
            @Override
            protected void onStart() {
                getContentLoadingLayout().showLoading(false);
            }

            @Override
            protected void onFinish() {
                hideLoading();
            }

            @Override
            protected void onSuccess(ShopSummaryResponse.RatingSummary ratingSummary) {
                // Tags are shown only when the summary has some. With no tags, selectedTag stays
                // null and later loadComments calls fetch nothing.
                if (CollectionUtils.isNotEmpty(ratingSummary.getTags())) {
                    showTags(ratingSummary.getStats(), ratingSummary.getTags());
                }
                showComments(ratingSummary.getRatings());
            }
        });
    }

    private void loadComments() {
        if (pendingCall != null && !pendingCall.d()) {
            pendingCall.c();
        }
        // A request needs a tag name, so nothing is fetched while no tag is selected.
        if (selectedTag != null) {
            pendingCall = shopService.getRatings(shopId, withContentOnly, selectedTag.getName(), paginator, new ResponseCallback<List<Rating>>(getActivity()) {
                @Override
                protected void onSuccess(List<Rating> list) {
                    showComments(list);
                }

                @Override
                protected void onFinish() {
                    // Runs in onFinish, so the load-more progress is hidden once the request ends.
                    vList.hideMoreProgress();
                }
            });
        }
    }

    private void showTags(RatingStats ratingStats, List<RatingTag> tags) {
        headerView.setData(ratingStats, tags, shop.getRatingScore());
        // tags is non-empty here because loadSummary checks it before calling, and its first entry
        // becomes the tag used for later pages.
        selectedTag = tags.get(0);
    }

    private void showComments(List<Rating> list) {
        // Pages after the first are appended. Only the first page replaces the list and decides
        // whether the empty footer is shown.
        if (!paginator.isFirstPage()) {
            adapter.addRatings(list);
        } else {
            adapter.setRatings(list);
            if (CollectionUtils.isEmpty(list)) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    private void showEmptyView() {
        // Any previous empty footer is removed before a new one is built, so repeated empty
        // results leave a single footer.
        vList.removeFooterView(emptyView);
        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setBackgroundResource(me.ele.shopping.R.drawable.text_field);
        emptyView.setTextSize(14f);
        emptyView.setPadding(0, DisplayUtils.dp2px(58.0F), 0, DisplayUtils.dp2px(58.0F));
        emptyView.setTextColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_b));
        // A selected tag with a zero count gets one of two messages, chosen by whether its name
        // equals the fixed literal. Any other empty first page gets the no-content message: for
        // example, a tag with count 5 whose ratings all lack text while withContentOnly is true.
        if (selectedTag != null && selectedTag.getCount() == 0) {
            emptyView.setText(selectedTag.getName().equals("全部") ? me.ele.shopping.R.string.sp_nobody_comment_this_shop : me.ele.shopping.R.string.sp_no_comments);
        } else {
            emptyView.setText(me.ele.shopping.R.string.sp_no_comment_with_content);
        }
        vList.addFooterView(emptyView);
    }

    private void hideEmptyView() {
        vList.removeFooterView(emptyView);
    }

    @Override
    public void onContentFilterChanged(boolean isOn) {
        this.withContentOnly = isOn;
        // Returning to the first page makes the new results replace the list instead of being
        // appended.
        paginator.reset();
        loadComments();
    }

    @Override
    public void onRateTagSelected(RatingTag ratingTag) {
        // Same reset as for the filter: the list is rebuilt from the first page for the new tag.
        this.selectedTag = ratingTag;
        paginator.reset();
        loadComments();

        // Tracks the choice as event 2027, with type 1 for a satisfied tag and 0 otherwise.
        EventTracker.track(getActivity(), 2027, "type", ratingTag.isSatisfied() ? 1 : 0);
    }
}
