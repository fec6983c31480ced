/* Stand-in for the vendor account SDK's request class (miui.net), which can't be had here: posts a
 * form over HTTP with the JDK and hands back the answer's headers. The account server's address
 * https://account.example is replaced by the system property xmsf.account.url when it is set, so
 * that the app reaches the sign-in stand-in (accountserver.AccountServer) on this machine. */
package miui.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;

public final class d {
    private static final String ACCOUNT_HOST = "https://account.example";

    private d() {
    }

    public static a c(String url, Map<String, String> params, Map<String, String> cookies,
            boolean followRedirects)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        String accountUrl = System.getProperty("xmsf.account.url");
        if (accountUrl != null && url.startsWith(ACCOUNT_HOST)) {
            url = accountUrl + url.substring(ACCOUNT_HOST.length());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setDoOutput(true);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", join(cookies, "; "));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(join(params, "&").getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AccessDeniedException("access denied: " + url);
            }
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new AuthenticationFailureException("authentication failure: " + url);
            }
            if (status >= 400) {
                throw new IOException("HTTP " + status + ": " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                in.readAllBytes();
            }
            return new a(connection.getHeaderFields());
        } finally {
            connection.disconnect();
        }
    }

    private static String join(Map<String, String> values, String separator) {
        StringBuilder text = new StringBuilder();
        if (values != null) {
            for (Map.Entry<String, String> value : values.entrySet()) {
                if (value.getValue() != null) {
                    if (text.length() > 0) {
                        text.append(separator);
                    }
                    text.append(URLEncoder.encode(value.getKey(), StandardCharsets.UTF_8)).append('=')
                            .append(URLEncoder.encode(value.getValue(), StandardCharsets.UTF_8));
                }
            }
        }
        return text.toString();
    }
}
