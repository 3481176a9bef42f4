// Stand-in for the image loader's ImageStatistics: only the members that the program calls.
package com.taobao.phenix.request;

/** Times and facts of one image load, stamped by the stages it passes. */
public class ImageStatistics {

    private final ImageUriInfo uriInfo;
    private long requestStartTime;

    public long mReqProcessStart;
    public long mRspProcessStart;
    public long mRspCbStart;
    public long mRspCbDispatch;
    public long mRspCbEnd;

    public ImageStatistics(ImageUriInfo uriInfo) {
        this.uriInfo = uriInfo;
    }

    public ImageUriInfo getUriInfo() {
        return uriInfo;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }
}
