/*
 * A favourite button for a shop page: init takes a Shop2, shows its favoured state, and wires a
 * click that either opens login or flips the state, then records a click event. Flipping goes
 * through toggleFavor to favor or unfavor. These update the icon at once via setFavored(z, true)
 * and then send the request through ShopBiz. With z2 true, setFavored also slides the toast in and
 * back out and plays a bounce on the icon. mFavored is the one state that the click handler, the
 * toggle and the toast all read, and init must run before any click because the handler reads
 * mShop.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.order.biz.LoadingCallback2;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.model.Shop2;

public class ShopFavorView extends FrameLayout {
    // Hot-patch hook: when set, calls are redirected to the patch
    public static transient volatile IpChange $ipChange;
    private final int DURATION;
    private final int FAVOR_RES;
    /**
     * Distance in pixels the toast slides back out by when it hides.
     */
    private final int FAVOR_TOAST_WIDTH;
    private final int UN_FAVOR_RES;
    /**
     * Favoured state as shown on screen; set from the shop in init and flipped before the server
     * answers.
     */
    private boolean mFavored;
    /**
     * Scale keyframes for the icon bounce: 1.0 down to 0.8, up through 0.9 and 1.0 to 1.1, then
     * back to 1.0, so the icon ends at normal size.
     */
    public ValueAnimator mFavoredScaleAnimator;
    /**
     * True from when the toast starts sliding in until its slide-out ends.
     */
    private boolean mRunning;
    private Shop2 mShop;
    /**
     * Filled by ViewInjector.injectDependencies in initView, not by the view binding.
     */
    @Inject
    public ShopBiz mShopBiz;
    @Inject
    public AccountService mUserService;
    /**
     * Bound by ViewInjector.bind in initView; the binding's unbind sets it back to null.
     */
    @BindView(2131494394)
    public ImageView vFavor;
    @BindView(2131494395)
    public FrameLayout vFavorLayout;
    @BindView(2131497349)
    public TextView vToast;

    static {
        ReportUtil.addClassCallTime(-645435107);
    }

    public ShopFavorView(@NonNull Context context) {
        this(context, null);
    }

    public ShopFavorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so every instance has its resources and animator set before
     * initView inflates the layout.
     */
    public ShopFavorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.FAVOR_RES = R.drawable.sp_ic_shop_favor;
        this.UN_FAVOR_RES = R.drawable.sp_ic_shop_unfavor;
        this.FAVOR_TOAST_WIDTH = ResourceUtils.getDimen(R.dimen.shop_favor_toast_width);
        this.DURATION = 360;
        this.mFavoredScaleAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.8f, 0.9f, 1.0f, 1.1f, 1.0f});
        initView();
    }

    private void initView() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        // Inflates straight into this FrameLayout, so the bound views are its children; binding
        // must follow inflation or the lookups would find nothing.
        inflate(getContext(), R.layout.sp_widget_shop_favor, this);
        ViewInjector.bind(this);
        ViewInjector.injectDependencies(this);
    }

    /**
     * The shop must be non-null, since its isFavored is read at once; calling again replaces the
     * shop and the click listener.
     */
    public void init(Shop2 shop) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.mShop = shop;
            // One-argument path with no animation, so the first display shows no toast or bounce.
            setFavored(shop.isFavored());
            ViewUtils.setClipRadius(this.vFavorLayout, DensityUtils.dp2px(10.0f));
            this.vFavorLayout.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(final View view) {
                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("restaurant_id", ShopFavorView.this.mShop.getId());
                        // A user who must log in gets the login route and no state change, and
                        // collect_type 0 is sent for that tap.
                        if (ShopFavorView.this.mUserService.needLogin()) {
                            map.put("collect_type", "0");
                            UrlRouter.from(view.getContext(), "eleme://login").open();
                        } else {
                            // collect_type records the state before the toggle, so 1 means the tap
                            // removes the favourite and 0 means it adds one.
                            map.put("collect_type", ShopFavorView.this.isFavored() ? "1" : "0");
                            ShopFavorView.this.toggleFavor();
                        }
                        // The SPM provider supplies the c and d parts, shopTop and 3, for this
                        // click.
                        UTTrackerUtil.trackClick(view, "Button-Click_ShopDetailCollectShop", map, new UTTrackerUtil.SpmProvider() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public String getSpmc() {
                                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                    return "shopTop";
                                }
                                return (String) $ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                            }

                            @Override
                            public String getSpmd() {
                                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                    return "3";
                                }
                                return (String) $ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                            }
                        });
                        return;
                    }
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            // Posted to the main handler so it runs after the pending layout pass, when getWidth
            // returns measured sizes; e.g. a view 200 px wide with a 40 px icon gets pivot X 200 -
            // 20 = 180, half the icon width in from the right edge.
            MainHandler.handler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                        ShopFavorView.this.setPivotX(ShopFavorView.this.getWidth() - (ShopFavorView.this.vFavor.getWidth() / 2));
                        return;
                    }
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
            return;
        }
        $ipChange.ipc$dispatch("init.(Lme/ele/shopping/biz/model/cy;)V", new Object[]{this, shop});
    }

    private void setFavored(boolean z) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            setFavored(z, false);
        } else {
            $ipChange.ipc$dispatch("setFavored.(Z)V", new Object[]{this, new Boolean(z)});
        }
    }

    /**
     * z is the new state and z2 asks for the toast and bounce; the icon image changes at once
     * either way.
     */
    private void setFavored(boolean z, boolean z2) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.mFavored = z;
            this.vFavor.setImageResource(this.mFavored ? this.FAVOR_RES : this.UN_FAVOR_RES);
            // Running toast and bounce animations are cancelled first, so a fast second tap
            // restarts them instead of overlapping.
            this.vToast.animate().cancel();
            this.mFavoredScaleAnimator.cancel();
            if (z2) {
                // Toast timeline: wait 200 ms, slide to translation 0 over 360 ms, then in
                // onAnimationEnd wait 480 ms and slide out to FAVOR_TOAST_WIDTH over 360 ms, 1400
                // ms in all.
                this.vToast.animate().translationX(0.0f).setStartDelay(200).setDuration(360).setListener(new AnimatorListenerAdapter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animator animator) {
                        if ($ipChange == null || !($ipChange instanceof IpChange)) {
                            ShopFavorView.this.mRunning = true;
                            if (ShopFavorView.this.isFavored()) {
                                ShopFavorView.this.vToast.setText("已收藏");
                                ShopFavorView.this.vToast.setTextColor(-315056);
                                return;
                            }
                            ShopFavorView.this.vToast.setText("已取消");
                            ShopFavorView.this.vToast.setTextColor(-10066330);
                            return;
                        }
                        $ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if ($ipChange == null || !($ipChange instanceof IpChange)) {
                            // A fresh listener is set on the chained animation; since a view's
                            // animator keeps its listener, leaving the outer one would run this
                            // end handler again and loop.
                            ShopFavorView.this.vToast.animate().translationX(ShopFavorView.this.FAVOR_TOAST_WIDTH).setDuration(360).setStartDelay(480).setListener(new AnimatorListenerAdapter() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                        ShopFavorView.this.mRunning = false;
                                        return;
                                    }
                                    $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                                }
                            }).start();
                            return;
                        }
                        $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                }).start();
                // The bounce runs for 500 ms; with six keyframes, each of the five steps takes a
                // fifth of the eased progress.
                this.mFavoredScaleAnimator.setDuration(500);
                this.mFavoredScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if ($ipChange == null || !($ipChange instanceof IpChange)) {
                            // The same value on both axes keeps the icon's aspect ratio.
                            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                            ShopFavorView.this.vFavor.setScaleX(floatValue);
                            ShopFavorView.this.vFavor.setScaleY(floatValue);
                            return;
                        }
                        $ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                    }
                });
                this.mFavoredScaleAnimator.setInterpolator(new FastOutSlowInInterpolator());
                this.mFavoredScaleAnimator.start();
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("setFavored.(ZZ)V", new Object[]{this, new Boolean(z), new Boolean(z2)});
    }

    /**
     * Chooses the action from mFavored, so the request sent is always the opposite of the state
     * shown.
     */
    private void toggleFavor() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (isFavored()) {
                unfavor();
            } else {
                favor();
            }
        } else {
            $ipChange.ipc$dispatch("toggleFavor.()V", new Object[]{this});
        }
    }

    private void favor() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            // Nothing happens unless isLogin is true.
            if (this.mUserService.isLogin()) {
                // The UI flips before the request; the anonymous callback overrides nothing here,
                // so this class leaves mFavored as set whatever the result.
                setFavored(true, true);
                this.mShopBiz.favorRestaurant(this.mUserService.getUserId(), this.mShop.getId(), new LoadingCallback2<Boolean>() {
                    public static transient volatile IpChange $ipChange;
                }.withDefaultLoading(ActivityUtils2.getActivity(getContext())));
                // Tracks the add with code 185 and the shop id; unfavor uses 186.
                TrackUtils.track(this, 185, "restaurant_id", this.mShop.getId());
            }
        } else {
            $ipChange.ipc$dispatch("favor.()V", new Object[]{this});
        }
    }

    private void unfavor() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            // Mirror of favor: same login guard, UI flip first, then the remove request.
            if (this.mUserService.isLogin()) {
                setFavored(false, true);
                this.mShopBiz.unfavorRestaurant(this.mUserService.getUserId(), this.mShop.getId(), new LoadingCallback2<Boolean>() {
                    public static transient volatile IpChange $ipChange;
                }.withDefaultLoading(ActivityUtils2.getActivity(getContext())));
                TrackUtils.track(this, 186, "restaurant_id", this.mShop.getId());
            }
        } else {
            $ipChange.ipc$dispatch("unfavor.()V", new Object[]{this});
        }
    }

    /**
     * Returns the on-screen state, not a fresh value from the shop.
     */
    private boolean isFavored() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            return this.mFavored;
        }
        return ((Boolean) $ipChange.ipc$dispatch("isFavored.()Z", new Object[]{this})).booleanValue();
    }
}
