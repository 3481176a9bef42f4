/*
 * Holds one name string fixed at construction, exposed through a getter.
 */
package me.ele.service.booking.wrapper;

public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
