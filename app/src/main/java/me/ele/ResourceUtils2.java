package me.ele;

/** The application's resources under the name some views use; see {@link ResourceUtils}. */
public class ResourceUtils2 extends ResourceUtils {

    protected ResourceUtils2() {
    }
}
