/*
 * Accepts every map, even null or empty, without logging; validateKeys keeps the base default of
 * true.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;

/**
 *
 * 不做校验，始终通过
 */
public class EmptyValidator extends Validator {

    public EmptyValidator(String name, String group) {
        super(name, group);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        return true;
    }
}
