/*
 * Accepts every map, even a null or empty one, without logging or inspecting any key.
 */
package me.ele.wp.apfanswers.validator;

import java.util.HashMap;

public class EmptyValidator extends BaseValidator {

    public EmptyValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        return true;
    }
}
