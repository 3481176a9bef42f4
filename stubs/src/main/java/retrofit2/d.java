// Stand-in for retrofit2.d, the maker's batch request body that the 001_me $$Batch services take
// (@BatchRequestParam); retrofit2.c is the same thing in the other versions.
package retrofit2;

public class d {
}
