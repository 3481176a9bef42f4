/*
 * Validator whose validate returns true for every params map, including null, checking nothing.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;

public class PassThroughValidator extends Validator {
    public PassThroughValidator(String group, String module) {
        super(group, module);
    }

    @Override
    public boolean validate(HashMap<String, Object> params) {
        return true;
    }
}
