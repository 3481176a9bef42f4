package me.ele.android.network.gateway;

/**
 * The device ids that go into the user agent: the IMEI as its OWID part and the OAID as its OWOA
 * part (see {@link CallbackContextSource}).
 */
public interface IdentityProvider extends CallbackContextSource {

    String getImei();

    String getOaid();

    @Override
    default String isActive() {
        return getImei();
    }

    @Override
    default String getContext() {
        return getOaid();
    }
}
