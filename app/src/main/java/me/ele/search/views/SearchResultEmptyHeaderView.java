/*
 * Builds the header shown above empty search results: a full-width, content-height, white vertical
 * LinearLayout that centers its children horizontally and fills itself from the
 * sc_no_search_result_header layout. Both shorter constructors chain into the three-argument one,
 * so all setup happens there.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class SearchResultEmptyHeaderView extends LinearLayout {

    static {
        ReportUtil.addClassCallTime(-1992651814);
    }

    public SearchResultEmptyHeaderView(Context context) {
        this(context, null);
    }

    public SearchResultEmptyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultEmptyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Passing true attaches the inflated views directly as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.sc_no_search_result_header, this, true);
    }
}
