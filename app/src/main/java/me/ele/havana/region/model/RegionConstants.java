/*
 * Shared string keys: a params key, and an action name plus a notification name for country-code
 * selection.
 */
package me.ele.havana.region.model;

public class RegionConstants {
    public static class ParamsKeys {
        public static final String PARAMS = "params";
    }

    public static class AccountActions {
        public static final String SELECT_COUNTRY_CODE_ACTION = "SELECT_COUNTRY_CODE";
        public static final String ACCOUNT_NOTIFICATION_ACTION = "ELEAccountNotificationUserSelectCountryCode";
    }
}
