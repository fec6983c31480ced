/* Stand-in for the vendor account SDK's exception (miui.net), which can't be had here: the account
 * server refused the request (HTTP 403). */
package miui.net.exception;

public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
