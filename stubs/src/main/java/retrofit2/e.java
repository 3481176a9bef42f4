// Stand-in for retrofit2.e, the maker's marker for the result type of a Batch service.
package retrofit2;

public interface e {
}
