/*
 * Shows a paged list of ratings for one or more dishes of a restaurant, under a header of rating
 * tags that filters the list. onCreate reads the ids, dish and tags from the launching intent and
 * builds the list and header. It then loads comments directly, or fetches the tags first. A tag
 * click or the content-only switch resets the pager and reloads, while a page change from
 * scrolling sets the pager offset and loads again. Every response goes through showComments, which
 * replaces the items on the first page and appends them otherwise.
 */
package me.ele.shopping.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.LruCache2;
import me.ele.router.Params;
import me.ele.ResourceUtils;
import me.ele.Route;
import me.ele.TrackUtils;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.ui.ugc.CommentTagGroupView;
import me.ele.shopping.ui.ugc.OrderCommentAdapter;
import me.ele.shopping.ui.ugc.OrderCommentViewHolder;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.widget.PageScrollListener;

@Route("eleme://food_evaluate")
@Params({":S{restaurant_id}+", ":S[]{food_id}", ":S[]{sku_id}"})
public class FoodCommentActivity extends BaseActivity implements CommentTagGroupView.RatingTagClickListener {
    public static final String EXTRA_RESTAURANT_ID = "restaurant_id";
    public static final String EXTRA_FOOD_ID = "food_id";
    public static final String EXTRA_SKU_ID = "sku_id";
    public static final String EXTRA_DEFAULT_SELECTED_TAG = "default_selected_tag";
    public static final String EXTRA_FOOD = "food";
    public static final String EXTRA_TAGS = "tags";
    private static final int PAGE_SIZE = 20;
    @Inject
    ShopService bizService;
    protected String restaurantId;
    protected FoodWithSpecs food;
    protected List<RatingTag> tags;
    private List<String> foodIds;
    private List<String> skuIds;
    private RatingTag defaultSelectedTag;
    private FoodCommentToolbarView toolbarView;
    private FoodCommentHeaderView headerView;
    @BindView(R.id.contentScrollView)
    protected EMStickyRecyclerView recyclerView;
    private OrderCommentAdapter adapter;
    @BindView(R.id.customViewFrame)
    protected RecyclerViewScrollBar scrollBar;
    private boolean isTinted;
    // Paging state sent with every fetchRatings request; it is reset on any filter change and
    // moved by the scroll listener.
    private LruCache2 pager = new LruCache2(20);
    // Passed to fetchRatings as the include-all flag; onContentOnlyChecked overwrites it with the
    // switch state.
    private boolean includeAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商品评价");
        setContentView(R.layout.sp_activity_food_comment);
        // Assumes the intent carries extras; a launch without any fails here.
        restaurantId = getIntent().getExtras().getString(EXTRA_RESTAURANT_ID);
        food = (FoodWithSpecs) getIntent().getExtras().get(EXTRA_FOOD);
        tags = (List) getIntent().getExtras().get(EXTRA_TAGS);
        defaultSelectedTag = (RatingTag) getIntent().getExtras().get(EXTRA_DEFAULT_SELECTED_TAG);
        parseFoodIds();
        isTinted = false;
        // A registered cart in business mode switches the toolbar and status bar to the tinted
        // colour.
        CartSnapshot cart = (CartSnapshot) ObjectRegistry.get(restaurantId);
        if (cart != null) {
            isTinted = cart.isBusinessMode();
        }
        // applyBackground dereferences toolbarView, which only onCreateContent assigns.
        applyBackground();
        setupRecyclerView();
        // When tags are supplied, the list loads at once; otherwise loadTags fetches them and
        // calls loadComments itself, since loadComments needs a tag name.
        if (CollectionUtils.isNotEmpty(tags)) {
            loadComments();
        } else {
            loadTags();
        }
    }

    @NonNull
    protected ActivityContent onCreateContent() {
        this.toolbarView = new FoodCommentToolbarView(this, true);
        return this.toolbarView;
    }

    // Copies the id arrays into mutable lists; a missing array becomes an empty list, so the fetch
    // calls never receive null id lists.
    private void parseFoodIds() {
        String[] itemIds = getIntent().getStringArrayExtra(EXTRA_FOOD_ID);
        String[] skuIds = getIntent().getStringArrayExtra(EXTRA_SKU_ID);
        if (itemIds != null) {
            foodIds = new ArrayList(Arrays.asList(itemIds));
        } else {
            foodIds = new ArrayList();
        }
        if (skuIds != null) {
            this.skuIds = new ArrayList(Arrays.asList(skuIds));
        } else {
            this.skuIds = new ArrayList();
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderCommentAdapter(restaurantId, OrderCommentViewHolder.CommentType.FOOD);
        recyclerView.setAdapter(adapter);
        // Each page number the listener reports becomes the pager offset before loading, so
        // showComments appends that response instead of replacing the list.
        recyclerView.setOnMoreListener(new PageScrollListener(recyclerView, 20) {
            @Override
            public void onPageChanged(int page) {
                FoodCommentActivity.this.pager.setOffset(page);
                FoodCommentActivity.this.loadComments();
            }
        });
        // Load-more starts disabled; showComments turns it on only after a full page arrives.
        recyclerView.disableLoadMore();
        setupHeader();
    }

    private void setupHeader() {
        CartSnapshot cart = (CartSnapshot) ObjectRegistry.get(restaurantId);
        boolean businessMode = cart != null ? cart.isBusinessMode() : false;
        headerView = new FoodCommentHeaderView(this);
        headerView.setRateSelectListener(this);
        // tags may still be null here when they have to be fetched; loadTags binds them again once
        // they arrive.
        headerView.bindTags(tags, businessMode, defaultSelectedTag);
        recyclerView.addHeaderView(headerView);
        scrollBar.attachRecyclerView(recyclerView.getRecyclerView());
    }

    private void applyBackground() {
        // Otherwise the toolbar keeps its inflated colours and the status bar keeps the drawable
        // set by findStatusBar.
        if (isTinted) {
            toolbarView.getToolbar().setBackgroundColor(ResourceUtils.getColor(R.color.color_3));
            // findStatusBar returns null when the layout has no status bar view.
            if (toolbarView.getStatusBarView() != null) {
                toolbarView.getStatusBarView().setBackgroundColor(ResourceUtils.getColor(R.color.color_3));
            }
        }
    }

    private void loadTags() {
        bizService.fetchFilterItems(restaurantId, foodIds, skuIds, new ToastCallback<List<RatingTag>>(this) {
            @Override
            protected void showReadableMessage(List<RatingTag> ratingTags) {
                super.showReadableMessage(ratingTags);
                // Stores the fetched tags before loadComments, which falls back to the first tag's
                // name when no tag is selected.
                FoodCommentActivity.this.tags = ratingTags;
                FoodCommentActivity.this.headerView.bindTags(ratingTags, FoodCommentActivity.this.isTinted, FoodCommentActivity.this.defaultSelectedTag);
                FoodCommentActivity.this.loadComments();
            }
        });
    }

    private void loadComments() {
        // The filter is the selected tag's name, or else the first tag's name. With nothing
        // selected, tags must be non-empty or get(0) throws.
        bizService.fetchRatings(restaurantId, foodIds, skuIds, defaultSelectedTag == null ? tags.get(0).getName() : defaultSelectedTag.getName(), includeAll, pager, new ToastCallback<List<OrderComment>>(this) {
            @Override
            protected void onFinish() {
                // onFinish is where the progress indicator is hidden, apart from the success path
                // below.
                super.onFinish();
                FoodCommentActivity.this.recyclerView.hideProgress();
            }

            @Override
            protected void showReadableMessage(List<OrderComment> orderComments) {
                super.showReadableMessage(orderComments);
                FoodCommentActivity.this.showComments(orderComments);
            }
        });
    }

    private void showComments(List<OrderComment> comments) {
        int count = CollectionUtils.size(comments);
        // A full page means more may follow: 20 results enable load-more, while 13 disable it, so
        // scrolling stops asking for pages.
        if (count >= 20) {
            this.recyclerView.enableLoadMore();
        } else {
            this.recyclerView.disableLoadMore();
        }
        // On the first page the list is replaced and the empty notice is toggled. Later pages are
        // only appended, so an empty later page leaves both the list and the notice unchanged.
        if (this.pager.isFirstPage()) {
            if (count == 0) {
                this.headerView.showNoComment();
            } else {
                this.headerView.hideNoComment();
            }
            this.adapter.setItems(comments);
            return;
        }
        this.adapter.addItems(comments);
    }

    @Override
    public void onContentOnlyChecked(boolean contentOnly) {
        // Reports one of two event ids, depending on the new switch state.
        TrackUtils.trackEvent(getTrackingView(), contentOnly ? 194 : 193, trackingParams());
        this.includeAll = contentOnly;
        // Resetting the pager makes the next response replace the list instead of being appended
        // to it.
        this.pager.reset();
        loadComments();
    }

    @Override
    public void onTagClicked(RatingTag tag) {
        // The clicked tag replaces the selection, so loadComments filters by its name from now on.
        this.defaultSelectedTag = tag;
        this.pager.reset();
        loadComments();
        TrackUtils.trackEventWithAttr(this, 1663, "title", tag.getName());
    }

    // dish_id is added only when a dish was passed in the intent.
    public Map<String, Object> trackingParams() {
        Map<String, Object> trackingParam = new ArrayMap();
        trackingParam.put("restaurant_id", this.restaurantId);
        if (this.food != null) {
            trackingParam.put("dish_id", this.food.getId());
        }
        return trackingParam;
    }

    // Packs every argument into the extras that onCreate and parseFoodIds read. ratingTags is cast
    // to Serializable, so a non-null list that is not serializable throws ClassCastException here;
    // a null list passes through.
    public static void start(Context context, String restaurantId, String[] foodId, String[] skuId, FoodWithSpecs food, List<RatingTag> ratingTags, RatingTag selectedTag) {
        Intent intent = new Intent(context, FoodCommentActivity.class);
        intent.putExtra(EXTRA_FOOD_ID, foodId);
        intent.putExtra(EXTRA_SKU_ID, skuId);
        intent.putExtra(EXTRA_RESTAURANT_ID, restaurantId);
        intent.putExtra(EXTRA_FOOD, food);
        intent.putExtra(EXTRA_TAGS, (Serializable) ratingTags);
        intent.putExtra(EXTRA_DEFAULT_SELECTED_TAG, selectedTag);
        context.startActivity(intent);
    }
}
