/*
 * Bundles an industry type, shop id and conversation id with a context into one toolbar request
 * holder.
 */
package me.ele.im.base.material;

import android.content.Context;

public class RequestToolBarBody {


    public String mIndustryType;
    public String mCid;
    public String mImShopId;

    public Context mContext;

    public static RequestToolBarBody createBody(Context mContext, String industryType, String imShopId, String cid) {

        RequestToolBarBody body = new RequestToolBarBody();
        // The context must be non-null here, and the application context is kept rather than the
        // one passed in.
        body.mContext = mContext.getApplicationContext();
        body.mIndustryType = industryType;
        body.mCid = cid;
        body.mImShopId = imShopId;

        return body;

    }
}
