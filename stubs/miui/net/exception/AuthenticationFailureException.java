/* Stand-in for the vendor account SDK's exception (miui.net), which can't be had here: the account
 * server did not accept the request's credentials (HTTP 401). */
package miui.net.exception;

public class AuthenticationFailureException extends Exception {
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
