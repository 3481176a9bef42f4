/*
 * Stand-in for the maker's network client SDK's ENV: the server environment.
 */
package anet.channel.entity;

public enum ENV {
    ONLINE(0), PREPARE(1), TEST(2);

    private final int envMode;

    ENV(int envMode) {
        this.envMode = envMode;
    }

    public int getEnvMode() {
        return envMode;
    }

    /** The environment of the given mode; an unknown mode is ONLINE. */
    public static ENV valueOf(int envMode) {
        for (ENV env : values()) {
            if (env.envMode == envMode) {
                return env;
            }
        }
        return ONLINE;
    }
}
