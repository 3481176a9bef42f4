package me.ele.paganini.collect.detect;

/**
 * a class store value propertys
 */
public class Property2 {
    public String name;
    public String value;

    /**
     * Neither argument is checked, and both fields stay public and mutable.
     */
    public Property2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
