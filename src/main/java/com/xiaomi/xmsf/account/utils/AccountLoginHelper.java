/*
 * Wraps the calls to the account server under XiaomiAccount.ACCOUNT_URL. login sends user,
 * password and service id to serviceLoginAuth and builds an AccountToken from the response
 * headers, throwing when a part is missing. request sends a form to any named call and reduces the
 * answer to an int code, never throwing.
 */
package com.xiaomi.xmsf.account.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.xmsf.account.XiaomiAccount;
import com.xiaomi.xmsf.account.data.AccountToken;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;

import java.io.IOException;
import java.util.Map;

import miui.net.a;
import miui.net.d;
import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;
import miui.util.EasyMap;

/** The calls to the account server. */
public final class AccountLoginHelper {
    /** The code a request gets when the server's answer is missing or unreadable. */
    public static final int CODE_NO_ANSWER = 3;

    /**
     * Only static methods; the private constructor stops instances.
     */
    private AccountLoginHelper() {
    }

    /** Signs in for a service; the token comes back in the auth parameter of the redirect. */
    public static AccountToken login(String username, String password, String serviceId)
            throws InvalidCredentialException, InvalidResponseException, IOException,
            AccessDeniedException, AuthenticationFailureException {
        EasyMap<String, String> form = new EasyMap<String, String>().easyPut("user", username)
                .easyPut("pwd", password).easyPut("sid", serviceId);
        a response = d.c(XiaomiAccount.ACCOUNT_URL + "serviceLoginAuth", form, null, false);
        if (response == null) {
            throw new InvalidResponseException("no answer");
        }
        String location = response.getHeader("Location");
        // No Location header means the credentials were refused; this is checked before the user
        // id, so a refusal is never reported as a missing id.
        if (TextUtils.isEmpty(location)) {
            throw new InvalidCredentialException("user name or password refused");
        }
        String userId = response.getHeader("userId");
        if (TextUtils.isEmpty(userId)) {
            throw new InvalidResponseException("no user id");
        }
        // The token is the auth query parameter of the Location URL, e.g. "...?auth=xyz" gives
        // "xyz". Without that parameter the method returns null rather than throwing, so callers
        // must check for null.
        String serviceToken = Uri.parse(location).getQueryParameter("auth");
        return serviceToken == null ? null : new AccountToken(userId, serviceToken);
    }

    /** Posts a registration call and returns the server's code: 0 for success. */
    public static int request(String call, Map<String, String> form) {
        try {
            a response = d.c(XiaomiAccount.ACCOUNT_URL + call, form, null, false);
            String code = response == null ? null : response.getHeader("code");
            // Example: a "code" header of "2" returns 2 and a missing header returns 3. A header
            // of "abc" throws NumberFormatException, which the catch turns into 3.
            return code == null ? CODE_NO_ANSWER : Integer.parseInt(code);
        } catch (IOException | AccessDeniedException | AuthenticationFailureException
                | NumberFormatException e) {
            // Network, access and authentication failures also come back as CODE_NO_ANSWER, so
            // callers only ever branch on the int.
            return CODE_NO_ANSWER;
        }
    }
}
