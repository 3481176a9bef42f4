/*
 * Gson-mapped record of one experiment result: m-prefixed fields bind to the JSON keys named in
 * SerializedName, plain getters and setters expose them, and toString prints all seven.
 */
package me.ele.jvsabtest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of an instance also needs BucketVariance and ExperimentVariance to be
 * serializable, since both are held as non-transient fields.
 */
public class Experiment implements Serializable {

    /**
     * Boxed Long, so an absent key stays null and callers must check before unboxing; the fastjson
     * DTO keeps bucketValue as a String instead.
     */
    @SerializedName("bucketValue")
    private Long mBucketValue;

    @SerializedName("bucketVariance")
    private BucketVariance mBucketVariance;

    @SerializedName("experimentCode")
    private String mExperimentCode;

    @SerializedName("experimentVariance")
    private ExperimentVariance mExperimentVariance;

    @SerializedName("jsc")
    private String mJsc;

    @SerializedName("sceneCode")
    private String mSceneCode;

    /**
     * Held as a String, whereas AbScenes keeps version as an int.
     */
    @SerializedName("version")
    private String mVersion;


    public Long getBucketValue() {
        return mBucketValue;
    }

    public void setBucketValue(Long bucketValue) {
        mBucketValue = bucketValue;
    }

    public BucketVariance getBucketVariance() {
        return mBucketVariance;
    }

    public void setBucketVariance(BucketVariance bucketVariance) {
        mBucketVariance = bucketVariance;
    }

    public String getExperimentCode() {
        return mExperimentCode;
    }

    public void setExperimentCode(String experimentCode) {
        mExperimentCode = experimentCode;
    }

    public ExperimentVariance getExperimentVariance() {
        return mExperimentVariance;
    }

    public void setExperimentVariance(ExperimentVariance experimentVariance) {
        mExperimentVariance = experimentVariance;
    }

    public String getJsc() {
        return mJsc;
    }

    public void setJsc(String jsc) {
        mJsc = jsc;
    }

    public String getSceneCode() {
        return mSceneCode;
    }

    public void setSceneCode(String sceneCode) {
        mSceneCode = sceneCode;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * String fields are printed in single quotes, so a null shows as 'null', while the two
     * variance objects print through their own toString.
     */
    @Override
    public String toString() {
        return "Experiment{" +
                "mBucketValue=" + mBucketValue +
                ", mBucketVariance=" + mBucketVariance +
                ", mExperimentCode='" + mExperimentCode + '\'' +
                ", mExperimentVariance=" + mExperimentVariance +
                ", mJsc='" + mJsc + '\'' +
                ", mSceneCode='" + mSceneCode + '\'' +
                ", mVersion='" + mVersion + '\'' +
                '}';
    }
}
