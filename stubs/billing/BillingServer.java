/*
 * Stand-in for the wallet's billing service (the payment server), which can't be had here: a
 * small HTTP server on this machine with its own state. It keeps balances per user, creates
 * recharge orders, serves a cashier page for web recharges and answers status queries. It never
 * takes money: an order stays unpaid until a test's own call to markPaid. Point the app at it with
 * the system property xmsf.payment.server (get() sets it). It knows no markets, so a request
 * that carries a market's verify token is refused with code 1992.
 */
package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingServer {
    private static BillingServer sInstance;

    private final Map<String, Long> mBalances = new HashMap<>();
    private final Map<String, Order> mOrders = new HashMap<>();
    private final Set<String> mUsedCards = new HashSet<>();
    private HttpServer mServer;
    private int mPort;
    private int mOrderCount;
    private boolean mMaintenance;

    private static class Order {
        String user;
        long fee;
        boolean paid;
    }

    /**
     * The server of this class loader, started on a free port at the first call.
     */
    public static synchronized BillingServer get() throws IOException {
        if (sInstance == null) {
            sInstance = new BillingServer();
            sInstance.start();
            System.setProperty("xmsf.payment.server", sInstance.getUrl());
        }
        return sInstance;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mPort;
    }

    /**
     * Listens again, on the same port once one was taken.
     */
    public synchronized void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", mPort), 0);
        mPort = mServer.getAddress().getPort();
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Stops listening: requests then fail to connect. The state is kept.
     */
    public synchronized void stop() {
        mServer.stop(0);
    }

    /**
     * Under maintenance the API answers 503.
     */
    public synchronized void setMaintenance(boolean maintenance) {
        mMaintenance = maintenance;
    }

    /**
     * Forgets every balance, order and used card.
     */
    public synchronized void reset() {
        mBalances.clear();
        mOrders.clear();
        mUsedCards.clear();
    }

    /**
     * The payment of a recharge arrived: the order turns paid and its fee goes to the balance.
     */
    public synchronized void markPaid(String orderId) {
        Order order = mOrders.get(orderId);
        if (!order.paid) {
            order.paid = true;
            mBalances.put(order.user, getBalance(order.user) + order.fee);
        }
    }

    public synchronized long getBalance(String user) {
        Long balance = mBalances.get(user);
        return balance == null ? 0 : balance;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), "&", params);
        parse(read(exchange.getRequestBody()), "&", params);
        Map<String, String> cookies = new HashMap<>();
        parse(exchange.getRequestHeaders().getFirst("Cookie"), "; ", cookies);
        try {
            synchronized (this) {
                if (path.equals("/cashier")) {
                    Order order = mOrders.get(params.get("order"));
                    send(exchange, order == null ? 404 : 200, "text/html", "<html><body><p>"
                            + (order == null ? 0 : order.fee / 100.0) + "</p><a id=\"pay\" href=\""
                            + "/api/bill/informchargeresult.do?order=" + params.get("order")
                            + "\">Pay</a></body></html>");
                } else if (path.equals("/api/bill/informchargeresult.do")) {
                    send(exchange, 200, "text/html", "<html><body>Submitted</body></html>");
                } else if (mMaintenance) {
                    send(exchange, 503, "text/plain", "maintenance");
                } else if (cookies.get("serviceToken") == null) {
                    send(exchange, 401, "text/plain", "sign in");
                } else {
                    JSONObject answer = api(path, params, cookies.get("userId"));
                    if (answer == null) {
                        send(exchange, 404, "text/plain", "no such thing");
                    } else {
                        send(exchange, 200, "application/json", answer.toString());
                    }
                }
            }
        } catch (RuntimeException | JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private JSONObject api(String path, Map<String, String> params, String user)
            throws JSONException {
        JSONObject answer = new JSONObject().put("code", 0);
        if (params.get("verify") != null) {
            return answer.put("code", 1992).put("errDesc", "the market is not verified");
        }
        switch (path) {
            case "/api/bill/cardcharge":
                if (!mUsedCards.add(params.get("carrier") + ":" + params.get("cardnum1"))) {
                    return answer.put("code", 1988).put("errDesc", "This card has been used.");
                }
                return answer.put("chargeOrderId", newOrder(user, params));
            case "/api/bill/alipaycharge":
            case "/api/bill/wechatcharge":
                String id = newOrder(user, params);
                return answer.put("chargeOrderId", id).put("url", getUrl() + "/cashier?order=" + id);
            case "/api/bill/chargestatus":
                Order order = mOrders.get(params.get("chargeOrderId"));
                if (order == null || !order.user.equals(user)) {
                    return null;
                }
                return answer.put("paid", order.paid).put("balance", getBalance(user));
            default:
                return null;
        }
    }

    private String newOrder(String user, Map<String, String> params) {
        Order order = new Order();
        order.user = user;
        order.fee = Long.parseLong(params.get("chargeFee"));
        String id = "C" + (++mOrderCount);
        mOrders.put(id, order);
        return id;
    }

    private static void parse(String text, String separator, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
