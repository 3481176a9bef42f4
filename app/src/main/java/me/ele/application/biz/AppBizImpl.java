/*
 * Forwards app-level requests to two injected network APIs and reports results through the
 * caller's callbacks. Each method asks a Provider for an API handle, builds a call and enqueues
 * it. Persistent flags and a last-remind timestamp live in Hawk storage, so register and
 * registerOther depend on values written by earlier calls or elsewhere in the app.
 */
package me.ele.application.biz;

import com.orhanobut.hawk.Hawk;

import java.util.Calendar;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.UserService;
import me.ele.application.biz.api.DevicePushApi;
import me.ele.application.biz.api.UserPromotionApi;
import me.ele.application.biz.callback.PolicyCallback;
import me.ele.application.biz.callback.RemindCallback;
import me.ele.application.biz.model.PolicyModel;
import me.ele.config.AppConfig;
import me.ele.foundation.Device;

import rx.functions.Action1;

@BindsTo(value = BizService.class)
public class AppBizImpl implements BizService {


    @Inject
    protected Provider<DevicePushApi> bizApiProvider;
    @Inject
    protected Provider<UserPromotionApi> remindApiProvider;
    @Inject
    UserService userService;

    @Override
    public void refresh(Callback2<Void> cb2) {
        bizApiProvider.get().registerDevice().enqueue(cb2);
    }

    @Override
    public void register(RemindCallback callback) {
        // The remind request goes out at most once per calendar day. A missing stored time reads
        // as 0, which lies before any midnight, so the first logged-in call passes.
        if (userService.isLoggedIn() && isBeforeToday(Hawk.get("latest_remind_hongbao_time", 0L))) {
            remindApiProvider.get().getHongbaoRemind(userService.getUserId()).enqueue(callback);
            // The timestamp is stored right after enqueueing, not on success, so a failed request
            // still blocks another attempt until the next day.
            Hawk.put("latest_remind_hongbao_time", System.currentTimeMillis());
        }
    }

    @Override
    public void setEnabled(boolean enabled, Callback2<Void> cb2) {
        String registrationId = Device.getAppUUID();
        (enabled ? bizApiProvider.get().openPush(registrationId) : bizApiProvider.get().closePush(registrationId)).enqueue(cb2);
    }

    @Override
    public void fetchData(String registrationId, Callback2<Void> callback2) {
        DevicePushApi.DeviceBody deviceBody = new DevicePushApi.DeviceBody(registrationId);
        // retry(3L) resubscribes up to three more times on error before the error action runs, so
        // the first-launch report can be sent as many as four times.
        bizApiProvider.get().reportFirstLaunch(deviceBody).retry(3L).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSuccess(aVoid);
            }

            public void onSuccess(Void aVoid) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void registerOther(PolicyCallback callback) {
        // A null callback makes this a no-op. Without the config flag, or once the policy was
        // agreed, the callback gets a null model straight away; only a shown but not yet agreed
        // policy triggers a network fetch.
        if (callback != null) {
            if (AppConfig.getBoolean("show_privacy_policy", false)) {
                if (Hawk.get("privacy_policy_agreed", false)) {
                    callback.onSuccess((PolicyModel) null);
                } else {
                    remindApiProvider.get().getPrivacyPolicy().enqueue(callback);
                }
            } else {
                callback.onSuccess((PolicyModel) null);
            }
        }
    }

    // True if the given time lies before today's midnight
    private boolean isBeforeToday(long last) {

        // Hours, minutes and seconds are zeroed but milliseconds are kept from the current time,
        // so the cutoff lies up to 999 ms after midnight.
        Calendar current = Calendar.getInstance();
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);

        return current.getTimeInMillis() > last;
    }

}
