/*
 * Request body for the advanceCoupon mtop API, sending a latitude and longitude; API_NAME and
 * VERSION select the endpoint.
 */
package me.ele.warlock.extlink.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class AdvanceCouponRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.ele.alsc.growth.whale.MarketService.advanceCoupon";
    public String VERSION = "1.0";
    public double latitude;
    public double longitude;
}
