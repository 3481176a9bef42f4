/*
 * Holds one title; its package-private field can be changed within the package.
 */
package me.ele.service.booking.wrapper;

public class TitleHolder {
    String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
