package me.ele.normandie_lite.sampling.api;

public class UploadResponse extends BaseResponse {

    @Override
    public Object getData2() {
        return getResult();
    }

    public String getResult() {
        // Must call super.getData2(); calling getData2() here would recurse. Data that is not a
        // String throws ClassCastException.
        return (String) super.getData2();
    }

    @Override
    public String toString() {
        return "UploadResponse{" +
                "result=" + getResult() +
                "base=" + super.toString() +
                '}';
    }

}
