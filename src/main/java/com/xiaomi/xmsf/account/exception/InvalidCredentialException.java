/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.xiaomi.xmsf.account.exception;

/** The account server refused the user name or password. */
public class InvalidCredentialException extends Exception {
    public InvalidCredentialException(String message) {
        super(message);
    }
}
