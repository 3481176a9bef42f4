package me.ele.echeckout.placeorder.biz.subpage.address;

/**
 * What the address list opened from the order page needs: the current address id (-1 for none),
 * whether only POI addresses may be used, and the store request that the list is queried for.
 */
public class AddressEditParams {

    public long addressId = -1;
    public int onlyUsePoi;
    public String storeRequest;
}
