/*
 * Pairs an integer code with a list of number strings read by Gson.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CodeNumbers {
    @SerializedName(value = "code")
    int code;
    @SerializedName(value = "numbers")
    List<String> numbers;

    public int getCode() {
        return code;
    }

    public List<String> getNumbers() {
        // Returned as stored, so null when the key is absent.
        return numbers;
    }
}
