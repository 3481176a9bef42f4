package com.ali.user.mobile.model;

/**
 * Title and text of a confirm-only alert on the sign-in screens.
 */
public class AlertModel {

    public String title;

    public String content;
}
