package me.ele.warlock.homepage.modules.floating;

/**
 * A floating view of the home page (cart, rider, ads), shown in FloatingContainerView.
 */
public interface FloatingView extends AnimatableView {
}
