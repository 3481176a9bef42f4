/*
 * Startup task that, on reportRegistry, schedules periodic registry uploads through
 * RegistryUploader. The task picks the alpha or production environment and opens the GeoTrust
 * socket factory. It captures the app UUID, channel, account and address services once at
 * scheduling time. It passes a provider that RegistryUploader calls to build a fresh DeviceInfo2
 * on each upload.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AppRegistryBridge;
import me.ele.base.AppChannel;
import me.ele.base.BaseApplication;
import me.ele.base.AppConfig3;
import me.ele.base.http.SslSocketFactoryProvider;
import me.ele.foundation.Device;
import me.ele.registry.DeviceInfo2;
import me.ele.registry.RegistryEnv;
import me.ele.registry.RegistryUploader;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

public class RegistryReportTask extends AggregationTracer implements AppRegistryBridge{
  public RegistryReportTask(@NonNull ApplicationContext context) {
    super(context);
  }

  @Override
  public void reportRegistry() {
    AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
    AddressService addressService = BaseApplication.getInstance(AddressService.class);
    // AppConfig3.isAlpha is read once here, so the environment is fixed for this schedule even if
    // the flag changes later.
    RegistryEnv env = AppConfig3.isAlpha ? RegistryEnv.ALPHA : RegistryEnv.PROD;
    final String appUUID = Device.getAppUUID();
    final String channelId = AppChannel.getChannel(context);
    // 3600L is the fixed interval argument passed to RegistryUploader.schedule; the anonymous
    // provider below supplies the data for each upload.
    RegistryUploader.schedule(context, env, SslSocketFactoryProvider.getInstance().openGeoTrustCert(), 3600L, new RegistryUploader.DeviceInfoProvider() {

      @Override
      public DeviceInfo2 getDeviceInfo() throws Exception {
        // Read per call so each upload carries the current location; index 0 is used as latitude
        // and index 1 as longitude, so the array needs at least two entries.
        double[] latLng = addressService.getLatLng();
        // Converts the boolean to 1 or 0; for example, notifications turned off yield 0.
        int notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
        DeviceInfo2 deviceInfo = DeviceInfo2
            .builder(context)
            .appUuid(appUUID)
            .channel(channelId)
            .latitude(latLng[0])
            .longitude(latLng[1])
            .userId(accountBridge.getUserId())
            .notificationEnabled(notificationEnabled)
            .build();
        return deviceInfo;
      }
    });


  }
}
