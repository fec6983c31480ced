/*
 * Checked exception with a message only, so every method throwing it must declare it.
 */
package com.xiaomi.xmsf.account.exception;

/** The account server's answer lacks what the request needs. */
public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
