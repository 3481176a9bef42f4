package me.ele.service.tuple;

public class StringTriple {
    private String first, second, third;

    /**
     * Null arguments are stored and later returned unchanged.
     */
    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    /**
     * The class has no setters, so each value stays fixed after construction.
     */
    public String getThird() {
        return third;
    }
}
