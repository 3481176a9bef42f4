/*
 * Shows suggested shops in a list dialog anchored above or below a given view, over a dimming mask
 * that fades in and out. The constructor stores its inputs, makes the window transparent, builds
 * the layout in setupContent and registers the dialog as its own show listener. setupContent reads
 * the anchor's screen position: in the upper half of the screen the list goes right below the
 * anchor, otherwise it waits for the first layout pass to learn the list's height and places it
 * above. onShow fades the container's background to the mask color, and dismiss fades it back
 * before really closing. The inner adapter sizes each row by its position, binds shop data and
 * wires click tracking and routing.
 */
package me.ele.search.views.suggest.folding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTreeUtils;
import me.ele.component.widget.SpanTextView;
import me.ele.search.R;
import me.ele.search.utils.ReferFormatter;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.utils.SearchClickTracker;
import me.ele.search.page.edgerec.SearchTracker;
import me.ele.search.utils.TrackPage;

public class ListPopupDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Cap on the list's height, used in both placements.
     */
    private final static int maxListHeight = ScreenUtils.dp2px(236f);
    /**
     * Duration in milliseconds of both the fade-in and the fade-out.
     */
    private final static int animationDuration = 200;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Final color of the fade-in: black with alpha 0x7f, about half opaque.
     */
    private int maskColor = ColorUtils.parseColor("#7f000000");
    private ListView listView;
    private FrameLayout container;
    private List<SuggestShop2> items;
    private View anchorView;
    private String keyword;
    private Context context;

    public ListPopupDialog(Context context, String keyword, List<SuggestShop2> items, View anchorView) {
        super(context, R.style.SearchServiceDialogStyle);
        this.context = context;
        this.items = items;
        this.anchorView = anchorView;
        this.keyword = keyword;
        // Transparent window background, so only the container's animated color dims the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // In immersive layout the content starts at the screen's top edge, so screen coordinates
        // can be used as margins directly; otherwise the status bar height is subtracted later.
        if (DeviceUtils.isImmersiveSupported()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Must run after anchorView and items are assigned, since it reads both.
        setupContent();
        setOnShowListener(this);
    }

    private void setupContent() {
        final int[] location = new int[2];
        // location[1] is the anchor's top edge in screen pixels and decides the placement.
        anchorView.getLocationOnScreen(location);
        listView = new ListView(getContext());
        listView.setDividerHeight(1);
        listView.setDivider(createDividerDrawable());
        listView.setAdapter(new PopupItemAdapter());
        listView.setVerticalScrollBarEnabled(false);
        container = new FrameLayout(getContext());
        // The container fills the window, so a tap outside the list dismisses the dialog.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissSafely(ListPopupDialog.this);
            }
        });
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtils.dp2px(8);
        layoutParams.rightMargin = layoutParams.leftMargin;
        // The fixed cap only applies when the list opens below the anchor; the other branch
        // measures and caps instead.
        final boolean limitHeight = items != null && items.size() >= 5;
        // Example: screen height 2000 and anchor top 800 gives 800 <= 1000, so the list opens
        // below.
        if (location[1] <= ScreenUtils.getScreenHeight() / 2) { // 偏上
            listView.setPadding(0, ScreenUtils.dp2px(4), 0, 0);
            // Example with density 3 and a 72px status bar without immersive mode: anchor top 300
            // and height 100 give 300 + 100 + 30 - 72 = 358.
            layoutParams.topMargin = location[1] + anchorView.getMeasuredHeight() + ScreenUtils.dp2px(10) - (DeviceUtils.isImmersiveSupported() ? 0 : ScreenUtils.getStatusBarHeight());
            // Both branches pass twice the padding on their own side; this branch passes false,
            // the other true.
            ViewTreeUtils.attach(listView, new PopupTouchListener(anchorView, listView.getPaddingTop() * 2, false));
            if (limitHeight) {
                // Five or more items get a fixed 236dp height; fewer items wrap their content.
                layoutParams.height = ListPopupDialog.maxListHeight;
                listView.setLayoutParams(layoutParams);
            }
        } else { // 偏下
            listView.setPadding(0, 0, 0, ScreenUtils.dp2px(4));
            ViewTreeUtils.attach(listView, new PopupTouchListener(anchorView, listView.getPaddingBottom() * 2, true));
            // The list is placed above the anchor, so its height must be known first
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed right away so it runs only once; the setLayoutParams call below
                    // triggers another layout that would otherwise re-enter it.
                    ViewTreeUtils.removeOnGlobalLayoutListener(listView, this);
                    int listHeight = listView.getMeasuredHeight();
                    // Example: a measured height above 236dp is cut to 236dp, and the smaller
                    // value is used for the offset too.
                    if (listHeight > ListPopupDialog.maxListHeight) {
                        layoutParams.height = ListPopupDialog.maxListHeight;
                        listHeight = ListPopupDialog.maxListHeight;
                    }
                    // Example at density 3 without immersive mode: anchor top 1500 and list height
                    // 600 give 1500 - 24 - 600 - 72 = 804.
                    layoutParams.topMargin = location[1] - ScreenUtils.dp2px(8) - listHeight
                            - (DeviceUtils.isImmersiveSupported() ? 0 : ScreenUtils.getStatusBarHeight());
                    listView.setLayoutParams(layoutParams);
                }
            });
        }
        // The same layoutParams object is kept by the layout listener, whose later changes apply
        // to this list.
        container.addView(listView, layoutParams);
        setContentView(container);
    }

    /**
     * One-pixel grey line inset 15dp from each side, so dividers do not span the full row width.
     */
    private Drawable createDividerDrawable() {
        final GradientDrawable dividerShape = new GradientDrawable();
        dividerShape.setColor(0xbbbbbbbb);
        dividerShape.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        return new InsetDrawable(dividerShape, ScreenUtils.dp2px(15f), 0, ScreenUtils.dp2px(15f), 0);
    }


    @Override
    public void onShow(final DialogInterface dialog) {
        // Only the animated fraction is read below, so the 0.9 to 1 range itself does not affect
        // the color.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.9f, 1f).setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = animation.getAnimatedFraction();
                // ArgbEvaluator blends each channel; at progress 0.5 the alpha is about 0x3f.
                container.setBackgroundColor((int) argbEvaluator.evaluate(progress, 0, maskColor));
            }
        });
        animator.start();
    }

    @Override
    public void dismiss() {
        // Closing is delayed until the fade-out ends, so the mask visibly fades before the window
        // goes.
        final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.9f).setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = animation.getAnimatedFraction();
                container.setBackgroundColor((int) argbEvaluator.evaluate(progress, maskColor, 0));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls Dialog.dismiss directly; calling dismiss() here would start another
                // fade-out.
                ListPopupDialog.super.dismiss();
            }
        });
        animator.start();
    }

    /**
     * Reads the dialog's items list directly, so any change to that list shows on the next layout.
     */
    public class PopupItemAdapter extends BaseAdapter {
        private PopupItemAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the list has no other stable key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag, skipping inflation and view
            // lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_suggest_shop_item_content2, parent, false);
                holder = ViewHolder.fromView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Margins are reset first because a recycled row may have been a first or last row
            // before.
            applyItemMargins(holder.itemView, 0, 0);
            // First and last rows are 48dp with 3dp extra space at the outer edge, and middle rows
            // are 44dp. A single item is both first and last, so it gets 3dp at top and bottom.
            if (position == 0 || position == getCount() - 1) {
                applyItemMargins(holder.itemView, position == 0 ? ScreenUtils.dp2px(3) : 0,
                        position == getCount() - 1 ? ScreenUtils.dp2px(3) : 0);
                // Layout params are set only when the height changes, so an unchanged row is not
                // laid out again.
                if (layoutParams.height != ScreenUtils.dp2px(48)) {
                    layoutParams.height = ScreenUtils.dp2px(48);
                    convertView.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.height != ScreenUtils.dp2px(44)) {
                    layoutParams.height = ScreenUtils.dp2px(44);
                    convertView.setLayoutParams(layoutParams);
                }
            }
            bindItem(holder, items.get(position));
            return convertView;
        }

        private void applyItemMargins(final ViewGroup itemView, int top, int bottom) {
            for (int i = 0; i < itemView.getChildCount(); i++) {
                final View childView = itemView.getChildAt(i);
                // Each child of the row must carry margin layout params, or this cast throws.
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                marginLayoutParams.topMargin = top;
                marginLayoutParams.bottomMargin = bottom;
                childView.setLayoutParams(marginLayoutParams);
            }
        }

        private void bindItem(ViewHolder holder, final SuggestShop2 item) {
            // The listener is set again on each bind so a recycled row acts on its current item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click properties are the shop id and the current rainbow value.
                    final Map<String, String> props = new HashMap<>();
                    props.put("restaurant_id", item.getId());
                    props.put("rainbow", RainbowHelper.getRainbow());
                    UTTrackerUtil.trackClick(v, "Button-ClickSimilar", props, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shop";
                        }

                        @Override
                        public String getSpmd() {
                            return "3";
                        }
                    });
                    SearchClickTracker.trackClick(v,
                            "0",
                            item.getId(),
                            item.getRecommend(),
                            "",
                            null,
                            keyword,
                            SearchTracker.getInstance().getTraceId(context),
                            item.getRankid(),
                            -1,
                            0,
                            "自然结果",
                            TrackPage.SPECIALSHOPPOPUP);
                    // The dialog is closed before routing; any exception from either call is
                    // printed and the click ends there.
                    try {
                        DialogUtils.dismissSafely(ListPopupDialog.this);
                        RouterUtils.open(getContext(), item.getScheme());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.nameView.setText(item.getName());
            // Info line is the fee, a spacer and the order lead time, each 12 in size with its own
            // color.
            holder.infoView.reset()
                    .addPiece(SpanTextView.newPiece(item.getFee())
                            .textColor(ColorUtils.parseColor("#7f000000")).textSize(12))
                    .addPiece(SpanTextView.newPiece("   ")
                            .setTextColor(ColorUtils.parseColor("#eeeeee")).setTextSize(12))
                    .addPiece(SpanTextView.newPiece(item.getOrderLeadTime())
                            .textColor(ColorUtils.parseColor("#00a6ef")).textSize(12))
                    .display();
            // Attaches the same tracking fields as the click tracker, minus the empty string
            // argument, to the row view.
            ReferFormatter.bindRefer(holder.itemView,
                    "0",
                    item.getId(),
                    item.getRecommend(),
                    null,
                    keyword,
                    SearchTracker.getInstance().getTraceId(context),
                    item.getRankid(),
                    -1,
                    0,
                    "自然结果",
                    TrackPage.SPECIALSHOPPOPUP);
        }
    }

    /**
     * Fields are filled by ViewInjector from the BindView ids in the inflated row layout.
     */
    public static class ViewHolder {
        @BindView(R.id.sv_shop_item)
        public ViewGroup itemView;
        @BindView(R.id.sv_shop_name)
        public TextView nameView;
        @BindView(R.id.sv_shop_info)
        public SpanTextView infoView;

        public static ViewHolder fromView(View view) {
            return createHolder(view);
        }

        private static ViewHolder createHolder(View view) {
            final ViewHolder holder = new ViewHolder();
            ViewInjector.bind(holder, view);
            return holder;
        }
    }

}
