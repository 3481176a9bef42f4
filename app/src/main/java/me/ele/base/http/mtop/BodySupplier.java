package me.ele.base.http.mtop;

/** Gives the request body as a string when the request is built. */
public interface BodySupplier {

    String string();
}
