/*
 * Five client kinds, each with a display name from getName. For example, BUSINESS gives
 * "Business".
 */
package me.ele.normandie_lite.sampling.config2;

public enum ClientType {
    ELEME("Eleme"),
    BUSINESS("Business"),
    TEAM("Team"),
    CROWD("Crowd"),
    XUANYUAN("Xuanyuan");
    
    private String clientType;

    private ClientType(String clientType) {
        this.clientType = "";
        this.clientType = clientType;
    }

    public String getName() {
        return this.clientType;
    }
}
