/*
 * Immutable pair of user id and service token, both final and set once in the constructor.
 */
package com.xiaomi.xmsf.account.data;

/** The service token that the account server gives a signed-in user for one service. */
public class AccountToken {
    public final String userId;
    public final String serviceToken;

    public AccountToken(String userId, String serviceToken) {
        this.userId = userId;
        this.serviceToken = serviceToken;
    }
}
