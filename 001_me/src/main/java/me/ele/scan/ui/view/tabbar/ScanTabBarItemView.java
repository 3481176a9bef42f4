package me.ele.scan.ui.view.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.scan.ui.view.config.DataView;
import me.ele.scan.util.function.Validatable;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public class ScanTabBarItemView extends RelativeLayout implements DataView<ScanTabBarItemData, ScanTabBarItemData.Builder> {

    private static final String TAG = "ScanTabBarItemView";

    /**
     * Last data accepted by setData, and null until the first call. ScanTabBarView reads it back
     * to rebuild the data when switching tabs.
     */
    private ScanTabBarItemData data;

    private TextView textView;
    private ImageView tipsView;
    private View underlineView;

    public ScanTabBarItemView(Context context) {
        super(context);
        initView(context);
    }

    public ScanTabBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScanTabBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Nullable
    @Override
    public ScanTabBarItemData getData() {
        return data;
    }

    @Override
    public void setData(@Nullable ScanTabBarItemData val) {
        logCall("setData", val("data", val));

        // Data that fails the validity check, such as one with empty text, throws before any field
        // or view changes, so the previous data stays shown.
        if (!Validatable.checkValid(val)) {
            throw new IllegalArgumentException("data not available");
        }

        this.data = val;

        // The final local lets the click lambda capture this exact data instance.
        final ScanTabBarItemData data = val;

        // A disabled item only turns clickability off and keeps any earlier listener. An enabled
        // item with a callback replaces the current listener with one that passes this data to the
        // callback.
        if (data.enabled) {
            if (data.callback != null) {
                setOnClickListener(v -> data.callback.onClick(v, data));
            }
        } else {
            setClickable(false);
        }

        textView.setText(data.text);

        if (TextUtils.isEmpty(data.tips)) {
            // INVISIBLE rather than GONE keeps the badge's space, so the item's layout does not
            // change when tips come and go.
            tipsView.setVisibility(View.INVISIBLE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }

        if (data.selected) {
            // Both branches set white text. The selected state shows through bold type and the
            // visible underline, and setSelected updates the view's selected state for state-based
            // drawables.
            setSelected(true);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(null, Typeface.BOLD);
            underlineView.setVisibility(View.VISIBLE);
        } else {
            setSelected(false);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(null, Typeface.NORMAL);
            underlineView.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(Context context) {
        // attachToRoot true adds the inflated layout under this view, so the findViewById calls
        // below find its children.
        LayoutInflater.from(context).inflate(R.layout.view_scan_tab_bar_item, this, true);
        textView = findViewById(R.id.text);
        tipsView = findViewById(R.id.tips);
        underlineView = findViewById(R.id.underline);
    }

    private static LogEntry val(String name, Object value) {
        return Logger2.entry(name, value);
    }

    private static void logCall(String method, LogEntry... entries) {
        Logger2.verboseList(TAG, method, entries);
    }
}
