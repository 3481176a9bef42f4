/*
 * An image view for shop logos that centre-crops the image, shows a default placeholder, and can
 * overlay a one-line white status strip along its bottom edge. The strip is a text view that is
 * never added to a parent. This view measures, lays out and draws it by hand, so callers only
 * change its text and visibility through getStatusView. The strip starts hidden.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import me.ele.DisplayUtils;
import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;
import me.grantland.widget.AutofitTextView;

public class ShopLogoView extends AppDraweeView {

    /**
     * Strip height: 15 dp in pixels, computed once when the class loads.
     */
    private static final int statusHeight = DisplayUtils.dp2px(15.0F);

    private AutofitTextView statusView;

    public ShopLogoView(Context context) {
        this(context, null);
    }

    public ShopLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ((GenericDraweeHierarchy) getHierarchy()).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        ((GenericDraweeHierarchy) getHierarchy()).setPlaceholderImage(R.drawable.sp_shop_logo_default);

        statusView = new AutofitTextView(context);
        int padding = DisplayUtils.dp2px(3.0F);
        statusView.setPadding(padding, 0, padding, 0);
        statusView.setTextColor(Color.WHITE);
        statusView.setTextSize(10);
        // Autofit shrinks the text from 10 down to no less than 6 so it stays on one line within
        // the strip width.
        statusView.setMaxTextSize(10);
        statusView.setGravity(Gravity.CENTER);
        statusView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        statusView.setVisibility(GONE);
        statusView.setMaxLines(1);
        statusView.setMinTextSize(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strip is drawn after the image, so it sits on top. The translation puts its top edge
        // one strip height above the bottom padding. Example: a 60 px view with no bottom padding
        // and a 30 px strip draws it starting at y 30.
        if (statusView.getVisibility() == VISIBLE) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getMeasuredHeight() - statusView.getMeasuredHeight() - getPaddingBottom());
            statusView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is the content width inside the left and right padding, the height is exactly
        // statusHeight, and both are forced with EXACTLY.
        statusView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(statusHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The strip is laid out at its own origin to give it drawing bounds; onDraw's translation
        // supplies its real position.
        statusView.layout(0, 0, statusView.getMeasuredWidth(), statusView.getMeasuredHeight());
    }

    /**
     * Callers show a status by setting text on this view and making it VISIBLE.
     */
    public TextView getStatusView() {
        return statusView;
    }
}
