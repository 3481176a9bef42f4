/*
 * Records address-form filling flags as 1 or 0 through Tracker.putParam, so an implementer only
 * supplies putParam and putParams. resetFillings writes 0 for all six fields, and the click and
 * POI-popup events use their own keys.
 */
package me.ele.address.util.track;

public interface AddressFillingTracker extends Tracker {

    /**
     * Every filling key is written explicitly as 0, rather than removed, so a later report still
     * carries all six fields.
     */
    default void resetFillings() {
        setAddressFilling(false);
        setAirportFilling(false);
        setHouseNumberFilling(false);
        setLabelFilling(false);
        setContactsFilling(false);
        setPhoneNumberFilling(false);
    }

    default void trackClicked() {
        putParam("clicked", 1);
    }

    /**
     * The popup name is stored unchanged. A second call overwrites the earlier value only if
     * putParam replaces values by key.
     */
    default void trackPoiPopup(String popupName) {
        putParam("poiPopup", popupName);
    }

    default void setAddressFilling(boolean isFilled) {
        putParam("addressfilling", isFilled ? 1 : 0);
    }

    default void setAirportFilling(boolean isFilled) {
        putParam("airportfilling", isFilled ? 1 : 0);
    }

    default void setHouseNumberFilling(boolean isFilled) {
        putParam("housenumberfilling", isFilled ? 1 : 0);
    }

    default void setLabelFilling(boolean isFilled) {
        putParam("labefilling", isFilled ? 1 : 0);
    }

    default void setContactsFilling(boolean isFilled) {
        putParam("contactsfilling", isFilled ? 1 : 0);
    }

    default void setPhoneNumberFilling(boolean isFilled) {
        putParam("phonenumberfilling", isFilled ? 1 : 0);
    }
}
