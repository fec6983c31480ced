/*
 * Immutable record of one sign-in attempt, all five fields final and set once in the constructor;
 * callers tell success from failure by errorCode.
 */
package com.xiaomi.xmsf.account.data;

/**
 * The outcome of a sign-in: the token, or an error code (1 bad credentials, 2 network, 3 no token
 * or a bad answer, 4 access denied or authentication failure); -1 is success.
 */
public class LoginResult {
    public final AccountToken token;
    /**
     * A plain int, so any value outside the listed codes is stored as given.
     */
    public final int errorCode;
    public final String serviceId;
    public final String username;
    public final String password;

    public LoginResult(AccountToken token, int errorCode, String serviceId, String username, String password) {
        this.token = token;
        this.errorCode = errorCode;
        this.serviceId = serviceId;
        this.username = username;
        this.password = password;
    }
}
