package me.ele.component.badge;

/**
 * A badge style that also supplies tips and description text.
 */
public interface DetailedBadgeStyle extends BadgeStyle {
    String getTips();

    String getDescription();
}
