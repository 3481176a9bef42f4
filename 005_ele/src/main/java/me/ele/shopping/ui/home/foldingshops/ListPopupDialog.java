/*
 * Shows a full-screen dialog listing nearby shops just below or above an anchor view. initViews
 * builds a FrameLayout holding a ListView. The list's margins and PopupArrowDrawable background
 * depend on whether the anchor is in the upper or lower half of the screen. A one-shot layout
 * listener then caps the list height and, when the list opens upward, places it above the anchor.
 * onShow and dismiss run mirrored 200 ms animations of scale, alpha and background dim, and the
 * window only closes when the closing animation ends. ShopListAdapter fills rows from the shops
 * list and opens a shop's scheme through UrlRouter when its row is tapped.
 */
package me.ele.shopping.ui.home.foldingshops;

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

import java.util.List;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.DeviceUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopLink;

class ListPopupDialog extends Dialog implements DialogInterface.OnShowListener {
    private static final int animDuration = 200;
    /**
     * Cap on the list height; taller content is clipped to this height and scrolls.
     */
    private static final int maxListHeight = DisplayUtils.dp2px(236.0f);

    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    private FrameLayout container;
    private ListView listView;
    /**
     * End color of the dim: the container background animates from 0 (fully transparent) to this
     * value on show, and back on dismiss.
     */
    private int dimColor = ColorUtils.parseColor("#7f000000");
    private List<ShopLink> shops;
    private View anchorView;

