// Stand-in for the maker's Dinamic template engine: only the members that the program calls.
package com.taobao.android.dinamic.expression.parser;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

/**
 * Base of the template expression functions; subclasses compute a value from the arguments.
 */
public abstract class AbsDinamicDataParser {

    /** The base gives no value. */
    public Object evalWithArgs(List args, DinamicParams dinamicParams) {
        return null;
    }
}
