/*
 * Returns true for any input, null included, and never logs; name and group are stored by the base
 * class.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;

/**
 * 不做校验，始终通过
 */
public class NoopValidator extends Validator {

    public NoopValidator(String name, String group) {
        super(name, group);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        return true;
    }
}
