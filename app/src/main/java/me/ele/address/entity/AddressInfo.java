package me.ele.address.entity;

import java.io.Serializable;
import java.util.List;

import me.ele.service.address2.PoiSearchResult;

/**
 * An address recalled from pasted address text (mtop.alsc.address.recallPoiByAddressText): the
 * detail, phone and contact found in the text, the candidate pois, and the trace id of the call.
 */
public class AddressInfo implements Serializable {

    public String addressDetail;
    public String phoneNum;
    public String name;
    public List<PoiSearchResult> poiInfoList;
    public transient String traceId;

    /** Title and content of the dialog shown about an address. */
    public static class AddressDialogInfo implements Serializable {
        public String title;
        public String content;
    }
}
