package com.alibaba.ut.abtest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The variables of the experiment a module was activated into; empty when it is in none.
 */
public class VariationSet implements Iterable<Variation> {
    private final List<Variation> variations;

    public VariationSet(List<Variation> variations) {
        this.variations = variations == null ? new ArrayList<Variation>() : new ArrayList<>(variations);
    }

    public int size() {
        return variations.size();
    }

    /** The variable under this name, or null when the experiment has none. */
    public Variation getVariation(String name) {
        for (Variation variation : variations) {
            if (variation.getName() != null && variation.getName().equals(name)) {
                return variation;
            }
        }
        return null;
    }

    @Override
    public Iterator<Variation> iterator() {
        return Collections.unmodifiableList(variations).iterator();
    }
}
