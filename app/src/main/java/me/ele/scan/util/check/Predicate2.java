/*
 * A generic single-argument test with and, or and negate combinators that wrap the receiver in new
 * predicates, plus isEqual for equality tests.
 */
package me.ele.scan.util.check;

import java.util.Objects;

@FunctionalInterface
public interface Predicate2<T> {

    boolean test(T value);

    default Predicate2<T> and(Predicate2<? super T> other) {
        // A null other fails here, when composing, rather than later when testing.
        Objects.requireNonNull(other);
        Predicate2<T> self = this;
        return v -> self.testAnd(other, v);
    }

    /**
     * Short-circuits: other is tested only when this predicate passes, while testOr tests other
     * only after a failure.
     */
    private boolean testAnd(Predicate2 other, Object v) {
        return test((T) v) && other.test(v);
    }

    private boolean testNegated(Object v) {
        return !test((T) v);
    }

    default Predicate2<T> negate() {
        Predicate2<T> self = this;
        return v -> self.testNegated(v);
    }

    default Predicate2<T> or(Predicate2<? super T> other) {
        Objects.requireNonNull(other);
        Predicate2<T> self = this;
        return v -> self.testOr(other, v);
    }

    private boolean testOr(Predicate2 other, Object v) {
        return test((T) v) || other.test(v);
    }

    static <T> Predicate2<T> isEqual(Object targetRef) {
        // A non-null target compares using its own equals method.
        return (null == targetRef) ? ObjectUtils::isNull : targetRef::equals;
    }
}
