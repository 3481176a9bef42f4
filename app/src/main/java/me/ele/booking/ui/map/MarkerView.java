/*
 * Map marker view that inflates its layout into itself and positions itself by translation so it
 * stays horizontally centered on an anchor point. The position is recomputed both when the anchor
 * changes and when the view's size changes. Icon, title and subtitle are filled by render methods,
 * and taps on an optional action view are forwarded to a route listener.
 */
package me.ele.booking.ui.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.ScreenUtil2;

public class MarkerView extends LinearLayout {

    /**
     * Type values compared in render; only TYPE_USER changes the layout.
     */
    public static int TYPE_USER = 1;
    public static int TYPE_SHOP = 0;

    protected ImageView dynamicLogo;
    protected ImageView logoFrame;

    protected LinearLayout infoView;
    protected TextView titleView;
    protected TextView sub_title;

    private OnClickListener routeActionListener;

    private Point anchorPoint;

    /**
     * Binds children by id after inflation; action_view is optional and null-checked, while the
     * other views are used later without checks.
     */
    void initButterKnife_MarkerView(View view) {
        dynamicLogo = (ImageView) view.findViewById(R.id.dynamic_logo);
        logoFrame = (ImageView) view.findViewById(R.id.logo_frame);
        infoView = (LinearLayout) view.findViewById(R.id.info_view);
        titleView = (TextView) view.findViewById(R.id.title);
        sub_title = (TextView) view.findViewById(R.id.sub_title);
        View actionView = view.findViewById(R.id.action_view);
        if (actionView != null) {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarkerView.this.onClickAction();
                }
            });
        }
    }

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated children directly to this LinearLayout, so
        // the binding on the next line can find them.
        inflate(context, R.layout.bk_map_marker_layout, this);
        initButterKnife_MarkerView(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Position depends on the view's width and height, so every size change re-applies the
        // anchor offset.
        updateLocation(w, h);
    }

    public void setAnchorPoint(Point point) {
        this.anchorPoint = point;
        // Before the first measure the measured size is 0, giving a provisional position that
        // onSizeChanged corrects once a real size is known.
        updateLocation(getMeasuredWidth(), getMeasuredHeight());
    }

    private void updateLocation(int w, int h) {
        if (anchorPoint == null) {
            return;
        }
        // With anchor (300, 500), width 200, height 120 and 8dp equal to 16px, translation is
        // (200, 396), so the view is centered on x 300 and its bottom edge sits 16px below the
        // anchor, relative to its laid-out position.
        float translateX = anchorPoint.x - w / 2f;
        float translateY = anchorPoint.y - h + ScreenUtil2.dpToPxRounded(8.0F);
        setTranslationX(translateX);
        setTranslationY(translateY);
    }

    public void renderIcon(@DrawableRes int shopResId) {
        dynamicLogo.setImageResource(shopResId);
    }

    public void renderIcon(String url) {
        EleImageLoader.load(url).into(dynamicLogo);
    }

    public void render(int type, @DrawableRes int logoResId, CharSequence title, CharSequence descString) {
        logoFrame.setImageResource(logoResId);
        titleView.setText(title);
        sub_title.setText(descString);
        // Only hides the info panel, never shows it again, so a view rendered once as TYPE_USER
        // stays hidden if later rendered as a shop.
        if (type == TYPE_USER) {
            infoView.setVisibility(GONE);
        }
    }

    protected void onClickAction() {
        if (routeActionListener != null) {
            routeActionListener.onClick(this);
        }
    }

    public void setOnRouteActionListener(OnClickListener listener) {
        this.routeActionListener = listener;
    }
}
