/*
 * Validator that accepts every params map, null or empty included, without inspecting it.
 */
package me.ele.wp.apfanswers.validator;

import java.util.HashMap;

public class AlwaysPassValidator extends Validator {


    public AlwaysPassValidator(String type, String label) {
        super(type, label);
    }

    @Override
    public boolean validate(HashMap<String, Object> params) {
        return true;
    }
}
