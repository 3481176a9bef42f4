/*
 * Payload of the live URL lookup: a list of QualitySelectItem entries under result.
 */
package com.taobao.taolive.room.business.liveurl;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.QualitySelectItem;

import java.util.ArrayList;

public class LiveUrlGetResponseData implements INetDataObject {
    public ArrayList<QualitySelectItem> result;
}
