/*
 * Shows one recommended shop as a card that slides in and out along a chosen edge. updateView
 * stores the shop and the food, SKU and category ids, parks the card off-screen through
 * resetPosition, then fills each child view from the shop model. show and dismiss each replace the
 * shared animator with a translation animation, notify the optional ShopCardActionListener first,
 * and flip isDismiss only when that animation ends. Clicking the card toggles between them, and
 * both ignore calls while an animation runs. A direction change takes effect on the next measure
 * pass, resetPosition or show/dismiss.
 */
package me.ele.cart.view.recommend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeUtils;
import me.ele.base.utils.TextSpanUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.NumberUtils;
import me.ele.component.widget.SpanTextView;
import me.ele.router.UrlRouter;
import me.ele.service.recommend.data.model.RecommendFood;
import me.ele.service.recommend.data.model.RecommendShop;

/**
 * 商家推荐卡片界面
 */
public class SearchFoodShopCardView extends LinearLayout {
    /**
     * When non-null, each method of this class forwards its arguments (this first, primitives
     * boxed) to ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Starts as a one-value ValueAnimator that is never started, so isRunning() can be asked
     * before any show or dismiss. Each show or dismiss replaces it, and its running state gates
     * both.
     */
    private Animator animator;

    /**
     * Slide time in milliseconds for show and for an animated dismiss.
     */
    private int duration = 500;
    public TextView nameView;
    public TextView scoreView;
    public TextView saleView;
    public View reachOnTimeView;
    public TextView hummingBirdView;
    public TextView feeInfoView;
    public SpanTextView distanceTimeView;
    public ViewGroup promotionContainer;
    public ShopItemPromotionView promotionView;
    /**
     * True while the card is hidden or parked off-screen. It turns false only when a show
     * animation finishes, and back to true in resetPosition or when a dismiss animation finishes.
     * The card click reads it to choose between show and dismiss.
     */
    boolean isDismiss = true;
    /**
     * Set by updateView; the update helpers dereference it directly, so updateView must run before
     * any of them.
     */
    private RecommendShop shop;
    public View fillSpaceView;
    public View btnDismissView;
    public View brandIndicator;
    private ShopCardActionListener mOnCardViewActionListener;
    /**
     * Edge the card hides toward. The default toTop parks it shifted down by its own height and
     * slides it up on show.
     */
    private ShopCardDirection direction = ShopCardDirection.toTop;
    /**
     * These ids are copied from the RecommendFood in updateView and passed as route params when
     * the shop name is clicked.
     */
    private String foodId;
    private String skuId;
    private String categoryId;

    static {
        ReportUtil.addClassCallTime(603780327);
    }

    public SearchFoodShopCardView(final Context context) {
        this(context, null);
    }

