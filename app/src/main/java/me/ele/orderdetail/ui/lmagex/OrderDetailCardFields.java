/*
 * Mutable holder for six text properties of an order-detail card entry: key, title, subtitle,
 * text, color and action. Values can be set through the public fields, the all-arguments
 * constructor or the setters.
 */
package me.ele.orderdetail.ui.lmagex;

public class OrderDetailCardFields {
    public String key;
    public String title;
    public String subtitle;
    public String text;
    public String color;
    public String action;

    /**
     * Leaves all six fields null until they are assigned.
     */
    public OrderDetailCardFields() {
    }

    /**
     * Stores each argument as given, in declaration order, with no checks or trimming.
     */
    public OrderDetailCardFields(String key, String title, String subtitle, String text, String color, String action) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.color = color;
        this.action = action;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
