package me.ele;

/** The service type the push device binding (DeviceBindService) is bound to and looked up under. */
public interface DeviceBinder {
}
