/*
 * WindVane JS plugin that lets a web page ask the user to pick a country code. It opens the native
 * selector page and answers the page's callback when the selector posts a SELECT_COUNTRY_CODE
 * event. The listener is registered before the selector is dispatched, so it is in place before
 * the page can post its result. It removes itself on first delivery, so each request gets one
 * answer.
 */
package me.ele.havana.region;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.ali.user.mobile.eventbus.Event;
import com.ali.user.mobile.eventbus.EventBus;
import com.ali.user.mobile.eventbus.EventListener;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.havana.region.model.CountryCode;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = "ELEWVLoginCountryCodeJSBridge")
public class ELEWCountryCodeJSBridge extends WVApiPlugin {

	@Override
	public boolean execute(String action, String params, final WVCallBackContext callback) {
		try {
			if ("eleloginSelectCoutryCode".equals(action)) {
				// Without a callback there is no way to reply, so the action is refused before any
				// listener is registered.
				if (callback == null) {
					return false;
				}

				Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
				if (currentActivity != null) {
					EventBus.getDefault().registerEventListener("SELECT_COUNTRY_CODE", new EventListener() {
						@Override
						public void onEvent(Event event) {
							try {
								// Unregistering first keeps this one-shot listener from answering
								// a later selection for a request that is already settled.
								EventBus.getDefault().unregisterEventListener("SELECT_COUNTRY_CODE", this);
								// The selection must arrive as a CountryCode under the params key;
								// anything else, including a null event, is answered as no
								// selection.
								Object object = event != null && event.params != null ? event.params.get("params") : null;
								if (object instanceof CountryCode) {
									CountryCode countryCode = (CountryCode)object;
									WVResult resutl = new WVResult();
									resutl.addData("id",countryCode.id);
									resutl.addData("code",countryCode.code);
									resutl.addData("name",countryCode.name);
									resutl.addData("engName",countryCode.engName);
									resutl.addData("domain",countryCode.domain);
									resutl.addData("pinyin",countryCode.pinyin);
									resutl.addData("checkPattern",countryCode.checkPattern);
									resutl.addData("supportLentghs",countryCode.supportLentghs);

									callback.success(resutl);
								}else{
									callback.error("no select");
								}

							}catch (Throwable e){
								callback.error("error:"+e.getMessage());
							}
						}
					});
					SchemeDispatcher.dispatchUrl(currentActivity, "eleme://select_countryCode");
				}

				// Reports the action as handled even when no activity is tracked and so no
				// selector was opened.
				return true;
			}
		}catch (Throwable e){
			if (callback != null){
				callback.error("error:"+e.getMessage());
			}
		}

		return false;
	}
}
