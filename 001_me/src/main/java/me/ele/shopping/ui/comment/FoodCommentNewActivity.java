/*
 * Shows a paged list of comments for one food in one restaurant, filtered by a selected tag and a
 * has-content flag. onCreate reads the extras and builds the list and header. If the passed tag
 * list is non-empty it requests tags first and then comments; otherwise it requests comments at
 * once. Tag clicks, has-content toggles and load-more all go through loadComments, which reads
 * selectedTag, hasContent and the shared paginator. showComments then replaces or appends rows
 * depending on whether the paginator is on its first page, and praise clicks send a rate
 * interaction plus a tracking event.
 */
package me.ele.shopping.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayFailure;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.UserManager;
import me.ele.base.http.ShardManager;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.net.NetCallback;
import me.ele.base.net.NetClient;
import me.ele.base.paging.Paginator;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ContentView;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.LogUtil;
import me.ele.base.utils.ClickTracker;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.biz.model.CommentTag;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.ui.ugc.CommentTagGroupView;
import me.ele.shopping.ui.ugc.OrderCommentViewHolder;
import me.ele.shopping.ui.ugc.OrderCommentsAdapter;
import me.ele.shopping.widget.LoadMoreListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FoodCommentNewActivity extends BaseActivity implements CommentTagGroupView.OnRatingTagClickedListener {

    public static final String EXTRA_RESTAURANT_ID = "restaurant_id";
    public static final String EXTRA_FOOD_ID = "food_id";
    public static final String EXTRA_SKU_IDS = "sku_ids";
    public static final String EXTRA_DEFAULT_SELECTED_TAG = "default_selected_tag";
    public static final String EXTRA_FOOD = "food";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_TAG_NAME = "tag_name";
    public static final String EXTRA_TAG_COUNT = "tag_count";
    public static final String EXTRA_TAG_UNSATISFIED = "tag_unsatisfied";
    /**
     * Serves as the paginator's page size and as the threshold in showComments, where a response
     * with at least this many rows enables load-more.
     */
    private static final int PAGE_SIZE = 20;

    protected String restaurantId;

    private CommentContentView contentView;
    private FoodCommentHeaderView headerView;
    protected EMStickyRecyclerView recyclerView;
    protected RecyclerViewScrollBar scrollBar;
    private OrderCommentsAdapter commentsAdapter;
    protected Food food;
    protected List<CommentTag> tags;
    private CommentTag selectedTag;
    /**
     * Shared by every request path: tag and has-content changes reset it, load-more moves it to
     * the reported page, and showComments checks whether it is on the first page.
     */
    private final Paginator paginator = new Paginator(PAGE_SIZE);
    /**
     * Starts true, so comment requests send has_content=true until onHasContentChanged changes it.
     */
    private boolean hasContent = true;
    private List<String> foodIds;
    private List<String> skuIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商品评价");
        setContentView(R.layout.sp_activity_food_comment);

        recyclerView = findViewById(R.id.food_comment_list);
        scrollBar = findViewById(R.id.fastscroller);

        // Extras are read only when present; without them restaurantId, food, tags and selectedTag
        // stay null.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            restaurantId = bundle.getString(EXTRA_RESTAURANT_ID);
            food = (Food) bundle.get(EXTRA_FOOD);
            tags = (List<CommentTag>) bundle.get(EXTRA_TAGS);
            String tagName = bundle.getString(EXTRA_TAG_NAME);
            int tagCount = bundle.getInt(EXTRA_TAG_COUNT);
            boolean tagUnsatisfied = bundle.getBoolean(EXTRA_TAG_UNSATISFIED);
            // The selected tag is rebuilt from separate name, count and unsatisfied extras;
            // missing keys yield a null name, a zero count and false through the Bundle getters'
            // defaults.
            selectedTag = new CommentTag(tagName, tagCount, tagUnsatisfied);
        }

        initSkuIds();
        setupList();

        // A null or empty tag list skips the tag request. Otherwise the server's tags replace the
        // passed ones before the first comment page is requested.
        if (CollectionUtils.isEmpty(tags)) {
            loadComments();
        } else {
            loadTags();
        }
    }

    @Override
    @NonNull
    protected ContentView onCreateContent() {
        contentView = new CommentContentView(this, true);
        return contentView;
    }

    /**
     * foodIds always starts as an empty list. skuIds is parsed from the sku_ids extra as a JSON
     * array of strings and falls back to an empty list when that extra is absent.
     */
    private void initSkuIds() {
        Bundle bundle = getIntent().getExtras();
        String skuIdsJson = null;

        if (bundle != null) {
            skuIdsJson = bundle.getString(EXTRA_SKU_IDS);
        }

        foodIds = new ArrayList<>();

        if (skuIdsJson != null) {
            skuIds = JSON.parseArray(skuIdsJson, String.class);
        } else {
            skuIds = new ArrayList<>();
        }
    }

    /**
     * Load-more starts disabled and is turned on only when showComments sees a full page.
     */
    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentsAdapter = new OrderCommentsAdapter(restaurantId, OrderCommentViewHolder.OrderCommentStyle.FOOD);
        commentsAdapter.setListener(likeListener);
        recyclerView.setAdapter(commentsAdapter);
        final EMStickyRecyclerView listView = recyclerView;
        // The listener reports a page number. Moving the paginator there before loadComments makes
        // the request carry that page's params, and it makes showComments append rows rather than
        // replace them.
        recyclerView.setOnMoreListener(new LoadMoreListener(listView, PAGE_SIZE) {
            @Override
            public void onLoadMore(int page) {
                paginator.moveTo(page);
                loadComments();
            }
        });
        recyclerView.disableLoadMore();
        setupHeader();
    }

    private void setupHeader() {
        headerView = new FoodCommentHeaderView(this);
        headerView.setRateSelectListener(this);
        headerView.update(tags, selectedTag);
        recyclerView.addHeaderView(headerView);
        scrollBar.attach(recyclerView.getRecyclerView());
    }

    private void loadTags() {

        // Requests the tag list with the same restaurant, food and SKU ids that the comment
        // request uses.
        GatewayRequest request =  new GatewayRequest.Builder("/ugc/v3/food/ratings/tags")
                .addQuery("restaurant_id", restaurantId)
                .addArrayQuery("food_ids[]", foodIds)
                .addArrayQuery("sku_ids[]", skuIds)
                .method(HttpMethod2.GET)
                .build();

        Type typeOfT = new TypeToken<List<CommentTag>>() {
        }.getType();

        NetClient.getInstance().enqueue(request, typeOfT, new NetCallback<List<CommentTag>>() {
            @Override
            public void onSuccess(Call2 response, int statusCode, List<CommentTag> tags) {
                super.onSuccess(response, statusCode, tags);
                // The response replaces the tags field and refreshes the header before comments
                // are loaded, so loadComments sees the server's tags. onFailure only calls super,
                // so a failed tag request leads to no comment request.
                FoodCommentNewActivity.this.tags = tags;
                headerView.update(tags, selectedTag);
                loadComments();
            }

            @Override
            public void onFailure(GatewayFailure.Reason error) {
                super.onFailure(error);
            }

        });
    }

    private void loadComments() {

        GatewayRequest.Builder builder = new GatewayRequest.Builder("/ugc/v3/foods/ratings")
                .addQuery("restaurant_id", restaurantId)
                .addArrayQuery("food_ids[]", foodIds)
                .addArrayQuery("sku_ids[]", skuIds);

        // An explicit selection wins; tags.get(0) is used only when selectedTag is null, which
        // requires a non-empty tags list.
        CommentTag tag = selectedTag != null ? selectedTag : tags.get(0);
        GatewayRequest request = builder.addQuery("tag_name", tag.getName())
                .addParam("has_content", Boolean.valueOf(hasContent))
                .addQueries(paginator.getParams())
                .method(HttpMethod2.GET)
                .build();

        // The shard header is derived from the restaurant id and is added after the request is
        // built.
        request.addHeader("X-Shard", ShardManager.getInstance().forRestaurant(restaurantId).build());

        Type typeOfT = new TypeToken<List<OrderComment>>() {
        }.getType();

        NetClient.getInstance().enqueue(request, typeOfT, new NetCallback<List<OrderComment>>() {
            @Override
            public void onSuccess(Call2 response, int statusCode, List<OrderComment> comments) {
                super.onSuccess(response, statusCode, comments);
                showComments(comments);
            }

            // The load-more progress indicator is hidden in onFinish rather than in onSuccess.
            @Override
            public void onFinish(Call2 response) {
                super.onFinish(response);
                recyclerView.hideMoreProgress();
            }
        });
    }

    /**
     * Worked example: a response of 20 rows (PAGE_SIZE) enables load-more, while 7 rows disables
     * it, since a short page is taken as the last.
     */
    private void showComments(List<OrderComment> comments) {
        int size = CollectionUtils.size(comments);

        if (size >= PAGE_SIZE) {
            recyclerView.enableLoadMore();
        } else {
            recyclerView.disableLoadMore();
        }

        // Later pages are appended. The first page replaces all rows and toggles the header's
        // no-comment text, which is shown only when that page is empty.
        if (!paginator.isFirstPage()) {
            commentsAdapter.addItems(comments);
        } else {
            if (size == 0) {
                headerView.showNoComment();
            } else {
                headerView.hideNoComment();
            }
            commentsAdapter.setItems(comments);
        }
    }

    /**
     * The click is tracked with 194 when hasContent is true and 193 otherwise. The flag is then
     * stored and paging is reset, so the next response replaces the list.
     */
    @Override
    public void onHasContentChanged(View view, boolean hasContent) {
        ClickTracker.track(getActivity(), hasContent ? 194 : 193, trackingParams());
        this.hasContent = hasContent;
        paginator.reset();
        loadComments();
    }

    /**
     * Selecting a tag also resets paging, so the new tag's first page replaces the current rows
     * instead of being appended.
     */
    @Override
    public void onTagSelected(CommentTag tag, int position) {
        selectedTag = tag;
        paginator.reset();
        loadComments();
    }

    /**
     * dish_id is added only when a Food came in through the extras.
     */
    public Map<String, Object> trackingParams() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("restaurant_id", restaurantId);
        Food currentFood = food;

        if (currentFood != null) {
            params.put("dish_id", currentFood.getId());
        }
        return params;
    }

    /**
     * Packs the arguments into extras for this activity, with the tag list cast to Serializable so
     * it can be stored in the Intent.
     */
    public static void start(Context context, String restaurantId, String[] foodIds, String[] skuIds,
                             Food food, List<CommentTag> tags, CommentTag defaultSelectedTag) {
        Intent intent = new Intent(context, FoodCommentNewActivity.class);
        intent.putExtra(EXTRA_FOOD_ID, foodIds);
        intent.putExtra(EXTRA_SKU_IDS, skuIds);
        intent.putExtra(EXTRA_RESTAURANT_ID, restaurantId);
        intent.putExtra(EXTRA_FOOD, food);
        intent.putExtra(EXTRA_TAGS, (Serializable) tags);
        intent.putExtra(EXTRA_DEFAULT_SELECTED_TAG, defaultSelectedTag);
        context.startActivity(intent);
    }

    /**
     * A logged-out user is sent to login and the click returns false. Otherwise it returns true
     * only if the comment can be praised and has interaction info, after tracking the click and
     * sending the interaction.
     */
    private final OrderCommentViewHolder.OrderCommentListener likeListener = new OrderCommentViewHolder.OrderCommentListener() {
        @Override
        public boolean onPraiseClicked(OrderComment comment) {
            if (UserManager.getInstance().needLogin()) {
                RouterUtils.open(getContext(), "eleme://login");
                return false;
            }
            if (OrderCommentViewHolder.canPraise(comment)) {
                OrderComment.InteractionInfo info = comment.getInteractionInfo();
                if (info != null) {
                    boolean liked = info.hasPraised;
                    trackLike(restaurantId, comment.getRateId(), liked);
                    // The current hasPraised value is sent as the status: true gives 1 and false
                    // gives 0.
                    rateInteract(comment.getRateId(), liked ? 1 : 0);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Sends an mtop request whose data is a JSON object with targetId and status, with ecode and
     * session turned off, through the shopping business. Success does nothing, and both error
     * callbacks only log the returned code.
     */
    private static void rateInteract(String id, final int status) {
        Map<String, String> params = new HashMap<>();
        params.put("targetId", id);
        params.put("status", String.valueOf(status));
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.waimai.rate.interact");
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        final MtopBusiness mtopBusiness = MtopManager.shoppingBusiness(mtopRequest);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.e("interact", "request error " + i);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.e("interact", "request system error " + i);
            }
        }).startRequest();
    }

    private static void trackLike(String restaurantId, String commentId, boolean liked) {
        Map<String, String> values = new HashMap<>();
        values.put("user_id", UserManager.getInstance().getUserId());
        values.put("restaurant_id", restaurantId == null ? "" : restaurantId);
        values.put("comment_id", commentId == null ? "" : commentId);
        // state is the inverse of liked as a string (true gives "0", false gives "1"), and null
        // restaurant or comment ids are replaced by empty strings.
        values.put("state", liked ? "0" : "1");
        UTTrackerUtil.trackClick("click_commentlike", values, new UTTrackerUtil.TrackerSpmProvider() {
            @Override
            public String getSpmc() {
                return "commentlike";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

}
