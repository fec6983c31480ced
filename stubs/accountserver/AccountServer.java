/*
 * Stand-in for the account (sign-in) server, which is not rebuilt: a plain HTTP server on this
 * machine's loopback, with its own state. Accounts are those a run registers (register, or the
 * app's own registration calls); a wrong password is refused. Every call is a form POST under
 * /pass/; answers are headers only:
 *   serviceLoginAuth (user: name or user id, pwd, sid): 302 with Location ...?auth=<token>, userId,
 *       passToken and extension-pragma; no Location when the user or password is wrong.
 *   phoneVerify (imsi), emailVerify (email), register (email): header code, 0 for success,
 *       1 too many accounts on the phone, 2 the email has an account.
 * Point the app at it with the system property xmsf.account.url = getUrl().
 */
package accountserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountServer {
    static final int MAX_ACCOUNTS_PER_PHONE = 3;

    private final HttpServer server;
    // user name or email -> {user id, password (null until the owner sets one)}
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, Integer> phoneAccounts = new HashMap<>();
    private int nextUserId = 10001;

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pass/", this::handle);
        server.start();
    }

    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** Registers an account and returns its user id; null when the name is taken. */
    public synchronized String register(String user, String password) {
        if (user == null || accounts.containsKey(user)) {
            return null;
        }
        String userId = String.valueOf(nextUserId++);
        accounts.put(user, new String[] {userId, password});
        return userId;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        Headers answer = exchange.getResponseHeaders();
        int status = 200;
        String path = exchange.getRequestURI().getPath().substring("/pass/".length());
        switch (path) {
            case "serviceLoginAuth": {
                String[] account = accounts.get(form.get("user"));
                for (String[] each : accounts.values()) {
                    if (each[0].equals(form.get("user"))) {
                        account = each;
                    }
                }
                if (account != null && account[1] != null && account[1].equals(form.get("pwd"))) {
                    status = 302;
                    answer.add("Location", getUrl() + "/sts?sid=" + form.get("sid") + "&auth=" + UUID.randomUUID());
                    answer.add("userId", account[0]);
                    answer.add("passToken", UUID.randomUUID().toString());
                    answer.add("extension-pragma", "{\"ssecurity\":\"" + UUID.randomUUID() + "\"}");
                }
                break;
            }
            case "phoneVerify": {
                String imsi = form.get("imsi");
                int count = phoneAccounts.getOrDefault(imsi, 0);
                if (count >= MAX_ACCOUNTS_PER_PHONE) {
                    answer.add("code", "1");
                } else {
                    phoneAccounts.put(imsi, count + 1);
                    answer.add("code", "0");
                }
                break;
            }
            case "emailVerify":
                answer.add("code", accounts.containsKey(form.get("email")) ? "2" : "0");
                break;
            case "register":
                answer.add("code", register(form.get("email"), null) == null ? "2" : "0");
                break;
            default:
                status = 404;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
