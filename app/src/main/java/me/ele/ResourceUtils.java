package me.ele;

/** The application's resources under the name most of the program's views use. */
public class ResourceUtils extends me.ele.base.utils.ResourceUtils {

    protected ResourceUtils() {
    }
}
