/*
 * Serializable wrapper holding a single FoodieActivityDetail under the deliciousOrchardTask field.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

public class OrchardDataWrapper implements Serializable {
    public FoodieActivityDetail deliciousOrchardTask;
}
