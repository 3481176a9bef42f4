package me.ele;

/**
 * Told when the server environment is switched, by its name (for example "production", "ar" or
 * "alpha").
 */
public interface EnvironmentListener {

    void apply(String env);
}
