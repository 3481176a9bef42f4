/*
 * Shows a row for shops the user has bought from: a tappable subtitle that opens the buy list and
 * a horizontal list built from the shop. Data arrives either as a LegoModel through update or as a
 * JSON object through cellInited. Both paths end in updateInternal with the first shop of the
 * list. updateInternal sets an exposure tag, the subtitle text and click handling, and then
 * rebuilds the list's layout manager, decorations, adapter and scroll listener.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexCellContext;
import me.ele.eleadapter.business.style.TextViewStyler;
import me.ele.homepage.utils.JsonUtils2;
import me.ele.router.UrlRouter;
import me.ele.shopping.biz.legomodel.LegoModel;
import me.ele.shopping.biz.model.BoughtShopModel;

/**
 * 消费logo按照LEGO模型的item
 */
public class ShopBoughtLogosCell extends RelativeLayout implements MagexCell {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(933131613);
        ReportUtil.addClassCallTime(-335927937);
    }

    /**
     * Bottom padding of 12dp, converted to pixels once when the class loads.
     */
    private static final int PADDING = DensityUtils.a(12);

    /**
     * Package-visible so the scroll listener ShopBoughtLogosCell$4 can hand it to the tracking
     * call.
     */
    RecyclerView vRecycler;
    private TextView vSubTitle;
    /**
     * Set by the scroll listener after a forward scroll; while it stays true, later scrolls skip
     * the event, and every listener attached to this cell shares it.
     */
    boolean mOnScrolled;

    public ShopBoughtLogosCell(Context context) {
        this(context, null);
    }

    public ShopBoughtLogosCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopBoughtLogosCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setPadding(0, 0, 0, PADDING);
    }

    private void initView() {
        // When $ipChange holds a replacement, each method here forwards its arguments to it and
        // skips its own body.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        // Inflating with this as the root attaches the layout to the cell, so the two ids are
        // found inside the cell itself.
        View root = inflate(getContext(), 2131494480, this);
        vRecycler = (RecyclerView) root.findViewById(2131298763);
        vSubTitle = (TextView) root.findViewById(2131300501);
    }

    /**
     * Both conditions must hold: ListUtils.b on the converted items, and d() on the first item;
     * the && stops before get(0) when the first check fails.
     */
    public static boolean canShow(LegoModel<BoughtShopModel> model) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("canShow.(Lme/ele/shopping/biz/legomodel/c;)Z", new Object[]{model});
        }

        List<BoughtShopModel> items = model.transformItems(BoughtShopModel.class);
        return ListUtils.b(items) && items.get(0).d();
    }

    /**
     * Reads item 0 without a size check, so an empty list makes get(0) throw; canShow does the
     * same conversion and reaches get(0) only after its list check passes.
     */
    public void update(LegoModel<BoughtShopModel> model) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("update.(Lme/ele/shopping/biz/legomodel/c;)V", new Object[]{this, model});
            return;
        }

        BoughtShopModel shop = model.transformItems(BoughtShopModel.class).get(0);
        updateInternal(shop);
    }

    public void updateInternal(final BoughtShopModel shop) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateInternal.(Lme/ele/shopping/biz/model/bk;)V", new Object[]{this, shop});
            return;
        }

        // The exposure properties are the shop's ids string, its rank id and a fixed is_shop of 1;
        // the SPM provider below adds the fixed c and d parts boughtShop and 1.
        Map<String, String> properties = new HashMap<>();
        properties.put("restaurant_ids", shop.f());
        properties.put("rank_id", shop.a());
        properties.put("is_shop", "1");
        UTTrackerUtil.setExpoTag(this, "Exposure-Show_BoughtShop", properties, new UTTrackerUtil.SpmProvider() {
            public static transient volatile IpChange $ipChange;

            @Override
            public String getSpmc() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    return (String) $ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                }
                return "boughtShop";
            }

            @Override
            public String getSpmd() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    return (String) $ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                }
                return "1";
            }
        });

        vSubTitle.setText(shop.e());
        TextViewStyler.a(vSubTitle, 10);
        // A tap opens the buy list route and then logs a click with the SPM parts count and 111.
        vSubTitle.setOnClickListener(new SingleClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSingleClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                UrlRouter.from(v.getContext(), "eleme://buy_list").open();

                UTTrackerUtil.trackClick(v, "Button-ClickCount", new UTTrackerUtil.SpmProvider() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            return (String) $ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                        }
                        return "count";
                    }

                    @Override
                    public String getSpmd() {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            return (String) $ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                        }
                        return "111";
                    }
                });
            }
        });

        // Each call installs a new horizontal, non-reversed layout manager and adds two
        // decorations, this one and SpacingDecoration below, plus a scroll listener.
        vRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
                    return;
                }

                // Every item gets a 4dp left offset and no other margin.
                outRect.set(DensityUtils.a(4), 0, 0, 0);
            }
        });

        // The adapter is built from shop.c(), and each call replaces the previous adapter.
        vRecycler.setAdapter(new BoughtLogosAdapter(shop.c()));
        // With nested scrolling off, this list's scrolls are not passed on to a scrolling parent.
        vRecycler.setNestedScrollingEnabled(false);

        SpacingDecoration dec = new SpacingDecoration(DensityUtils.a(4));
        vRecycler.addItemDecoration(dec);
        // The listener gets this cell and the shop so it can set mOnScrolled and read the shop's
        // tracking fields.
        vRecycler.addOnScrollListener(new ShopBoughtLogosCell$4(this, shop));
    }

    @Override
    public void cellInited(JSONObject data, MagexCellContext context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("cellInited.(Lcom/alibaba/fastjson/JSONObject;Lme/ele/component/magex/m;)V", new Object[]{this, data, context});
            return;
        }

        // Parses the items array into shops; a null or empty result hides the whole cell, and
        // otherwise the cell is shown and only the first shop is used.
        final JSONArray items = data.getJSONArray("items");
        List<BoughtShopModel> shopList = JsonUtils2.a(items, new TypeToken<List<BoughtShopModel>>() {
            public static transient volatile IpChange $ipChange;
        });
        if (shopList == null || shopList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateInternal(shopList.get(0));
        }
    }

    /**
     * No local work here: the body only forwards to a replacement implementation when one is
     * installed.
     */
    @Override
    public void postBindView(JSONObject data) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("postBindView.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, data});
        }
    }

    /**
     * As in postBindView, nothing runs unless a replacement is installed.
     */
    @Override
    public void postUnBindView(JSONObject data) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("postUnBindView.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, data});
        }
    }

}
