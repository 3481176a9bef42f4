/*
 * Three environments, each carrying an integer code.
 */
package me.ele.android.network.http;

public enum EnvMode {

    ONLINE(0),
    PREPARE(1),
    TEST(2);

    private int envMode;

    EnvMode(int envMode) {
        this.envMode = envMode;
    }

    /**
     * Looks up by literal code, not the stored field; unknown codes such as 5 fall back to ONLINE.
     */
    public static EnvMode valueOf(int envMode) {
        switch (envMode) {
            case 0:
                return ONLINE;
            case 1:
                return PREPARE;
            case 2:
                return TEST;
            default:
                return ONLINE;
        }
    }

    public int getEnvMode() {
        return envMode;
    }

    /**
     * Changes the code on the shared constant itself, which valueOf does not consult.
     */
    public void setEnvMode(int envMode) {
        this.envMode = envMode;
    }

    public boolean isDebug() {
        return this == TEST;
    }
}
