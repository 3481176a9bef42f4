/*
 * Builds a frame view from the sp_shop_back_to_top layout, binds its arrow image through the view
 * injector and paints its own background white; all three constructors end in the same setup.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class BackToTopView extends FrameLayout {

    @BindView(R.id.edit_text) ImageView vArrow;

    public BackToTopView(@NonNull Context context) {
        this(context, null);
    }

    public BackToTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackToTopView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout has to be inflated into this view before injection, because binding looks up
        // child views by id under this view.
        inflate(getContext(), R.layout.sp_shop_back_to_top, this);
        ViewInjector.inject(this);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
    }
}
