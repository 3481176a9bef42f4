/*
 * Extends the shop card with rating-tap behaviour. Each star tap sends tracking events and updates
 * the level text and comment field. A tap below 3 also turns anonymity on and shows a tip, and the
 * sub-rating view is revealed on the first tap. Each tap then posts coin-change and rate-modified
 * events, and the first tap posts one coin popup at the tapped star. updateView takes the shop's
 * coin count from either the coin reward or the extra coin list, and sub-rating completion is
 * forwarded as bus events.
 */
package me.ele.order.ui.rate.old;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import me.ele.base.EventBus2;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.event.CoinChangeEvent;
import me.ele.order.event.CoinPopupEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.FoodRatingEvent;
import me.ele.order.event.ScrollEvent;
import me.ele.order.ui.rate.adapter.extra.CoinType;
import me.ele.order.ui.rate.adapter.extra.ExtraRateGroup;
import me.ele.order.ui.rate.adapter.shop.ShopRatingBar;
import me.ele.order.ui.rate.adapter.shop.ShopSecondSubView;
import me.ele.order.utils.LayoutTransitions;

public class ShopItemView extends ShopBaseItemView {
	/**
	 * Delay in milliseconds between revealing the sub-rating view and posting the scroll event.
	 */
	private static final int DURATION = 300;

	@BindView(2131297975)
	public RecommendFoodItemView foodItemView;

	/**
	 * Coin count for rating the shop, set in updateView; zero means no coin popup is posted.
	 */
	private int point;
	/**
	 * Ensures the coin popup is posted at most once for this view.
	 */
	private boolean hasShowCoinPopup;

	public ShopItemView(Context context) {
		this(context, null);
	}

