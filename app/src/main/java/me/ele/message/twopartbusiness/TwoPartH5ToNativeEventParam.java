/*
 * The payload's param: relation type and two-party relation id.
 */
package me.ele.message.twopartbusiness;

import androidx.annotation.Keep;

@Keep
class TwoPartH5ToNativeEventParam {

    public String type;
    public String twoPartyRelationId;

}
