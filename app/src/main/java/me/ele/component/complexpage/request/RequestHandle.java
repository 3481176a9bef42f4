/*
 * Lets a caller attach item and page-set callbacks, or cancel.
 */
package me.ele.component.complexpage.request;

public interface RequestHandle {

    void setItemCallback(RequestCallback2 callback);

    void setPageSetCallback(ComplexPageCallback callback);

    void cancel();
}
