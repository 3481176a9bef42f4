/*
 * Wraps the WeChat open SDK for paying and handling replies. It is obtained from ServiceLocator,
 * and its Application field is set by injection. register must run before any other method,
 * because it creates the api object the rest call. pay stores the caller's callback and sends a
 * PayReq. When the app's result Intent is passed to handleIntent, the SDK calls back
 * onPayResponse, which reports success, cancel or failure to the stored callback.
 */
package me.ele.booking.biz.api;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.BindsTo;
import me.ele.Injectable;
import me.ele.UrlRouter2;
import me.ele.base.AppConfig.LoginConfig;
import me.ele.base.ServiceLocator;
import me.ele.booking.biz.model.WxPayParams;
import me.ele.naivetoast.NaiveToast;

@Singleton
@BindsTo(UrlRouter2.class)
public class WeChatPay implements UrlRouter2, Injectable {

	@Inject
	protected Application application;

	private IWXAPI api;

	/**
	 * The field holds only the callback from the most recent pay call, so a newer payment replaces
	 * the listener of an older one.
	 */
	private PayCallback callback;

	public static WeChatPay getInstance() {
		return ServiceLocator.getInstance(WeChatPay.class);
	}

	/**
	 * Uses the injected application, so injection must have happened first; api stays null until
	 * this runs.
	 */
	public void register() {
		api = WXAPIFactory.createWXAPI(application, LoginConfig.WECHAT_APP_ID, true);
		api.registerApp(LoginConfig.WECHAT_APP_ID);
	}

	public IWXAPI getApi() {
		return api;
	}

    public boolean sendRequest(BaseReq baseReq) {
        return api.sendReq(baseReq);
    }

	/**
	 * A null params object returns false before the callback is stored, so an earlier callback is
	 * kept.
	 */
	public boolean pay(WxPayParams wxPayParams, PayCallback callback) {
		if (wxPayParams == null) {
			return false;
		}

		// The callback is stored before sending so that onPayResponse can find it when the result
		// arrives.
		this.callback = callback;

		PayReq req = new PayReq();
		req.appId = wxPayParams.getAppId();
		req.partnerId = wxPayParams.getPartnerId();
		req.prepayId = wxPayParams.getPrepayId();
		req.nonceStr = wxPayParams.getNonceString();
		req.timeStamp = wxPayParams.getTimestamp();
		req.packageValue = wxPayParams.getPackageString();
		req.sign = wxPayParams.getAppSignature();

		return api.sendReq(req);
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	// When WeChat is missing, shows the hint and opens the store page for it
	public void showInstallPrompt(String hint) {
		// Nothing happens when WeChat is installed; the prompt only covers the missing case.
		if (!isWXAppInstalled()) {
			NaiveToast.makeText(application, hint, 3500).show();
			try {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is required because the activity is started from the Application
				// context rather than an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
				// Any exception from starting the store page, such as no app handling the market
				// URI, is caught and ignored, so the toast is the only visible result.
				application.startActivity(intent);
			} catch (Exception e) {

			}
		}

	}
	
	/**
	 * Pay needs the app installed and a supported API level at or above the fixed constant.
	 */
	public boolean isPaySupported() {
		return isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x22000001;
	}

	/**
	 * Incoming requests are ignored; only responses are forwarded to onPayResponse.
	 */
	public boolean handleIntent(Intent intent) {
		return api.handleIntent(intent, new IWXAPIEventHandler() {
			@Override
			public void onReq(BaseReq baseReq) {

			}

			@Override
			public void onResp(BaseResp baseResp) {
				onPayResponse(baseResp);
			}
		});
	}

	/**
	 * Only pay-type responses are handled, and nothing is reported when no callback was stored.
	 */
	private void onPayResponse(BaseResp resp) {
		switch (resp.getType()) {

		case ConstantsAPI.COMMAND_PAY_BY_WX:

			if (callback != null) {
				if (resp.errCode == 0) {
					callback.onSuccess();
				} else {
					// An errCode of -2 calls onCancel and then also onFailure with the cancel
					// message. Every other nonzero code calls only onFailure.
					if (-2 == resp.errCode) {
						callback.onCancel();
					}
					callback.onFailure(getErrorMessage(resp.errCode));
				}
			}
			break;

		}

	}

	/**
	 * Builds a success or failure prefix and appends a reason for codes -1 to -5. For example, -3
	 * gives the failure prefix plus the send-failure text, and an unlisted code such as -7 gives
	 * the prefix alone.
	 */
	private String getErrorMessage(int errorCode) {
		String tips = (errorCode == 0 ? "微信支付成功" : "微信支付失败：");
		switch (errorCode) {
		case -1:
			return tips + "一般错误";
		case -2:
			return tips + "微信支付已取消";
		case -3:
			return tips + "发送失败";
		case -4:
			return tips + "认证被否决";
		case -5:
			return tips + "当前微信版本不支持微信支付";
		default:
			return tips;
		}
	}
}
