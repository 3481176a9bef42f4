/*
 * Adds nothing to ExperimentConfigMap; gives the bucketVariance field its own type.
 */
package me.ele.jvsabtest.model;

import me.ele.jvsabtest.model.base.ExperimentConfigMap;

public class BucketVariance extends ExperimentConfigMap {
}
