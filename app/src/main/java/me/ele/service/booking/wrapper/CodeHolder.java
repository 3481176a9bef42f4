/*
 * Holds one code string fixed at construction, exposed through a getter.
 */
package me.ele.service.booking.wrapper;

public class CodeHolder {

    private String code;

    public CodeHolder(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
