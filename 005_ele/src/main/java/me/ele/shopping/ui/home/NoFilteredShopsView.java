/*
 * A LinearLayout that inflates the no-filtered-shops error layout into itself and lets a caller
 * attach a click listener to the bound error text view. All three constructors chain to the
 * three-argument one, so each instance inflates and injects once.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class NoFilteredShopsView extends LinearLayout {

    @BindView(R.id.custom_container)
    protected TextView vError;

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
        // Inflation runs before injection, so the inflated children are already present when
        // injection looks them up.
        inflate(getContext(), R.layout.sp_error_no_filtered_shops, this);
        ViewInjector.inject(this);
    }

    public void setOnErrorButtonClickListener(View.OnClickListener onClickListener) {
        vError.setOnClickListener(onClickListener);
    }

}
