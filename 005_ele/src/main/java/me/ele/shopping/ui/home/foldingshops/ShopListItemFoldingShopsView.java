/*
 * Shows a row announcing more nearby shops, with an arrow button. bindShops stores the shop list
 * and sets the label, or hides the row when the list is empty. Tapping the arrow logs a tracking
 * event with the current and folded restaurant ids, then opens ListPopupDialog anchored on the
 * arrow. A divider line is drawn across the top after the children.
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

import butterknife.BindView;
import butterknife.OnClick;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListItemFoldingShopsView extends LinearLayout implements View.OnClickListener {
    private Paint dividerPaint;
    private List<ShopLink> shops;
    private String restaurantId;

    @BindView(R.id.textinput_counter)
    protected TextView textView;
    @BindView(R.id.edit_text)
    protected ImageView arrowView;

    public ShopListItemFoldingShopsView(Context context) {
        this(context, null);
    }

    public ShopListItemFoldingShopsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopListItemFoldingShopsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children must be inflated into this layout before injection so that the bound ids can be
        // found.
        inflate(context, R.layout.sp_folding_shops, this);
        ViewInjector.inject(this, this);
        ViewUtils.expandTouchArea(this.arrowView, 20);
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setColor(0xffdddddd);
        // Clicks on the whole row are only tracked; only the arrow opens the popup.
        this.setOnClickListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the line stays on top; it ends at the right padding.
        canvas.drawLine(0, 0, this.getMeasuredWidth() - this.getPaddingRight(), 0, this.dividerPaint);
    }

    public void bindShops(String restaurantId, List<ShopLink> shops, String shopName) {
        this.restaurantId = restaurantId;
        this.shops = shops;
        // A null or empty list hides the row and leaves the label untouched.
        if (CollectionUtils.isEmpty(shops)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(shopName)) {
                // Names longer than 15 characters are cut to their first 15 plus "...", so a
                // 20-character name becomes 18 characters.
                if (shopName.length() > 15) {
                    shopName = shopName.substring(0, 15) + "...";
                }
                this.textView.setText(String.format("附近还有%d家%s", shops.size(), shopName));
            } else {
                this.textView.setText(String.format("附近还有%d家同品牌商家", shops.size()));
            }
        }
    }

    @OnClick(R.id.arrow)
    public void onClickArrow(View view) {
        // Builds a JSON array with one {"restaurant_id": id} object per folded shop, sent as a
        // string. bindShops must have run with a non-null list first, or this loop throws
        // NullPointerException.
        JSONArray restaurantIdsJson = new JSONArray();
        for (int i = 0; i < this.shops.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("restaurant_id", this.shops.get(i).getId());
                restaurantIdsJson.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, Object> event = new LinkedHashMap<>();
        event.put("restaurant_id", this.restaurantId);
        event.put("restaurant_ids", restaurantIdsJson.toString());
        TrackUtils.trackEvent(this, 3620, event);
        // The arrow view is the anchor, so the popup's arrow points at it.
        new ListPopupDialog(ActivityUtils.getActivity(view), this.shops, this.arrowView).show();
    }

    @Override
    public void onClick(View view) {
        try {
            ClickTracker.trackClick(view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
