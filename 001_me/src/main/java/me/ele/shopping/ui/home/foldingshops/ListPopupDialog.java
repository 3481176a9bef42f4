/*
 * Shows a list of similar shops in a dialog, positioned just below or just above an anchor view
 * depending on which half of the screen the anchor is in. The constructor builds the views once: a
 * full-window FrameLayout that dismisses on tap holds a ListView fed by SimilarShopAdapter, whose
 * height is capped at MAX_HEIGHT. Entering and leaving are both 200 ms animations that scale the
 * list between 0.9 and 1, fade its alpha and blend the container background between transparent
 * and maskColor. The overridden dismiss runs the exit animation and only then closes the dialog,
 * while a row tap records tracking events, closes the dialog and opens the shop's scheme link.
 */
package me.ele.shopping.ui.home.foldingshops;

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
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.ViewTreeUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.component.widget.SpanTextView;
import me.ele.m.LinkNavigator;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SimilarShop;

public class ListPopupDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Height limit for the list in pixels, applied in both layout listeners once the list's
     * measured height is known.
     */
    private static final int MAX_HEIGHT = ScreenUtils.dp2px(236.0f);
    private static final int ANIMATION_DURATION = 200;
    private ListView listView;
    private FrameLayout container;
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * Background of the container at the end of the enter animation and the start of the exit
     * animation.
     */
    private int maskColor = ColorUtils.parseColor("#7f000000");
    private List<SimilarShop> items;
    private View anchor;

    public ListPopupDialog(Context context, List<SimilarShop> items, View anchor) {
        super(context, R.style.Theme_List_Popup_Dialog);
        this.items = items;
        this.anchor = anchor;
        // A transparent window background leaves only the animated container colour visible behind
        // the list.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (DeviceUtils.isImmersiveStatusBarSupported()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Views are built before the show listener is set, so onShow can rely on listView and
        // container existing.
        setupViews();
        setOnShowListener(this);
    }

    /**
     * Places the list from the anchor's on-screen position read once here. The anchor must already
     * be laid out, since its measured height and screen location are used.
     */
    private void setupViews() {
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        listView = new ListView(getContext());
        listView.setDividerHeight(1);
        listView.setDivider(createDivider());
        listView.setAdapter(new SimilarShopAdapter());
        listView.setVerticalScrollBarEnabled(false);
        container = new FrameLayout(getContext());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.trackEvent(getWindow().getDecorView(), 3621);
                DialogUtils.dismiss(ListPopupDialog.this);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtils.dp2px(5.0f);
        params.rightMargin = params.leftMargin;
        // Example for the lower branch: anchor y 1500 on a 1920 px screen at density 3 exceeds
        // 960, so the list goes above it.
        if (location[1] <= ScreenUtils.getScreenHeight() / 2) {
            // Anchor in the upper half: show the list below it
            listView.setPadding(0, ScreenUtils.dp2px(4.0f), 0, 0);
            // Example: anchor y 300, height 100, density 3 gives 300 + 100 + 30 = 430, and without
            // immersive mode a 72 px status bar brings it to 358.
            int top = location[1] + anchor.getMeasuredHeight();
            top += ScreenUtils.dp2px(10.0f);
            // Without an immersive status bar the window starts below it
            top -= DeviceUtils.isImmersiveStatusBarSupported() ? 0 : ScreenUtils.getStatusBarHeight();
            params.topMargin = top;
            // Receives the anchor, twice the top padding and false; the mirrored call below passes
            // true.
            ViewTreeUtils.attach(listView, new ListOffsetListener(anchor, listView.getPaddingTop() * 2, false));
            // Runs once after the first layout, then unregisters itself; the params object is the
            // one passed to addView, so changing its height and reapplying it resizes the list.
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeUtils.removeOnGlobalLayoutListener(listView, this);
                    if (listView.getMeasuredHeight() > MAX_HEIGHT) {
                        params.height = MAX_HEIGHT;
                        listView.setLayoutParams(params);
                    }
                }
            });
        } else {
            // Anchor in the lower half: show the list above it once its height is known
            listView.setPadding(0, 0, 0, ScreenUtils.dp2px(4.0f));
            ViewTreeUtils.attach(listView, new ListOffsetListener(anchor, listView.getPaddingBottom() * 2, true));
            // The top margin here depends on the list's own height, so it can only be set after
            // measurement; until then the list sits at margin 0.
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeUtils.removeOnGlobalLayoutListener(listView, this);
                    int measuredHeight = listView.getMeasuredHeight();
                    // Example: measured 900 px with MAX_HEIGHT 708 px at density 3 clamps both the
                    // layout height and the value used for placement.
                    if (measuredHeight > MAX_HEIGHT) {
                        params.height = MAX_HEIGHT;
                        measuredHeight = MAX_HEIGHT;
                    }
                    // Continuing the example: 1500 − 24 − 708 = 768, putting the list's bottom 8
                    // dp above the anchor's top.
                    params.topMargin = location[1] - ScreenUtils.dp2px(8.0f) - measuredHeight;
                    params.topMargin -= DeviceUtils.isImmersiveStatusBarSupported() ? 0 : ScreenUtils.getStatusBarHeight();
                    listView.setLayoutParams(params);
                }
            });
        }
        container.addView(listView, params);
        setContentView(container);
    }

    /**
     * Divider is one pixel high, inset 15 dp from each side so it does not reach the list edges.
     */
    private Drawable createDivider() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xbbbbbbbb);
        drawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        return new InsetDrawable(drawable, ScreenUtils.dp2px(15.0f), 0, ScreenUtils.dp2px(15.0f), 0);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The scale runs from 0.9 to 1, while alpha and background follow the animated fraction
        // from 0 to 1, so all three finish together.
        ValueAnimator animator = ValueAnimator.ofFloat(0.9f, 1f).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                listView.setScaleX(scale);
                listView.setScaleY(scale);
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor((int) evaluator.evaluate(fraction, Color.TRANSPARENT, maskColor));
                listView.setAlpha(fraction);
            }
        });
        animator.start();
    }

    /**
     * Replaces an immediate close with a reverse animation; the tap handlers reach this through
     * DialogUtils.dismiss.
     */
    @Override
    public void dismiss() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.9f).setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                listView.setScaleX(scale);
                listView.setScaleY(scale);
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor((int) evaluator.evaluate(fraction, maskColor, Color.TRANSPARENT));
                // Alpha falls from 1 to 0 as the fraction rises, mirroring onShow.
                listView.setAlpha(1 - fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Really dismiss only after the exit animation has finished
                ListPopupDialog.super.dismiss();
            }
        });
        animator.start();
    }

    /**
     * Binds items to rows, reusing recycled row views and their cached holders.
     */
    public class SimilarShopAdapter extends BaseAdapter {

        private SimilarShopAdapter() {}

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
            // Positions double as ids, so ids are only stable while the items list stays
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_list_popup_item, parent, false);
                viewHolder = ViewHolder.create(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Recycled rows may have kept first or last row margins, so every row is reset to zero
            // before any are added again.
            setMargins(viewHolder.itemView, 0, 0);
            // With a single item, position 0 is both first and last, so it gets 3 dp on top and
            // bottom and the 48 dp height.
            if (position == 0 || position == getCount() - 1) {
                // First and last rows are taller and get extra outer margin
                setMargins(viewHolder.itemView, position == 0 ? ScreenUtils.dp2px(3.0f) : 0, position == getCount() - 1 ? ScreenUtils.dp2px(3.0f) : 0);
                // Layout params are reapplied only when the height changes, which avoids extra
                // layout requests for recycled rows that already match.
                if (layoutParams.height != ScreenUtils.dp2px(48.0f)) {
                    layoutParams.height = ScreenUtils.dp2px(48.0f);
                    convertView.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.height != ScreenUtils.dp2px(44.0f)) {
                    layoutParams.height = ScreenUtils.dp2px(44.0f);
                    convertView.setLayoutParams(layoutParams);
                }
            }
            bindItem(viewHolder, items.get(position));
            return convertView;
        }

        /**
         * Sets the same top and bottom margin on every direct child; each child's layout params
         * must be MarginLayoutParams or the cast fails.
         */
        private void setMargins(ViewGroup itemView, int top, int bottom) {
            for (int i = 0; i < itemView.getChildCount(); i++) {
                View child = itemView.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                params.topMargin = top;
                params.bottomMargin = bottom;
                child.setLayoutParams(params);
            }
        }

        private void bindItem(ViewHolder viewHolder, final SimilarShop item) {
            // A fresh listener is set on every bind so a recycled row always acts on its current
            // item.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtils.trackEvent(getWindow().getDecorView(), 3622, "restaurant_id", item.getId());
                    Map<String, String> map = new HashMap<>();
                    map.put("restaurant_id", item.getId());
                    UTTrackerUtil.trackClick(v, "Button-ClickSimilar",
                            map, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shop";
                        }

                        @Override
                        public String getSpmd() {
                            return "3";
                        }
                    });
                    // The dismiss call only starts the exit animation, so navigation begins while
                    // the dialog is still fading; an exception from either call is printed and
                    // otherwise ignored.
                    try {
                        DialogUtils.dismiss(ListPopupDialog.this);
                        LinkNavigator.create(v.getContext(), item.getScheme()).navigate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.nameView.setText(item.getName());
            // Builds three 12 sp pieces: distance in km to one decimal (for example 1234 becomes
            // 1.2km), a separator, then the order lead time.
            viewHolder.infoView.reset()
                    .addPiece(SpanTextView.newPiece(String.format("%.1fkm", item.getDistance() * 1f / 1000)).textColor(ColorUtils.parseColor("#999999")).textSize(12))
                    .addPiece(SpanTextView.newPiece(" | ").textColor(ColorUtils.parseColor("#eeeeee")).textSize(12))
                    .addPiece(SpanTextView.newPiece(String.format("%d分钟", item.getOrderLeadTime())).textColor(ColorUtils.parseColor("#3190e8")).textSize(12))
                    .display();
        }
    }

    /**
     * Holds the row's bound views; one is created per inflated row and stored in its tag so
     * getView can reuse it.
     */
    public static class ViewHolder {
        public static ViewHolder create(View view) {
            ViewHolder holder = new ViewHolder();
            ViewInjector.bind(holder, view);
            return holder;
        }

        @BindView(R.id.item_view)
        public ViewGroup itemView;
        @BindView(R.id.rsn_name)
        public TextView nameView;
        @BindView(R.id.rsn_info)
        public SpanTextView infoView;

    }
}
