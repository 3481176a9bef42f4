/*
 * Builds a search bar from a fixed background and an inflated layout, then keeps the layout's hint
 * TextView so setHint can change its text. setHint first lets an installed IpChange handler take
 * the call.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class SearchView extends RelativeLayout {
    private static transient IpChange $ipChange;
    protected TextView hintView;

    static {
        ReportUtil.addClassCallTime(-765888924);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The background is set before inflation, so the inflated children draw over it.
        setBackgroundResource(R.drawable.nr_home_search_bg);
        inflate(context, R.layout.newretail_home_search_view, this);
        // hintView is looked up once here; setHint relies on the layout having a TextView with
        // this id.
        this.hintView = (TextView) findViewById(R.id.hint);
    }

    public void setHint(String hint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18946")) {
            ipChange.ipc$dispatch("18946", new Object[]{this, hint});
        } else {
            this.hintView.setText(hint);
        }
    }
}
