/*
 * Gson-mapped response envelope: a code, the list of Experiment entries, an ext block and a total,
 * plus debugLogs and message of open type.
 */
package me.ele.jvsabtest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike Experiment, it does not implement Serializable.
 */
public class JVSABTestResult {

    /**
     * Boxed Long: null when the key is absent, so compare with equals or check for null before
     * unboxing.
     */
    @SerializedName("code")
    private Long mCode;

    @SerializedName("data")
    private List<Experiment> mData;

    /**
     * Typed Object, so Gson fills it with whatever the JSON holds: objects become maps, arrays
     * lists, numbers Double; message below behaves the same.
     */
    @SerializedName("debugLogs")
    private Object mDebugLogs;

    @SerializedName("ext")
    private ResultExt mExt;

    @SerializedName("message")
    private Object mMessage;

    @SerializedName("total")
    private Long mTotal;


    public Long getCode() {
        return mCode;
    }

    public void setCode(Long code) {
        mCode = code;
    }

    public List<Experiment> getData() {
        return mData;
    }

    public void setData(List<Experiment> data) {
        mData = data;
    }

    public Object getDebugLogs() {
        return mDebugLogs;
    }

    public void setDebugLogs(Object debugLogs) {
        mDebugLogs = debugLogs;
    }

    public ResultExt getExt() {
        return mExt;
    }

    public void setExt(ResultExt ext) {
        mExt = ext;
    }

    public Object getMessage() {
        return mMessage;
    }

    public void setMessage(Object message) {
        mMessage = message;
    }

    public Long getTotal() {
        return mTotal;
    }

    public void setTotal(Long total) {
        mTotal = total;
    }

    /**
     * Prints the data list through each Experiment's toString, so the output grows with the number
     * of experiments.
     */
    @Override
    public String toString() {
        return "JVSABTestResult{" +
                "mCode=" + mCode +
                ", mData=" + mData +
                ", mDebugLogs=" + mDebugLogs +
                ", mExt=" + mExt +
                ", mMessage=" + mMessage +
                ", mTotal=" + mTotal +
                '}';
    }
}
