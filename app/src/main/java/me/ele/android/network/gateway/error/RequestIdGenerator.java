package me.ele.android.network.gateway.error;

/**
 * Used to generate request id.
 */
public class RequestIdGenerator {

    private RequestIdGenerator() {
    }

    /**
     * A new generator on each call, giving 32 characters drawn from A-F and 0-9.
     */
    public static String generate() {
        return new RandomStringGenerator(32).generate();
    }
}
