/*
 * Three environments, each pairing two replacement strings; PRODUCTION and DAILY share the first,
 * and PRODUCTION and PPE share the second.
 */
package me.ele.service.poi;

public enum ApiEndpoint {
    PRODUCTION("restapi", ".example."), PPE("ppe-restapi", ".example."), DAILY("restapi", ".daily.examplenet.");

    public final String replacement1;
    public final String replacement2;

    ApiEndpoint(String replacement1, String replacement2) {
        this.replacement1 = replacement1;
        this.replacement2 = replacement2;
    }

}
