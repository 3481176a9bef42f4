/*
 * Renders a home-list cell that lays out one MallItemView per MallInfo in a horizontal container,
 * then reports the list of mall ids for tracking. bind drives everything: it toggles the
 * background map, calls populateItems to rebuild the children, then reportExposure. A single mall
 * is styled differently from several: the background map shows, the outer frame takes the pressed
 * background, and the item itself has none. Each item keeps its list index as its tag, and its
 * click handler reads that index back when tracking.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.Router;
import me.ele.ClickTracker;
import me.ele.PageTrackParams;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.component.widget.IconView;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.DrawableBuilder;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.FilterItem;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.MallInfo;
import me.ele.shopping.utils.EntryStatsHelper;

public class MallViewHolder extends BaseViewHolder {
    /**
     * Bound by a numeric id while the binding class looks up R.id.malls; the binding class is what
     * actually sets the field.
     */
    @BindView(2131821390)
    protected LinearLayout scrollView;
    @BindView(2131821389)
    protected ImageView mallBgMap;
    @BindView(2131821388)
    protected FrameLayout parentLayout;

    public MallViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundResource(R.color.gray_bg);
    }

    /**
     * Inflates with attachToRoot false, because the list adapter attaches the returned holder's
     * view itself.
     */
    public static MallViewHolder create(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sp_mall, parent, false);
        EntryStatsHelper.exposeView(view);
        return new MallViewHolder(view);
    }

    public void bind(List<MallInfo> mallList) {
        // The background map shows only for exactly one mall; an empty list or more than one hides
        // it.
        if (mallList.size() == 1) {
            mallBgMap.setVisibility(View.VISIBLE);
        } else {
            mallBgMap.setVisibility(View.GONE);
        }
        populateItems(mallList);
        reportExposure(mallList);
    }

    private void populateItems(List<MallInfo> mallList) {
        // Children are rebuilt from scratch on each bind, so a recycled holder never keeps items
        // from its earlier list.
        scrollView.removeAllViews();
        // Default padding for several malls: 7dp on the container's sides and 7dp above and below
        // the outer frame; the single-mall branch below overrides this.
        int p = DisplayUtils.dp2px(7.0F);
        scrollView.setPadding(p, 0, p, 0);
        parentLayout.setPadding(0, p, 0, p);
        for (int i = 0; i < mallList.size(); i++) {
            MallInfo mall = mallList.get(i);
            MallItemView itemView = new MallItemView(this.itemView.getContext());
            // With one mall the container padding is removed and the frame gets 7dp on all four
            // sides plus the pressed background, so the whole card reacts to touch instead of only
            // the item; the item's own background is cleared so the two don't stack. The branch
            // runs inside the loop, but it can only match on its single pass.
            if (mallList.size() == 1) {
                scrollView.setPadding(0, 0, 0, 0);
                ViewUtils2.setBackground(itemView, (Drawable) null);
                ViewUtils2.setBackground(parentLayout, MallItemView.createPressedBackground());
                parentLayout.setPadding(p, p, p, p);
            }
            itemView.bind(mall);
            // The index tag is read back by the click handler as sort_index, e.g. the third mall
            // reports 2.
            itemView.setTag(i);
            // The keyed tag carries page-tracking parameters built from a fixed label and the mall
            // id.
            itemView.setTag(R.id.page_view_key, PageTrackParams.create("商场入口", String.valueOf(mall.getId())));
            scrollView.addView(itemView);
        }
    }

    private void reportExposure(List<MallInfo> mallList) {
        if (mallList != null) {
            // Collects every mall id as a string in list order and sends them in one exposure
            // event keyed "id", e.g. malls 12 and 40 give ["12", "40"].
            List<String> ids = new ArrayList<>(mallList.size());
            for (MallInfo mall : mallList) {
                ids.add(String.valueOf(mall.getId()));
            }
            TrackUtils.trackExposure(itemView, 2583, "id", ids);
        }
    }

    /**
     * One mall card: image, name, optional type badge, shop-count icon and distance, with a click
     * that routes to the mall link and records a tracking event.
     */
    public static class MallItemView extends RelativeLayout {

        @BindView(R.id.request_voice_code)
        protected AppDraweeView picture;

        @BindView(R.id.visible)
        protected TextView name;

        @BindView(R.id.progressbar)
        protected TextView type;

        @BindView(R.id.masked)
        protected IconView shops;

        @BindView(R.id.clear)
        protected TextView distance;

        public MallItemView(Context context) {
            this(context, null);
        }

        public MallItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        /**
         * Inflates the item layout into this view, injects the bound fields, then applies 10dp
         * padding on all sides and the white/pressed background.
         */
        private void init() {
            inflate(getContext(), R.layout.sp_item_mall, this);
            ViewInjector.inject(this);
            int p = DisplayUtils.dp2px(10.0F);
            setPadding(p, p, p, p);
            ViewUtils2.setBackground(this, createPressedBackground());
        }

        public static Drawable createPressedBackground() {
            // White when not pressed and color_e while pressed, both with 2dp rounded corners; the
            // holder reuses it for the outer frame in the single-mall case.
            return DrawableBuilder.create()
                    .addState(new int[]{-android.R.attr.state_pressed}, Color.WHITE)
                    .addState(new int[]{android.R.attr.state_pressed}, ResourceUtils.getColor(R.color.color_e))
                    .cornerRadius(DisplayUtils.dp2px(2.0F))
                    .build();
        }

        private void bind(final MallInfo info) {
            // Requests the image at a fixed 110x80 size built from the mall's image hash.
            picture.setImageURL(ImageUrlBuilder.of(info.getImageHash()).toSizedUrl(110, 80));
            name.setText(info.getName());
            type.setText(info.getMallTypeName());
            // An empty or null type name hides the badge entirely.
            type.setVisibility(TextUtils.isEmpty(info.getMallTypeName()) ? View.GONE : View.VISIBLE);
            // Only this one fixed type name switches the badge to the orange shape; other names
            // keep the layout's default background.
            if (TextUtils.equals("美食广场", info.getMallTypeName())) {
                type.setBackgroundResource(R.drawable.sp_shape_mall_orange);
            }
            // The icon label is the merchant count formatted into a fixed text, drawn with a blue
            // outline because isSolid returns false.
            shops.setIcon(new FilterItem() {
                @Override
                public String getCharacter() {
                    return String.format("%d家入驻商户", info.getAmount());
                }

                @Override
                public int getBackgroundColor() {
                    return ColorUtils.parseColor("3599ff");
                }

                @Override
                public boolean isSolid() {
                    return false;
                }
            });
            distance.setText(info.getDistanceText());
            // The click captures this MallInfo, so rebinding must replace the listener, which each
            // bind call does.
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.open(getContext(), info.getLink());
                    Map<String, Object> properties = new HashMap<>(2);
                    // title is 1 when the mall's name equals the same fixed string tested for the
                    // badge above, else 0.
                    properties.put("title", info.getName().equals("美食广场") ? 1 : 0);
                    properties.put("sort_index", getTag());
                    properties.put("id", info.getId());
                    TrackUtils.trackEvent(MallItemView.this, 2574, properties);
                    // A tracking failure is printed and swallowed, so navigation and the event
                    // above are not undone by it.
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
