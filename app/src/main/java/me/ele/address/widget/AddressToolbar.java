/*
 * A fixed 50dp-high title bar inflated from address_widget_toolbar. It has a start area with an
 * icon, a title, and an end area holding an icon, text, or both. XML attributes set the initial
 * icons, sizes, text and text colour. After that, the setters tie visibility to content: the start
 * area shows only with an icon, and the end area shows whenever its icon or its text is visible.
 * The start area is announced to accessibility services as a Button, and the end area's content
 * description follows its text.
 */
package me.ele.address.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import me.ele.R;

public class AddressToolbar extends RelativeLayout {

    private View layoutStart;
    private ImageView ivStart;

    private TextView tvTitle;

    private View layoutEnd;
    private ImageView ivEnd;
    private TextView tvEnd;

    public AddressToolbar(Context context) {
        this(context, null);
    }

    public AddressToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context, attrs);
    }

    @SuppressWarnings("ConstantConditions")
    private void setupViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.address_widget_toolbar, this);

        layoutStart = findViewById(R.id.layout_start);
        ivStart = findViewById(R.id.iv_start);

        tvTitle = findViewById(R.id.tv_title);

        layoutEnd = findViewById(R.id.layout_end);
        ivEnd = findViewById(R.id.iv_end);
        tvEnd = findViewById(R.id.tv_end);

        // Used only for the 24dp default icon sizes. Example: at density 3.0 the default is 72px.
        float dpToPx = getResources().getDisplayMetrics().density;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddressToolbar);
        String title = typedArray.getString(R.styleable.AddressToolbar_Title);

        Drawable startIcon = typedArray.getDrawable(R.styleable.AddressToolbar_TitleStartIcon);
        int startIconWidth = typedArray.getDimensionPixelSize(R.styleable.AddressToolbar_TitleStartWidth, (int) (24.0F * dpToPx));
        int startIconHeight = typedArray.getDimensionPixelSize(R.styleable.AddressToolbar_TitleStartHeight, (int) (24.0F * dpToPx));
        boolean startVisible = typedArray.getBoolean(R.styleable.AddressToolbar_TitleStartVisible, true);

        Drawable endIcon = typedArray.getDrawable(R.styleable.AddressToolbar_TitleEndIcon);
        String endText = typedArray.getString(R.styleable.AddressToolbar_TitleEndText);
        int endTextColor = typedArray.getColor(R.styleable.AddressToolbar_TitleEndTextColor, Color.BLACK);
        int endIconWidth = typedArray.getDimensionPixelSize(R.styleable.AddressToolbar_TitleEndWidth, (int) (24.0F * dpToPx));
        int endIconHeight = typedArray.getDimensionPixelSize(R.styleable.AddressToolbar_TitleEndHeight, (int) (24.0F * dpToPx));
        boolean endVisible = typedArray.getBoolean(R.styleable.AddressToolbar_TitleEndVisible, false);
        // Every attribute is read before the TypedArray is recycled, because it must not be
        // accessed afterwards.
        typedArray.recycle();

        // setStartIcon at 414 overrides this. A non-null icon makes the start area visible, and a
        // null icon hides it, whatever TitleStartVisible says.
        layoutStart.setVisibility(startVisible ? View.VISIBLE : View.GONE);
        ViewCompat.setAccessibilityDelegate(layoutStart, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        // The inflated layout's params are changed in place and set back, so the icon size takes
        // effect on the next layout pass.
        ViewGroup.LayoutParams lp = ivStart.getLayoutParams();
        lp.width = startIconWidth;
        lp.height = startIconHeight;
        ivStart.setLayoutParams(lp);
        setStartIcon(startIcon);

        // Unlike setTitle, this does not hide the title when it is empty.
        tvTitle.setText(title);

        // setEndIcon and setEndText below call verifyEndVisible, which replaces this value.
        // Example: TitleEndVisible false with a TitleEndText still ends up visible.
        layoutEnd.setVisibility(endVisible ? View.VISIBLE : View.GONE);
        lp = ivEnd.getLayoutParams();
        lp.width = endIconWidth;
        lp.height = endIconHeight;
        ivEnd.setLayoutParams(lp);
        setEndIcon(endIcon);
        setEndText(endText, endTextColor);
    }

    /**
     * ContextCompat resolves the resource, and the drawable then follows the null and non-null
     * rules of setStartIcon(Drawable).
     */
    public void setStartIcon(int iconRes) {
        setStartIcon(ContextCompat.getDrawable(getContext(), iconRes));
    }

    public void setStartIcon(Drawable icon) {
        if (icon != null) {
            ivStart.setImageDrawable(icon);
            ivStart.setVisibility(View.VISIBLE);
            setStartVisible(true);
        } else {
            ivStart.setVisibility(View.GONE);
            setStartVisible(false);
        }
    }

    public void setStartVisible(boolean visible) {
        layoutStart.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(int titleRes) {
        setTitle(getContext().getString(titleRes));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setEndIcon(int iconRes) {
        setEndIcon(getContext().getDrawable(iconRes));
    }

    public View getEndLayout() {
        return layoutEnd;
    }

    /**
     * The icon visibility is set first because verifyEndVisible reads it to decide whether the end
     * area shows.
     */
    public void setEndIcon(Drawable icon) {
        if (icon != null) {
            ivEnd.setVisibility(View.VISIBLE);
            ivEnd.setImageDrawable(icon);
        } else {
            ivEnd.setVisibility(View.GONE);
        }
        verifyEndVisible();
    }

    public void setEndText(int textRes) {
        setEndText(getContext().getString(textRes));
    }

    /**
     * The colour is applied after the text, so it also takes effect when the text is empty and
     * hidden.
     */
    public void setEndText(int textRes, int textColor) {
        setEndText(textRes);
        tvEnd.setTextColor(textColor);
    }

    /**
     * An empty text hides the label but keeps the previous content description on the end area.
     */
    public void setEndText(String endText) {
        if (!TextUtils.isEmpty(endText)) {
            tvEnd.setVisibility(View.VISIBLE);
            tvEnd.setText(endText);
            layoutEnd.setContentDescription(endText);
        } else {
            tvEnd.setVisibility(View.GONE);
        }
        verifyEndVisible();
    }

    public void setEndText(String endText, int textColor) {
        setEndText(endText);
        tvEnd.setTextColor(textColor);
    }

    /**
     * The end area stays visible while at least one child is visible. It is hidden when both the
     * icon and the text are gone.
     */
    private void verifyEndVisible() {
        setEndVisible(ivEnd.getVisibility() == View.VISIBLE || tvEnd.getVisibility() == View.VISIBLE);
    }

    /**
     * A direct call can be overridden by the next setEndIcon or setEndText call.
     */
    public void setEndVisible(boolean visible) {
        layoutEnd.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEndContentDescription(CharSequence desc) {
        layoutEnd.setContentDescription(desc);
    }

    public void setStartClickListener(OnClickListener listener) {
        layoutStart.setOnClickListener(listener);
    }

    public void setEndClickListener(OnClickListener listener) {
        layoutEnd.setOnClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Forces the height to 50dp and keeps the parent's mode, while the width spec is passed
        // through unchanged. Example: at density 2.0 the height spec becomes 100px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (50.0f * getResources().getDisplayMetrics().density), mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
