/*
 * Row shown under a shop that tells how many more shops are nearby, and opens FoldingShopsDialog
 * when its arrow is tapped. The constructor inflates the layout, binds the text and arrow views
 * and wires the arrow's click to onClickArrow. update must then supply the shop id and the folded
 * shop list, and it hides the row when that list is empty. onClickArrow sends both values to
 * tracking and opens the dialog anchored at the arrow view, while dispatchDraw draws a line along
 * the top edge over the children.
 */
package me.ele.shopping.ui.home.foldingshops;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.ViewUtils5;
import me.ele.shopping.biz.model.RestaurantInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListItemFoldingShopsView extends LinearLayout implements View.OnClickListener {
    private static transient IpChange $ipChange;
    protected ImageView arrowView;
    private List<RestaurantInfo> foldingShops;
    private String restaurantId;
    protected TextView textView;
    private Paint paint;

    void initButterKnife_ShopListItemFoldingShopsView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49109")) {
            ipChange.ipc$dispatch("49109", new Object[]{this, view});
            return;
        }
        // The arrow is looked up twice, once for the field and once to attach the click listener,
        // which is added only if the view exists.
        this.textView = (TextView) view.findViewById(R.id.text);
        this.arrowView = (ImageView) view.findViewById(R.id.arrow);
        View findViewById = view.findViewById(R.id.arrow);
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "49143")) {
                        ipChange2.ipc$dispatch("49143", new Object[]{this, view2});
                    } else {
                        ShopListItemFoldingShopsView.this.onClickArrow(view2);
                    }
                }
            });
        }
    }

    public ShopListItemFoldingShopsView(Context context) {
        this(context, null);
    }

    public ShopListItemFoldingShopsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ShopListItemFoldingShopsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflate(context, R.layout.sp_folding_shops, this);
        initButterKnife_ShopListItemFoldingShopsView(this);
        // Enlarges the arrow's touch area through ViewUtils3, so the small icon is easier to hit.
        ViewUtils3.expandTouchArea(this.arrowView, 50);
        // Anti-aliased paint for the top line drawn in dispatchDraw.
        this.paint = new Paint(1);
        this.paint.setColor(369098752);
        // Setting a click listener makes the row clickable, so taps outside the arrow are consumed
        // by this view rather than passed on to a parent.
        setOnClickListener(this);
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49103")) {
            ipChange.ipc$dispatch("49103", new Object[]{this, canvas});
            return;
        }
        // Children are drawn first so the line lies on top of them; it stops at the right padding.
        super.dispatchDraw(canvas);
        // thin separator line along the top edge
        canvas.drawLine(0.0f, 0.0f, getMeasuredWidth() - getPaddingRight(), 0.0f, this.paint);
    }

    public void update(String restaurantId, List<RestaurantInfo> foldingShops, String label) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49129")) {
            ipChange.ipc$dispatch("49129", new Object[]{this, restaurantId, foldingShops, label});
            return;
        }
        // Both fields are stored before the empty check, so onClickArrow later sees whatever list
        // came last.
        this.restaurantId = restaurantId;
        this.foldingShops = foldingShops;
        if (CollectionUtils2.isCollectionEmpty(foldingShops)) {
            // 8 is View.GONE: a null or empty list hides the row so that it takes no space; the 0
            // below is View.VISIBLE.
            setVisibility(8);
            return;
        }
        setVisibility(0);
        if (!TextUtils.isEmpty(label)) {
            TextView textView = this.textView;
            Object[] args = new Object[2];
            args[0] = Integer.valueOf(foldingShops.size());
            // Labels longer than 15 characters are cut to 15 and followed by "...": a 20-character
            // label shows its first 15 characters and then "...".
            if (label.length() > 15) {
                label = label.substring(0, 15) + "...";
            }
            args[1] = label;
            textView.setText(String.format("附近还有%d家%s", args));
            return;
        }
        // Without a label, the count is followed by a fixed same-brand wording.
        this.textView.setText(String.format("附近还有%d家同品牌商家", Integer.valueOf(foldingShops.size())));
    }

    public void onClickArrow(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49116")) {
            ipChange.ipc$dispatch("49116", new Object[]{this, view});
            return;
        }
        // One JSON object per folded shop, each holding only its restaurant_id; a JSONException
        // skips that shop and the rest are still added. This needs a non-null foldingShops, which
        // holds once update has shown the row.
        JSONArray array = new JSONArray();
        for (int i = 0; i < this.foldingShops.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("restaurant_id", this.foldingShops.get(i).getId());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // LinkedHashMap keeps restaurant_id ahead of restaurant_ids, and the same map goes to both
        // trackers.
        Map map = new LinkedHashMap();
        map.put("restaurant_id", this.restaurantId);
        map.put("restaurant_ids", array.toString());
        EventTracker2.trackViewEventWithMap(this, 3620, map);
        // Spm parts "shop" and "2" mark this arrow click; the dialog's row clicks use "shop" and
        // "3".
        UTTrackerUtil.trackClick(view, "Button-ShowSimilar", map, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "49158") ? (String) ipChange2.ipc$dispatch("49158", new Object[]{this}) : "shop";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                return AndroidInstantRuntime.support(ipChange2, "49164") ? (String) ipChange2.ipc$dispatch("49164", new Object[]{this}) : "2";
            }
        });
        // The dialog is built on the Activity found from the view and anchored at the arrow, so
        // the bubble's arrow points at it.
        new FoldingShopsDialog(ViewUtils5.getActivity(view), this.foldingShops, this.arrowView).show();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49113")) {
            ipChange.ipc$dispatch("49113", new Object[]{this, view});
        }
    }
}
