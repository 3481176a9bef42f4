/*
 * Accepts any params map, null or empty included, because validate returns true without reading
 * it.
 */
package me.ele.wp.apfanswers.validator;

import java.util.HashMap;

public class PassThroughValidator extends Validator {

    public PassThroughValidator(String type, String label) {
        super(type, label);
    }

    // 直接通过验证
    @Override
    public boolean validate(HashMap<String, Object> params) {
        return true;
    }
}
