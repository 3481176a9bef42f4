package me.ele.marketing.biz.api;

/**
 * The new-user welfare that a NewUserFloatingView is showing.
 */
public class NewUserWelfare {
}
