/*
 * Stand-in for the app-monitoring SDK's MeasureSet: the measures registered for a monitor point.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MeasureSet {

    private final List<Measure> measures = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public static MeasureSet create(String[] names) {
        MeasureSet set = new MeasureSet();
        if (names != null) {
            for (String name : names) {
                set.addMeasure(name);
            }
        }
        return set;
    }

    public static MeasureSet create(Collection<String> names) {
        MeasureSet set = new MeasureSet();
        if (names != null) {
            for (String name : names) {
                set.addMeasure(name);
            }
        }
        return set;
    }

    public MeasureSet addMeasure(String name) {
        return addMeasure(new Measure(name));
    }

    public MeasureSet addMeasure(Measure measure) {
        if (measure != null && measure.getName() != null && getMeasure(measure.getName()) == null) {
            measures.add(measure);
        }
        return this;
    }

    public Measure getMeasure(String name) {
        for (Measure measure : measures) {
            if (measure.getName().equals(name)) {
                return measure;
            }
        }
        return null;
    }

    public List<Measure> getMeasures() {
        return measures;
    }

    /** Whether each value of {@code values} lies in its registered measure's range. */
    public boolean valid(MeasureValueSet values) {
        if (values == null) {
            return true;
        }
        for (Measure measure : measures) {
            MeasureValue value = values.getValue(measure.getName());
            if (value != null && !measure.valid(value)) {
                return false;
            }
        }
        return true;
    }

    /** Gives each registered measure that {@code values} lacks its constant value. */
    public void setConstantValue(MeasureValueSet values) {
        if (values == null) {
            return;
        }
        for (Measure measure : measures) {
            if (measure.getConstantValue() != null && !values.containValue(measure.getName())) {
                values.setValue(measure.getName(), measure.getConstantValue());
            }
        }
    }
}
