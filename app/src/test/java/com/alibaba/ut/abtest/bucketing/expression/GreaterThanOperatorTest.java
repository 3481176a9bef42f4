/*
 * Checks GreaterThanOperator.apply on mixed operands: a number against a numeric string compares
 * by value, an int against a double compares by value, and two strings compare as text, so "9" is
 * greater than "10". A null left side gives false.
 */
package com.alibaba.ut.abtest.bucketing.expression;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GreaterThanOperatorTest {

    @Test
    public void comparesNumbersByValueAndTwoStringsAsText() throws Exception {
        GreaterThanOperator greater = new GreaterThanOperator();
        assertTrue(greater.apply((Object) 10, (Object) "9"));
        assertTrue(greater.apply((Object) 2.5, (Object) 2));
        assertTrue(greater.apply((Object) "9", (Object) "10"));
        assertFalse(greater.apply((Object) null, (Object) 1));
    }

    @Test(expected = ExpressionException.class)
    public void aValueThatIsNotANumberCannotBeCompared() throws Exception {
        // A string that does not read as a number, set against a number, throws
        // ExpressionException.
        new GreaterThanOperator().apply((Object) 3, (Object) "three");
    }
}
