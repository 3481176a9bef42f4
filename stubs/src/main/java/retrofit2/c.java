// Stand-in for retrofit2.c, the maker's batch request body that a Batch service posts to /batch/v2.
package retrofit2;

public class c {
}
