/*
 * Route message that adds a string label id to the identifier inherited from BaseRouteMessage.
 */
package me.ele.warlock.o2olifecircle.o2ocommon.msg;

public class RouteMsgMerchantRequest extends BaseRouteMessage {

    public String mLabelId;

    public void setLabelId(String labelId) {
        this.mLabelId = labelId;
    }

    public String getLabelId(){
        return mLabelId;
    }
}
