/*
 * Shows a paged list of comments for one or more foods of a restaurant, filtered by one comment
 * tag and an on/off filter switch. onCreate reads the restaurant, food, tags and default tag from
 * the intent extras, then builds the list with a header of tag choices. If tags were passed in, it
 * loads comments at once; otherwise it fetches the tags first and loads comments once a non-empty
 * tag list arrives. Tag and filter changes reset the shared pagination and reload, while load-more
 * moves it to the requested page, so showComments either replaces or appends the comments. Every
 * method first checks the static $ipChange field and, when it holds an IpChange, hands its
 * arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.shopping.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.paging.Pagination;
import me.ele.base.ui.ActivityContent;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.shopping.R;
import me.ele.shopping.biz.CommentBiz;
import me.ele.shopping.biz.model.Comment;
import me.ele.shopping.biz.model.CommentTag;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.ui.ugc.CommentAdapter;
import me.ele.shopping.ui.ugc.CommentConfig;
import me.ele.shopping.ui.ugc.CommentTagGroupView;
import me.ele.shopping.widget.LoadMoreListener;

/**
 * Declares the route parameters restaurant_id, food_id and sku_id, the same keys that onCreate and
 * initIds read back from the intent.
 */
@Params(value = {":S{restaurant_id}+", ":S[]{food_id}", ":S[]{sku_id}"})
@Route(value = "eleme://food_evaluate")
public class FoodCommentActivity extends BaseActivity implements CommentTagGroupView.OnRateSelectListener {
    // While this is non-null, every method of the class forwards its call to ipc$dispatch and
    // skips its own body.
    public static transient volatile IpChange $ipChange;
    public static final String KEY_RESTAURANT_ID = "restaurant_id";
    public static final String KEY_FOOD_ID = "food_id";
    public static final String KEY_SKU_ID = "sku_id";
    public static final String KEY_DEFAULT_SELECTED_TAG = "default_selected_tag";
    public static final String KEY_FOOD = "food";
    public static final String KEY_TAGS = "tags";

    // A response with at least this many comments turns load-more on and a shorter one turns it
    // off; the LoadMoreListener and Pagination are built with the same literal 20.
    private static final int PAGE_SIZE = 20;
    public EMStickyRecyclerView recyclerView;
    public RecyclerViewScrollBar scrollBar;
    public CommentBiz commentBiz = ServiceLocator.get(CommentBiz.class);
    public String restaurantId;
    public Food food;
    // Must be non-empty before any comment load, because loadComments falls back to the first
    // entry when no tag is selected.
    public List<CommentTag> tags;

    private List<String> foodIds;
    private List<String> skuIds;
    // Null until a default is passed in or the user picks a tag; null means the first entry of
    // tags is used.
    private CommentTag selectedTag;
    private CommentContent content;
    private FoodCommentHeaderView headerView;
    private CommentAdapter commentAdapter;
    // Shared by the load-more listener, loadComments and showComments; tag and filter changes
    // reset it so the next response replaces the list.
    private final Pagination pagination = new Pagination(20);
    // Starts true and is sent with every comment request; only onFilterChanged changes it.
    private boolean filterChecked = true;

    static {
        ReportUtil.addClassCallTime(2037062820);
        ReportUtil.addClassCallTime(693916178);
    }

