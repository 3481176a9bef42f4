/*
 * Fetches promotion data for an order and tells a PresenterCallback which single promotion to
 * show. loadOrder calls the order service. On success, showResult walks a fixed priority list.
 * When nothing on that list applies, or the call fails, showPaymentGuide either reports a disabled
 * password-free payment status once or falls back to the share hongbao. orderResult is the state
 * these steps share, and detach clears the callback so that late asynchronous results are dropped.
 */
package me.ele.order.ui.detail;

import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.UserService;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.api.OrderPromotionApi;
import me.ele.order.biz.model.DeliveryPromotion;
import me.ele.order.biz.model.HongbaoInfo;
import me.ele.order.biz.model.HongbaoPanel;
import me.ele.order.biz.model.MembershipOffer;
import me.ele.order.biz.model.RewardInfo;
import me.ele.order.utils.OrderUrls;
import me.ele.pay.NoPwdPayHelper;
import me.ele.NoPwdStatus;

public class OrderDetailPresenter {

	private OrderPromotionApi.PromotionResult orderResult;
	private PresenterCallback callback;

	@Inject
	protected OrderBizApi orderService;
	@Inject
	protected UserService accountService;

	public OrderDetailPresenter(PresenterCallback callback) {
		ViewInjector.inject(this);
		this.callback = callback;
	}

	public void loadOrder(String orderId) {
		OrderBizErrorCallback<OrderPromotionApi.PromotionResult> errorCallback = new OrderBizErrorCallback<OrderPromotionApi.PromotionResult>() {
			@Override
			protected void handleSuccess(OrderPromotionApi.PromotionResult data) {
				orderResult = data;
				// The payment guide runs only when no promotion in the priority chain was shown.
				if (!showResult()) {
					showPaymentGuide();
				}

			}

			@Override
			protected void showErrorMessage(boolean success, ApiError2 error) {
				// On failure orderResult keeps its earlier value; if that is null,
				// showAvailableOrder shows nothing.
				showPaymentGuide();
			}
		};
		orderService.loadDeliveryTimes(orderId, errorCallback);
	}

	private boolean showResult() {
		boolean returnTag = true;
		// Checks run in this order: first-order hongbao, annual reward, taste-order hongbao (which
		// also needs OrderUrls.isRefundAllowed()), then the super VIP offer; the first that is
		// present and visible is sent to the callback and true is returned.
		if (orderResult == null || callback == null) {
			returnTag = false;
		} else {
			HongbaoPanel hongbaoPanel = orderResult.getFirstOrderHongbao();
			if (hongbaoPanel != null && hongbaoPanel.isHongbaoVisible()) {
				callback.onFirstOrderHongbao(hongbaoPanel);
			} else {
				RewardInfo rewardInfo = orderResult.getAnnualReward();
				if (rewardInfo != null && rewardInfo.isVisible()) {
					callback.onAlipayOrder(rewardInfo);
				} else {

					DeliveryPromotion hongbaoInfo = orderResult.getTasteOrderHongbao();
					if (OrderUrls.isRefundAllowed() && hongbaoInfo != null && hongbaoInfo.isHongbaoValid()) {
						callback.onTasteOrderHongbao(hongbaoInfo);
					} else {
						MembershipOffer membershipOffer = orderResult.getSuperVipPromotion();
						if (membershipOffer != null && membershipOffer.isValid()) {
							callback.onSuperVipPromotion(membershipOffer);
						} else {
							returnTag = false;
						}
					}
				}
			}
		}
		return returnTag;

	}

	private void showPaymentGuide() {
		// The flag is written before the query, so the status check runs only while the stored
		// flag is unset, even if the query then fails.
		if (Hawk.get("alipay_no_pwd_guide", false)) {
			showAvailableOrder();
		} else {
            Hawk.put("alipay_no_pwd_guide", true);
			NoPwdPayHelper.queryNoPwdStatus(String.valueOf(5), accountService.getUserId(), new NoPwdPayHelper.Callback<NoPwdStatus>() {
				@Override
				public void onSuccess(NoPwdStatus status) {
					// Only a DISABLED status with a live callback triggers onDisabled; every other
					// status, and any failure, falls through to showAvailableOrder.
					if (status == NoPwdStatus.DISABLED && callback != null) {
						callback.onDisabled();
					} else {
						showAvailableOrder();
					}
				}

				public void onFailure(String error) {
					showAvailableOrder();
				}
			});
		}
	}

	private boolean showAvailableOrder() {
		boolean returnType = false;
		if (orderResult != null && callback != null) {
			HongbaoInfo hongbaoInfo = orderResult.getShareHongbao();
			// Needs OrderUrls.isComplaintAllowed() and a share hongbao whose title, subtitle or
			// detail is non-empty; otherwise nothing is shown and false is returned.
			if (OrderUrls.isComplaintAllowed() && hongbaoInfo != null && (StringUtils2
				.isNotEmpty(hongbaoInfo.getTitle()) || StringUtils2.isNotEmpty(hongbaoInfo.getSubtitle()) || StringUtils2
				.isNotEmpty(hongbaoInfo.getDetail()))) {
				callback.onShareHongbao(hongbaoInfo);
				returnType = true;
			}
		}
		return returnType;
	}


	public void detach() {
		callback = null;
	}


	public interface PresenterCallback {
		void onFirstOrderHongbao(HongbaoPanel hongbaoPanel);

		void onAlipayOrder(RewardInfo rewardInfo);

		void onShareHongbao(HongbaoInfo hongbaoInfo);

		void onDisabled();

		void onTasteOrderHongbao(DeliveryPromotion deliveryPromotion);

		void onSuperVipPromotion(MembershipOffer membershipOffer);
	}
}
