/*
 * EatChantView shows one of two checkout panels built from a CheckoutInfo: a guide panel when
 * EatChant is not open, and a payment toggle panel when it is. update(CheckoutInfo) first hides
 * the whole view and stores the shop ID. It then passes the payment or guide model to the matching
 * private update overload, which makes the view visible again. The stored shop ID and the account
 * user ID feed every click and exposure tracking map. Tapping the payment panel asks
 * CheckoutManager to switch to the opposite of the rendered flag. Tapping the guide panel tracks
 * the click, routes to its URL and marks the guide as opened in OrderCache.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.EatChantGuide;
import me.ele.booking.biz.model.EatChantInfo;
import me.ele.booking.biz.model.EatChantPayment;
import me.ele.booking.biz.model.TextHighlights;
import me.ele.booking.ui.checkout.utils.CheckoutUtils;
import me.ele.component.widget.NumTextView;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;

public class EatChantView extends LinearLayout {

    /**
     * Container for the guide panel; each panel update shows one of the two containers and hides
     * the other.
     */
    @BindView(R.id.eat_chant_guide)
    public ViewGroup eatChantGuideView;
    @BindView(R.id.eat_chant_guide_title)
    public EleImageView eatChantGuideTitle;
    @BindView(R.id.eat_chant_guide_sub_title)
    public NumTextView eatChantGuideSubTitle;
    @BindView(R.id.rich_message)
    public NumTextView richMessage;

    @BindView(R.id.eat_chant_payment)
    public ViewGroup eatChantPaymentView;
    @BindView(R.id.eat_chant_payment_title)
    public EleImageView eatChantPaymentTitle;
    @BindView(R.id.eat_chant_payment_explanation)
    public NumTextView eatChantPaymentExplanation;
    /**
     * Shows check_on or check_off according to isUseEatChant; in this class it is set only when
     * the payment panel is filled.
     */
    @BindView(R.id.eat_chant_payment_selected)
    public ImageView eatChantPaymentSelected;
    @BindView(R.id.eat_chant_payment_description)
    public NumTextView eatChantPaymentDescription;
    /**
     * Supplied by ViewInjector.inject in init; gives the user_id for every tracking map.
     */
    @Inject
    public AccountService userService;
    /**
     * Told that the guide was opened, right after the guide's link is routed.
     */
    @Inject
    public OrderCache orderCache;
    /**
     * Taken from CheckoutInfo before either panel is filled, so tracking maps built later carry
     * that shop; if update returns early, it keeps its previous value.
     */
    public String mShopId;

    /**
     * The one- and two-argument constructors chain down with null attrs and style 0, so init runs
     * on every constructor path.
     */
    public EatChantView(Context context) {
        this(context, null);
    }

    public EatChantView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EatChantView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // When InstantFixClassMap returns a change for this method, the call is handed to it and
        // the body below is skipped; the same check opens every method in both files.
        final IncrementalChange incrementalChange = InstantFixClassMap.get(16699, 84132);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84132, this);
            return;
        }

        // Inflating into this view comes first so the child views exist when bind looks them up;
        // binding first would find no children.
        inflate(getContext(), R.layout.bk_checkout_eat_chant_view, this);
        ViewInjector.bind(this);
        ViewInjector.inject(this);
    }

    public void update(CheckoutInfo checkoutInfo) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(16699, 84133);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84133, this, checkoutInfo);
            return;
        }

        // Hiding first means every early return leaves the view gone, for example when
        // shouldHideEatChant() is true or EatChant is null; only a panel update with non-null data
        // makes it visible again.
        setVisibility(GONE);
        if (CheckoutUtils.shouldHideEatChant() || checkoutInfo == null || checkoutInfo.getEatChant() == null) {
            return;
        }

        EatChantInfo eatChantInfo = checkoutInfo.getEatChant();
        if (eatChantInfo == null) {
            return;
        }
        mShopId = checkoutInfo.getShopId();

        // getOpen() true selects the payment toggle and false selects the guide; a null model for
        // the chosen branch leaves the view hidden.
        if (eatChantInfo.getOpen()) {
            update(eatChantInfo.getEatChantPayment());
        } else {
            update(eatChantInfo.getEatChantGuide());
        }
    }

    private void update(final EatChantPayment eatChantPayment) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(16699, 84134);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84134, this, eatChantPayment);
            return;
        }

        if (eatChantPayment == null) {
            return;
        }
        eatChantGuideView.setVisibility(GONE);
        eatChantPaymentView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        // The title is an image URL requested at 148 by 20, the same size the guide title uses.
        ImageUrlBuilder imageUrl = ImageUrlBuilder.create(eatChantPayment.getTitle()).withSize(148, 20);
        eatChantPaymentTitle.setImageUrl(imageUrl);
        eatChantPaymentExplanation.setText(TextHighlights.getHighlights(eatChantPayment.getExplanations()));

        CharSequence description = TextHighlights.getHighlights(eatChantPayment.getDescriptions());
        // The description row collapses when highlighting yields null or an empty sequence,
        // instead of leaving a blank row.
        if (description != null && description.length() > 0) {
            eatChantPaymentDescription.setText(description);
            eatChantPaymentDescription.setVisibility(VISIBLE);
        } else {
            eatChantPaymentDescription.setVisibility(GONE);
        }

        if (eatChantPayment.isUseEatChant()) {
            eatChantPaymentSelected.setImageResource(R.drawable.check_on);
        } else {
            eatChantPaymentSelected.setImageResource(R.drawable.check_off);
        }
        // The listener captures this payment model, so a click requests the opposite of the flag
        // as last rendered; for example, isUseEatChant false sends true.
        eatChantPaymentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final IncrementalChange incrementalChange = InstantFixClassMap.get(16693, 84115);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(84115, this, v);
                    return;
                }

                updateEatChantPaymentEvent(!eatChantPayment.isUseEatChant());
            }
        });
    }

    /**
     * Tracks a click only when turning the option on, then asks CheckoutManager to switch, with a
     * callback tied to the hosting activity.
     */
    private void updateEatChantPaymentEvent(boolean isUseEatChant) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(16699, 84135);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84135, this, new Boolean(isUseEatChant));
            return;
        }

        if (isUseEatChant) {
            // Shop and user IDs form the tracking map; mShopId is whatever the last
            // update(CheckoutInfo) stored.
            Map<String, String> map = new HashMap<>();
            map.put("restaurant_id", mShopId);
            map.put("user_id", userService.getUserId());
            SpmTracker.trackClick("Button-chibeipay", map, new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(16694, 84117);
                    return incrementalChange != null ? (String) incrementalChange._access$dispatch(84117, this) : "chibeipay";
                }

                @Override
                public String getSpmd() {
                    final IncrementalChange incrementalChange = InstantFixClassMap.get(16694, 84118);
                    return incrementalChange != null ? (String) incrementalChange._access$dispatch(84118, this) : "1";
                }
            });
        }

        // The callback is created with and then bound to the activity found from this view's
        // context, and shows a loading message while the switch runs.
        CheckoutManager.CheckoutCallback mCheckoutListener = new CheckoutManager.CheckoutCallback(ContextUtils.getActivity(getContext())) {
            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {
                final IncrementalChange incrementalChange = InstantFixClassMap.get(16695, 84120);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(84120, this, checkoutInfo);
                }
            }
        };
        mCheckoutListener.bind(ContextUtils.getActivity(getContext())).withLoading("正在设置...", false);
        // If switching throws CheckoutRequiredException, only the stack trace is printed. No loading
        // state or checkbox is changed here.
        try {
            CheckoutManager.getInstance().switchEatChant(isUseEatChant, mCheckoutListener);
        } catch (CheckoutRequiredException checkoutException) {
            checkoutException.printStackTrace();
        }
    }

    /**
     * Shows the guide panel, records an exposure for it, wires its click, then fills the title,
     * the optional subtitle and the button text.
     */
    private void update(final EatChantGuide eatChantGuide) {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(16699, 84136);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84136, this, eatChantGuide);
            return;
        }

        if (eatChantGuide == null) {
            return;
        }
        eatChantGuideView.setVisibility(VISIBLE);
        eatChantPaymentView.setVisibility(GONE);
        setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("restaurant_id", mShopId);
        map.put("user_id", userService.getUserId());
        // Exposure is tracked on eatChantGuideView itself, each time the guide panel is filled.
        SpmTracker.trackExposure(eatChantGuideView, "Page_Check_Exposure-chibeiopen", map, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                final IncrementalChange incrementalChange = InstantFixClassMap.get(16696, 84122);
                return incrementalChange != null ? (String) incrementalChange._access$dispatch(84122, this) : "chibeiopen";
            }

            @Override
            public String getSpmd() {
                final IncrementalChange incrementalChange = InstantFixClassMap.get(16696, 84123);
                return incrementalChange != null ? (String) incrementalChange._access$dispatch(84123, this) : "1";
            }
        });
        // The click tracks first, then opens the guide's clickUrl, and only after routing records
        // in OrderCache that the guide was opened.
        eatChantGuideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final IncrementalChange incrementalChange = InstantFixClassMap.get(16698, 84128);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(84128, this, v);
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("restaurant_id", mShopId);
                map.put("user_id", userService.getUserId());
                SpmTracker.trackClick("Button-chibeiopen", map, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        final IncrementalChange incrementalChange = InstantFixClassMap.get(16697, 84125);
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(84125, this) : "chibeiopen";
                    }

                    @Override
                    public String getSpmd() {
                        final IncrementalChange incrementalChange = InstantFixClassMap.get(16697, 84126);
                        return incrementalChange != null ? (String) incrementalChange._access$dispatch(84126, this) : "1";
                    }
                });
                UrlRouter.from(getContext(), eatChantGuide.getClickUrl()).open();
                orderCache.setEatChantGuideOpened(true);
            }
        });

        ImageUrlBuilder imageUrl = ImageUrlBuilder.create(eatChantGuide.getTitle()).withSize(148, 20);
        eatChantGuideTitle.setImageUrl(imageUrl);

        CharSequence subTitle = TextHighlights.getHighlights(eatChantGuide.getSubTitles());
        // Same rule as the payment description: a null or empty highlighted subtitle hides its
        // row.
        if (subTitle != null && subTitle.length() > 0) {
            eatChantGuideSubTitle.setText(subTitle);
            eatChantGuideSubTitle.setVisibility(VISIBLE);
        } else {
            eatChantGuideSubTitle.setVisibility(GONE);
        }
        // The button text is set as given, without TextHighlights.
        richMessage.setText(eatChantGuide.getBtnText());
    }

}
