/*
 * Describes one experiment hit: a regular experiment with its hit bucket, an "empty" experiment
 * with its own bucket, their proportions, and module, release and client ids. isValid accepts the
 * record when either id-and-bucket pair is complete. experiInfo and getHitExperiId both prefer the
 * empty experiment over the regular one.
 */
package com.ralrolia.android.econfig.model;

import com.alibaba.analytics.utils.StringUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ExperiDO implements Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 8841957875055442535L;
    public String clientType;
    public String emptyBucketId;
    public float emptyBucketProp;
    public String emptyExperimentId;
    public String experimentId;
    public String hitBucketId;
    public float hitBucketProp;
    /**
     * New records start inactive until something sets this to false.
     */
    public boolean isInactive = true;
    public String moduleId;
    public String releaseId;

    public boolean isValid() {
        // For example, experimentId "7" with a blank hitBucketId is invalid unless both
        // empty-experiment fields are set.
        return AndroidInstantRuntime.support($ipChange, "88669") ? ((Boolean) $ipChange.ipc$dispatch("88669", new Object[]{this})).booleanValue() : (StringUtils.isNotBlank(this.experimentId) && StringUtils.isNotBlank(this.hitBucketId)) || (StringUtils.isNotBlank(this.emptyExperimentId) && StringUtils.isNotBlank(this.emptyBucketId));
    }

    public String getHitExperiId() {
        // Unlike experiInfo, this checks only emptyExperimentId and not emptyBucketId:
        // emptyExperimentId "e1" with no empty bucket still returns "e1".
        return AndroidInstantRuntime.support($ipChange, "88647") ? (String) $ipChange.ipc$dispatch("88647", new Object[]{this}) : StringUtils.isNotBlank(this.emptyExperimentId) ? this.emptyExperimentId : this.experimentId;
    }

    public String experiInfo() {
        String bucketId;
        // "-1" is the placeholder for both parts when neither pair is complete.
        String experiId = "-1";
        if (AndroidInstantRuntime.support($ipChange, "88637")) {
            return (String) $ipChange.ipc$dispatch("88637", new Object[]{this});
        }
        if (StringUtils.isNotBlank(this.emptyExperimentId) && StringUtils.isNotBlank(this.emptyBucketId)) {
            experiId = this.emptyExperimentId;
            bucketId = this.emptyBucketId;
        } else if (StringUtils.isNotBlank(this.experimentId) && StringUtils.isNotBlank(this.hitBucketId)) {
            experiId = this.experimentId;
            bucketId = this.hitBucketId;
        } else {
            bucketId = "-1";
        }
        // Empty ids "e1"/"b2" give "e1_b2"; only regular ids "7"/"3" give "7_3"; neither pair
        // complete gives "-1_-1".
        return String.format("%s_%s", experiId, bucketId);
    }

    public boolean isInactive() {
        return AndroidInstantRuntime.support($ipChange, "88658") ? ((Boolean) $ipChange.ipc$dispatch("88658", new Object[]{this})).booleanValue() : this.isInactive;
    }
}
