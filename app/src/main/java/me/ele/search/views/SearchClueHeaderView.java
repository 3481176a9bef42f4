/*
 * Shows a full-width header strip that displays a search clue inside a formatted string resource,
 * with part of the text drawn in black. The one- and two-argument constructors pass down to the
 * three-argument one, which runs init once to fix size, padding, text style, background and
 * vertical centring. Callers then use setClue, which makes the view visible and replaces its text.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;

public class SearchClueHeaderView extends AppCompatTextView {

    /**
     * Checked at the top of init and setClue: when AndroidInstantRuntime reports support for the
     * method id, the call goes to ipc$dispatch with the receiver and arguments, and the local body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1297408589);
    }

    public SearchClueHeaderView(Context context) {
        this(context, null);
    }

    public SearchClueHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchClueHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30431")) {
            change.ipc$dispatch("30431", new Object[]{this});
            return;
        }
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // setHeight fixes the height at exactly 32dp, so taller text is clipped instead of growing
        // the view.
        setHeight(ScreenUtils.dp2px(32));
        setPadding(ScreenUtils.dp2px(9), 0, ScreenUtils.dp2px(9), 0);
        setTextColor(ResourceUtils.getColor(R.color.color_6));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setBackgroundColor(ColorUtils.parseColor("FFFAD6"));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setClue(String clue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30437")) {
            change.ipc$dispatch("30437", new Object[]{this, clue});
            return;
        }

        // Visibility is set on every call, so a header hidden earlier reappears whenever a clue is
        // set.
        setVisibility(VISIBLE);
        // The black span runs from character 7 to 9 plus the clue length; for example, a
        // 4-character clue colours characters 7 up to 13. clue must be non-null, and the formatted
        // text must be at least that long for setSpan to accept the range.
        SpannableString sp = new SpannableString(ResourceUtils.getString(R.string.sc_search_shop_result_clue,
                clue));
        // highlight the clue inside the formatted resource text
        sp.setSpan(new ForegroundColorSpan(Color.BLACK), 7, 9 + clue.length(), 0);
        setText(sp);

    }

}
