/*
 * Holds app id and secret string constants for the alpha, beta and production environments, plus
 * three more app ids that have no secret.
 */
package me.ele.application.taco;

public interface TacoAppKeys {
    public static final String ALPHA_APP_ID = "YOUR_ALPHA_APP_ID";
    public static final String ALPHA_APP_SECRET = "YOUR_ALPHA_APP_SECRET";
    public static final String BETA_APP_ID = "YOUR_BETA_APP_ID";
    public static final String BETA_APP_SECRET = "YOUR_BETA_APP_SECRET";
    public static final String OTHER_APP_ID_1 = "YOUR_OTHER_APP_ID_1";
    public static final String OTHER_APP_ID_2 = "YOUR_OTHER_APP_ID_2";
    public static final String OTHER_APP_ID_3 = "YOUR_OTHER_APP_ID_3";
    public static final String PROD_APP_ID = "YOUR_PROD_APP_ID";
    public static final String PROD_APP_SECRET = "YOUR_PROD_APP_SECRET";
}
