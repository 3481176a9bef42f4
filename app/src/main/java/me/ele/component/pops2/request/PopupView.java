/*
 * Declares five popup view operations, one taking a String url.
 */
package me.ele.component.pops2.request;

public interface PopupView {

    void a(String url);

    boolean a();

    void b();

    void c();

    void a(boolean isStop);

}
