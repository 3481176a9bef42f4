package me.ele.data;

/**
 * Something that holds named string parameters, such as a route request.
 */
public interface DataSource {

    /**
     * The parameter's value, or null when there is none.
     */
    String getParam(String key);
}
