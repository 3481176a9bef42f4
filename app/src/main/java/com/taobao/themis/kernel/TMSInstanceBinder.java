package com.taobao.themis.kernel;

/**
 * A host (such as the container activity) that holds a running instance and hands it out.
 */
public interface TMSInstanceBinder {

    TMSInstance getTMSInstance();
}
