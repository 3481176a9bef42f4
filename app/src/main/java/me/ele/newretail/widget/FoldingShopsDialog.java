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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.newretail.model.StoreInfo;
import me.ele.router.RouteRequest;

/**
 * Full-screen dialog that lists shops below or above the anchor, with an arrow at the anchor. It
 * fades and scales in over a dimming mask, and a tap outside the list dismisses it.
 */
public class FoldingShopsDialog extends Dialog implements DialogInterface.OnShowListener {

    private static final int ANIMATION_DURATION_MS = 200;
    /**
     * Converted once, when the class loads.
     */
    private static final int MAX_LIST_HEIGHT = ScreenUtil.dpToPx(236.0F);

    private List<StoreInfo> shops;
    private View anchor;
    private ValueAnimator showAnimator;
    private ListView listView;
    private FrameLayout container;
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private int maskColor = ColorUtils.parseColor("#7f000000");
    private ValueAnimator dismissAnimator;
    private boolean skipDismissAnimation;

    public FoldingShopsDialog(Context context, List<StoreInfo> shops, View anchor) {
        super(context, R.style.Theme_Ele_Blue_TransparentStatusBar);
        this.shops = shops;
        this.anchor = anchor;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (AppUtils.isAtLeastLollipop()) {
            // On Lollipop and later the content lays out under the status bar, so screen y maps
            // straight to topMargin. Older versions subtract the status bar height instead.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setupContent();
        setOnShowListener(this);
    }

    private void setupContent() {
        final int[] location = new int[2];
        // The anchor must already be laid out. Its position and size are read once here, so the
        // dialog does not follow later moves.
        anchor.getLocationOnScreen(location);
        listView = new ListView(getContext());
        listView.setDividerHeight(1);
        listView.setDivider(createDivider());
        listView.setAdapter(new ShopListAdapter());
        listView.setVerticalScrollBarEnabled(false);
        // Exposure is tracked for every shop when the dialog is built, not when it is shown.
        if (shops != null && shops.size() > 0) {
            for (int i = 0; i < shops.size(); i++) {
                trackExposure(shops.get(i), i);
            }
        }
        container = new FrameLayout(getContext());
        // The container fills the dialog, so taps that miss the list land here and dismiss it with
        // the animation.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDisplayer.dismissDialog(FoldingShopsDialog.this);
            }
        });
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtil.dpToPx(5.0F);
        params.rightMargin = params.leftMargin;
        // An anchor in the upper half of the screen gets the list below it with the arrow on top.
        // Otherwise the list goes above it with the arrow at the bottom.
        if (location[1] <= ScreenUtil.getScreenHeight() / 2) {
            // The 4dp padding makes room for the arrow. arrowSize is twice the padding, so the
            // arrow's height, arrowSize/2, equals the padding.
            listView.setPadding(0, ScreenUtil.dpToPx(4.0F), 0, 0);
            // anchor View near top.
            params.topMargin = location[1] + anchor.getMeasuredHeight() + ScreenUtil.dpToPx(10.0F) - (AppUtils.isAtLeastLollipop() ? 0 : ScreenUtil.getStatusBarHeight());
            ViewUtils.setBackground(listView, new ArrowDrawable(anchor, listView.getPaddingTop() * 2, false));
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first so the relayout caused by setLayoutParams does
                    // not run it again. The height is capped only once.
                    ViewUtils.removeOnGlobalLayoutListener(listView, this);
                    if (listView.getMeasuredHeight() > MAX_LIST_HEIGHT) {
                        params.height = MAX_LIST_HEIGHT;
                        listView.setLayoutParams(params);
                    }
                }
            });
        } else {
            listView.setPadding(0, 0, 0, ScreenUtil.dpToPx(4.0F));
            ViewUtils.setBackground(listView, new ArrowDrawable(anchor, listView.getPaddingBottom() * 2, true));
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils.removeOnGlobalLayoutListener(listView, this);
                    final int measuredHeight = listView.getMeasuredHeight();
                    int listHeight = measuredHeight;
                    if (measuredHeight > MAX_LIST_HEIGHT) {
                        params.height = MAX_LIST_HEIGHT;
                        listHeight = MAX_LIST_HEIGHT;
                    }
                    // Placing the list above the anchor needs its final height, so the margin is
                    // set after measuring: the bottom sits 8dp above the anchor. Example at
                    // 2px/dp: y 1500, height 472 gives 1500 - 16 - 472 = 1012.
                    params.topMargin = location[1] - ScreenUtil.dpToPx(8.0F) - listHeight - (AppUtils.isAtLeastLollipop() ? 0 : ScreenUtil.getStatusBarHeight());
                    listView.setLayoutParams(params);
                }
            });
        }
        // The listeners change this same params instance after it is attached.
        container.addView(listView, params);
        setContentView(container);
    }

    public void dismissImmediately() {
        // Set before cancel(), which dismisses, so dismiss() closes at once without animating.
        // Animators still running are stopped.
        skipDismissAnimation = true;
        cancel();
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (dismissAnimator != null && dismissAnimator.isRunning()) {
            dismissAnimator.cancel();
        }
    }

    private Drawable createDivider() {
        GradientDrawable line = new GradientDrawable();
        line.setColor(0xbbbbbbbb);
        // A 1px line, inset 15dp on each side.
        line.setSize(-1, 1);
        return new InsetDrawable(line, ScreenUtil.dpToPx(15.0F), 0, ScreenUtil.dpToPx(15.0F), 0);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Scale goes from 0.9 to 1 while list alpha and mask colour go from transparent to full,
        // all over 200ms.
        showAnimator = ValueAnimator.ofFloat(0.9f, 1.0f).setDuration(ANIMATION_DURATION_MS);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                listView.setScaleX(scale);
                listView.setScaleY(scale);
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor((Integer) colorEvaluator.evaluate(fraction, 0, maskColor));
                listView.setAlpha(fraction);
            }
        });
        showAnimator.start();
    }

    @Override
    public void dismiss() {
        // Without the flag, the real dismissal waits until the reverse animation ends.
        if (skipDismissAnimation) {
            super.dismiss();
            return;
        }
        dismissAnimator = ValueAnimator.ofFloat(1.0f, 0.9f).setDuration(ANIMATION_DURATION_MS);
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                listView.setScaleX(scale);
                listView.setScaleY(scale);
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor((Integer) colorEvaluator.evaluate(fraction, maskColor, 0));
                listView.setAlpha(1 - fraction);
            }
        });
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                FoldingShopsDialog.super.dismiss();
            }
        });
        dismissAnimator.start();
    }

    private void trackExposure(final StoreInfo shop, final int index) {
        UTTrackerUtil.trackExpo("/eleme-newretail.emart.cx84811--expose", buildTrackParams(shop), new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmd() {
                // Position is 1-based: the first shop is "1-1".
                return "1-" + (index + 1);
            }

            @Override
            public String getSpmc() {
                return "cx84811";
            }
        });
    }

    private void trackClick(final StoreInfo shop, final int index) {
        UTTrackerUtil.trackClick("/eleme-newretail.emart.cx84811--click", buildTrackParams(shop), new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmd() {
                return "1-" + (index + 1);
            }

            @Override
            public String getSpmc() {
                return "cx84811";
            }
        });
    }

    /**
     * "is_shop" is always present. The other keys are added only when non-empty, and a null shop
     * yields only "is_shop".
     */
    private Map<String, String> buildTrackParams(StoreInfo shop) {
        Map<String, String> map = new HashMap<>();
        map.put("is_shop", "1");
        if (shop != null) {
            if (StringUtils.isNotEmpty(shop.getName())) {
                map.put("position_title", shop.getName());
            }
            if (StringUtils.isNotEmpty(shop.getRestaurant_id())) {
                map.put("restaurant_id", shop.getRestaurant_id());
            }
            if (StringUtils.isNotEmpty(shop.getAlgoAbInfo())) {
                map.put("algoAbInfo", shop.getAlgoAbInfo());
            }
        }
        return map;
    }

    /**
     * shops must be non-null by the time the list lays out, because getCount() calls size()
     * without a check.
     */
    public class ShopListAdapter extends BaseAdapter {

        private ShopListAdapter() {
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
        public View getView(final int position, View view, ViewGroup parent) {
            ShopViewHolder2 holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newretail_folding_shops_item, parent, false);
                holder = new ShopViewHolder2(view);
                view.setTag(holder);
            } else {
                holder = (ShopViewHolder2) view.getTag();
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Rows are recycled, so margins are reset before only the first and last rows get
            // their 3dp outer margin.
            setMargins(holder.item, 0, 0);
            // The first and last rows are 48dp tall and middle rows 44dp. The height is compared
            // first so binding does not request layout without need.
            if (position == 0 || position == getCount() - 1) {
                setMargins(holder.item, position == 0 ? ScreenUtil.dpToPx(3.0F) : 0, position == getCount() - 1 ? ScreenUtil.dpToPx(3.0F) : 0);
                if (layoutParams.height != ScreenUtil.dpToPx(48.0F)) {
                    layoutParams.height = ScreenUtil.dpToPx(48.0F);
                    view.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.height != ScreenUtil.dpToPx(44.0F)) {
                    layoutParams.height = ScreenUtil.dpToPx(44.0F);
                    view.setLayoutParams(layoutParams);
                }
            }
            bindItem(holder, shops.get(position), position);
            return view;
        }

        /**
         * Every direct child must have MarginLayoutParams, or the cast fails.
         */
        private void setMargins(ViewGroup view, int top, int bottom) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                params.topMargin = top;
                params.bottomMargin = bottom;
                child.setLayoutParams(params);
            }
        }

        private void bindItem(ShopViewHolder2 viewHolder2, final StoreInfo item, final int index) {
            viewHolder2.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before routing. If routing throws, the exception is
                    // only printed and the click is not tracked.
                    try {
                        DialogDisplayer.dismissDialog(FoldingShopsDialog.this);
                        RouteRequest.newBuilder(v.getContext(), item.getScheme()).start();
                        trackClick(item, index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Reset because a recycled row may carry padding from a next-day row.
            viewHolder2.infoView.setPadding(0, 0, 0, 0);
            viewHolder2.nameView.setText(item.getName());
            // A next-day label replaces the distance and lead-time text.
            if (item.getNextDayDelivery() != null) {
                viewHolder2.infoView.setPadding(ScreenUtil.dpToPx(3.0F), 0, ScreenUtil.dpToPx(3.0F), 0);
                viewHolder2.infoView.setBackground(getContext().getDrawable(R.drawable.newretail_text_bg_pop_dialog_list));
                viewHolder2.infoView.reset()
                        .addPiece(SpanTextView.newPiece(item.getNextDayDelivery())
                                .setTextColor(ColorUtils.parseColor("#05CDD1"))
                                .setBackgroundColor(ColorUtils.parseColor("#E6FAFA"))
                                .setTextSize(12))
                        .display();
            } else {
                SpanTextView builder = viewHolder2.infoView.reset();
                // The distance is divided by 1000 to show kilometres with one decimal, so 1530
                // shows "1.5km".
                builder.addPiece(SpanTextView.newPiece(String.format("%.1fkm", 1f * item.getDistance() / 1000))
                        .setTextColor(ColorUtils.parseColor("#999999"))
                        .setTextSize(12));
                // The lead-time part is left out when it equals "0".
                if (!StringUtils.equalsIgnoreNull("0", item.getOrderLeadTime())) {
                    builder.addPiece(SpanTextView.newPiece(" | ")
                            .setTextColor(ColorUtils.parseColor("#eeeeee"))
                            .setTextSize(12))
                            .addPiece(SpanTextView.newPiece(String.format("%s分钟", item.getOrderLeadTime()))
                                    .setTextColor(ColorUtils.parseColor("#3190e8"))
                                    .setTextSize(12));
                }
                builder.display();
            }
        }
    }

    protected static class ShopViewHolder2 {
        protected ViewGroup item;
        protected TextView nameView;
        protected SpanTextView infoView;

        public ShopViewHolder2(View root) {
            item = (ViewGroup) root.findViewById(R.id.item);
            nameView = (TextView) root.findViewById(R.id.name);
            infoView = (SpanTextView) root.findViewById(R.id.info);
        }
    }
}
