/*
 * Collects device, app and network details into a JSON body for the registry. newBuilder reads the
 * current network state from the Context, callers chain setters on DeviceInfoBuilder, and build
 * copies those values into a new DeviceInfo2 whose nested DeviceTags holds most of them as
 * strings. toString serialises the object through RegistryUtils.toJson, so the FieldName keys on
 * these fields and on DeviceTags decide the output. Model, SDK level and ROM description are read
 * from Build when each instance is created, not set by callers.
 */
package me.ele.registry;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.registry.rom.RomInfoFactory;
import p.r.o.x.y.PrivacyApi;

/**
 * JSON payload for the registry. Only fields annotated with FieldName are written. tags becomes a
 * nested object under "tags", and the key names form the wire format.
 */
public class DeviceInfo2 {

  /**
   * Has no FieldName annotation, so toJson skips it. When AndroidInstantRuntime reports support
   * for a method's id, that method passes its arguments to this object's ipc$dispatch and returns
   * that result instead of running its own body.
   */
  private static transient IpChange $ipChange;
  @FieldName(key = "device_id")
  private
  String deviceId;
  @FieldName(key = "device_name")
  private String deviceName = Build.MODEL;
  @FieldName(key = "os_type")
  private String osType = "android";
  @FieldName(key = "tags")
  private DeviceTags tags = new DeviceTags();

  public String toString() {
    if (AndroidInstantRuntime.support($ipChange, "235048")) {
      return (String) $ipChange.ipc$dispatch("235048", new Object[]{this});
    }

    // The tags field is neither String, int nor double, so toJson recurses into it. Null string
    // fields are dropped by putOpt rather than written as null.
    return RegistryUtils.toJson(this).toString();
  }

  public static DeviceInfoBuilder newBuilder(Context context) {
    if (AndroidInstantRuntime.support($ipChange, "235040")) {
      return (DeviceInfoBuilder) $ipChange.ipc$dispatch("235040", new Object[]{context});
    }

    // Read once here, so the wifi flag and the mobile values describe the moment the builder is
    // made, not the moment build runs.
    int networkWifi = RegistryUtils.getNetworkType(context);
    TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager != null) {
      int networkMobileType = telephonyManager.getNetworkType();
      String networkMobileOperator =
              PrivacyApi.getNetworkOperator(telephonyManager);
      return new DeviceInfoBuilder(networkWifi, networkMobileType, networkMobileOperator);
    } else {
      return new DeviceInfoBuilder(networkWifi, 0, null);
    }

  }

  /**
   * Holds plain values until build. It can be reused, since each build copies the current fields
   * into a new DeviceInfo2. Setters return this for chaining and do no validation.
   */
  public static class DeviceInfoBuilder {


    private static transient IpChange $ipChange;

    private String deviceId;
    private String userId;
    private double longitude;
    private double latitude;
    private String channel;
    private int networkWifi;
    private int networkMobileType;
    private String networkMobileOperator;
    private String weexVersion;
    private int notification;

    /**
     * Package-private, so callers get a builder through newBuilder with the network values already
     * filled in.
     */
    DeviceInfoBuilder(int networkWifi, int networkMobileType, String networkMobileOperator) {
      this.networkWifi = networkWifi;
      this.networkMobileType = networkMobileType;
      this.networkMobileOperator = networkMobileOperator;
    }

    public DeviceInfoBuilder setDeviceId(String deviceId) {
      if (AndroidInstantRuntime.support($ipChange, "234946")) {
        return (DeviceInfoBuilder) $ipChange.ipc$dispatch("234946", new Object[]{this, deviceId});
      }
      this.deviceId = deviceId;
      return this;
    }

    public DeviceInfoBuilder setUserId(String userId) {
      if (AndroidInstantRuntime.support($ipChange, "234991")) {
        return (DeviceInfoBuilder) $ipChange.ipc$dispatch("234991", new Object[]{this, userId});
      }
      this.userId = userId;
      return this;
    }

    public DeviceInfoBuilder setLongitude(double longitude) {
      if (AndroidInstantRuntime.support($ipChange, "234977")) {
        return (DeviceInfoBuilder) $ipChange.ipc$dispatch("234977", new Object[]{this, longitude});
      }
      this.longitude = longitude;
      return this;
    }

    public DeviceInfoBuilder setLatitude(double latitude) {
      if (AndroidInstantRuntime.support($ipChange, "234969")) {
        return (DeviceInfoBuilder) $ipChange.ipc$dispatch("234969", new Object[]{this, latitude});
      }
      this.latitude = latitude;
      return this;
    }

    public DeviceInfoBuilder setChannel(String channel) {
      if (AndroidInstantRuntime.support($ipChange, "234957")) {
        return (DeviceInfoBuilder) $ipChange.ipc$dispatch("234957", new Object[]{this, channel});
      }
      this.channel = channel;
      return this;
    }

    public DeviceInfoBuilder setWeexVersion(String version) {
      if (AndroidInstantRuntime.support($ipChange, "235004")) {
        return (DeviceInfoBuilder) $ipChange.ipc$dispatch("235004", new Object[]{this, version});
      }

      this.weexVersion = version;
      return this;
    }

    public DeviceInfoBuilder setNotification(int notification) {
      if (AndroidInstantRuntime.support($ipChange, "234985")) {
        return (DeviceInfoBuilder) $ipChange.ipc$dispatch("234985", new Object[]{this, new Integer(notification)});
      }
      this.notification = notification;
      return this;
    }

    public DeviceInfo2 build() {
      if (AndroidInstantRuntime.support($ipChange, "234940")) {
        return (DeviceInfo2) $ipChange.ipc$dispatch("234940", new Object[]{this});
      }
      return new DeviceInfo2(this);
    }

  }

  /**
   * Doubles and network ints become strings, so an unset longitude is written as "0.0" and a wifi
   * flag of 1 as "1". Notification stays an int and is written as a JSON number.
   */
  private DeviceInfo2(DeviceInfoBuilder builder) {
    deviceId = builder.deviceId;
    tags.userId = builder.userId;
    tags.longitude = String.valueOf(builder.longitude);
    tags.latitude = String.valueOf(builder.latitude);
    tags.channel = builder.channel;
    tags.networkWifi = String.valueOf(builder.networkWifi);
    tags.networkMobileType = String.valueOf(builder.networkMobileType);
    tags.networkMobileOperator = builder.networkMobileOperator;
    tags.weexVersion = builder.weexVersion;
    tags.notification = builder.notification;
  }

  /**
   * Serialised as the nested tags object. Only its own declared fields are read by toJson.
   */
  private static class DeviceTags {

    @FieldName(key = "user_id")
    private String userId;
    @FieldName(key = "longitude")
    private String longitude;
    @FieldName(key = "latitude")
    private String latitude;
    @FieldName(key = "app_distribution_channel")
    private String channel;
    @FieldName(key = "network_wifi")
    private String networkWifi;
    @FieldName(key = "network_mobile_type")
    private String networkMobileType;
    @FieldName(key = "network_mobile_operator")
    private String networkMobileOperator;
    @FieldName(key = "os_version")
    private String osVersion = String.valueOf(Build.VERSION.SDK_INT);
    @FieldName(key = "rom")
    private String rom = RomInfoFactory.forBrand(Build.MANUFACTURER).describe();
    @FieldName(key = "weex_version")
    private String weexVersion;
    @FieldName(key = "notification")
    private int notification;

  }

}
