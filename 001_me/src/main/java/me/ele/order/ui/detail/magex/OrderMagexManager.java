/*
 * Sets up a MagexEngine on a two-column staggered RecyclerView and feeds it two agent blocks: one
 * for the order detail rows and an optional one for a recommendation feed. getEngine builds the
 * engine once, lazily, and installs the layout manager, a scroll listener and two item
 * decorations. updateOrder rebuilds or reuses the blocks, hands a new list to the engine when none
 * exists yet or templates must be upgraded, and then broadcasts the order under
 * "order_detail_refresh_data". The gradient decoration is shared state that setGradientAlpha
 * changes and redraws.
 */
package me.ele.order.ui.detail.magex;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.MagexBuilder;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.agent.tab.ActivityProvider;
import me.ele.component.magex.model.AgentBlock;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.utils.AbTestUtils2;
import me.ele.recommend.sdk.migrate.FoodListAgent;

/**
 * @file: OrderMagexManager
 * @desc: Magex管理器
 */

public class OrderMagexManager {

    public static final int SPACING_HORIZONTAL = ScreenUtils.dp2px(12f);
    public static final int SPACING_VERTICAL = ScreenUtils.dp2px(12f);
    private BaseActivity activity;
    private MagexEngine magexEngine;
    private RecyclerView recyclerView;
    private AgentBlock orderAdapterAgent;
    private AgentBlock foodListAgent;
    /**
     * Stays null until the first updateAgents call; once it is set, the list is only replaced on a
     * template upgrade.
     */
    private List<AgentBlock> agents = null;
    private AapterGradientDecoration gradientDecoration;
    /**
     * Holds the order seen when the order block was last created; later orders that lack extra
     * info borrow it from here.
     */
    private OrderDetail orderData;

    public OrderMagexManager(BaseActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        // Both arguments are the vertical spacing, so each backdrop reaches 6dp above and below
        // its child.
        gradientDecoration = new AapterGradientDecoration(SPACING_VERTICAL, SPACING_VERTICAL);
        // Building the engine here binds the RecyclerView at once, so the layout manager and
        // decorations are in place before the first update.
        getEngine();
    }

    public void updateOrder(OrderDetail orderData, boolean needUpgradeTemplate) {
        updateAgents(orderData, needUpgradeTemplate);
        // The agents are updated before the data message is sent, so the engine already holds the
        // current blocks when the order is broadcast.
        getEngine().getMessageCenter().sendMessage("order_detail_refresh_data", orderData);
    }

    public void notifyRefresh(OrderDetail orderData) {
        // Unlike updateOrder, this leaves the agent blocks untouched and only rebroadcasts the
        // data.
        getEngine().getMessageCenter().sendMessage("order_detail_refresh_data", orderData);
    }

    public void setGradientAlpha(int index) {
        gradientDecoration.setGradientAlpha(index);
        // invalidateItemDecorations makes onDraw run again with the new alpha.
        recyclerView.invalidateItemDecorations();
    }

