package me.ele.patch.download;

import java.io.File;

/**
 * Checks a downloaded file against the request's verify code.
 */
public interface VerifyHandler {

    boolean verify(File source, String verifyCode);
}
