package me.ele.service.feature.startup;

/** The service type under which the registry names the start-up feature. */
public interface StartupService {
}
