/*
 * A white list row that shows a search entrance's title, description and logo, with the title
 * highlighted against the search query by a pinyin matcher. It draws a divider along its bottom
 * edge, starting 10dp in from the left. The constructors are private, so rows are built only
 * through create, which runs bind right away. A tap on the whole row, or on its enter child, calls
 * openShop. openShop routes to the entrance's URL and sends tracking event 3956 with the
 * entrance's title and id, so shop must already be bound.
 */
package me.ele.shopping.ui.search.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.utils.PinyinMatcher;

public class SearchEntranceView extends LinearLayout {

    @BindView(R.id.cart_list_view)
    protected TextView nameView;

    @BindView(R.id.group_name_view)
    protected ImageView logoView;

    @BindView(R.id.cover_view)
    protected TextView descView;

    /**
     * Loader set up once in the constructor with the default shop logo as placeholder, then reused
     * by each bind.
     */
    private ImageLoader2 logoLoader;

    private Paint dividerPaint;

    /**
     * Set only by bind; openShop dereferences it, so a click before bind would throw a
     * NullPointerException.
     */
    private Entrance shop;

    private SearchEntranceView(Context context) {
        this(context, null);
    }

    private SearchEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SearchEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before bindViews, so the child views that binding looks up
        // already exist.
        inflate(context, R.layout.sp_search_shop_entrance_view, this);
        this.logoLoader = ImageLoader.getInstance().placeholder(R.drawable.sp_shop_logo_default);
        ViewInjector.bindViews(this, this);
        setBackgroundResource(R.color.white);
        // 10dp of horizontal and 7dp of vertical padding; the 10dp left inset matches the
        // divider's start in dispatchDraw.
        setPadding(DisplayUtils.dp2px(10.0f), DisplayUtils.dp2px(7.0f), DisplayUtils.dp2px(10.0f), DisplayUtils.dp2px(7.0f));
        this.dividerPaint = new Paint();
        this.dividerPaint.setAntiAlias(true);
        this.dividerPaint.setColor(ResourceUtils.getColor(R.color.color_e));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchEntranceView.this.openShop();
                // The click tracker's errors are caught and printed, so they cannot cancel the
                // navigation that has already started.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super.dispatchDraw so the line sits on top of the children, along y equal to
        // the view height.
        canvas.drawLine((float) DisplayUtils.dp2px(10.0f), (float) getHeight(), (float) getWidth(), (float) getHeight(), this.dividerPaint);
    }

    /**
     * The only public way to get an instance, and it returns the row already bound.
     */
    public static SearchEntranceView create(Context context, Entrance shop, String query) {
        SearchEntranceView h = new SearchEntranceView(context);
        h.bind(shop, query);
        return h;
    }

    public void bind(Entrance shop, String query) {
        this.shop = shop;
        this.nameView.setText(PinyinMatcher.getInstance().highlightPinyinMatch(query, shop.getTitle()));
        this.descView.setText(shop.getDescription());
        this.logoLoader.load(shop.getImageUrl()).into(this.logoView);
    }

    @OnClick({R.id.footer_arrow_up})
    public void onClickEnterView() {
        openShop();
    }

    private void openShop() {
        UrlRouter3.open(getContext(), this.shop.getUrl());
        Map<String, Object> properties = new HashMap();
        properties.put("title", this.shop.getTitle());
        properties.put("id", this.shop.getId());
        // The cast assumes the view was created with an Activity context; any other context throws
        // ClassCastException here, after the route has already opened.
        TrackUtils.track((Activity) getContext(), 3956, properties);
    }
}
