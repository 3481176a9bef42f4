package com.taobao.slide.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taobao.slide.compare.VersionCompare;

public class ConditionMatchTest {

    @Test
    public void aVersionConditionComparesSegmentsAsNumbers() {
        UnitParse atLeast = UnitParse.compile("appVersion>=1.10");
        assertTrue(atLeast.match(new LocalProp("1.10.0", new VersionCompare())));
        assertTrue(atLeast.match(new LocalProp("2.0", new VersionCompare())));
        assertFalse(atLeast.match(new LocalProp("1.9.9", new VersionCompare())));
        assertTrue(UnitParse.compile("appVersion<1.10").match(new LocalProp("1.9", new VersionCompare())));
        assertTrue(UnitParse.compile("appVersion⊂1.2, 1.3").match(new LocalProp("1.3", new VersionCompare())));
        assertFalse(UnitParse.compile("appVersion!=1.3").match(null));
    }

    @Test
    public void anyAndNoneNeedNoPropertyAndAHashTakesOnlyEquality() {
        assertTrue(UnitParse.compile("ANY").match(null));
        assertFalse(UnitParse.compile("NONE").match(new LocalProp("1", new VersionCompare())));
        try {
            UnitParse.compile("did_hash>3");
            throw new AssertionError("a did_hash condition with > compiled");
        } catch (IllegalArgumentException expected) {
            // only = is taken for did_hash
        }
    }
}
