package com.lorradex.ofo;

import java.util.Map;
import java.util.Set;

/**
 * Opens channels by name. LocalChannel carries its calls across a Function.
 */
public interface Registry {
    Channel openChannel(String name);

    Set getKeys();

    Map getAttributes();

    boolean containsKey(String name);
}
