/*
 * Compound view that shows a current position, a total shop count and two arrow buttons. The
 * constructor inflates the layout and looks up the child views, so callers can then push text
 * through the setters and pass click handlers for the arrows.
 */
package me.ele.ebatchorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.ebatchorder.R;

public class ShopIndicatorView extends FrameLayout {
    TextView tvCurrentIndicator;
    TextView tvTotalShopCount;
    ImageView ivArrowUp;
    ImageView ivArrowDown;

    public ShopIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public ShopIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor, so an override executes before any subclass field initialisers.
     * The attrs and defStyleAttr arguments are accepted but not read here.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.ebo_shop_indicator, this);
        tvCurrentIndicator = findViewById(R.id.tv_current_indicator);
        tvTotalShopCount = findViewById(R.id.tv_total_shop_count);
        // The up and down fields are bound to the left and right arrow views of the layout.
        ivArrowUp = findViewById(R.id.iv_arrow_left);
        ivArrowDown = findViewById(R.id.iv_arrow_right);
    }

    public void setTotalText(String text) {
        tvTotalShopCount.setText(text);
    }

    public void setCurrentText(String text) {
        tvCurrentIndicator.setText(text);
    }

    /**
     * Passing null for either arrow leaves that arrow with no click handler.
     */
    public void setOnClickListeners(View.OnClickListener arrowUpListener, View.OnClickListener arrowDownListener) {
        ivArrowUp.setOnClickListener(arrowUpListener);
        ivArrowDown.setOnClickListener(arrowDownListener);
    }
}
