package com.lorradex.aidl;

import java.util.List;

/** Takes a list of strings and tells whether a non-empty one has been given. */
public interface ListHolder {

    void setList(List<String> list);

    boolean isFilled();
}
