package me.ele.epaycodelib.exception;

/**
 * 一般异常
 */

public class PlainException extends Exception {
}
