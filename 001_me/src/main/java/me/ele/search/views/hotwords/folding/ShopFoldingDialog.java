/*
 * Shows a popup listing shops in a bubble next to an anchor view, over a backdrop that fades in
 * and out. The constructor makes the window transparent and then calls initView. initView reads
 * the anchor's screen position and puts the list below the anchor when the anchor sits in the
 * upper half of the screen. Otherwise a one-shot layout listener moves the list above the anchor
 * once its height is known. onShow fades the dim backdrop in, and dismiss fades it out before
 * closing the window. ShopAdapter binds each shop row and reports exposure and clicks; a row click
 * closes the popup and opens the shop's scheme.
 */
package me.ele.search.views.hotwords.folding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.SpanTextView;
import me.ele.search.utils.ListIdProvider;
import me.ele.search.utils.SearchClickTracker;
import me.ele.search.utils.SearchTrackSpm;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.TrackUtils2;

public class ShopFoldingDialog extends Dialog implements DialogInterface.OnShowListener {
    /**
     * Height limit for the list. Below the anchor it is a fixed height used only with five or more
     * shops; above the anchor it caps the measured height.
     */
    private static final int maxHeight = ScreenUtils2.dp2px(236);

    private List<FoldingShopItem> shops;

    private View anchor;

    private ListView listView;

    private FrameLayout container;

    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();


    /**
     * End color of the backdrop fade, applied to the container.
     */
    private int backgroundColor = ColorUtils2.parseColor("#7f000000");
    private Context context;
    private static final int animationDuration = 200;

    private String keyword;


