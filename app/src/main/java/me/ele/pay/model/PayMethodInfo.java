/*
 * Holder that pairs a pay method with its display title and description, all set in the
 * constructor and read through getters, with no setters.
 */
package me.ele.pay.model;

public class PayMethodInfo {

    PayMethod payMethod;
    String title;
    String description;

    public PayMethodInfo(PayMethod payMethod, String title, String description) {
        this.payMethod = payMethod;
        this.title = title;
        this.description = description;
    }

    public PayMethod getPayMethod() {
        return payMethod;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
