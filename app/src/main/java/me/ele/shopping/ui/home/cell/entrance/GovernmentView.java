/*
 * Builds a horizontal, light-grey row whose text view shows an entry's text with an optional left
 * icon and opens the entry's scheme when tapped. The constructor sets layout, inflates the row's
 * layout into itself and injects the text view; bind then fills that view and sets the click
 * handler, and can be called again to rebind.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopEntryWrapper;

public class GovernmentView extends LinearLayout {

    /**
     * Filled by injection in the constructor; bind dereferences it, so it must be set before bind
     * runs.
     */
    @BindView(R.id.text)
    protected TextView vText;

    /**
     * Built once per view with size 18 and reused for every icon load in bind.
     */
    private ImageRequest imageLoader;

    public GovernmentView(Context context) {
        this(context, null);
    }

    public GovernmentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GovernmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageLoader = ImageLoader.getInstance().withSize(18);
        setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are 10dp horizontally and 8dp vertically, in pixels; the 10dp value is also
        // reused below as top and bottom padding.
        int left = DisplayUtils.dp2px(10);
        int vertical = DisplayUtils.dp2px(8);
        layoutParams.setMargins(left, vertical, left, vertical);
        setLayoutParams(layoutParams);
        setPadding(0, left, 0, left);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFFAFAFA);
        // Inflation must come before injection, since the view with id text only exists in the
        // inflated layout.
        inflate(getContext(), R.layout.sp_government_layout, this);
        ViewInjector.injectSelf(this);
    }

    /**
     * For a null or empty entry it returns false, leaving the views unchanged and setting no click
     * listener; otherwise it fills the row and returns true.
     */
    public boolean bind(final ShopEntryWrapper entry) {
        if (entry == null || entry.isEmpty()) {
            return false;
        }
        vText.setText(entry.getText());
        String iconUrl = entry.getIconHash();
        // The icon is fetched only for a non-empty hash; the text is set either way.
        if (StringUtils2.isNotEmpty(iconUrl)) {
            imageLoader.load(iconUrl).listener(new ImageLoadListener() {
                @Override
                public void onSuccess(BitmapDrawable drawable) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }).fetch();
        }

        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Navigation runs before tracking, so a tracking exception, caught and printed
                // below, cannot stop it.
                UrlRouter3.open(GovernmentView.this.getContext(), entry.getScheme());
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return true;
    }
}