    public ShopFoldingDialog(Context context, String keyword, List<FoldingShopItem> shops, View anchor) {
        super(context, R.style.Theme_Ele_Blue_TransparentStatusBar);
        this.context = context;
        this.shops = shops;
        this.anchor = anchor;
        this.keyword = keyword;

        // A transparent window lets only the container's animated color show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // From Lollipop on, content is laid out under the status bar, so the top-margin formulas
        // subtract the status bar height only on older versions.
        if (AppUtils2.isLollipopOrLater()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        initView();
        setOnShowListener(this);
    }

    private void initView() {
        int[] location = new int[2];
        // location[1] is the anchor's top edge in screen coordinates, read at construction time.
        anchor.getLocationOnScreen(location);

        listView = new ListView(getContext());
        listView.setDividerHeight(1);
        listView.setDivider(createDivider());
        listView.setAdapter(new ShopAdapter());
        listView.setVerticalScrollBarEnabled(false);

        container = new FrameLayout(getContext());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDisplayer.dismissDialog(ShopFoldingDialog.this);
            }
        });

        // The list spans the full width minus 8dp on each side. The same object is passed to
        // addView, so the later changes in the layout listener apply to it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtils2.dp2px(8);
        layoutParams.rightMargin = layoutParams.leftMargin;

        boolean useFixedHeight = shops != null && shops.size() >= 5;


        // Example: screen height 1920 and anchor top 900 gives 900 <= 960, so the list goes below
        // the anchor.
        if (location[1] <= ScreenUtils2.getScreenHeight() / 2) {
            listView.setPadding(0, ScreenUtils2.dp2px(4), 0, 0);
            // Sets the list top 10dp below the anchor's bottom. Example at 3x density: anchor top
            // 300 and height 100 give 300 + 100 + 30 = 430px on Lollipop or later.
            layoutParams.topMargin = location[1] + anchor.getMeasuredHeight() + ScreenUtils2.dp2px(10) - (AppUtils2.isLollipopOrLater() ? 0 : ScreenUtils2.getStatusBarHeight());
            // The bubble drawable gets twice the padding value, and its boolean differs between
            // the two branches.
            ViewUtils3.attachTo(listView, new ArrowBubbleDrawable(anchor, listView.getPaddingTop() * 2, false));
            if (useFixedHeight){
                layoutParams.height = maxHeight;
                listView.setLayoutParams(layoutParams);
            }

        } else {
            listView.setPadding(0, 0, 0, ScreenUtils2.dp2px(4));
            ViewUtils3.attachTo(listView, new ArrowBubbleDrawable(anchor, listView.getPaddingBottom() * 2, true));
            // Place the list above the anchor once its height is known
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the relayout that setLayoutParams triggers does not run
                    // this again.
                    ViewUtils3.removeGlobalLayoutListener(listView, this);
                    int height = listView.getMeasuredHeight();
                    // Example at 3x density: a measured height of 900px is cut to 708px.
                    if (height > maxHeight){
                        layoutParams.height = maxHeight;
                        height = maxHeight;
                    }
                    // Puts the list's bottom 8dp above the anchor's top. Example: anchor top 1500,
                    // height 708 and 8dp = 24 give 1500 - 24 - 708 = 768px.
                    layoutParams.topMargin = location[1] - ScreenUtils2.dp2px(8) - height
                            - (AppUtils2.isLollipopOrLater() ? 0 : ScreenUtils2.getStatusBarHeight());
                    listView.setLayoutParams(layoutParams);
                }
            });
        }

        container.addView(listView, layoutParams);
        setContentView(container);
    }

    /**
     * Builds a 1px divider with no fixed width, inset 15dp from each side so it does not reach the
     * row edges.
     */
    private Drawable createDivider() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xbbbbbbbb);
        drawable.setSize(-1, 1);
        return new InsetDrawable(drawable, ScreenUtils2.dp2px(15), 0, ScreenUtils2.dp2px(15), 0);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Only the animated fraction is read. Over 200ms it blends the backdrop from transparent
        // to backgroundColor.
        ValueAnimator animator = ValueAnimator.ofFloat(0.9f, 1f).setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor(
                        (int) colorEvaluator.evaluate(fraction, 0, backgroundColor));
            }
        });
        animator.start();
    }

    @Override
    public void dismiss() {
        // The window stays open until the reverse fade ends, and only then does super.dismiss
        // close it. Both click paths run through this fade.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.9f).setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor(
                        (int) colorEvaluator.evaluate(fraction, backgroundColor, 0));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ShopFoldingDialog.super.dismiss();
            }
        });
        animator.start();
    }

    /**
     * Reads the outer dialog's shops list directly, so the row count is always shops.size().
     */
    public class ShopAdapter extends BaseAdapter {

        private ShopAdapter() {
        }

        @Override
        public int getCount() {
            return shops.size();
        }

        @Override
        public Object getItem(int position) {
            return shops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {


                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sp_folding_shops_item, parent, false);

                holder = ViewHolder.createHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();

            // Recycled rows can keep the extra margin of a first or last row, so the margins are
            // reset before each bind.
            setMargins(holder.container, 0, 0);

            // The first and last rows are 48dp tall and get a 3dp margin on their outer side;
            // middle rows are 44dp. With a single shop, position 0 is both first and last and gets
            // both margins.
            if (position == 0 || position == getCount() - 1) {
                setMargins(holder.container, position == 0 ? ScreenUtils2.dp2px(3) : 0,
                        position == getCount() - 1 ? ScreenUtils2.dp2px(3) : 0);

                // Layout params are written only when the height changes, which avoids needless
                // layout requests on recycled rows.
                if (layoutParams.height != ScreenUtils2.dp2px(48)) {
                    layoutParams.height = ScreenUtils2.dp2px(48);
                    convertView.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.height != ScreenUtils2.dp2px(44)) {
                    layoutParams.height = ScreenUtils2.dp2px(44);
                    convertView.setLayoutParams(layoutParams);
                }
            }

            bindItem(holder, shops.get(position));
            return convertView;
        }


        /**
         * Sets the same top and bottom margins on every direct child. Each child's layout params
         * must be MarginLayoutParams or the cast throws.
         */
        private void setMargins(ViewGroup view, int top, int bottom) {
            for (int i = 0; i < view.getChildCount(); ++i) {
                View child = view.getChildAt(i);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child
                        .getLayoutParams();
                layoutParams.topMargin = top;
                layoutParams.bottomMargin = bottom;
                child.setLayoutParams(layoutParams);
            }
        }

        private void bindItem(final ViewHolder holder, final FoldingShopItem item) {

            // The listener is replaced on every bind, so a recycled row always acts on the shop it
            // now shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click payload holding the shop id and the current rainbow bucket value.
                    Map<String, String> map = new HashMap<>();
                    map.put("restaurant_id", item.getId());
                    map.put("rainbow", TrackUtils2.getRainbowBuckets());
                    UTTrackerUtil.trackClick(v, "Button-ClickSimilar", map, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shop";
                        }

                        @Override
                        public String getSpmd() {
                            return "3";
                        }
                    });

                        // A second click report goes through the search tracker with the keyword,
                        // the list id and the item's rank id.
                        SearchClickTracker.trackFoodClick(v, "0", item.getId(),
                                item.getRecommend(), "",
                                null, keyword,
                                ListIdProvider.getInstance().getListId(context),
                                item.getRankid(), -1, 0, "自然结果", SearchTrackSpm.SPECIALSHOPPOPUP);

                    // Starts the fade-out and then opens the shop's scheme. Any exception is
                    // printed and swallowed, so a failed dispatch does not crash the click.
                    try {
                        DialogDisplayer.dismissDialog(ShopFoldingDialog.this);
                        SchemeDispatcher.dispatchUrl(getContext(), item.getScheme());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.nameView.setText(item.getName());
            // One info line made of three 12-size pieces: the fee, a spacer and the order lead
            // time, each in its own color.
            holder.infoView.reset().addPiece(SpanTextView
                    .newPiece(item.getFee())
                    .setTextColor(ColorUtils2.parseColor("#7f000000")).setTextSize(12))
                    .addPiece(SpanTextView.newPiece("   ")
                            .setTextColor(ColorUtils2.parseColor("#eeeeee")).setTextSize(12))
                    .addPiece(SpanTextView.newPiece(item.getOrderLeadTime())
                            .setTextColor(ColorUtils2.parseColor("#00a6ef")).setTextSize(12)).display();


                // Exposure is reported on every bind, so a row scrolled out and back in is
                // reported again.
                SearchTrackUtils.trackItemExpo(holder.container, "0", item.getId(),
                        item.getRecommend(), null, keyword,
                        ListIdProvider.getInstance().getListId(context),
                        item.getRankid(), -1, 0, "自然结果",
                        SearchTrackSpm.SPECIALSHOPPOPUP);
        }
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    public static class ViewHolder {
        protected ViewGroup container;
        protected TextView nameView;
        protected SpanTextView infoView;

        protected ViewHolder() {
        }

        /**
         * The holder is stored as the row's tag in getView and read back when the row is recycled.
         */
        private static ViewHolder createHolder(View convertView) {

            ViewHolder holder = new ViewHolder();
            holder.container = (ViewGroup) convertView.findViewById(R.id.item);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.infoView = (SpanTextView) convertView.findViewById(R.id.info);
            return holder;
        }
    }
}
