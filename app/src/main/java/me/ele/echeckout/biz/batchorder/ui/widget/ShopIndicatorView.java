/*
 * Shows a shop position indicator made of a current-position text, a total-count text, and up and
 * down arrow images, all taken from the bo_shop_indicator_view layout inflated into this frame.
 * Callers pass both texts as ready-made strings and attach one click listener per arrow; the view
 * keeps no count or position of its own. Each constructor chains to the three-argument one, which
 * runs init, so the four fields are set before any setter can use them.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.R;

public class ShopIndicatorView extends FrameLayout {
    /**
     * When set, each method forwards its call to this hook instead of running its body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * These four views are looked up by init and stay null until it runs.
     */
    public ImageView ivArrowDown;
    public ImageView ivArrowUp;
    public TextView tvCurrentIndicator;
    public TextView tvTotalShopCount;

    static {
        ReportUtil.addClassCallTime(-705624965);
    }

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
     * Inflates the layout as children of this view, then finds the four views by id; every setter
     * below dereferences the fields filled here.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;Landroid/util/AttributeSet;I)V", new Object[]{this, context, attrs, new Integer(defStyleAttr)});
            return;
        }
        inflate(context, R.layout.bo_shop_indicator_view, this);
        tvCurrentIndicator = findViewById(R.id.tv_current_indicator);
        tvTotalShopCount = findViewById(R.id.tv_total_shop_count);
        ivArrowUp = findViewById(R.id.ivArrowUp);
        ivArrowDown = findViewById(R.id.ivArrowDown);
    }

    /**
     * Writes the caller's string unchanged; no counting or formatting happens here.
     */
    public void setTotalText(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTotalText.(Ljava/lang/String;)V", new Object[]{this, text});
        } else {
            tvTotalShopCount.setText(text);
        }
    }

    public void setCurrentText(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCurrentText.(Ljava/lang/String;)V", new Object[]{this, text});
        } else {
            tvCurrentIndicator.setText(text);
        }
    }

    /**
     * The first listener goes to the up arrow and the second to the down arrow; passing null for
     * either removes that arrow's listener.
     */
    public void setOnClickListeners(OnClickListener upList, OnClickListener downList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnClickListeners.(Landroid/view/View$OnClickListener;Landroid/view/View$OnClickListener;)V", new Object[]{this, upList, downList});
        } else {
            ivArrowUp.setOnClickListener(upList);
            ivArrowDown.setOnClickListener(downList);
        }
    }
}
