/*
 * Shows a list of templated items in a RecyclerView. Each child added with an id becomes a
 * template. Each object in the dataList JSON array is shown with the template whose id matches its
 * "id" field. Attributes set through setAttribute are only read once, in the first onReset call,
 * which builds the adapter, layout manager, scroll bars, decorations, the load-more listener and
 * the optional auto-scroll. Auto-scroll is driven by a runnable posted to the view every 16 ms,
 * guarded by isAutoScrolling, and is stopped by reaching the end, by a touch, or by onDestroy.
 */
package com.lorradex.feed3;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.template.ItemBinding;
import com.lorradex.ej.RecyclerView;
import com.lorradex.ej.kv;
import com.lorradex.ej.l;
import com.lorradex.ej.tn;
import com.lorradex.feedlist.TemplateItem;
import com.lorradex.layout.AnimationContext;
import com.lorradex.layout.ContainerView;
import com.lorradex.zm.DimenUtils;
import com.lorradex.zm.JsonMerger;
import com.lorradex.zs.VersionInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

// 列表容器组件：按 dataList 中每项的 id 匹配子模板，用 RecyclerView 展示
@VersionInfo(version = {0, 1, 1108, 39})
public class RecyclerComponent extends ContainerView<RecyclerView> {
    // 滚动方向：0 横向或 1 纵向，默认纵向滚动
    public int orientation = 1;
    // 是否显示滚动条
    public boolean showScrollBar = false;
    // 是否启用系统 overscroll 回弹效果
    public boolean bounces = true;
    // 是否允许用户触摸滚动
    public boolean scrollEnabled = true;

    // 是否自动滚动，横向向右、纵向向下，内容到达末尾后自动停止
    public boolean autoScroll = false;
    // 自动滚动速度，每秒滚动的像素数（由属性的 dp 值换算）
    public float autoScrollSpeed = 50;
    // 用户触摸后是否停止自动滚动
    public boolean stopOnInteraction = true;
    // 网格列数，1 时使用线性布局，大于 1 时按 layoutMode 使用网格或瀑布流
    public int columns = 1;
    // 列间距（像素）
    public int columnGap = 0;
    // 行间距（像素）
    public int rowGap = 0;
    // 多列布局模式：grid 网格或 waterfall 瀑布流
    public String layoutMode = "grid";

    // Created in the first onReset; while it is non-null, later resets skip the whole setup.
    public CardAdapter adapter;

    public JSONArray dataArray;

    // Kept so that a restarted auto-scroll or onDestroy can remove the same listener instance.
    public RecyclerView.ju touchListener;
    public Runnable autoScrollRunnable;

    // Template nodes keyed by child id; a data entry is shown only if its "id" is a key here.
    public final Map<String, ItemBinding.DynamicNode> itemMap = new HashMap<>();

