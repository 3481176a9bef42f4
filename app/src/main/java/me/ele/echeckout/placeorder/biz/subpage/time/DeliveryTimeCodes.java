/*
 * Shared int constants: three mode values and a request code.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

public interface DeliveryTimeCodes {

    int MODE_DEFAULT = 0;
    int MODE_SINGLE = 1;
    int MODE_MULTIPLE = 2;

    int REQUEST_CODE = 187;

}
