/*
 * Shows one search entrance as a white padded row with a thin divider along the bottom. The row
 * holds the entrance title with the search keyword highlighted, its description and its logo. The
 * constructors inflate the layout and send clicks on the whole row and on the delivery area to the
 * same handler, which opens the entrance's URL. update must supply an entrance before either click
 * is handled, and newEntranceView does both steps in one call.
 */
package me.ele.search.components.searchresult;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.search.biz.model.Entrance;
import me.ele.search.utils.PinyinHighlighter;
import me.ele.search.views.SearchDeliveryAssignLayout;

public class SearchEntranceView extends LinearLayout {
    protected TextView nameView;
    protected ImageView logoView;
    protected TextView descView;
    protected SearchDeliveryAssignLayout delivery;

    protected Entrance mEntrance;
    protected Paint mDividerPaint;

    public SearchEntranceView(Context context) {
        this(context, null);
    }

    /**
     * Private, so outside code reaches the full constructor only through the one-argument form or
     * from a subclass.
     */
    private SearchEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the delivery title from a string resource on every call, then stores the entrance that
     * later clicks will open.
     */
    public void update(Entrance entrance, String keyword) {
        delivery.setTitle(getContext().getResources().getString(R.string.sc_delivery_enter));
        this.mEntrance = entrance;
        nameView.setText(PinyinHighlighter.getInstance().highlight(keyword, entrance.getTitle()));
        descView.setText(entrance.getDescription());
        // Reads the image URL from the stored entrance, the same one just assigned above.
        ImageLoader.load(mEntrance.getImageUrl()).placeholder(R.drawable.sc_shop_logo_default).into(logoView);
    }

    protected SearchEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sc_search_shop_entrance_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        nameView = (TextView) findViewById(R.id.name);
        logoView = (ImageView) findViewById(R.id.logo);
        descView = (TextView) findViewById(R.id.desc);
        delivery = (SearchDeliveryAssignLayout) findViewById(R.id.delivery);
        // The delivery area uses a SingleClickListener while the row uses a plain listener; both
        // end in onEntranceViewClick.
        delivery.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onEntranceViewClick();
            }
        });

        setBackgroundResource(R.color.white);
        // The 10 dp left padding matches the divider's left indent in dispatchDraw.
        setPadding(DensityUtils.dp2px(10f), DensityUtils.dp2px(7f), DensityUtils.dp2px(10f), DensityUtils.dp2px(7f));
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setColor(ResourceUtils.getColor(R.color.color_e));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntranceViewClick();
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // bottom divider, indented on the left
        canvas.drawLine(DensityUtils.dp2px(10f), getHeight(), getWidth(), getHeight(), mDividerPaint);
    }

    public static SearchEntranceView newEntranceView(Context context, Entrance entrance, String keyword) {
        SearchEntranceView view = new SearchEntranceView(context);
        view.update(entrance, keyword);
        return view;
    }

    /**
     * Protected, so a subclass can override this to change what both click targets do; it reads
     * mEntrance, which only update sets.
     */
    protected void onEntranceViewClick() {
        RouterUtils.open(getContext(), mEntrance.getUrl());
    }
}
