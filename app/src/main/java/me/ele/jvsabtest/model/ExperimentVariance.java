/*
 * Adds nothing to ExperimentConfigMap; gives the experimentVariance field its own type.
 */
package me.ele.jvsabtest.model;

import me.ele.jvsabtest.model.base.ExperimentConfigMap;

public class ExperimentVariance extends ExperimentConfigMap {
}