    public RecyclerComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return new RecyclerView(context);
    }

    @Override
    public void setAttribute(String name, String value) {
        super.setAttribute(name, value);
        switch (name) {
            case "direction":
                // Any value other than "horizontal", including null, gives 1 (vertical).
                orientation = TextUtils.equals("horizontal", value) ? 0 : 1;
                break;
            case "showScrollBar":
                showScrollBar = Boolean.parseBoolean(value);
                break;
            case "bounces":
            case "bounce":
                // An empty value means true; otherwise only "true" (any case) is true, so unknown
                // text turns bouncing off.
                bounces = TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
                break;
            case "scrollEnabled":
                scrollEnabled = TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
                break;
            case "autoScroll":
                autoScroll = Boolean.parseBoolean(value);
                break;
            case "autoScrollSpeed":
                // Non-numeric text, zero or negative values fall back to 50 dp before conversion
                // to pixels; the field's initial 50 is used unconverted when this attribute is
                // never set.
                float speed = parseFloatOrDefault(value, 50f);
                autoScrollSpeed = DimenUtils.dpToPx(context, speed > 0 ? speed : 50f);
                break;
            case "stopOnInteraction":
                stopOnInteraction = TextUtils.isEmpty(value) || Boolean.parseBoolean(value);
                break;
            case "columns":
                // "0", "-3" or "abc" all give 1, which selects the linear layout.
                columns = parseIntOrDefault(value, 1);
                break;
            case "columnGap":
                // The pixel value is truncated toward zero by the int cast.
                columnGap = (int) DimenUtils.dpToPx(context, parseFloatOrDefault(value, 0));
                break;
            case "rowGap":
                rowGap = (int) DimenUtils.dpToPx(context, parseFloatOrDefault(value, 0));
                break;
            case "layoutMode":
                layoutMode = TextUtils.isEmpty(value) ? "grid" : value;
                break;
            case "dataList":
                dataArray = JsonMerger.parseArray(value, (JSONArray) null);
                break;


        }
    }

    // Only positive integers are kept; anything else, including parse failure, returns the
    // default.
    private int parseIntOrDefault(String value, int defaultValue) {
        try {
            int parsed = Integer.parseInt(value);
            return parsed > 0 ? parsed : defaultValue;
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    private float parseFloatOrDefault(String value, float defaultValue) {
        try {
            // A null value throws here and is caught, so it also yields the default.
            return Float.parseFloat(value);
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    @Override
    public void addChild(AnimationContext childAContext) {
        if (childAContext == null || childAContext.getNode() == null) {
            return;
        }
        String id = childAContext.getNode().getId();
        // Children without an id cannot be matched by data, so they are not added at all.
        if (TextUtils.isEmpty(id)) return;
        children.add(childAContext);
        // A repeated id replaces the earlier template in the map, but both stay in children.
        itemMap.put(id, childAContext.getNode());

    }
    @Override
    public void addChild(AnimationContext childAContext, ViewGroup.LayoutParams params) {
        // RecyclerComponent 会完全托管 item 布局，不复用 LayoutParams。
        addChild(childAContext);
    }

    public boolean isAutoScrolling = false;

    // Entries that are not objects, lack an id, or name an unknown template are skipped, so the
    // list can be shorter than dataArray.
    private List<TemplateItem> buildItems() {
        List<TemplateItem> items = new ArrayList<>();
        if (dataArray == null) return items;
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject json = dataArray.optJSONObject(i);
            if (json == null) continue;
            String id = json.optString("id", null);
            if (TextUtils.isEmpty(id) || !itemMap.containsKey(id)) continue;
            // 构造 TemplateItem：绑定数据 + 模板 id
            items.add(new TemplateItem(json, id));
        }
        return items;
    }

    @Override
    public void onReset() {
        super.onReset();
        // Setup runs once per instance, so attribute changes after this point do not reconfigure
        // the view.
        if (adapter != null)  return;
        RecyclerView recyclerView = (RecyclerView) view;
        adapter =  new CardAdapter((context), store);
        adapter.setEngineAdapter(engineAdapter);
        adapter.setActionContext(actionContext);
        // The adapter gets the template map before buildItems adds items that refer to those ids.
        adapter.setData(itemMap);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        if (showScrollBar) {
            enableScrollBars(recyclerView);
        }
        recyclerView.setVerticalScrollBarEnabled(showScrollBar && orientation == 1);
        recyclerView.setHorizontalScrollBarEnabled(showScrollBar && orientation == 0);
        // Freezing the layout blocks user scrolling when scrollEnabled is false.
        recyclerView.setLayoutFrozen(!scrollEnabled);
        recyclerView.setOverScrollMode(bounces ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);

        // Gap decoration is added only when some gap is positive, using the same columns and
        // orientation as the layout manager.
        if (columnGap > 0 || rowGap > 0)
            recyclerView.yb(new GridSpacingDecoration(columns, orientation, columnGap, rowGap));
        recyclerView.yb(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // The loadMore event is fired with an empty argument array.
                fireEvent("loadMore", new Object[0]);
            }
        });
        adapter.appendItems(buildItems());

        if (autoScroll) {
            startAutoScroll(recyclerView);
        }
    }

    private void enableScrollBars(RecyclerView recyclerView) {
        TypedArray attrs = null;
        try {
            attrs = context.obtainStyledAttributes(new int[]{android.R.attr.scrollbars});
            // initializeScrollbars is a non-public View method, reached by reflection with the
            // scrollbars style attribute.
            Method method = View.class.getDeclaredMethod("initializeScrollbars", TypedArray.class);
            method.setAccessible(true);
            PrivacyApi.invoke(method, recyclerView, attrs);
            recyclerView.setScrollbarFadingEnabled(true);
        } catch (Throwable e) {
            e.getMessage();
            // 滚动条初始化失败时忽略，不影响 RecyclerView 正常滚动。
        } finally {
            // The TypedArray is recycled even when the reflective call fails.
            if (attrs != null) attrs.recycle();
        }
    }

    private void startAutoScroll(final RecyclerView recyclerView) {
        // The flag prevents a second runnable from being scheduled while one is already running.
        if (isAutoScrolling || autoScrollSpeed <= 0) return;
        isAutoScrolling = true;
        // Pixels per 16 ms frame: at 100 px/s, 100*16/1000 = 1.6 rounds to 2; at 20 px/s, 0.32
        // rounds to 0 and is raised to 1.
        final int scrollStep = Math.max(1, Math.round(autoScrollSpeed * 16 / 1000));
        if (stopOnInteraction) {
            // The old listener is removed first, so at most one stop-on-touch listener stays
            // registered.
            if (touchListener != null) {
                recyclerView.ne(touchListener);
            }
            touchListener = new RecyclerView.q() {
                @Override
                public boolean yb(RecyclerView rv, MotionEvent e) {
                    // Only the first touch of a gesture stops scrolling; auto-scroll is not
                    // resumed afterwards.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        stopAutoScroll(recyclerView);
                    }
                    return false;
                }
            };
            recyclerView.yb(touchListener);
        }
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // A tick that was already posted before stopAutoScroll returns here without
                // scrolling or reposting.
                if (!isAutoScrolling) return;
                // 末尾停止：RecyclerView 返回 false 表示当前方向已到达边界。
                boolean canScrollMore = orientation == 0
                        ? recyclerView.canScrollHorizontally(1)
                        : recyclerView.canScrollVertically(1);
                if (!canScrollMore) {
                    stopAutoScroll(recyclerView);
                    return;
                }
                if (orientation == 0) {
                    recyclerView.scrollBy(scrollStep, 0);
                } else {
                    recyclerView.scrollBy(0, scrollStep);
                }
                // Reposting itself keeps the loop going until the end is reached or scrolling is
                // stopped.
                recyclerView.postDelayed(this, 16);
            }
        };
        recyclerView.postDelayed(autoScrollRunnable, 16);
    }

    private void stopAutoScroll(RecyclerView recyclerView) {
        // Clearing the flag first also stops a tick that is running right now.
        isAutoScrolling = false;
        if (recyclerView != null && autoScrollRunnable != null) {
            recyclerView.removeCallbacks(autoScrollRunnable);
        }
    }

    private RecyclerView.gi createLayoutManager() {
        // One column uses linear layout; otherwise "waterfall" picks kv and any other mode picks
        // tn.
        if (columns <= 1) {
            return new l(context, orientation, false);
        }
        if (TextUtils.equals("waterfall", layoutMode)) {
            return new kv(columns, orientation);
        }
        return new tn(context, columns, orientation, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed and the field cleared so that a destroyed view does not keep its
        // callback.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            stopAutoScroll(recyclerView);
            if (touchListener != null) {
                recyclerView.ne(touchListener);
                touchListener = null;
            }
            recyclerView.hu();
        }
    }
}
