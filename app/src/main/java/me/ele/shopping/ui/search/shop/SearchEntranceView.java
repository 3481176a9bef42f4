/*
 * A search-result row that shows an entrance's logo, keyword-highlighted title and description,
 * with a divider drawn across its bottom. Rows are built only through create, which constructs the
 * view and binds one Entrance to it. The row stores that Entrance, and its click handlers read the
 * entry's URL to route there and its title for event tracking.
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

import me.ele.R;
import me.ele.ClickTracker;
import me.ele.shopping.biz.model.Entrance;
import me.ele.search.utils.PinyinHighlighter;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.SchemeRouter;
import me.ele.EventTracker;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;

public class SearchEntranceView extends LinearLayout {
    @BindView(me.ele.shopping.R.id.map_view)
    protected ImageView logoView;
    @BindView(R.id.third_party_login_title_for_show)
    protected TextView nameView;
    @BindView(R.id.forgot_password)
    protected TextView descView;

    /**
     * The request is built once per row with a default-logo placeholder, and bind reuses it to
     * load each entrance's image.
     */
    private ImageRequest imageRequest;
    /**
     * This is set only by bind. Both click handlers dereference it, so a click before binding
     * throws a NullPointerException.
     */
    private Entrance entry;
    private Paint linePaint;

    /**
     * The constructors are private, so create is the only way to get a row, and every row is bound
     * right after it is built.
     */
    private SearchEntranceView(Context context) {
        this(context, null);
    }

    private SearchEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SearchEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated before injection so the child views to be bound already
        // exist.
        inflate(context, me.ele.shopping.R.layout.sp_search_shop_entrance_view, this);

        imageRequest = ImageLoader.newRequest().placeholder(me.ele.shopping.R.drawable.sp_shop_logo_default);

        ViewInjector.inject(this, this);
        setBackgroundResource(me.ele.shopping.R.color.white);
        setPadding(
                DisplayUtils.dp2px(10),
                DisplayUtils.dp2px(7),
                DisplayUtils.dp2px(10),
                DisplayUtils.dp2px(7)
        );
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_e));

        // A tap anywhere on the row opens the entry URL and records event 3956 with the title. The
        // cast requires an Activity context. ClickTracker errors are caught and printed, so
        // tracking can never cancel the navigation.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.open(SearchEntranceView.this.getContext(), entry.getUrl());
                EventTracker.track((Activity) getContext(), 3956, "title", entry.getTitle());

                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The divider is drawn after the children so it lies on top of them, at y = height,
        // running from 10dp to the full width.
        super.dispatchDraw(canvas);
        // Bottom divider, indented from the left edge
        canvas.drawLine(
                DisplayUtils.dp2px(10),
                getHeight(),
                getWidth(),
                getHeight(),
                linePaint
        );
    }

    public static SearchEntranceView create(Context context, Entrance entrance, String keyword) {
        SearchEntranceView entranceView = new SearchEntranceView(context);
        entranceView.bind(entrance, keyword);
        return entranceView;
    }

    /**
     * The title is highlighted against the search keyword before it is shown. Calling bind again
     * replaces the stored entry, so later clicks follow the newest one.
     */
    public void bind(Entrance entry, String keyword) {
        this.entry = entry;
        nameView.setText(PinyinHighlighter.getInstance().highlight(keyword, entry.getTitle()));
        descView.setText(entry.getDescription());
        imageRequest.url(entry.getImageUrl()).into(logoView);
    }

    @OnClick(2131821385)
    public void onClickEnterView() {
        SchemeRouter.open(getContext(), entry.getUrl());
        EventTracker.track((Activity) getContext(), 3956, "title", entry.getTitle());
    }

}