    public SearchFoodShopCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * After the normal measure, pushes the card off by its own measured size on the axis given by
     * direction. For example, toRight with width 300 gives translationX -300, and toTop with
     * height 120 gives translationY 120. toBottom negates the height, and toHell leaves offset 0,
     * which is applied as translationY 0 because it is not horizontal.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
            object.ipc$dispatch("26cb6a66", arrobject);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int offset = 0;
        if (this.direction == ShopCardDirection.toLeft) {
            offset = this.getMeasuredWidth();
        } else if (this.direction == ShopCardDirection.toRight) {
            offset = -1 * this.getMeasuredWidth();
        } else if (this.direction == ShopCardDirection.toTop) {
            offset = this.getMeasuredHeight();
        } else if (this.direction == ShopCardDirection.toBottom) {
            offset = -1 * this.getMeasuredHeight();
        }
        if (this.isHorizontal()) {
            this.setTranslationX((float) offset);
            return;
        }
        this.setTranslationY((float) offset);
    }

    /**
     * Inflates the card layout into this vertical LinearLayout and caches each child view. It
     * wires the name to onClickShopName and the whole card to the show/dismiss toggle, and seeds
     * animator so later isRunning checks have an object to ask. The 15dp left padding set here is
     * replaced by enableSpecialViewChange at the end of every updateView.
     */
    private void init() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("fede197", arrobject);
            return;
        }
        this.inflate(this.getContext(), 2131493222, this);
        this.setOrientation(1);
        this.nameView = (TextView) this.findViewById(2131300275);
        // A click on the name goes to onClickShopName; clicks elsewhere on the card reach the
        // card's own listener below.
        this.nameView.setOnClickListener(view -> {
            IpChange change = $ipChange;
            if (change instanceof IpChange) {
                Object[] arrobject = new Object[]{this, view};
                change.ipc$dispatch("210dabb2", arrobject);
                return;
            }
            this.onClickShopName();
        });
        this.scoreView = (TextView) this.findViewById(2131299706);
        this.saleView = (TextView) this.findViewById(2131299984);
        this.reachOnTimeView = this.findViewById(2131299732);
        this.hummingBirdView = (TextView) this.findViewById(2131298241);
        this.feeInfoView = (TextView) this.findViewById(2131297811);
        this.distanceTimeView = (SpanTextView) this.findViewById(2131297564);
        this.promotionContainer = (ViewGroup) this.findViewById(2131299603);
        this.promotionView = (ShopItemPromotionView) this.findViewById(2131299609);
        this.fillSpaceView = this.findViewById(2131297840);
        this.btnDismissView = this.findViewById(2131296896);
        this.brandIndicator = this.findViewById(2131296842);
        this.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange object = $ipChange;
                if (object instanceof IpChange) {
                    Object[] arrobject = new Object[]{this, view};
                    object.ipc$dispatch("8dfcefe2", arrobject);
                    return;
                }
                // A hidden card slides in and a shown one slides out. During an animation
                // isDismiss still holds the old state, but show and dismiss return early then
                // anyway.
                if (SearchFoodShopCardView.this.isDismiss) {
                    SearchFoodShopCardView.this.show();
                    return;
                }
                SearchFoodShopCardView.this.dismiss();
            }
        });
        this.animator = ValueAnimator.ofFloat(new float[]{0.0f});
        this.setPadding(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(5.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(5.0f));
    }

    /**
     * Binds a new shop. recommendShopModel must be non-null because its ids are read at once. The
     * card is parked hidden before any field is drawn, and enableSpecialViewChange runs last so
     * its padding wins over the one set in init.
     */
    public void updateView(RecommendShop shop, RecommendFood recommendShopModel) {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this, shop, recommendShopModel};
            object.ipc$dispatch("9d795d0e", arrobject);
            return;
        }
        this.shop = shop;
        this.foodId = recommendShopModel.getFoodId();
        this.skuId = recommendShopModel.getSkuId();
        this.categoryId = recommendShopModel.getCategoryId();
        // Before the first layout, getWidth and getHeight are 0, so this leaves the translation at
        // 0 until onMeasure applies the real offset.
        this.resetPosition();
        this.updateShopName();
        this.updateNewShopIcon();
        this.updateDistanceTime();
        this.updateRating();
        this.updateSaleInfo();
        this.updateFeeInfo();
        this.updateReachOnTime();
        this.updateDeliveryMode();
        this.updatePromotion();
        this.enableSpecialViewChange();
    }

    public RecommendShop getShop() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            return (RecommendShop) object.ipc$dispatch("2b44d46d", arrobject);
        }
        return this.shop;
    }

    /**
     * True only while the current show or dismiss animation runs.
     */
    public boolean isAnimating() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            return (boolean) ((Boolean) object.ipc$dispatch("f82717df", arrobject));
        }
        return this.animator.isRunning();
    }

    /**
     * Only stores the value; nothing is re-measured here, so the new edge is used from the next
     * onMeasure, resetPosition, show or dismiss.
     */
    public void setDirection(ShopCardDirection direction) {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this, direction};
            object.ipc$dispatch("59d69619", arrobject);
            return;
        }
        this.direction = direction;
    }

    /**
     * Maps an exact, case-sensitive name to a direction; for example, "toLeft" gives toLeft. "up",
     * "TOP" or even "toHell" match no case, so n stays -1 and directionTemp stays toHell, which
     * throws IllegalArgumentException. A null string makes the String switch throw
     * NullPointerException.
     */
    public void setDirection(String direction) {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this, direction};
            object.ipc$dispatch("436d380e", arrobject);
            return;
        }
        // toHell serves as the no-match marker for the two switches below.
        ShopCardDirection directionTemp = ShopCardDirection.toHell;
        String string2 = direction;
        int n = -1;
        switch (string2) {
            case "toLeft": {
                n = 0;
                break;
            }
            case "toRight": {
                n = 1;
                break;
            }
            case "toBottom": {
                n = 3;
                break;
            }
            case "toTop": {
                n = 2;
            }
        }
        switch (n) {
            case 0: {
                directionTemp = ShopCardDirection.toLeft;
                break;
            }
            case 1: {
                directionTemp = ShopCardDirection.toRight;
                break;
            }
            case 2: {
                directionTemp = ShopCardDirection.toTop;
                break;
            }
            case 3: {
                directionTemp = ShopCardDirection.toBottom;
            }
        }
        if (directionTemp == ShopCardDirection.toHell) {
            throw new IllegalArgumentException("direction should be any one of toLeft, toRight, toTop, toBottom");
        }
        this.direction = directionTemp;
    }

    /**
     * Marks the card hidden and shifts it off by its current size. toLeft gives positive X and
     * toRight negative X, matching onMeasure. On the vertical axis toTop gives positive Y, and any
     * other value, toBottom or toHell, gives negative Y.
     */
    private void resetPosition() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("8362541f", arrobject);
            return;
        }
        this.isDismiss = true;
        if (this.isHorizontal()) {
            int n = this.direction == ShopCardDirection.toLeft ? 1 : -1;
            this.setTranslationX((float) (n * this.getWidth()));
            return;
        }
        int n = this.direction == ShopCardDirection.toTop ? 1 : -1;
        this.setTranslationY((float) (n * this.getHeight()));
    }

    /**
     * Only toLeft and toRight slide on X; toTop, toBottom and toHell all use Y.
     */
    private boolean isHorizontal() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            return (boolean) ((Boolean) object.ipc$dispatch("4dcbe679", arrobject));
        }
        return this.direction == ShopCardDirection.toLeft || this.direction == ShopCardDirection.toRight;
    }

    /**
     * The brand indicator is VISIBLE (0) for brand shops and GONE (8) otherwise, so it takes no
     * space when hidden.
     */
    private void updateNewShopIcon() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("6f69074d", arrobject);
            return;
        }
        int n = this.shop.isBrand() ? 0 : 8;
        this.brandIndicator.setVisibility(n);
    }

    private void updateFeeInfo() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("fd8d3352", arrobject);
            return;
        }
        TextSpanUtils.setSeparatedText(this.feeInfoView, this.shop.getFeeInfo(), "/", "#999");
    }

    private void updateReachOnTime() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("d121419d", arrobject);
            return;
        }
        this.reachOnTimeView.setVisibility(this.shop.isReachOnTime() ? 0 : 8);
    }

    /**
     * The delivery-mode label is GONE for self-delivery shops and VISIBLE otherwise. Its text is
     * replaced only when the shop supplies a non-empty string, so an empty value keeps whatever
     * text the view already had.
     */
    private void updateDeliveryMode() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("cd8f4ba7", arrobject);
            return;
        }
        int n = this.shop.isSelfDelivery() ? 8 : 0;
        this.hummingBirdView.setVisibility(n);
        if (StringUtils2.isNotEmpty(this.shop.getDeliveryModeText())) {
            this.hummingBirdView.setText(this.shop.getDeliveryModeText());
        }
    }

    private void updateShopName() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("f3135211", arrobject);
            return;
        }
        this.nameView.setText(this.shop.getName());
    }

    /**
     * A rating of 0 or below hides the score view. A positive rating is passed to
     * NumberUtils.round with 1 as the second argument and shown with a fixed suffix appended.
     */
    private void updateRating() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("300b8d4d", arrobject);
            return;
        }
        if (this.shop.getRating() > 0.0f) {
            String ratingStr = String.valueOf(NumberUtils.round(this.shop.getRating(), 1)) + "\u5206";
            this.scoreView.setText(ratingStr);
            this.scoreView.setVisibility(0);
        } else {
            this.scoreView.setVisibility(8);
        }
    }

    /**
     * Rebuilds the span text from scratch. reset drops the previous shop's pieces, and the
     * delivery-time piece is added only for a positive time. display still runs when nothing was
     * added.
     */
    private void updateDistanceTime() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("ff9e9ed2", arrobject);
            return;
        }
        this.distanceTimeView.reset();
        if (this.shop.getDeliveryTime() > 0) {
            this.distanceTimeView.addPiece(SpanTextView.newPiece(this.shop.getDeliveryTime() + "\u5206\u949f").textSize(10).textColor(ResourceUtils.getColor(2131100061)));
        }
        this.distanceTimeView.display();
    }

    /**
     * Monthly sales of 0 or less leave saleText empty and make the view INVISIBLE (4), which keeps
     * its space in the row. For example, 120 shows a fixed prefix followed by 120.
     */
    private void updateSaleInfo() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("41eb7705", arrobject);
            return;
        }
        int sales = this.shop.getMonthSales();
        String saleText = "";
        if (sales > 0) {
            saleText = "\u6708\u552e" + sales;
        }
        if (StringUtils2.isEmpty(saleText)) {
            this.saleView.setVisibility(4);
        } else {
            this.saleView.setVisibility(0);
            this.saleView.setText(saleText);
        }
    }

    /**
     * An empty list (ListUtils.size 0) makes the whole container GONE. Otherwise only the first
     * promotion is drawn; for example, a list of three shows element 0. Its description's compound
     * drawables are cleared, and its colour and size are restyled after setPromotion.
     */
    private void updatePromotion() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("276abd61", arrobject);
            return;
        }
        List<RecommendShop.Promotion> promotionList = this.shop.getPromotions();
        if (ListUtils.size(promotionList) == 0) {
            this.promotionContainer.setVisibility(8);
            return;
        }
        this.promotionView.setVisibility(0);
        this.promotionView.getDesView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.promotionView.setPromotion(promotionList.get(0));
        this.promotionView.setDesViewAttr(2131100061, 10);
    }

    /**
     * Does nothing while any animation runs, so repeated clicks cannot stack animations. Otherwise
     * it notifies the listener before starting, then animates TRANSLATION_X or TRANSLATION_Y back
     * to 0 over duration. isDismiss turns false only in onAnimationEnd, so isDismiss() still
     * reports true during the slide.
     */
    public void show() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("ebbb9904", arrobject);
            return;
        }
        if (this.animator.isRunning()) {
            return;
        }
        if (this.mOnCardViewActionListener != null) {
            this.mOnCardViewActionListener.onShow();
        }
        this.animator = ObjectAnimator.ofFloat(this, this.isHorizontal() ? View.TRANSLATION_X : View.TRANSLATION_Y, new float[]{0.0f});
        this.animator.setDuration((long) this.duration);
        this.animator.addListener(new AnimatorListenerAdapter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange object = $ipChange;
                if (object instanceof IpChange) {
                    Object[] arrobject = new Object[]{this, animation};
                    object.ipc$dispatch("8024e25a", arrobject);
                    return;
                }
                super.onAnimationEnd(animation);
                SearchFoodShopCardView.this.isDismiss = false;
            }
        });
        this.animator.start();
    }

    /**
     * Animated dismiss, the same as dismiss(true).
     */
    public void dismiss() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("ae28e211", arrobject);
            return;
        }
        this.dismiss(true);
    }

    /**
     * Ignored while an animation runs, so the listener's onDismiss fires only when a dismiss
     * really starts. The end value is getWidth(); for example, a 300-wide card ends at translation
     * 300. With anim false the duration is 0, but the change still goes through the animator, so
     * isDismiss becomes true in onAnimationEnd.
     */
    public void dismiss(boolean anim) {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this, anim};
            object.ipc$dispatch("16f412e3", arrobject);
            return;
        }
        if (this.animator.isRunning()) {
            return;
        }
        if (this.mOnCardViewActionListener != null) {
            this.mOnCardViewActionListener.onDismiss();
        }
        Property property = this.isHorizontal() ? View.TRANSLATION_X : View.TRANSLATION_Y;
        float[] arrf = new float[1];
        this.isHorizontal();
        arrf[0] = (float) this.getWidth();
        this.animator = ObjectAnimator.ofFloat(this, property, arrf);
        this.animator.setDuration(anim ? (long) this.duration : 0);
        this.animator.addListener(new AnimatorListenerAdapter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange object = $ipChange;
                if (object instanceof IpChange) {
                    Object[] arrobject = new Object[]{this, animation};
                    object.ipc$dispatch("8024e25a", arrobject);
                    return;
                }
                super.onAnimationEnd(animation);
                SearchFoodShopCardView.this.isDismiss = true;
            }
        });
        this.animator.start();
    }

    /**
     * A non-empty scheme on the shop wins and is opened through SchemeUtils. Otherwise it routes
     * to the catering page with the shop id and type, plus the food, SKU and category ids captured
     * by updateView.
     */
    public void onClickShopName() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("4dc8431", arrobject);
            return;
        }
        if (this.shop != null && StringUtils2.isNotEmpty(this.shop.getScheme())) {
            SchemeUtils.open(this.getContext(), this.shop.getScheme());
            return;
        }
        UrlRouter.from(this.getContext(), "eleme://catering").putParam("restaurant_id", this.shop.getId()).putParam("target_food_id", this.foodId).putParam("target_sku_id", this.skuId).putParam("type", Integer.valueOf(this.shop.getType())).putParam("category_id", this.categoryId).open();
    }

    /**
     * Single listener slot: a new call replaces the old listener, and null turns the callbacks
     * off.
     */
    public void setOnCardViewActionListener(ShopCardActionListener listener) {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this, listener};
            object.ipc$dispatch("3dead795", arrobject);
            return;
        }
        this.mOnCardViewActionListener = listener;
    }

    /**
     * Shows the fill-space and dismiss views and narrows the left padding from init's 15dp to
     * 10dp. The top and bottom padding stay 5dp and the right stays 10dp.
     */
    public void enableSpecialViewChange() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("4dceac12", arrobject);
            return;
        }
        this.fillSpaceView.setVisibility(0);
        this.btnDismissView.setVisibility(0);
        this.setPadding(DensityUtils.dp2px(10.0f), DensityUtils.dp2px(5.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(5.0f));
    }

    /**
     * Reports the last settled state, which changes only at the end of an animation or in
     * resetPosition.
     */
    public boolean isDismiss() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            return (boolean) ((Boolean) object.ipc$dispatch("5a1d7e8b", arrobject));
        }
        return this.isDismiss;
    }

    /**
     * Four slide directions plus toHell, which setDirection(String) uses as its no-match marker
     * and rejects.
     */
    public static enum ShopCardDirection {
        toLeft,
        toRight,
        toTop,
        toBottom,
        toHell;

    }

    /**
     * Both callbacks fire just before the matching animation starts, never for calls dropped
     * because an animation was running.
     */
    interface ShopCardActionListener {
        void onShow();

        void onDismiss();
    }

}
