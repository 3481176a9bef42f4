/*
 * Exposes the inherited response payload as a String result, and routes getData through that typed
 * getter.
 */
package me.ele.normandie_lite.sampling.api;

public class UploadResponse extends BaseResponse {

    @Override
    public Object getData() {
        return getResult();
    }

    public String getResult() {
        // Calls the base getData directly, so a payload that is not a String throws
        // ClassCastException here.
        return (String) super.getData();
    }

    @Override
    public String toString() {
        return "UploadResponse{" +
                "result=" + getResult() +
                "base=" + super.toString() +
                '}';
    }

}
