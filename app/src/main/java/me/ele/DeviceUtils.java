package me.ele;

/** Facts about the device under the name the home and shop views use; see {@link me.ele.base.utils.DeviceUtils}. */
public class DeviceUtils extends me.ele.base.utils.DeviceUtils {

    protected DeviceUtils() {
    }
}
