/*
 * Shows a popup list of shop entries next to an anchor view: below it when the anchor's top is in
 * the upper half of the screen, above it otherwise, with the list height capped. Construction
 * reads the anchor's screen position, builds the list, its background and its container, and
 * reports an exposure event for each item. Showing runs a scale and fade-in while the container's
 * background fades to a mask color. Dismissing runs the reverse animation and calls the base
 * dismiss only when it ends, unless forceDismiss has set a flag to skip it. Tapping outside the
 * list dismisses, and tapping a row dismisses, opens the item's link and reports a click.
 */
package me.ele.newretail.widget;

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

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewTreeUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.navigation.LinkNavigator;
import me.ele.newretail.R;
import me.ele.newretail.model.ShopItem;

public class ListPopupDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Upper bound for the list's height in pixels, converted from dp once when the class loads.
     */
    private static final int MAX_LIST_HEIGHT = ScreenUtils.dp2px(236.0F);
    private static final int ANIM_DURATION = 200;
    private List<ShopItem> items;
    private ListView listView;
    private FrameLayout container;
    private View anchorView;
    /**
     * Interpolates the container background between fully transparent (0) and maskColor during
     * both animations.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int maskColor = ColorUtils.parseColor("#7f000000");
    private ValueAnimator showAnimator;
    private ValueAnimator dismissAnimator;
    /**
     * Set only by forceDismiss and never cleared, so every later dismiss skips the animation.
     */
    private boolean forceDismissed;

    public ListPopupDialog(Context context, List<ShopItem> items, View anchorView) {
        super(context, R.style.ListPopupDialog);
        this.items = items;
        this.anchorView = anchorView;
        // A transparent window background means only the container's animated color is visible
        // behind the list.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With these flags the layout extends under the status bar, so screen y coordinates need
        // no status bar correction; the topMargin math below subtracts the status bar height only
        // when this branch is skipped.
        if (DeviceUtils.supportsImmersiveStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The anchor must already be laid out, because its screen position and measured height are
        // read here; an unlaid anchor gives y 0 and height 0.
        initView();
        setOnShowListener(this);
    }

    private void initView() {
        final int[] location = new int[2];
        // location[1] is the anchor's top edge in screen pixels and decides both the side and the
        // margin.
        anchorView.getLocationOnScreen(location);
        listView = new ListView(getContext());
        listView.setDividerHeight(1);
        listView.setDivider(createDivider());
        listView.setAdapter(new ItemAdapter());
        listView.setVerticalScrollBarEnabled(false);
        // Exposure is reported when the dialog is built, before it is shown.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                trackItemExposure(items.get(i), i);
            }
        }
        container = new FrameLayout(getContext());
        // Clicks land here only outside the list, since the rows handle their own clicks.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.safeDismiss(ListPopupDialog.this);
            }
        });
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtils.dp2px(5.0F);
        params.rightMargin = params.leftMargin;
        // The test uses <=, so an anchor whose top is exactly at mid-screen still gets the list
        // below it.
        if (location[1] <= ScreenUtils.getScreenHeight() / 2) {
            // Anchor in the upper half: show the list below it
            listView.setPadding(0, ScreenUtils.dp2px(4.0F), 0, 0);
            // Example with density 3, anchor top 300, anchor height 100, status bar 60, no
            // immersive mode: 30 + 300 + 100 - 60 = 370, so the list starts 10dp under the
            // anchor's bottom edge.
            params.topMargin = ScreenUtils.dp2px(10.0F) + location[1] + anchorView.getMeasuredHeight() -
                    (DeviceUtils.supportsImmersiveStatusBar() ? 0 : ScreenUtils.getStatusBarHeight());
            ViewTreeUtils.setBackground(listView, new PopupBackground(anchorView, listView.getPaddingTop() * 2, false));
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs once; the setLayoutParams call
                    // below would otherwise cause another layout pass that fires it again.
                    ViewTreeUtils.removeOnGlobalLayoutListener(listView, this);
                    // Only the height needs capping here; the top margin is already final because
                    // the list grows downward.
                    if (listView.getMeasuredHeight() > MAX_LIST_HEIGHT) {
                        params.height = MAX_LIST_HEIGHT;
                        listView.setLayoutParams(params);
                    }
                }
            });
        } else {
            // Anchor in the lower half: show the list above it once its height is known
            listView.setPadding(0, 0, 0, ScreenUtils.dp2px(4.0F));
            ViewTreeUtils.setBackground(listView, new PopupBackground(anchorView, listView.getPaddingBottom() * 2, true));
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeUtils.removeOnGlobalLayoutListener(listView, this);
                    int measuredHeight = listView.getMeasuredHeight();
                    // The capped value also feeds the margin below, so the list's bottom edge
                    // stays 8dp above the anchor even when it is clipped.
                    if (measuredHeight > MAX_LIST_HEIGHT) {
                        params.height = MAX_LIST_HEIGHT;
                        measuredHeight = MAX_LIST_HEIGHT;
                    }
                    // Example with density 3, anchor top 1500, measured height 400, status bar 60:
                    // 1500 - 24 - 400 - 60 = 1016, so the bottom edge sits at 1416 in window
                    // coordinates, 24px above the anchor's top at 1440.
                    params.topMargin = location[1] - ScreenUtils.dp2px(8.0F) - measuredHeight -
                            (DeviceUtils.supportsImmersiveStatusBar() ? 0 : ScreenUtils.getStatusBarHeight());
                    listView.setLayoutParams(params);
                }
            });
        }
        // The same params object is later changed by the layout listeners above, which then
        // reapply it.
        container.addView(listView, params);
        setContentView(container);
    }

    // Closes the dialog right away, skipping the exit animation
    public void forceDismiss() {
        // The flag must be set before cancel(), because Dialog.cancel() calls dismiss(), and the
        // flag makes that call close the dialog at once.
        forceDismissed = true;
        cancel();
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (dismissAnimator != null && dismissAnimator.isRunning()) {
            dismissAnimator.cancel();
        }
    }

    private Drawable createDivider() {
        GradientDrawable dividerBackground = new GradientDrawable();
        // The divider is a solid 1px-high shape, matching setDividerHeight(1).
        dividerBackground.setColor(0xBBBBBBBB);

        // A width of -1 gives no intrinsic width, so the drawable stretches to the bounds the
        // ListView gives it.
        dividerBackground.setSize(-1, 1);
        // A 15dp inset on both sides keeps dividers off the list's edges.
        return new InsetDrawable(dividerBackground, ScreenUtils.dp2px(15.0F), 0, ScreenUtils.dp2px(15.0F), 0);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The list's scale grows from 0.9 to 1.0 over 200ms, about its center, since the pivot is
        // left unset.
        showAnimator = ValueAnimator.ofFloat(0.9F, 1.0F).setDuration(ANIM_DURATION);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scab = (Float) animation.getAnimatedValue();
                listView.setScaleX(scab);
                listView.setScaleY(scab);
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor(
                        ((Number) argbEvaluator.evaluate(fraction, 0, maskColor)).intValue());
                listView.setAlpha(fraction);
            }
        });
        showAnimator.start();
    }

    @Override
    public void dismiss() {
        // A forced dismissal bypasses the animation and closes the window immediately.
        if (forceDismissed) {
            super.dismiss();
            return;
        }
        // Each call builds a new animator, and the dialog stays on screen until it ends.
        dismissAnimator = ValueAnimator.ofFloat(1.0F, 0.9F).setDuration(ANIM_DURATION);
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scab = (Float) animation.getAnimatedValue();
                listView.setScaleX(scab);
                listView.setScaleY(scab);
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor(
                        ((Number) argbEvaluator.evaluate(fraction, maskColor, 0)).intValue());
                listView.setAlpha(1 - fraction);
            }
        });
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The qualified super call is needed because calling dismiss() here would start
                // the exit animation again and never close.
                ListPopupDialog.super.dismiss();
            }
        });
        dismissAnimator.start();
    }

    private void trackItemExposure(final ShopItem item, final int position) {
        // spmd is the 1-based row, so position 0 reports "1-1" and position 4 reports "1-5".
        UTTrackerUtil.trackExpo("/eleme-newretail.emart.cx84811--expose", buildTrackParams(item), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cx84811";
            }

            @Override
            public String getSpmd() {
                return "1-" + (position + 1);
            }
        });
    }

    private void trackItemClick(final ShopItem item, final int position) {
        UTTrackerUtil.trackClick("/eleme-newretail.emart.cx84811--click", buildTrackParams(item), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cx84811";
            }

            @Override
            public String getSpmd() {
                return "1-" + (position + 1);
            }
        });
    }

    /**
     * is_shop is always "1". The other keys are added only for non-blank values, so a null item
     * yields just is_shop.
     */
    private Map<String, String> buildTrackParams(ShopItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("is_shop", "1");
        if (item != null) {
            if (StringUtils.isNotBlank(item.getName())) {
                params.put("position_title", item.getName());
            }
            if (StringUtils.isNotBlank(item.getRestaurant_id())) {
                params.put("restaurant_id", item.getRestaurant_id());
            }
            if (StringUtils.isNotBlank(item.getAlgoAbInfo())) {
                params.put("algoAbInfo", item.getAlgoAbInfo());
            }
        }
        return params;
    }

    /**
     * Reads the dialog's items list directly, and the positions it reports are the ones passed to
     * tracking.
     */
    public class ItemAdapter extends BaseAdapter {

        private ItemAdapter() {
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
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and keep their holder in the tag; recycled rows reuse it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nr_mart_dialog_item_list_popup, parent, false);
                holder = ViewHolder.from(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // Margins are cleared first because a recycled row may still carry the 3dp margin from
            // an edge position.
            setMargins(holder.itemView, 0, 0);
            // First and last rows are 48dp tall with a 3dp top or bottom margin on their children;
            // the others are 44dp. With three items: row 0 is 48 with top 3, row 1 is 44, row 2 is
            // 48 with bottom 3. A single item gets both margins.
            if (position == 0 || position == getCount() - 1) {
                setMargins(holder.itemView, position == 0 ? ScreenUtils.dp2px(3.0F) : 0,
                        position == getCount() - 1 ? ScreenUtils.dp2px(3.0F) : 0);
                // The height is set only when it differs, which avoids needless layout requests on
                // recycled rows.
                if (params.height != ScreenUtils.dp2px(48.0F)) {
                    params.height = ScreenUtils.dp2px(48.0F);
                    convertView.setLayoutParams(params);
                }
            } else {
                if (params.height != ScreenUtils.dp2px(44.0F)) {
                    params.height = ScreenUtils.dp2px(44.0F);
                    convertView.setLayoutParams(params);
                }
            }
            final ShopItem item = items.get(position);
            bind(holder, item, position);
            return convertView;
        }

        /**
         * Changes the margins of each direct child, so every child must use MarginLayoutParams or
         * the cast fails.
         */
        private void setMargins(ViewGroup container, int top, int bottom) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin = top;
                ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin = bottom;
                // Setting the same params object again makes the child request a new layout with
                // the changed margins.
                child.setLayoutParams(child.getLayoutParams());
            }
        }

        private void bind(ViewHolder holder, final ShopItem item, final int position) {
            // The listener is rebuilt on every bind so it holds this row's current item and
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss starts first, then navigation. The click is reported only if
                    // opening the link did not throw, and any exception is printed instead of
                    // crashing.
                    try {
                        DialogUtils.safeDismiss(ListPopupDialog.this);
                        LinkNavigator.from(v.getContext(), item.getScheme()).open();
                        trackItemClick(item, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Padding is reset because a recycled row may carry the 3dp label padding from the
            // next-day branch.
            holder.infoView.setPadding(0, 0, 0, 0);
            holder.nameView.setText(item.getName());
            // A next-day delivery label replaces the distance and lead-time text entirely.
            if (item.getNextDayDelivery() != null) {
                holder.infoView.setPadding(ScreenUtils.dp2px(3.0F), 0, ScreenUtils.dp2px(3.0F), 0);
                holder.infoView.setBackground(getContext().getDrawable(R.drawable.nr_mart_background_diversion_item_label));
                holder.infoView.reset()
                        .addPiece(SpanTextView.newPiece(item.getNextDayDelivery())
                                .textColor(ColorUtils.parseColor("#05CDD1"))
                                .backgroundColor(ColorUtils.parseColor("#E6FAFA"))
                                .textSize(12))
                        .display();
            } else {
                // Distance is scaled by 1/1000 and shown with one decimal, so 1234 becomes
                // "1.2km".
                SpanTextView infoView = holder.infoView.reset()
                        .addPiece(SpanTextView.newPiece(String.format("%.1fkm", item.getDistance() * 1.0F / 1000))
                                .textColor(ColorUtils.parseColor("#999999"))
                                .textSize(12));
                // The separator and lead-time pieces are added unless the lead time is exactly
                // "0"; a value of 25 shows "25分钟".
                if (!StringUtils.equals("0", item.getOrderLeadTime())) {
                    infoView.addPiece(SpanTextView.newPiece(" | ")
                            .textColor(ColorUtils.parseColor("#eeeeee"))
                            .textSize(12))
                            .addPiece(SpanTextView.newPiece(String.format("%s分钟", item.getOrderLeadTime()))
                                    .textColor(ColorUtils.parseColor("#3190e8"))
                                    .textSize(12));
                }
                // Nothing is rendered until display() runs on the assembled pieces.
                infoView.display();
            }
        }
    }

    /**
     * ViewInjector fills these fields from the views whose ids are given in the BindView
     * annotations.
     */
    public static class ViewHolder {

        @BindView(R.id.nr_mart_item_list_popup)
        public ViewGroup itemView;

        @BindView(R.id.nr_mart_info_item_list_popup)
        public SpanTextView infoView;

        @BindView(R.id.nr_mart_name_item_list_popup)
        public TextView nameView;

        public static ViewHolder from(View view) {
            return createHolder(view);
        }

        private static ViewHolder createHolder(final View view) {
            final ViewHolder viewHolder = new ViewHolder();
            ViewInjector.inject(viewHolder, view);
            return viewHolder;
        }
    }

}