    // These static accessors let the anonymous callbacks below reach private members, and each one
    // still honours $ipChange.
    public static Pagination accessPagination(FoodCommentActivity activity) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? activity.pagination : (Pagination) ipChange.ipc$dispatch("4bb46abc", new Object[]{activity});
    }

    public static void accessShowComments(FoodCommentActivity activity, List comments) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            activity.showComments(comments);
        } else {
            ipChange.ipc$dispatch("a57810e4", new Object[]{activity, comments});
        }
    }

    public static void accessLoadComments(FoodCommentActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            activity.loadComments();
        } else {
            ipChange.ipc$dispatch("31387b74", new Object[]{activity});
        }
    }

    public static CommentTag accessSelectedTag(FoodCommentActivity activity) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? activity.selectedTag : (CommentTag) ipChange.ipc$dispatch("7451ae7b", new Object[]{activity});
    }

    public static FoodCommentHeaderView accessHeaderView(FoodCommentActivity activity) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? activity.headerView : (FoodCommentHeaderView) ipChange.ipc$dispatch("7e0cc108", new Object[]{activity});
    }

    // The extras must be read before initRecyclerView, because the adapter needs restaurantId and
    // the header needs tags and selectedTag. getExtras() returns null for an intent without
    // extras, so at least one extra is expected.
    @Override // me.ele.base.ui.BaseActivity
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            setTitle("商品评价");
            setContentView(R.layout.sp_activity_food_comment);
            this.recyclerView = (EMStickyRecyclerView) findViewById(R.id.recyler_view);
            this.scrollBar = (RecyclerViewScrollBar) findViewById(R.id.scroll_bar);
            this.restaurantId = getIntent().getExtras().getString("restaurant_id");
            this.food = (Food) getIntent().getExtras().get("food");
            this.tags = (List) getIntent().getExtras().get("tags");
            this.selectedTag = (CommentTag) getIntent().getExtras().get("default_selected_tag");
            initIds();
            initRecyclerView();
            // With tags passed in, comments can be loaded right away; otherwise the tags are fetched first
            if (CollectionUtils.isNotEmpty(this.tags)) {
                loadComments();
            } else {
                loadTags();
            }
        } else {
            ipChange.ipc$dispatch("d9c272d2", new Object[]{this, savedInstanceState});
        }
    }

    @Override // me.ele.base.ui.BaseActivity
    @NonNull
    public ActivityContent onCreateContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ActivityContent) ipChange.ipc$dispatch("fbd1a7a4", new Object[]{this});
        }
        // The created content object is kept in the content field as well as returned.
        this.content = new CommentContent(this, true);
        return this.content;
    }

    // Copies the id arrays into mutable lists, so later requests always get non-null lists; a
    // missing extra gives an empty list, and food_id {"a","b"} gives a two-element list.
    private void initIds() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String[] foodIds = getIntent().getStringArrayExtra("food_id");
            String[] skuids = getIntent().getStringArrayExtra("sku_id");
            if (foodIds != null) {
                this.foodIds = new ArrayList(Arrays.asList(foodIds));
            } else {
                this.foodIds = new ArrayList();
            }
            if (skuids != null) {
                this.skuIds = new ArrayList(Arrays.asList(skuids));
            } else {
                this.skuIds = new ArrayList();
            }
        } else {
            ipChange.ipc$dispatch("57a83e9", new Object[]{this});
        }
    }

    private void initRecyclerView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.commentAdapter = new CommentAdapter(this.restaurantId, CommentConfig.Source.FOOD);
            this.recyclerView.setAdapter(this.commentAdapter);
            // For a requested page, the listener moves the shared pagination there and reloads;
            // showComments then appends, unless the pagination reports its first page.
            this.recyclerView.setOnMoreListener(new LoadMoreListener(this.recyclerView, 20) {
                public static transient volatile IpChange $ipChange;

                @Override // me.ele.shopping.widget.LoadMoreListener
                public void onLoadMore(int page) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        FoodCommentActivity.accessPagination(FoodCommentActivity.this).moveTo(page);
                        FoodCommentActivity.accessLoadComments(FoodCommentActivity.this);
                        return;
                    }
                    ipChange.ipc$dispatch("a821939b", new Object[]{this, Integer.valueOf(page)});
                }
            });
            // Load-more stays off until the first response shows a full page.
            this.recyclerView.disableLoadMore();
            initHeaderView();
        } else {
            ipChange.ipc$dispatch("5889b6a", new Object[]{this});
        }
    }

    // Tags and selection may still be null here when they come from loadTags, which updates the
    // header again later. Registering this activity as the listener routes tag and filter changes
    // to onTagSelected and onFilterChanged.
    private void initHeaderView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.headerView = new FoodCommentHeaderView(this);
            this.headerView.setRateSelectListener(this);
            this.headerView.update(this.tags, this.selectedTag);
            this.recyclerView.addHeaderView(this.headerView);
            this.scrollBar.attach(this.recyclerView.getRecyclerView());
            return;
        }
        ipChange.ipc$dispatch("596b2eb", new Object[]{this});
    }

    // Stores the result and refreshes the header in every case, but requests comments only for a
    // non-empty list. With an empty list, no comment request is made and the list stays empty.
    private void loadTags() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.commentBiz.loadFoodCommentTags(this.restaurantId, this.foodIds, this.skuIds, new CommentBiz.Callback<List<CommentTag>>(this) {
                @Override
                public void onSuccess(List<CommentTag> allTags) {
                    FoodCommentActivity.this.tags = allTags;
                    FoodCommentActivity.accessHeaderView(FoodCommentActivity.this).update(allTags, FoodCommentActivity.accessSelectedTag(FoodCommentActivity.this));
                    if (CollectionUtils.isNotEmpty(allTags)) {
                        FoodCommentActivity.accessLoadComments(FoodCommentActivity.this);
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("5a4ca6c", new Object[]{this});
        }
    }

    // Sends the current filter flag and pagination with the tag's name. With selectedTag null and
    // tags [A, B], A's name is used.
    private void loadComments() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            CommentBiz biz = this.commentBiz;
            String restaurantId = this.restaurantId;
            List<String> foodIds = this.foodIds;
            List<String> skuIds = this.skuIds;
            CommentTag tag = this.selectedTag;
            // Without a selected tag the first tag is used
            biz.loadFoodComments(restaurantId, foodIds, skuIds, (tag == null ? this.tags.get(0) : tag).getName(), this.filterChecked, this.pagination, new CommentBiz.Callback<List<Comment>>(this) {
                @Override
                public void onSuccess(List<Comment> comments) {
                    FoodCommentActivity.accessShowComments(FoodCommentActivity.this, comments);
                }
            });
        } else {
            ipChange.ipc$dispatch("5b2e1ed", new Object[]{this});
        }
    }

    private void showComments(List<Comment> comments) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // For example, 20 comments enable load-more and 7 disable it, so a short page ends
            // paging.
            int commentNumber = CollectionUtils.size(comments);
            if (commentNumber >= PAGE_SIZE) {
                this.recyclerView.enableLoadMore();
            } else {
                this.recyclerView.disableLoadMore();
            }
            // On the first page, the list is replaced and an empty result shows the no-comment
            // state in the header; later pages are appended.
            if (this.pagination.isFirstPage()) {
                if (commentNumber == 0) {
                    this.headerView.showNoComment();
                } else {
                    this.headerView.hideNoComment();
                }
                this.commentAdapter.setComments(comments);
            } else {
                this.commentAdapter.appendComments(comments);
            }
        } else {
            ipChange.ipc$dispatch("c7052959", new Object[]{this, comments});
        }
    }

    @Override // me.ele.shopping.ui.ugc.CommentTagGroupView.OnRateSelectListener
    public void onFilterChanged(View view, boolean selected) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.filterChecked = selected;
            this.pagination.reset();
            loadComments();
            return;
        }
        ipChange.ipc$dispatch("b3b3caa", new Object[]{this, view, Boolean.valueOf(selected)});
    }

    @Override // me.ele.shopping.ui.ugc.CommentTagGroupView.OnRateSelectListener
    public void onTagSelected(CommentTag tag, int tagType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.selectedTag = tag;
            this.pagination.reset();
            loadComments();
            TrackUtils.trackClick(this, 1663, "title", tag.getName());
            return;
        }
        ipChange.ipc$dispatch("d17d17e1", new Object[]{this, tag, Integer.valueOf(tagType)});
    }

    // restaurant_id is always present, and dish_id is added only when a food was passed in.
    public Map<String, Object> getPageProperties() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("a014a89d", new Object[]{this});
        }
        Map<String, Object> resultParams = new ArrayMap<>();
        resultParams.put("restaurant_id", this.restaurantId);
        if (this.food != null) {
            resultParams.put("dish_id", this.food.getId());
        }
        return resultParams;
    }

    // Packs the extras under the same keys that onCreate and initIds read. tags is cast to
    // Serializable, so the list passed must implement it or the cast throws.
    public static void start(Context context, String restaurantId, String[] foodIds, String[] skuIds, Food food, List<CommentTag> tags, CommentTag defaultSelectedTag) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Intent intent = new Intent(context, FoodCommentActivity.class);
            intent.putExtra(KEY_FOOD_ID, foodIds);
            intent.putExtra(KEY_SKU_ID, skuIds);
            intent.putExtra("restaurant_id", restaurantId);
            intent.putExtra(KEY_FOOD, food);
            intent.putExtra(KEY_TAGS, (Serializable) tags);
            intent.putExtra(KEY_DEFAULT_SELECTED_TAG, defaultSelectedTag);
            context.startActivity(intent);
            return;
        }
        ipChange.ipc$dispatch("d61ca843", new Object[]{context, restaurantId, foodIds, skuIds, food, tags, defaultSelectedTag});
    }

    // Routes patched code to super implementations by method signature hash
    public static Object ipc$super(FoodCommentActivity activity, String name, Object... args) throws InstantReloadException {
        // Only the hash of the onCreate name is recognised; any other name throws
        // InstantReloadException carrying the name and its hash.
        if (name.hashCode() != -641568046) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/comment/FoodCommentActivity"));
        }
        activity.super$onCreate((Bundle) args[0]);
        return null;
    }

    // Exposes super.onCreate so the static ipc$super can reach it through an instance.
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
