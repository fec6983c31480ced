/*
 * Stand-in for the wallet's billing service (the payment server), which can't be had here: a
 * small HTTP server on this machine with its own state. It keeps balances per user, creates
 * recharge orders, serves a cashier page for web recharges and answers status queries. It never
 * takes money: an order stays unpaid until a test's own call to markPaid. Point the app at it with
 * the system property xmsf.payment.server (get() sets it). It knows the markets' verify tokens a
 * test adds (addMarket); a request that carries another verify token is refused with code 1992.
 * It also keeps apps' orders to pay from the balance (addOrder; paid only when the balance a test
 * set covers them), vouchers (addVoucher) and charge records, listed a page at a time.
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
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingServer {
    private static BillingServer sInstance;

    private final Map<String, Long> mBalances = new HashMap<>();
    private final Map<String, Order> mOrders = new HashMap<>();
    private final Set<String> mUsedCards = new HashSet<>();
    private final Map<String, AppOrder> mAppOrders = new HashMap<>();
    private final Map<String, Voucher> mVouchers = new LinkedHashMap<>();
    private final Set<String> mMarketTokens = new HashSet<>();
    private HttpServer mServer;
    private int mPort;
    private int mOrderCount;
    private boolean mMaintenance;

    private static class Order {
        String user;
        long fee;
        boolean paid;
        String type;
        String market;
        long time;
    }

    private static class AppOrder {
        String user;
        String title;
        long price;
        boolean needLogin;
        boolean paid;
        int hold;
    }

    private static class Voucher {
        String user;
        long price;
        boolean used;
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
        mAppOrders.clear();
        mVouchers.clear();
    }

    public synchronized void setBalance(String user, long balance) {
        mBalances.put(user, balance);
    }

    /**
     * An app's order for user, paid from the balance; with needLogin paying needs a sign-in.
     */
    public synchronized void addOrder(String orderInfo, String user, String title, long price,
            boolean needLogin) {
        AppOrder order = new AppOrder();
        order.user = user;
        order.title = title;
        order.price = price;
        order.needLogin = needLogin;
        mAppOrders.put(orderInfo, order);
    }

    /**
     * The billing side holds the order: paying answers 1985 while its settlement is open, 2001
     * while the payment waits for review, until a hold of 0.
     */
    public synchronized void holdOrder(String orderInfo, int code) {
        mAppOrders.get(orderInfo).hold = code;
    }

    /**
     * A market passes verification with this token from then on.
     */
    public synchronized void addMarket(String verifyToken) {
        mMarketTokens.add(verifyToken);
    }

    public synchronized void addVoucher(String user, String voucherId, long price) {
        Voucher voucher = new Voucher();
        voucher.user = user;
        voucher.price = price;
        mVouchers.put(voucherId, voucher);
    }

    /**
     * A paid charge record of user, as a recharge of the given type leaves it.
     */
    public synchronized String addCharge(String user, String type, String market, long fee,
            long time) {
        Order order = new Order();
        order.user = user;
        order.fee = fee;
        order.paid = true;
        order.type = type;
        order.market = market;
        order.time = time;
        String id = "C" + (++mOrderCount);
        mOrders.put(id, order);
        return id;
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
                } else if (cookies.get("serviceToken") == null || path.equals("/api/bill/pay")
                        && mAppOrders.containsKey(params.get("order"))
                        && mAppOrders.get(params.get("order")).needLogin && params.get("auth") == null) {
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
        if (params.get("verify") != null && !mMarketTokens.contains(params.get("verify"))) {
            return answer.put("code", 1992).put("errDesc", "the market is not verified");
        }
        switch (path) {
            case "/api/bill/cardcharge":
                if (!mUsedCards.add(params.get("carrier") + ":" + params.get("cardnum1"))) {
                    return answer.put("code", 1988).put("errDesc", "This card has been used.");
                }
                return answer.put("chargeOrderId", newOrder(user, params, "card"));
            case "/api/bill/alipaycharge":
            case "/api/bill/wechatcharge":
                String id = newOrder(user, params, path.substring(10, 16));
                return answer.put("chargeOrderId", id).put("url", getUrl() + "/cashier?order=" + id);
            case "/api/bill/chargestatus":
                Order order = mOrders.get(params.get("chargeOrderId"));
                if (order == null || !order.user.equals(user)) {
                    return null;
                }
                return answer.put("paid", order.paid).put("balance", getBalance(user));
            case "/api/bill/balance":
            case "/api/bill/pay":
                return payOrder(path.endsWith("pay"), params, user, answer);
            case "/api/bill/marketbalance":
                return answer.put("balance", getBalance(user));
            case "/api/bill/account":
                JSONArray markets = new JSONArray();
                Set<String> seen = new HashSet<>();
                for (Order charge : mOrders.values()) {
                    if (charge.user.equals(user) && charge.market != null
                            && seen.add(charge.market)) {
                        markets.put(new JSONObject().put("name", charge.market)
                                .put("id", charge.market).put("icon", ""));
                    }
                }
                int count = 0;
                for (Voucher voucher : mVouchers.values()) {
                    count += voucher.user.equals(user) && !voucher.used ? 1 : 0;
                }
                return answer.put("balance", getBalance(user)).put("voucher", count)
                        .put("markets", markets);
            case "/api/bill/vouchers":
                JSONArray vouchers = new JSONArray();
                for (Map.Entry<String, Voucher> voucher : mVouchers.entrySet()) {
                    if (voucher.getValue().user.equals(user)) {
                        vouchers.put(new JSONObject().put("voucherId", voucher.getKey())
                                .put("price", voucher.getValue().price)
                                .put("used", voucher.getValue().used));
                    }
                }
                return answer.put("vouchers", vouchers);
            case "/api/bill/usevoucher":
                Voucher voucher = mVouchers.get(params.get("voucherId"));
                if (voucher == null || voucher.used || !voucher.user.equals(user)) {
                    return answer.put("code", 1994).put("errDesc", "This voucher cannot be used.");
                }
                voucher.used = true;
                mBalances.put(user, getBalance(user) + voucher.price);
                return answer.put("chargeOrderId", addCharge(user, "voucher",
                        params.get("marketType"), voucher.price, System.currentTimeMillis()))
                        .put("balance", getBalance(user));
            case "/api/bill/chargelist":
                return chargeList(params, user, answer);
            default:
                return null;
        }
    }

    /**
     * Checks (balance) or pays (pay) an app's order. A paid order costs its price once.
     */
    private JSONObject payOrder(boolean pay, Map<String, String> params, String user,
            JSONObject answer) throws JSONException {
        String info = params.get("order");
        AppOrder order = mAppOrders.get(info);
        long balance = getBalance(user);
        JSONObject result = order == null ? null : new JSONObject().put("order", info)
                .put("title", order.title).put("price", order.price);
        if (order == null) {
            return answer.put("code", 1991);
        } else if (!pay) {
            return answer.put("balance", balance).put("isEnough", balance >= order.price)
                    .put("needLogin", order.needLogin).put("title", order.title)
                    .put("price", order.price).put("marketType", "app");
        } else if (!order.user.equals(user)) {
            return answer.put("code", 1990).put("result", result);
        } else if (order.hold != 0) {
            return answer.put("code", order.hold);
        } else if (order.paid) {
            return answer.put("code", 1986).put("result", result);
        } else if (balance < order.price) {
            return answer.put("code", 1987).put("balance", balance);
        }
        order.paid = true;
        mBalances.put(user, balance - order.price);
        return answer.put("result", result).put("balance", balance - order.price);
    }

    /**
     * Ten paid charges a page, newest first, from the start date to the end of the end date.
     */
    private JSONObject chargeList(Map<String, String> params, String user, JSONObject answer)
            throws JSONException {
        ZoneId zone = ZoneId.systemDefault();
        long start = LocalDate.parse(params.get("start")).atStartOfDay(zone).toEpochSecond() * 1000;
        long end = LocalDate.parse(params.get("end")).plusDays(1).atStartOfDay(zone)
                .toEpochSecond() * 1000;
        String market = params.get("market");
        ArrayList<Map.Entry<String, Order>> charges = new ArrayList<>();
        for (Map.Entry<String, Order> charge : mOrders.entrySet()) {
            Order order = charge.getValue();
            if (order.user.equals(user) && order.paid && order.time >= start && order.time < end
                    && (market == null || market.equals(order.market))) {
                charges.add(charge);
            }
        }
        charges.sort((a, b) -> Long.compare(b.getValue().time, a.getValue().time));
        JSONArray list = new JSONArray();
        int first = (Integer.parseInt(params.get("pageNo")) - 1) * 10;
        for (int i = first; i < Math.min(first + 10, charges.size()); i++) {
            Order order = charges.get(i).getValue();
            list.put(new JSONObject().put("chargeOrderId", charges.get(i).getKey())
                    .put("chargeType", order.type).put("chargeTypeDesc", order.type + " recharge")
                    .put("chargeFee", order.fee).put("chargeTime", order.time));
        }
        return answer.put("chargeList", list);
    }

    private String newOrder(String user, Map<String, String> params, String type) {
        Order order = new Order();
        order.user = user;
        order.fee = Long.parseLong(params.get("chargeFee"));
        order.type = type;
        order.market = params.get("marketType");
        order.time = System.currentTimeMillis();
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