	public ShopItemView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		ButterKnife.bind(this);
		// Animates child visibility changes in the card, such as the sub-rating view appearing.
		card.setLayoutTransition(LayoutTransitions.create());
		shopRatingBar.setOnRatingClickListener(new ShopRatingBar.OnRatingClickListener() {
			@Override
			public void onClick(ShopRatingBar ratingBar, View view, ShopRatingBar.RatingLevel ratingState, boolean refresh) {

				Map<String, Object> ex = new HashMap<>();
				// Assumes updateView has already set a rating with a shop before any tap.
				ex.put("restaurant_id", mOrderRating.getShop().getId());
				ex.put("star_num", ratingState.getPoint());
				ViewTrackUtil.track(shopRatingBar, 503, ex);
				Map<String, String> params = new HashMap<>();
				// A missing rating or shop only drops UT parameters; the click is still tracked
				// with whatever was put.
				try {
					params.put("shop_id", mOrderRating.getShop().getId());
					params.put("restaurant_id", mOrderRating.getShop().getId());
					params.put("score_type", ratingState.getText());
					params.put("shopscore", String.valueOf(ratingState.getPoint()));
				} catch (Throwable ignored) {
				}
				UTTrackerUtil.trackClick("Page_comment_shopscore", params, new UTTrackerUtil.SpmProvider() {
					@Override
					public String getSpmc() {
						return "shopscore";
					}

					@Override
					public String getSpmd() {
						return "1";
					}
				});
				// Points 1 or 2 switch anonymity on and show the low-rating tip. Points of 3 or
				// more hide the tip but leave the checkbox as it was.
				if (ratingState.getPoint() < 3) {
					checkBox.setChecked(true);
					downVoteTips.setVisibility(VISIBLE);
				} else{
					downVoteTips.setVisibility(GONE);
				}
				ratingLevel.setText(ratingState.getText());
				ratingLevel.setTextColor(ratingState.getColor());

				// Reveals the sub-ratings on the first tap; later taps find the view already
				// shown.
				addSecondSubView();
				if (commentInputField != null) {
					commentInputField.updateView(ratingState.getPoint(), mOrderRating != null && mOrderRating.isCommentHintEnabled());
				}
				// Coin reward takes precedence over extra coins, the same order updateView uses to
				// compute point.
				if (mOrderRating.getCoinReward() != null) {
					EventBus2.getInstance().post(new CoinChangeEvent<>(CoinType.SHOP));
				} else if (mOrderRating.getExtraCoins() != null) {
					EventBus2.getInstance().post(new CoinChangeEvent<>(ExtraRateGroup.ExtraRateType.SHOP));
				}
				EventBus2.getInstance().post(new FoodRateModifiedEvent());

				// Show the coin popup once, above the tapped star
				if (point > 0 && !hasShowCoinPopup) {
					hasShowCoinPopup = true;
					// The popup x is the star's horizontal centre on screen and y is its top; for
					// example a star at x 300 with width 60 gives x 330.
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					EventBus2.getInstance().post(new CoinPopupEvent(point, (location[0] + (int) (view.getWidth() / 2)), location[1]));
				}
			}
		});
		// The comment field is always visible on this card, whatever the layout default.
		commentInputField.setVisibility(VISIBLE);
		secondView.setOnFinishListener(new ShopSecondSubView.OnFinishListener() {
			@Override
			public void onFinish(boolean fromPackage) {
				EventBus2.getInstance().post(new FoodRatingEvent());
				EventBus2.getInstance().post(new FoodRateModifiedEvent());
			}
		});

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				Map<String, String> params = new HashMap<>();
				try {
					params.put("shop_id", mOrderRating.getShop().getId());
					params.put("restaurant_id", mOrderRating.getShop().getId());
					params.put("state", b ? "1" : "0");
				} catch (Throwable ignored) {
				}
				UTTrackerUtil.trackClick("Page_comment_anonymous", params, new UTTrackerUtil.SpmProvider() {
					@Override
					public String getSpmc() {
						return "anonymous";
					}

					@Override
					public String getSpmd() {
						return "1";
					}
				});
			}
		});

	}

	@Override
	public void updateView(OrderRating orderRating) {
		super.updateView(orderRating);

		// Point comes from the coin reward when present, otherwise from the extra coin list at the
		// SHOP constant's ordinal. For example, ordinal 0 with list [5, 3] gives 5. Any exception
		// in the reward chain leaves point unchanged.
		if (orderRating.getCoinReward() != null) {
			try {
				point = orderRating.getCoinReward().getShopReward().getCoinCount();
			} catch (Exception ignored) {
			}
		} else if (orderRating.getExtraCoins() != null) {
			List<Integer> extraScores = orderRating.getExtraCoins();
			if (CollectionUtils.isNotEmpty(extraScores)) {
				int index = ExtraRateGroup.ExtraRateType.SHOP.ordinal();
				// The index guard keeps a short list from throwing; point then keeps its previous
				// value.
				if (index < extraScores.size()) {
					point = extraScores.get(index);
				}
			}
		}
		commentInputField.updateView(orderRating, shopRatingBar.getRatingState(), false);
	}

	private void addSecondSubView() {
		if(mOrderRating==null){
			return;
		}
		// isShown is false while the view is gone, so setup and the scroll event run once per
		// reveal.
		if (!secondView.isShown()) {
			secondView.setVisibility(VISIBLE);
			secondView.updateView(mOrderRating, false, shopRatingBar.getRatingState());
			secondView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The scroll amount is the comment field height plus 200dp.
					EventBus2.getInstance().post(new ScrollEvent(commentInputField.getHeight() + DisplayUtils2.dp2px(200.0f)));
				}
			}, DURATION);
		}
	}


	public List<OrderRateApi.RatingRequest.ImageRating> getImageRatings() {
		return commentInputField.getImageRatings();
	}

	/**
	 * Completion of the package and quality sub-ratings, tracked separately from the star rating
	 * checked by isOrderRatingFinished.
	 */
	public boolean isOrderExtraRatingFinished() {
		return secondView.isRated();
	}

}
