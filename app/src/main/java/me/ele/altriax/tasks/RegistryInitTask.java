/*
 * Starts the registry reporter when a network-change callback arrives. Services, environment,
 * device UUID and channel are read once up front and captured by an anonymous DeviceInfoSupplier.
 * RegistryReporter.start receives the context, that environment, a certificate stream from
 * SslSocketFactoryProvider, the value 60 * 60 and the supplier. Each time the reporter calls
 * get(), the supplier builds a fresh DeviceInfo2 with the current location, user id and
 * notification permission.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.NetworkListener2;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.DebugConfig;
import me.ele.base.http.SslSocketFactoryProvider;
import me.ele.foundation.Device;
import me.ele.registry.DeviceInfo2;
import me.ele.registry.Environment2;
import me.ele.registry.RegistryReporter;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class RegistryInitTask extends TraceHelper implements NetworkListener2 {
    private static transient /* synthetic */ IpChange $ipChange;

    public RegistryInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onNetworkChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100502")) {
            ipChange.ipc$dispatch("100502", new Object[]{this});
            return;
        }

        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // Debug builds report to the ALPHA environment; all other builds report to PROD.
        Environment2 config = DebugConfig.DEBUG ? Environment2.ALPHA : Environment2.PROD;
        // The UUID and channel are fixed when this callback runs; later changes will not reach the
        // supplier.
        String appUuid = Device.getAppUUID();
        String channel = ChannelInfo.getChannel(context);
        RegistryReporter.start(context,
                config,
                SslSocketFactoryProvider.getInstance().openCertificateStream(),
                60 * 60,
                new RegistryReporter.DeviceInfoSupplier() {
                    private static transient IpChange $ipChange;

                    @Override
                    public DeviceInfo2 get() throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "100535")) {
                            return (DeviceInfo2) ipChange.ipc$dispatch("100535", new Object[]{this});
                        }

                        // getLatLng is read at indexes 0 and 1 as latitude and longitude, so it
                        // must return at least two values; any exception propagates out of get(),
                        // which declares throws Exception.
                        double[] latLng = addressService.getLatLng();
                        // Enabled notifications map to 1 and disabled ones to 0.
                        int notificationRegister = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
                        return DeviceInfo2.newBuilder(context)
                                .setDeviceId(appUuid)
                                .setChannel(channel)
                                .setLatitude(latLng[0])
                                .setLongitude(latLng[1])
                                .setUserId(accountFacade.getUserId())
                                .setNotification(notificationRegister)
                                .build();
                    }
                });
    }
}