    ListPopupDialog(Context context, List<ShopLink> shops, View anchorView) {
        super(context, R.style.Theme_Ele_Blue_TransparentStatusBar);

        this.shops = shops;
        this.anchorView = anchorView;

        // A transparent window background lets only the container's animated color show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // With immersive mode the content is laid out under the status bar, which is why the
        // margin formulas below subtract the status bar height only when immersive mode is absent.
        if (DeviceUtils.hasImmersiveMode()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // initViews reads the anchor's screen position and measured height, so the anchor must
        // already be laid out when the dialog is built.
        initViews();
        setOnShowListener(this);
    }

    private void initViews() {
        final int[] location = new int[2];
        // location[0] is the screen x and location[1] the screen y, in pixels; only y is used here
        // to choose placement.
        this.anchorView.getLocationOnScreen(location);

        this.listView = new ListView(getContext());
        this.listView.setDividerHeight(1);
        this.listView.setDivider(createDivider());
        this.listView.setAdapter(new ShopListAdapter());
        this.listView.setVerticalScrollBarEnabled(false);

        this.container = new FrameLayout(getContext());
        // Taps on the area around the list reach this listener and close the dialog; row taps are
        // handled by each row's own listener.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.trackEvent(getWindow().getDecorView(), 3621);
                DialogUtils.dismissDialog(ListPopupDialog.this);
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The width fills the container minus 5 dp on each side; the height starts as wrap content
        // and may later be capped by a layout listener.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtils.dp2px(5.0f);
        params.rightMargin = params.leftMargin;

        // An anchor at or above mid-screen opens the list downward with the arrow on top;
        // otherwise the list opens upward with the arrow at the bottom. Example: screen 1920 px
        // and anchor y 800 gives 800 <= 960, so the list opens downward.
        if (location[1] <= DisplayUtils.getScreenHeight() / 2) {
            // The 4 dp padding leaves room for the arrow. The arrow width passed below is twice
            // this padding, so the triangle's height (half its width) equals the padding. Example
            // for the margin: anchor y 300, height 100, gap 30 px, status bar 72 px gives
            // topMargin 358.
            this.listView.setPadding(0, DisplayUtils.dp2px(4.0f), 0, 0);
            // anchor bottom + gap - status bar height
            params.topMargin = DisplayUtils.dp2px(10.0f) + location[1] + this.anchorView.getMeasuredHeight() - (DeviceUtils.hasImmersiveMode() ? 0 : DisplayUtils.getStatusBarHeight());
            ViewUtils2.setBackground(this.listView, new PopupArrowDrawable(this.anchorView, this.listView.getPaddingTop() * 2, false));
            // The listener removes itself on its first call, so the cap is applied once, after the
            // list's real measured height is known.
            this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeLayoutListener(listView, this);
                    // Lists taller than maxListHeight get a fixed height; shorter ones keep wrap
                    // content.
                    if (listView.getMeasuredHeight() > maxListHeight) {
                        params.height = maxListHeight;
                        listView.setLayoutParams(params);
                    }
                }
            });
        } else {
            // Bottom padding leaves room for the downward arrow, mirroring the upper-half case.
            this.listView.setPadding(0, 0, 0, DisplayUtils.dp2px(4.0f));
            ViewUtils2.setBackground(this.listView, new PopupArrowDrawable(this.anchorView, this.listView.getPaddingBottom() * 2, true));
            this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeLayoutListener(listView, this);
                    // resolvedHeight must reflect the cap; otherwise topMargin would push the list
                    // up by its uncapped height and leave a gap above the anchor.
                    int resolvedHeight = listView.getMeasuredHeight();
                    if (resolvedHeight > maxListHeight) {
                        resolvedHeight = params.height = maxListHeight;
                    }

                    // anchor top - gap - list height - status bar height
                    params.topMargin = location[1] - DisplayUtils.dp2px(8.0f) - resolvedHeight - (DeviceUtils.hasImmersiveMode() ? 0 : DisplayUtils.getStatusBarHeight());
                    // Params are reapplied even when no cap is needed, because topMargin is only
                    // known after measuring. Example: anchor y 1400, gap 24 px, list 500 px,
                    // status bar 72 px gives topMargin 804.
                    listView.setLayoutParams(params);
                }
            });
        }

        // The same params object is later changed and reapplied by the layout listeners.
        this.container.addView(this.listView, params);
        setContentView(this.container);
    }

    private Drawable createDivider() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xBBBBBBBB);
        drawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The divider is 1 px high and inset 15 dp on both sides, so it does not span the full row
        // width.
        return new InsetDrawable(drawable, DisplayUtils.dp2px(15.0f), 0, DisplayUtils.dp2px(15.0f), 0);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Scale goes from 0.9 to 1.0 over 200 ms. The animated fraction drives both the dim
        // (transparent to dimColor, interpolated per ARGB channel by ArgbEvaluator) and the list
        // alpha from 0 to 1.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.9f, 1.0f).setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                listView.setScaleX(value);
                listView.setScaleY(value);
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor((Integer) colorEvaluator.evaluate(fraction, 0, dimColor));
                listView.setAlpha(fraction);
            }
        });
        animator.start();
    }

    @Override
    public void dismiss() {
        // Overrides dismiss so that every dismissal first plays the reverse animation: scale from
        // 1.0 to 0.9, dim back to transparent, and alpha from 1 to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.9f).setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                listView.setScaleX(value);
                listView.setScaleY(value);
                float fraction = animation.getAnimatedFraction();
                container.setBackgroundColor((Integer) colorEvaluator.evaluate(fraction, dimColor, 0));
                listView.setAlpha(1 - fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // super.dismiss is what closes the window; calling this.dismiss here would restart
                // the animation instead.
                ListPopupDialog.super.dismiss();
            }
        });
        animator.start();
    }

    /**
     * Fields are filled by ViewInjector.inject. One holder is created per inflated row and cached
     * in that row's tag.
     */
    protected static class ViewHolder {
        @BindView(R.id.iv_search_delete)
        protected ViewGroup itemView;
        @BindView(R.id.cart_list_view)
        protected TextView nameView;
        @BindView(R.id.hms_progress_text)
        protected SpanTextView infoView;

        private static ViewHolder create(View view) {
            ViewHolder holder = new ViewHolder();
            ViewInjector.inject(holder, view);
            return holder;
        }
    }

    private class ShopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // shops must be non-null; an empty list gives an empty popup.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its holder stored in the tag, while recycled rows reuse
            // that holder. Every per-position property below must therefore be reset on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_folding_shops_item, parent, false);
                holder = ViewHolder.create(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Margins are cleared first because a recycled row may still carry first-row or
            // last-row margins.
            setMargins(holder.itemView, 0, 0);
            // First and last rows are 48 dp tall, against 44 dp for middle rows. The first row's
            // children get a 3 dp top margin and the last row's a 3 dp bottom margin; a one-item
            // list gets both.
            if (position == 0 || position == getCount() - 1) {
                setMargins(holder.itemView, position == 0 ? DisplayUtils.dp2px(3.0f) : 0, position == getCount() - 1 ? DisplayUtils.dp2px(3.0f) : 0);
                // Params are reassigned only when the height actually changes, avoiding needless
                // layout requests.
                if (layoutParams.height != DisplayUtils.dp2px(48.0f)) {
                    layoutParams.height = DisplayUtils.dp2px(48.0f);
                    convertView.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.height != DisplayUtils.dp2px(44.0f)) {
                    layoutParams.height = DisplayUtils.dp2px(44.0f);
                    convertView.setLayoutParams(layoutParams);
                }
            }

            bindItem(holder, shops.get(position));
            return convertView;
        }

        /**
         * Every direct child of group must have MarginLayoutParams, or the cast throws
         * ClassCastException.
         */
        private void setMargins(ViewGroup group, int top, int bottom) {
            for (int j = 0; j < group.getChildCount(); j++) {
                View childView = group.getChildAt(j);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                params.topMargin = top;
                params.bottomMargin = bottom;
                childView.setLayoutParams(params);
            }
        }

        private void bindItem(ViewHolder holder, final ShopLink shop) {
            // The listener is replaced on every bind, so a recycled row opens the shop at its
            // current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtils.trackEvent(getWindow().getDecorView(), 3622, "restaurant_id", shop.getId());
                    // The dialog is dismissed before routing to the shop's scheme; an exception
                    // from either is printed, and click tracking below still runs.
                    try {
                        DialogUtils.dismissDialog(ListPopupDialog.this);
                        UrlRouter.route(v.getContext(), shop.getScheme()).open();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.nameView.setText(shop.getName());
            // Distance is divided by 1000 and shown with one decimal and a km suffix (1234 becomes
            // 1.2km). The lead-time span uses %d, so getOrderLeadTime must return an integral
            // type.
            holder.infoView.newBuilder()
                    .append(SpanTextView.newSpan(String.format("%.1fkm", shop.getDistance() * 1.0f / 1000.0f)).textColor(ColorUtils.parseColor("#999999")).textSize(12))
                    .append(SpanTextView.newSpan(" | ").textColor(ColorUtils.parseColor("#eeeeee")).textSize(12))
                    .append(SpanTextView.newSpan(String.format("%d分钟", shop.getOrderLeadTime())).textColor(ColorUtils.parseColor("#3190e8")).textSize(12))
                    .commit();
        }
    }
}
