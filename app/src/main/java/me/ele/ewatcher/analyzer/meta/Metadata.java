/*
 * Holds a result code, defaulting to -1, with empty message and detail strings.
 */
package me.ele.ewatcher.analyzer.meta;

public class Metadata {
    public int code = -1;
    public String message = "";
    public String detail = "";

    public Metadata(int code) {
        this.code = code;
    }
}
