package com.alibaba.ariver.commonability.map.sdk.api;

/**
 * A map node that shows a my-location button and reports its clicks.
 */
public interface IMyLocationContainer {
    interface IOnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    void setOnMyLocationButtonClickListener(IOnMyLocationButtonClickListener listener);
}
