/*
 * Empty-state view shown when filters leave no shops; it inflates its layout and exposes one error
 * button whose click handler the caller supplies.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;

public class NoFilteredShopsView extends LinearLayout {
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
        inflate(getContext(), R.layout.sc_error_no_filtered_shops, this);
        // vError is found right after inflation in the constructor, so it is set before any caller
        // can reach setOnErrorButtonClickListener.
        vError = findViewById(R.id.error_notice_button1);
    }

    public void setOnErrorButtonClickListener(View.OnClickListener listener) {
        // Only the button gets the listener; clicks elsewhere in the view are not handled here.
        vError.setOnClickListener(listener);
    }

    protected TextView vError;
}
