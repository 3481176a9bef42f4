/*
 * Shows a list of shops in a full-window dialog as a white bubble beside an anchor view, over a
 * dimmed backdrop that closes the dialog when tapped. The constructor builds everything through
 * setupContent, which reads the anchor's screen position and measured height, so the anchor must
 * already be laid out. The list goes below the anchor when the anchor's top is in the upper half
 * of the screen and above it otherwise. A one-shot layout listener caps the list's height and, for
 * the upper placement, positions it from that height. onShow and dismiss run 200ms scale, fade and
 * mask animations, and the real dismissal happens only when the exit animation ends.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils4;
import me.ele.component.widget.SpanTextView;
import me.ele.router.RouteRequest;
import me.ele.shopping.biz.model.RestaurantInfo;

public class FoldingShopsDialog extends Dialog implements DialogInterface.OnShowListener {
    private static transient IpChange $ipChange = null;
    private static final int ANIMATION_DURATION = 200;
    /**
     * Cap on the list's height; longer content scrolls inside the list.
     */
    private static final int MAX_LIST_HEIGHT = ScreenUtil2.dpToPx(236.0f);
    /**
     * Blends the backdrop between fully transparent (0) and maskColor during the show and dismiss
     * animations.
     */
    private ArgbEvaluator argbEvaluator;
    private View anchor;
    private FrameLayout container;
    private ListView listView;
    private int maskColor;
    /**
     * Backs the adapter by index, so it must be non-null and should not change while the dialog
     * shows.
     */
    private List<RestaurantInfo> shops;

    /**
     * Adapter over the dialog's shops list; rows are reused through a view tag that holds their
     * ItemHolder.
     */
    public class ShopAdapter extends BaseAdapter {
        private static transient IpChange $ipChange;

        private ShopAdapter() {
        }

        /**
         * Sets a new click listener and fills name and info on every getView, so a recycled row
         * always gets the current shop's listener and text.
         */
        private void bindItem(ItemHolder itemHolder, final RestaurantInfo restaurantInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49181")) {
                ipChange.ipc$dispatch("49181", new Object[]{this, itemHolder, restaurantInfo});
                return;
            }
            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "49097")) {
                        ipChange2.ipc$dispatch("49097", new Object[]{this, view});
                        return;
                    }
                    // The click is recorded twice: as event 3622 with the shop id, and through
                    // UTTrackerUtil with spm parts "shop" and "3".
                    EventTracker2.trackViewEventWithValue(FoldingShopsDialog.this.getWindow().getDecorView(), 3622, "restaurant_id", restaurantInfo.getId());
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("restaurant_id", restaurantInfo.getId());
                    UTTrackerUtil.trackClick(view, "Button-ClickSimilar", hashMap, new UTTrackerUtil.SpmSource() {
                        private static transient IpChange $ipChange;

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                        public String getSpmc() {
                            IpChange ipChange3 = $ipChange;
                            return AndroidInstantRuntime.support(ipChange3, "49251") ? (String) ipChange3.ipc$dispatch("49251", new Object[]{this}) : "shop";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
                        public String getSpmd() {
                            IpChange ipChange3 = $ipChange;
                            return AndroidInstantRuntime.support(ipChange3, "49253") ? (String) ipChange3.ipc$dispatch("49253", new Object[]{this}) : "3";
                        }
                    });
                    // Dismissal starts the exit animation and the route starts at once; any
                    // exception from either is printed and swallowed so the click does not crash.
                    try {
                        DialogDisplayer.dismissDialog(FoldingShopsDialog.this);
                        RouteRequest.newBuilder(view.getContext(), restaurantInfo.getScheme()).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            itemHolder.nameView.setText(restaurantInfo.getName());
            // Info line: distance divided by 1000 with one decimal and "km", a light " | "
            // separator, then the lead time in minutes. Example: distance 1234 becomes "1.2km",
            // lead time 25 becomes "25分钟".
            itemHolder.infoView.reset().addPiece(SpanTextView.newPiece(String.format("%.1fkm", Float.valueOf((restaurantInfo.getDistance() * 1.0f) / 1000.0f))).setTextColor(ColorUtils2.parseColor("#999999")).setTextSize(12)).addPiece(SpanTextView.newPiece(" | ").setTextColor(ColorUtils2.parseColor("#eeeeee")).setTextSize(12)).addPiece(SpanTextView.newPiece(String.format("%d分钟", Long.valueOf(restaurantInfo.getOrderLeadTime()))).setTextColor(ColorUtils2.parseColor("#3190e8")).setTextSize(12)).display();
        }

        @Override // android.widget.Adapter
        public int getCount() {
            IpChange ipChange = $ipChange;
            // getView also uses this count to find the last row.
            return AndroidInstantRuntime.support(ipChange, "49190") ? ((Integer) ipChange.ipc$dispatch("49190", new Object[]{this})).intValue() : FoldingShopsDialog.this.shops.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int i) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "49200") ? ipChange.ipc$dispatch("49200", new Object[]{this, Integer.valueOf(i)}) : FoldingShopsDialog.this.shops.get(i);
        }

        @Override // android.widget.Adapter
        public long getItemId(int i) {
            IpChange ipChange = $ipChange;
            // The position doubles as the id.
            return AndroidInstantRuntime.support(ipChange, "49207") ? ((Long) ipChange.ipc$dispatch("49207", new Object[]{this, Integer.valueOf(i)})).longValue() : i;
        }

        @Override // android.widget.Adapter
        public View getView(int i, View view, ViewGroup viewGroup) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49215")) {
                return (View) ipChange.ipc$dispatch("49215", new Object[]{this, Integer.valueOf(i), view, viewGroup});
            }
            ItemHolder holder;
            // A holder is built only for a newly inflated row; a recycled view brings its holder
            // in its tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sp_folding_shops_item, viewGroup, false);
                holder = ItemHolder.from(view);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Margins are reset first because a recycled view may have been the first or last row
            // before.
            setMargins(holder.itemLayout, 0, 0);
            // first and last rows are taller and get extra margin at the outer edge
            if (i == 0 || i == getCount() - 1) {
                // Example: with 5 rows, row 0 gets a 3dp top margin and row 4 a 3dp bottom margin;
                // with a single row it gets both and is 48dp tall.
                setMargins(holder.itemLayout, i == 0 ? ScreenUtil2.dpToPx(3.0f) : 0, i == getCount() - 1 ? ScreenUtil2.dpToPx(3.0f) : 0);
                // setLayoutParams, which asks for a new layout, is called only when the height
                // actually changes.
                if (layoutParams.height != ScreenUtil2.dpToPx(48.0f)) {
                    layoutParams.height = ScreenUtil2.dpToPx(48.0f);
                    view.setLayoutParams(layoutParams);
                }
            } else if (layoutParams.height != ScreenUtil2.dpToPx(44.0f)) {
                layoutParams.height = ScreenUtil2.dpToPx(44.0f);
                view.setLayoutParams(layoutParams);
            }
            bindItem(holder, FoldingShopsDialog.this.shops.get(i));
            return view;
        }

        /**
         * Applies both margins to every direct child of the item layout; each child's layout
         * params must be MarginLayoutParams or the cast throws.
         */
        private void setMargins(ViewGroup viewGroup, int topMargin, int bottomMargin) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49223")) {
                ipChange.ipc$dispatch("49223", new Object[]{this, viewGroup, Integer.valueOf(topMargin), Integer.valueOf(bottomMargin)});
                return;
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                ((ViewGroup.MarginLayoutParams) childAt.getLayoutParams()).topMargin = topMargin;
                ((ViewGroup.MarginLayoutParams) childAt.getLayoutParams()).bottomMargin = bottomMargin;
                // Setting the same params object again makes the edited margins take effect.
                childAt.setLayoutParams(childAt.getLayoutParams());
            }
        }
    }

    /**
     * Order matters: shops and anchor are stored before setupContent reads them, and the show
     * listener is registered so onShow plays the entry animation.
     */
    public FoldingShopsDialog(Context context, List<RestaurantInfo> shops, View anchor) {
        super(context, R.style.Theme_Ele_Blue_TransparentStatusBar);
        this.argbEvaluator = new ArgbEvaluator();
        this.listView = null;
        this.container = null;
        this.anchor = null;
        // #7f000000 is about half-transparent black, the backdrop colour at the end of the show
        // animation.
        this.maskColor = ColorUtils2.parseColor("#7f000000");
        this.shops = shops;
        this.anchor = anchor;
        // Transparent window background, so only the container's animated colour dims the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (AppUtils2.isAtLeastLollipop()) {
            // 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, so the
            // window lays out under the status bar and screen y matches window y; that is why the
            // status bar height is subtracted only below Lollipop.
            getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        setupContent();
        setOnShowListener(this);
    }

    private void setupContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49153")) {
            ipChange.ipc$dispatch("49153", new Object[]{this});
            return;
        }
        // Final so the upper-placement layout listener can read the anchor's screen x and y later.
        final int[] location = new int[2];
        this.anchor.getLocationOnScreen(location);
        this.listView = new ListView(getContext());
        this.listView.setDividerHeight(1);
        this.listView.setDivider(createDivider());
        this.listView.setAdapter(new ShopAdapter());
        this.listView.setVerticalScrollBarEnabled(false);
        this.container = new FrameLayout(getContext());
        // The container fills the window, so taps outside the list land here; they are tracked as
        // event 3621 and dismiss the dialog.
        this.container.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49112")) {
                    ipChange2.ipc$dispatch("49112", new Object[]{this, view});
                    return;
                }
                EventTracker2.trackViewEvent(FoldingShopsDialog.this.getWindow().getDecorView(), 3621);
                DialogDisplayer.dismissDialog(FoldingShopsDialog.this);
            }
        });
        // MATCH_PARENT width, WRAP_CONTENT height and 5dp side margins; ArrowBubbleDrawable
        // subtracts the same 5dp when placing its arrow. This one object is shared with
        // container.addView and both layout listeners, which edit it in place.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.leftMargin = ScreenUtil2.dpToPx(5.0f);
        layoutParams.rightMargin = layoutParams.leftMargin;
        // anchor in the upper half: show the list below it, otherwise above it
        if (location[1] <= ScreenUtil2.getScreenHeight() / 2) {
            // The 4dp padding on the arrow side makes room for the arrow: the drawable gets twice
            // this as arrow width, so the arrow is exactly as tall as the padding.
            this.listView.setPadding(0, ScreenUtil2.dpToPx(4.0f), 0, 0);
            // The list's top is 10dp below the anchor's bottom. Example: anchor y=300, height 60
            // and 10dp=30px give 390.
            layoutParams.topMargin = (location[1] + this.anchor.getMeasuredHeight()) + ScreenUtil2.dpToPx(10.0f);
            int statusBarOffset = 0;
            if (!AppUtils2.isAtLeastLollipop()) {
                statusBarOffset = ScreenUtil2.getStatusBarHeight();
            }
            layoutParams.topMargin -= statusBarOffset;
            ListView listView = this.listView;
            // false puts the arrow on the top edge, pointing up at the anchor.
            me.ele.base.utils.ViewUtils.setBackground(listView, new ArrowBubbleDrawable(this.anchor, listView.getPaddingTop() * 2, false));
            this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
                public void onGlobalLayout() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "49130")) {
                        ipChange2.ipc$dispatch("49130", new Object[]{this});
                        return;
                    }
                    // Removed first so the listener runs once, after the first layout has measured
                    // the list at wrap_content height.
                    me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener(FoldingShopsDialog.this.listView, this);
                    // Only a list taller than the cap is changed; shorter ones keep wrap_content.
                    if (FoldingShopsDialog.this.listView.getMeasuredHeight() > FoldingShopsDialog.MAX_LIST_HEIGHT) {
                        layoutParams.height = FoldingShopsDialog.MAX_LIST_HEIGHT;
                        FoldingShopsDialog.this.listView.setLayoutParams(layoutParams);
                    }
                }
            });
        } else {
            // The arrow is on the bottom edge here, so the padding moves there too.
            this.listView.setPadding(0, 0, 0, ScreenUtil2.dpToPx(4.0f));
            ListView listView2 = this.listView;
            me.ele.base.utils.ViewUtils.setBackground(listView2, new ArrowBubbleDrawable(this.anchor, listView2.getPaddingBottom() * 2, true));
            this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
                public void onGlobalLayout() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "49121")) {
                        ipChange2.ipc$dispatch("49121", new Object[]{this});
                        return;
                    }
                    me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener(FoldingShopsDialog.this.listView, this);
                    // The capped measured height decides where the top must go so that the list
                    // ends above the anchor.
                    int measuredHeight = FoldingShopsDialog.this.listView.getMeasuredHeight();
                    if (measuredHeight > FoldingShopsDialog.MAX_LIST_HEIGHT) {
                        measuredHeight = FoldingShopsDialog.MAX_LIST_HEIGHT;
                        layoutParams.height = FoldingShopsDialog.MAX_LIST_HEIGHT;
                    }
                    // The list's bottom ends 8dp above the anchor's top. Example: anchor y=1500,
                    // height 600 and 8dp=24px give topMargin 876.
                    layoutParams.topMargin = (location[1] - ScreenUtil2.dpToPx(8.0f)) - measuredHeight;
                    layoutParams.topMargin -= !AppUtils2.isAtLeastLollipop() ? ScreenUtil2.getStatusBarHeight() : 0;
                    // This branch always calls setLayoutParams, since topMargin changes here on
                    // every run.
                    FoldingShopsDialog.this.listView.setLayoutParams(layoutParams);
                }
            });
        }
        // Added with the same params object that the layout listeners later change.
        this.container.addView(this.listView, layoutParams);
        setContentView(this.container);
    }

    private Drawable createDivider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49145")) {
            return (Drawable) ipChange.ipc$dispatch("49145", new Object[]{this});
        }
        // A 1px-high colour bar with no intrinsic width (-1), inset 15dp on both sides so the
        // dividers stop short of the list edges.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-1145324613);
        gradientDrawable.setSize(-1, 1);
        return new InsetDrawable(gradientDrawable, ScreenUtil2.dpToPx(15.0f), 0, ScreenUtil2.dpToPx(15.0f), 0);
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49149")) {
            ipChange.ipc$dispatch("49149", new Object[]{this, dialogInterface});
            return;
        }
        // Entry animation over 200ms: the list scales from 0.9 to 1 and fades in while the
        // backdrop goes from transparent to maskColor, all driven by the same fraction.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.9f, 1.0f);
        ofFloat.setDuration(200L);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49087")) {
                    ipChange2.ipc$dispatch("49087", new Object[]{this, valueAnimator});
                    return;
                }
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                FoldingShopsDialog.this.listView.setScaleX(floatValue);
                FoldingShopsDialog.this.listView.setScaleY(floatValue);
                float animatedFraction = valueAnimator.getAnimatedFraction();
                // ArgbEvaluator blends each channel including alpha, so at fraction 0.5 the
                // backdrop has about half of maskColor's alpha.
                FoldingShopsDialog.this.container.setBackgroundColor((Integer) FoldingShopsDialog.this.argbEvaluator.evaluate(animatedFraction, 0, FoldingShopsDialog.this.maskColor));
                FoldingShopsDialog.this.listView.setAlpha(animatedFraction);
            }
        });
        ofFloat.start();
    }

    @Override // android.app.Dialog
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49138")) {
            ipChange.ipc$dispatch("49138", new Object[]{this});
            return;
        }
        // Every call to dismiss plays the reverse animation first: scale 1 to 0.9, the list fading
        // out and the mask clearing.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.9f);
        ofFloat.setDuration(200L);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49165")) {
                    ipChange2.ipc$dispatch("49165", new Object[]{this, valueAnimator});
                    return;
                }
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                FoldingShopsDialog.this.listView.setScaleX(floatValue);
                FoldingShopsDialog.this.listView.setScaleY(floatValue);
                float animatedFraction = valueAnimator.getAnimatedFraction();
                FoldingShopsDialog.this.container.setBackgroundColor((Integer) FoldingShopsDialog.this.argbEvaluator.evaluate(animatedFraction, FoldingShopsDialog.this.maskColor, 0));
                FoldingShopsDialog.this.listView.setAlpha(1.0f - animatedFraction);
            }
        });
        ofFloat.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "49242")) {
                    ipChange2.ipc$dispatch("49242", new Object[]{this, animator});
                    return;
                }
                // The real dismissal runs only when the exit animation ends, so the window stays
                // up for those 200ms.
                FoldingShopsDialog.super.dismiss();
            }
        });
        ofFloat.start();
    }

    /**
     * Caches the three views of one row so getView does not search for them again.
     */
    public static class ItemHolder {
        private static transient IpChange $ipChange;
        protected ViewGroup itemLayout;
        protected SpanTextView infoView;
        protected TextView nameView;

        private static ItemHolder from(View view) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "49260") ? (ItemHolder) ipChange.ipc$dispatch("49260", new Object[]{view}) : new ItemHolder(view);
        }

        /**
         * These ids must exist in sp_folding_shops_item, and item must be a ViewGroup because
         * setMargins walks its children.
         */
        private ItemHolder(View view) {
            this.itemLayout = (ViewGroup) view.findViewById(R.id.item);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.infoView = (SpanTextView) view.findViewById(R.id.info);
        }
    }
}
