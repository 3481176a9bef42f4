package me.ele.service.cart.control;

/** Starts the home page's experiments once the launch has finished. */
public interface HomeExperimentService {

    void bootstrap();

    default void loadExperiment() {
        bootstrap();
    }
}
