/*
 * Returns true for any input, null included, so validation through it never rejects.
 */
package me.ele.wp.apfanswers.validator;

import java.util.HashMap;

public class NullValidator extends BaseValidator {



    public NullValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        return true;
    }
}
