package me.ele.wp.apfanswers.validator;

import java.util.HashMap;

/**
 * Accepts every event, including a null or empty value map.
 */
public class NoOpValidator extends BaseValidator {

    public NoOpValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> values) {
        return true;
    }
}