    private MagexEngine getEngine() {
        // Later calls return the same engine. With no activity the result is null, and callers
        // such as updateOrder would then throw when they dereference it.
        if (magexEngine != null) {
            return magexEngine;
        } else if (activity == null) {
            return null;
        }
        final ActivityHost activityHost = new ActivityHost(activity);
        // The registered names are the same strings updateAgents uses to create the blocks.
        magexEngine = MagexBuilder.with(activity, activity.getLifecycle()).setHost(activityHost).setEnabled(true).putExtra("Fragment", this).registerAgent("order_adapter_agent", OrderAdapterAgent.class).registerAgent("food_list_agent", FoodListAgent.class).build();
        // The host receives the engine only after build, because the host is passed into the
        // builder before the engine exists.
        activityHost.setEngine(magexEngine);
        final StaggeredGridLayoutManager staggeredManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from closing gaps on its own; the scroll
        // listener below requests that instead.
        staggeredManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        magexEngine.bindRecyclerView(recyclerView, staggeredManager);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                    // A span reassignment is requested only when scrolling has stopped and a gap
                    // is visible. It is posted, so it runs after this callback returns rather than
                    // inside it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && hasVisibleSpanGap(recyclerView)) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                staggeredManager.invalidateSpanAssignments();
                            }
                        }, 0L);
                    }
                }
            }
        });
        recyclerView.addItemDecoration(gradientDecoration);
        // Only the first decoration draws; the second sets offsets, giving 12dp outer padding and
        // a 6dp half-gap on each inner side.
        recyclerView.addItemDecoration(new AapterItemDecoration(SPACING_HORIZONTAL, SPACING_HORIZONTAL, SPACING_VERTICAL, SPACING_VERTICAL));
        return magexEngine;
    }

    /**
     * Takes the smallest and largest positions among every span's first and last visible items. A
     * gap is reported when the view at the largest position is an ordinary one-column item and the
     * view at the smallest position is full-span or has no assigned span.
     */
    private static boolean hasVisibleSpanGap(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof StaggeredGridLayoutManager)) {
            return false;
        }
        StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) lm;
        int firstVisible;
        int lastVisible;
        int[] firstVisibleItemPositions = sgm.findFirstVisibleItemPositions(null);
        // Starting at MAX_VALUE and 0 lets the loops find the minimum and maximum. Example: first
        // positions {4,5} and last {9,8} give firstVisible 4 and lastVisible 9.
        firstVisible = Integer.MAX_VALUE;
        lastVisible = 0;
        if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
            for (int p : firstVisibleItemPositions) {
                if (p < firstVisible) {
                    firstVisible = p;
                }
                if (p > lastVisible) {
                    lastVisible = p;
                }
            }
        }
        int[] lastVisibleItemPositions = sgm.findLastVisibleItemPositions(null);
        if (lastVisibleItemPositions != null && lastVisibleItemPositions.length > 0) {
            for (int p : lastVisibleItemPositions) {
                if (p < firstVisible) {
                    firstVisible = p;
                }

                if (p > lastVisible) {
                    lastVisible = p;
                }
            }
        }
        // firstChild holds the view at the largest visible position, and lastChild the one at the
        // smallest.
        View firstChild = lm.findViewByPosition(lastVisible);
        View lastChild = lm.findViewByPosition(firstVisible);
        // If no view exists at an extreme, or both extremes are the same view, there is nothing to
        // compare.
        if (firstChild == null || lastChild == null || lastChild == firstChild) {
            return false;
        }
        ViewGroup.LayoutParams childLp = firstChild.getLayoutParams();
        if (!(childLp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return false;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) childLp;
        int span = lp.getSpanIndex();
        boolean isFullSpan = lp.isFullSpan();
        // A bottom item that is full-span or has a negative span index rules out a gap.
        if (span < 0 || isFullSpan) {
            return false;
        }
        childLp = lastChild.getLayoutParams();
        if (childLp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) childLp;
            // When the top item is also an ordinary column item, no gap is reported.
            if (sglp.getSpanIndex() >= 0 && !sglp.isFullSpan()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The host handed to the Magex builder, which exposes the activity through ActivityProvider.
     */
    public class ActivityHost extends MagexHost implements ActivityProvider {

        FragmentActivity activity;

        public ActivityHost(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public FragmentActivity getActivity() {
            return activity;
        }
    }

    private void updateAgents(OrderDetail orderData, boolean needUpgradeTemplate) {
        //更新自定义agent最新模版
        updateOrderAgent(needUpgradeTemplate, "order_adapter_agent", orderData);
        //更新生态数据
        updateFoodListAgent(needUpgradeTemplate, "food_list_agent", orderData);
        // A new list always starts with the order block and adds the feed block only if one
        // exists. Without a template upgrade, an existing list is kept, so feed block changes made
        // above reach the engine only when the list is rebuilt.
        if (agents == null || needUpgradeTemplate) {
            agents = new ArrayList<>();
            agents.add(orderAdapterAgent);
            if(foodListAgent != null) {
                agents.add(foodListAgent);
            }
            getEngine().setAgents(agents);
        }
    }

    private void updateOrderAgent(boolean needUpgradeTemplate, String agentName, OrderDetail orderData) {
        // On the first call or a template upgrade, a new block is created and the order is
        // remembered. Otherwise the block is reused, and the remembered extra info is copied onto
        // the incoming order object when that order has none.
        if (orderAdapterAgent == null || needUpgradeTemplate) {
            this.orderData = orderData;
            orderAdapterAgent = createAgent(agentName);
        } else {
            if(this.orderData != null && this.orderData.getExtraInfo() != null && orderData.getExtraInfo() == null){
                orderData.setExtraInfo(this.orderData.getExtraInfo());
            }
        }
    }

    private void updateFoodListAgent(boolean needUpgradeTemplate, String agantName, OrderDetail orderData) {
        JsonObject mxDxpData = orderData.getFeedsData();
        // The A/B switch "isClose" hides the feed whatever the data holds.
        boolean isClose = AbTestUtils2.getBoolean("order_detail_feeds_android", "isClose");
        boolean needShowFeeds = false;
        if (!isClose && mxDxpData != null) {
            try {
                // The feed shows only when orderId and pageCode are both non-empty strings. A
                // missing key or a non-string value throws, which is caught and printed, and the
                // feed stays hidden.
                String orderId = mxDxpData.get("orderId").getAsString();
                if(StringUtils2.isNotEmpty(orderId) && StringUtils2.isNotEmpty(mxDxpData.get("pageCode").getAsString())){
                    needShowFeeds = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!needShowFeeds) {
            // Dropping the block keeps it out of the next rebuilt agent list.
            foodListAgent = null;
            return;
        }

        // Like the order block, the feed block survives plain updates and is recreated only on a
        // template upgrade; its extras and data are refreshed on every call.
        if (foodListAgent == null || needUpgradeTemplate) {
            foodListAgent = createAgent("food_list_agent");
        }

        foodListAgent.putExtraData("skip_realtime", true);
        foodListAgent.putExtraData("agent_title_name", "猜你喜欢");
        foodListAgent.putExtraData("agent_title_bg_color", "#f5f5f5");
        foodListAgent.putExtraData("inner_agent_name", "order_detail_dishes");
        if(orderData.getOrderInfo() != null && orderData.getOrderInfo().getStatus() != null){
            // The order status is added only when both the order info and its status exist.
            foodListAgent.putExtraData("inner_cell_orderstatus", orderData.getOrderInfo().getStatus().getValue());
        }

        JsonObject data = buildAgentData(agantName, mxDxpData);
        // setFields takes a fastjson JSONObject, so the Gson tree is converted first; a failed
        // conversion passes null. addData then receives the same fields under the agent name.
        foodListAgent.setFields(convertToJson(data));
        foodListAgent.addData(agantName, foodListAgent.getFields());

    }


    /**
     * Each block gets a "native" template whose name equals the block name, matching the string
     * registered for its agent class in getEngine.
     */
    private AgentBlock createAgent(String agantName) {
        AgentBlock agent = new AgentBlock(agantName);
        MistTemplatePO template = new MistTemplatePO();
        template.type = "native";
        template.name = agantName;
        agent.setBlockTemplate(template);
        return agent;
    }

    /**
     * The result has the shape {"code": name, "type": name, "name": label, "items": [{"content":
     * feed}]}, a one-item list wrapping the raw feed object.
     */
    private JsonObject buildAgentData(String agantName, JsonObject mxDxpData) {
        JsonObject data = new JsonObject();
        try {
            data.addProperty("code", agantName);
            data.addProperty("type", agantName);
            data.addProperty("name", "订单详情feeds流");
            JsonArray array = new JsonArray();
            JsonObject wraper = new JsonObject();
            wraper.add("content", mxDxpData);
            array.add(wraper);
            data.add("items", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Round-trips through a JSON string. Null input, empty text or a parse error all yield null,
     * and a non-object result fails the cast, is caught, and also returns null.
     */
    private JSONObject convertToJson(JsonObject jsonObject) {
        try {
            if (jsonObject != null) {
                String jsonSource = jsonObject.toString();
                if (jsonSource != null && !jsonSource.isEmpty()) {
                    return (JSONObject) JSON.parse(jsonSource);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Paints a backdrop behind each visible child. Adapter position 0 gets the brand layer, and
     * every other child gets the gray layer. Each backdrop spans the parent's full width and the
     * child's height plus half the gap above and below; with a 12dp gap, that runs from 6dp above
     * the top to 6dp below the bottom.
     */
    public class AapterGradientDecoration extends RecyclerView.ItemDecoration {
        private int alpha = 0;
        private int gap;
        private int edgeGap;
        private Drawable brandDrawable = ResourceUtils.getDrawable(R.drawable.brand_eleme);
        private Drawable gradientDrawable = ResourceUtils.getDrawable(R.drawable.od_bg_detail_gradient_layer);
        private Drawable grayDrawable = ResourceUtils.getDrawable(R.drawable.od_bg_detail_gray_layer);
        /**
         * The brand image is drawn first and the gradient on top of it.
         */
        private Drawable layerDrawable = new LayerDrawable(new Drawable[]{brandDrawable, gradientDrawable});

        public AapterGradientDecoration(int gap, int edgeGap) {
            this.gap = gap;
            this.edgeGap = edgeGap;
        }

        /**
         * The value is applied with Drawable.setAlpha, where 0 is transparent and 255 opaque; it
         * starts at 0.
         */
        public void setGradientAlpha(int alpha) {
            this.alpha = alpha;
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (isFirstItem(parent, child)) {
                    brandDrawable.setAlpha(alpha);
                    layerDrawable.setBounds(parent.getLeft(), child.getTop() - gap / 2, parent.getRight(), child.getBottom() + gap / 2);
                    layerDrawable.draw(c);
                } else {
                    grayDrawable.setBounds(parent.getLeft(), child.getTop() - gap / 2, parent.getRight(), child.getBottom() + gap / 2);
                    grayDrawable.draw(c);
                }
            }
        }

        private boolean isFirstItem(RecyclerView parent, View child) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            int position;
            // A child with no adapter position, such as one being removed, counts as not first and
            // gets the gray backdrop.
            if (adapter != null && (position = parent.getChildAdapterPosition(child)) != RecyclerView.NO_POSITION) {
                return position == 0;
            }
            return false;
        }
    }

    public class AapterItemDecoration extends RecyclerView.ItemDecoration {
        private int leftPadding;
        private int rightPadding;
        private int verticalSpacing;
        private int columnGap;

        public AapterItemDecoration(int leftPadding, int rightPadding, int verticalSpacing, int columnGap) {
            this.leftPadding = leftPadding;
            this.rightPadding = rightPadding;
            this.verticalSpacing = verticalSpacing;
            this.columnGap = columnGap;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            ViewGroup.LayoutParams childLp = view.getLayoutParams();
            if (childLp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) childLp;
                int span = p.getSpanIndex();
                boolean isFullSpan = p.isFullSpan();
                // With two spans, span 0 gets a 12dp left and 6dp right offset, and span 1 gets
                // 6dp left and 12dp right. Both get 6dp top and bottom, so the columns sit 12dp
                // apart and 12dp from each edge.
                if (span >= 0 && !isFullSpan) {
                    if (span % 2 == 0) {
                        outRect.set(leftPadding, verticalSpacing / 2, columnGap / 2, verticalSpacing / 2);
                    } else {
                        outRect.set(columnGap / 2, verticalSpacing / 2, rightPadding, verticalSpacing / 2);
                    }
                    return;
                }
            }
            // Full-span items and views without staggered params get both edge paddings and the
            // same vertical half-spacing.
            outRect.set(leftPadding, verticalSpacing / 2, rightPadding, verticalSpacing / 2);
        }
    }
}
