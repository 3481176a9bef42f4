/*
 * Gives each of three environments two replacement strings; PRODUCTION and DAILY share the first,
 * and PRODUCTION and PPE share the second.
 */
package me.ele.service.address2;

public enum RestApiEndpoint {

    PRODUCTION("restapi", ".shop."),
    PPE("ppe-restapi", ".shop."),
    DAILY("restapi", ".daily.shopnet.");

    public final String replacement1;
    public final String replacement2;

    RestApiEndpoint(String replacement1, String replacement2) {
        this.replacement1 = replacement1;
        this.replacement2 = replacement2;
    }


}
