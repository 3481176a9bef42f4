package me.ele.whitescreendetector.reason;

/**
 * Interface with one method, result(), that yields a value of type T.
 */
public interface ResultSupplier<T> {

    T result();

}
