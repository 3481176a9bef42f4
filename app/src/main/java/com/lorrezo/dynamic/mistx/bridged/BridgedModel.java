/*
 * Declares how native code reads fields from, and calls methods on, a Java-side model by name.
 */
package com.lorrezo.dynamic.mistx.bridged;

import com.lorrezo.dynamic.mistx.MistItemApi;

import java.io.Serializable;
import java.util.List;

public interface BridgedModel extends Serializable {


    public Object dispatchFieldRead(MistItemApi api, String name);


    public Object dispatchMethodInvocation(MistItemApi api,
                                           String name,
                                           List<Object> args);


    /**
     * A second pair of entry points for JavaScript rendering, taking the same arguments as the two
     * methods above.
     */
    public Object jsRender_dispatchFieldRead(MistItemApi api, String name);


    public Object jsRender_dispatchMethodInvocation(MistItemApi api,
                                                    String name,
                                                    List<Object> args);

}
