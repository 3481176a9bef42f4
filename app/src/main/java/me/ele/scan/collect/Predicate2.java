/*
 * A single-method test with and, or and negate combinators and an isEqual factory. Each combinator
 * captures this and returns a new lambda that defers to a private helper, so nothing is evaluated
 * until test is called on the result.
 */
package me.ele.scan.collect;

import java.util.Objects;

@FunctionalInterface
public interface Predicate2<T> {

    boolean test(T t);

    default Predicate2<T> and(final Predicate2<? super T> other) {
        // A null other fails when the predicate is built, not later when it is tested.
        Objects.requireNonNull(other);
        final Predicate2<T> predicate2 = this;
        return (T t) -> predicate2.testAnd(other, t);
    }

    private boolean testAnd(final Predicate2<? super T> other, final T t) {
        // && short-circuits, so other is not evaluated when this test is false; testOr likewise
        // skips other once this test is true.
        return test(t) && other.test(t);
    }

    private boolean testNegated(final T t) {
        return !test(t);
    }

    default Predicate2<T> negate() {
        final Predicate2<T> predicate2 = this;
        return (T t) -> predicate2.testNegated(t);
    }

    default Predicate2<T> or(final Predicate2<? super T> other) {
        Objects.requireNonNull(other);
        final Predicate2<T> predicate2 = this;
        return (T t) -> predicate2.testOr(other, t);
    }

    private boolean testOr(final Predicate2<? super T> other, final T t) {
        return test(t) || other.test(t);
    }

    static <T> Predicate2<T> isEqual(final Object targetRef) {
        // A null target matches only null inputs. Otherwise targetRef.equals(t) is used, so a null
        // t gives false rather than throwing.
        return (targetRef == null) ? Objects2::isNull : targetRef::equals;
    }
}
