package me.ele.marketing.widget;

/**
 * Posted to every NewUserFloatingView: remove takes the view off the screen, otherwise show says
 * whether a visible view slides in or out.
 */
public class FloatingViewEvent {

    public boolean show;

    public boolean remove;
}
