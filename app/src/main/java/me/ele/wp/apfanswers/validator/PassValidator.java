/*
 * Passes every map unconditionally; only the constructor arguments are kept, in the base class.
 */
package me.ele.wp.apfanswers.validator;

import java.util.HashMap;

public class PassValidator extends BaseValidator {

    public PassValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        return true;
    }
}
