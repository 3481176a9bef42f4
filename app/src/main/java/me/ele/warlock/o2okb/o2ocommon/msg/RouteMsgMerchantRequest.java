/*
 * Route message that adds a label id string to the inherited identifier.
 */
package me.ele.warlock.o2okb.o2ocommon.msg;

public class RouteMsgMerchantRequest extends BaseRouteMessage {

    private String labelId;

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelId() {
        return labelId;
    }
}
