/*
 * Two call-factory choices; createClient matches clientType case-sensitively against each name.
 */
package me.ele.android.network.allinone;

public enum ClientType {
    NETWORK_SDK("network_sdk"),
    OKHTTP("okhttp");
    private final String name;

    private ClientType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
