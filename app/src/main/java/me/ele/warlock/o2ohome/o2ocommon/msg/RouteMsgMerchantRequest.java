/*
 * Route message that adds a label id to the inherited identifier, matched by subscribers on its
 * class name.
 */
package me.ele.warlock.o2ohome.o2ocommon.msg;

public class RouteMsgMerchantRequest extends BaseRouteMessage {
    private String mLabelId;
    public void setLabelId(String labelId) {
        mLabelId = labelId;
    }

    public String getLabelId() {
        return mLabelId;
    }
}
