/*
 * Binds one account row, made of an icon, a title, a subtitle and an optional divider, to an
 * AccountItemModel. The constructors all run init, which inflates the row layout and caches the
 * child views. setData stores the model and calls updateView. updateView first calls clear and
 * then fills the row from the model, so a row can be rebound to another model without leftovers.
 * The model also carries a tag, a selection flag and tracking parameters, which the list that owns
 * the rows uses.
 */
package me.ele.account.ui.accountfragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;

public class AccountInfoItem extends LinearLayout {
    private EleImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private View divider;

    private AccountItemModel model;

    public AccountInfoItem(Context context) {
        super(context);
        init();
    }

    public AccountInfoItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountInfoItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AccountInfoItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * This must run before any binding, because clear and updateView use the cached child views
     * without checking them for null.
     */
    protected void init() {
        inflate(getContext(), R.layout.account_fragment_info_item, this);
        setOrientation(LinearLayout.VERTICAL);

        iconView = findViewById(R.id.account_fragment_info_item_icon);
        titleView = findViewById(R.id.account_fragment_info_item_title);
        subTitleView = findViewById(R.id.account_fragment_info_item_sub_title);
        divider = findViewById(R.id.account_fragment_info_item_divider);
    }

    public void setData(AccountItemModel model) {
        this.model = model;
        updateView();
    }

    /**
     * With a null model the row stays in its cleared state: no icon URL, no text, no divider and
     * no click listener.
     */
    public void updateView() {
        clear();
        if (model == null) {
            return;
        }
        // A non-null iconUrl wins over iconRes. For example, a model with iconUrl null and iconRes
        // set to a drawable shows that drawable.
        if (model.iconUrl == null) {
            iconView.setImageResource(model.iconRes);
        } else {
            iconView.setImageUrl(model.iconUrl);
        }
        titleView.setText(model.title);
        subTitleView.setText(model.subTitle);
        divider.setVisibility(model.showDivider ? VISIBLE : GONE);
    }

    public void clear() {
        iconView.setImageUrl((String) null);
        titleView.setText((String) null);
        subTitleView.setText((String) null);
        divider.setVisibility(GONE);
        // The click listener is dropped as well, so the owner must attach it again after each
        // rebind.
        this.setOnClickListener(null);
    }

    public static class AccountItemModel {
        public ImageUrlBuilder iconUrl;
        public @DrawableRes int iconRes = 0;
        public String title;
        public String subTitle;
        public boolean showDivider = false;
        public String tag;
        public boolean selected;
        public TrackerBuilder exposureParams;
        public TrackerBuilder clickParams;
    }
}
