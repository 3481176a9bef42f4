/*
 * A search result row showing an entry's logo, keyword-highlighted title and description, with a
 * divider line drawn along its bottom edge. The constructors are private, so instances come only
 * from create(), which binds an entry straight away. Clicks on the row itself and on the child
 * wired by SearchEntranceView_ViewBinding both lead to openEntrance. openEntrance navigates to the
 * entry URL and tracks the click with the entry's title and id.
 */
package me.ele.shopping.ui.search.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.DisplayUtils;
import me.ele.Navigator;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.shopping.biz.model.SearchEntry;
import me.ele.search.utils.PinyinHighlighter;

public class SearchEntranceView extends LinearLayout {
    /**
     * A placeholder-configured image request built once in the constructor and reused by every
     * bind.
     */
    private ImageRequest imageLoader;
    private Paint linePaint;
    /**
     * Set by bind. openEntrance reads it, so a click before bind would find no entry.
     */
    private SearchEntry entry;
    protected TextView descView;
    protected ImageView logoView;
    protected TextView nameView;

    private SearchEntranceView(Context context) {
        this(context, null);
    }

    private SearchEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SearchEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before ViewInjector runs, so the name, logo and description views
        // can be found.
        inflate(context, 2130969383, this);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.imageLoader = ImageLoader.getInstance().placeholder(2130839108);
        ViewInjector.inject(this, this);
        setBackgroundResource(2131689847);
        // 10dp horizontal and 7dp vertical padding. The divider in dispatchDraw also starts at
        // 10dp, lining up with the left padding.
        setPadding(DisplayUtils.dp(10.0f), DisplayUtils.dp(7.0f), DisplayUtils.dp(10.0f), DisplayUtils.dp(7.0f));
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(ResourceUtils.getColor(2131689620));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchEntranceView.this.openEntrance();
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, at y = getHeight(), from 10dp to the full width. The Paint
        // keeps its default stroke width, so a hairline is drawn.
        canvas.drawLine(DisplayUtils.dp(10.0f), getHeight(), getWidth(), getHeight(), this.linePaint);
    }

    public static SearchEntranceView create(Context context, SearchEntry entry, String keyword) {
        SearchEntranceView view = new SearchEntranceView(context);
        view.bind(entry, keyword);
        return view;
    }

    public void bind(SearchEntry entry, String keyword) {
        this.entry = entry;
        // PinyinHighlighter marks the part of the title that matches the typed keyword.
        this.nameView.setText(PinyinHighlighter.getInstance().highlight(keyword, entry.getTitle()));
        this.descView.setText(entry.getDescription());
        this.imageLoader.load(entry.getImageUrl()).into(this.logoView);
    }

    /**
     * The entry point called by the binding class's debounced click on the enter view.
     */
    public void onClickEnterView() {
        openEntrance();
    }

    private void openEntrance() {
        Navigator.navigate(getContext(), this.entry.getUrl());
        Map<String, Object> params = new HashMap<>();
        params.put("title", this.entry.getTitle());
        params.put("id", this.entry.getId());
        // getContext() is cast to Activity here, so the view must be created with an Activity
        // context.
        TrackUtils.trackClick((Activity) getContext(), 3956, params);
    }
}
