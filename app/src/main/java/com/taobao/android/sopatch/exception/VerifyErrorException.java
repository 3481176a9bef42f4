/*
 * Checked exception with no fields or message of its own, used to signal failed verification.
 */
package com.taobao.android.sopatch.exception;

public class VerifyErrorException extends Exception{
}
