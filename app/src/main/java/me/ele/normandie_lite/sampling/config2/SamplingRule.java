/*
 * Holds one sampling rule made of a scene name, a label and a count limit; only the count limit
 * can change after construction, through setCountLimit.
 */
package me.ele.normandie_lite.sampling.config2;

public class SamplingRule {

    public SamplingRule(String sceneName, int countLimit, String label) {
        this.sceneName = sceneName;
        // A negative limit is stored as zero, so new SamplingRule("s", -5, "l") reports a count
        // limit of 0.
        this.countLimit = countLimit < 0 ? 0 : countLimit;
        this.label = label;
    }

    private String sceneName;
    private int countLimit;
    private String label;

    public String getSceneName() {
        return sceneName;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public String getLabel() {
        return label;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }
}
