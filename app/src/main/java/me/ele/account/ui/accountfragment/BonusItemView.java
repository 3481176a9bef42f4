/*
 * Shows one benefit tile with a title, an optional red dot or text tag, a subtitle and an optional
 * icon. init inflates the layout, sets the background and padding, caches the child views, builds
 * a single click listener and clears the tile. setModel clears the tile first and then applies the
 * model, so every field starts from a known state. Exposure is reported through TrackerBuilder on
 * each bind. The cached listener is attached only when the model has a clickListener.
 */
package me.ele.account.ui.accountfragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.SingleClickListener;

public class BonusItemView extends ConstraintLayout {

    private TextView titleView;
    private ImageView dotView;
    private TextView tagView;
    private TextView subTitleView;
    private EleImageView iconView;
    private BonusItemModel model;

    /**
     * A single instance is reused for every bind. It reads the current model field when a click
     * happens, not the model that was bound when it was attached.
     */
    private SingleClickListener debouncedOnClickListener;

    public BonusItemView(Context context) {
        super(context);
        init();
    }

    public BonusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BonusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The model is stored before the null check, so a null model leaves the tile cleared and keeps
     * no reference to an earlier model.
     */
    public void setModel(BonusItemModel model) {
        this.model = model;
        clear();
        if (model == null) {
            return;
        }
        TrackerBuilder.expose(this, model.exposureParams);
        titleView.setText(model.title);
        // When hasTag is set, an empty or null tagText shows only the dot, and any other text
        // shows the tag label instead. Both stay hidden when hasTag is false.
        if (model.hasTag) {
            if (TextUtils.isEmpty(model.tagText)) {
                dotView.setVisibility(VISIBLE);
            } else {
                tagView.setVisibility(VISIBLE);
                tagView.setText(model.tagText);
            }
        }
        subTitleView.setText(model.subTitle);

        // Both branches set the visibility, because clear does not reset it on the icon view.
        if (model.showIcon) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageUrl(model.iconUrl);
        } else {
            iconView.setVisibility(GONE);
        }

        // Without a clickListener the tile stays without a listener, since clear removed it. Click
        // tracking therefore happens only for tiles that can be clicked.
        if (model.clickListener != null) {
            setOnClickListener(debouncedOnClickListener);
        }
    }

    protected void init() {
        inflate(getContext(), R.layout.account_fragment_bonus_item_view, this);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.account_fragment_bonus_item_bg));
        setPadding(DisplayUtils.dp(14), DisplayUtils.dp(12), DisplayUtils.dp(12), DisplayUtils.dp(15));

        titleView = findViewById(R.id.account_fragment_bonus_item_title);
        dotView = findViewById(R.id.account_fragment_bonus_item_dot);
        tagView = findViewById(R.id.account_fragment_bonus_item_title_tag);
        subTitleView = findViewById(R.id.account_fragment_bonus_item_sub_title);
        iconView = findViewById(R.id.account_fragment_bonus_item_icon);

        debouncedOnClickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Click tracking runs before the callback. The null check repeats because the
                // model is read again at click time.
                TrackerBuilder.trackClick(v, model.clickParams);
                if (model.clickListener != null) {
                    model.clickListener.onItemClick(v, model);
                }
            }
        };

        // This has to run after the views are found and the listener is built, because clear uses
        // those views.
        clear();
    }

    public void clear() {
        titleView.setText("");
        dotView.setVisibility(GONE);
        tagView.setText(null);
        tagView.setVisibility(GONE);
        subTitleView.setText(null);
        iconView.setImageUrl((String) null);
        setOnClickListener(null);
    }

    public static class BonusItemModel {
        public CharSequence title;
        public boolean hasTag;
        public CharSequence tagText;
        public CharSequence subTitle;
        public ImageUrlBuilder iconUrl;
        public String linkUrl;
        public long expireTime;
        public String trackId;
        public boolean enabled;
        public TrackerBuilder exposureParams;
        public TrackerBuilder clickParams;
        public BonusItemClickListener clickListener;
        public boolean showIcon;
    }

    public interface BonusItemClickListener {
        void onItemClick(View view, BonusItemModel item);
    }
}
