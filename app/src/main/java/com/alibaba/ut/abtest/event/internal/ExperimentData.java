/*
 * Holds one experiment-data string together with a list of beta experiment groups as a
 * Serializable value object, filled either through the two-argument constructor or through setters
 * after the no-argument constructor.
 */
package com.alibaba.ut.abtest.event.internal;

import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentGroupPO;

import java.io.Serializable;
import java.util.List;

public class ExperimentData implements Serializable {

    private String experimentData;

    private List<ExperimentGroupPO> betaExperimentGroups;

    public ExperimentData() {

    }

    /**
     * Both arguments are stored as given, so later changes the caller makes to the passed list
     * show through getBetaExperimentGroups.
     */
    public ExperimentData(String experimentData, List<ExperimentGroupPO> betaExperimentGroups) {
        this.experimentData = experimentData;
        this.betaExperimentGroups = betaExperimentGroups;
    }

    public String getExperimentData() {
        return experimentData;
    }

    public void setExperimentData(String experimentData) {
        this.experimentData = experimentData;
    }

    public List<ExperimentGroupPO> getBetaExperimentGroups() {
        return betaExperimentGroups;
    }

    public void setBetaExperimentGroups(List<ExperimentGroupPO> betaExperimentGroups) {
        this.betaExperimentGroups = betaExperimentGroups;
    }
}
