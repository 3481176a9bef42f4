package me.ele.service.env;

/** Facts about the environment the app runs in. */
public interface EnvService {

    /** Whether verbose logging is on (debug builds). */
    boolean isLogEnabled();
}
