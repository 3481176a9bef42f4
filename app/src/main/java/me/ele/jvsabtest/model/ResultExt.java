/*
 * Adds nothing to ExperimentConfigMap; names the type Gson uses for ext.
 */
package me.ele.jvsabtest.model;

import me.ele.jvsabtest.model.base.ExperimentConfigMap;

public class ResultExt extends ExperimentConfigMap  {
}
