/*
 * Empty-state view that inflates its own layout in the constructor and exposes the layout's error
 * button so callers can attach a click listener. Inflation and the lookup both happen during
 * construction, so setOnErrorButtonClickListener works as soon as the view exists, provided the
 * layout contains that id.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;

public class NoFilteredShopsView extends LinearLayout {

    protected TextView vError;

    void initButterKnife_NoFilteredShopsView(View view) {
        // The cast assumes the id names a TextView in the inflated layout.
        vError = (TextView) view.findViewById(R.id.error_notice_button1);
    }

    public NoFilteredShopsView(Context context) {
        this(context, null);
    }

    public NoFilteredShopsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoFilteredShopsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Adds the layout's views directly as children of this view.
        inflate(getContext(), R.layout.sp_error_no_filtered_shops, this);
        initButterKnife_NoFilteredShopsView(this);
    }

    public void setOnErrorButtonClickListener(OnClickListener listener) {
        vError.setOnClickListener(listener);
    }
}
