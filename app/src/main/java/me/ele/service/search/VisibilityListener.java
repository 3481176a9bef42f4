/*
 * Single callback for showing or hiding a view.
 */
package me.ele.service.search;

public interface VisibilityListener {
    void setVisible(boolean fn);
}
