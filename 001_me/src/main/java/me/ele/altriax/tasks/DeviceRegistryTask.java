/*
 * Registers the device with the registry service. registerDevice picks the environment from the
 * debug flag, reads the UUID and channel once, and gives RegistryUploader a provider that builds
 * device info with location, user id and notification state each time get is called.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.DeviceRegistryBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.AppState;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelUtils;
import me.ele.base.http.SslSocketProvider;
import me.ele.foundation.Device;
import me.ele.registry.DeviceInfo2;
import me.ele.registry.Environment2;
import me.ele.registry.RegistryUploader;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public class DeviceRegistryTask extends TraceStarter implements DeviceRegistryBridge {

    public DeviceRegistryTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void registerDevice() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);

        // Debug builds report to ALPHA, all others to PROD.
        Environment2 env = AppState.isDebug ? Environment2.ALPHA : Environment2.PROD;
        // UUID and channel are captured here and reused by every get call, unlike location and
        // user id, which are read per call.
        final String uuid = Device.getAppUUID();
        final String channel = ChannelUtils.getChannel(context);

        RegistryUploader.register(context, env, SslSocketProvider.getInstance().openCertificateStream(), 3600,
            new RegistryUploader.DeviceInfoProvider() {
                @Override
                public DeviceInfo2 get() throws Exception {
                    // Index 0 is used as latitude and index 1 as longitude, so getLatLng must
                    // return at least two values.
                    double[] location = addressManager.getLatLng();
                    // Encoded as 1 when the app may post notifications, 0 otherwise.
                    int notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
                    return DeviceInfo2.newBuilder(context)
                        .uuid(uuid)
                        .channel(channel)
                        .latitude(location[0])
                        .longitude(location[1])
                        .userId(accountFacade.getUserId())
                        .notificationEnabled(notificationsEnabled)
                        .build();
                }
            });
    }
}
