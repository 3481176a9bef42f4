package me.ele;

/**
 * The shake-feedback service of the application, looked up by type in the application's service
 * registry (AppModule provides it).
 */
public interface ShakeFeedbackService {
}
