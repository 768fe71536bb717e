/*
 * Serves one form-POST endpoint on the loopback address and keeps every bean only in memory, so
 * nothing survives a restart; handle is synchronized, so requests run one at a time. Login
 * compares the decoded password, then keeps the encoded form as the token. Every action except
 * login, resetPassword and requestTrial must send that token back together with the username.
 * Beans are filed by type code and id, each with a parent id. refresh and getUserRootCategory
 * rebuild the tree by nesting each child whose parent id matches into the collection named in
 * TYPES. A runtime exception while handling gives 400, and an unknown action or id gives 404.
 */
package onlinestorage;

import com.license4j.crypto.BackupCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online storage service that the desktop manager's OnlineDatabaseClient talks
 * to (POST .../e/AdminServlet with the form fields action, type, id, parentID, data, username,
 * password). It keeps in memory what it is sent and answers with the beans as JSON, as the client
 * reads them. Sign-in accepts the one account named by its settings (system properties
 * onlinestorage.username / onlinestorage.password, port onlinestorage.port). The client reaches it
 * through its proxy setting (proxy host 127.0.0.1, proxy port = this port, SSL off).
 */
public final class OnlineStorageServer {

    /** Table codes of the client, with the id property, the parent's code and the parent's collection. */
    private static final Map<Integer, String[]> TYPES = new HashMap<>();
    static {
        TYPES.put(1, new String[] {"categoryID", "1", "categories"});
        TYPES.put(2, new String[] {"productID", "1", "products"});
        TYPES.put(3, new String[] {"templateID", "2", "licenseTemplates"});
        TYPES.put(4, new String[] {"licenseID", "2", "licenses"});
        TYPES.put(5, new String[] {"activationID", "4", "activations"});
        TYPES.put(6, new String[] {"settingsID", "2", "licenseGenerationSettings"});
        TYPES.put(7, new String[] {"usageID", "4", "onlineKeyUsages"});
        TYPES.put(8, new String[] {"modificationID", "2", "modificationKeys"});
        TYPES.put(9, new String[] {"templateID", "2", "modificationKeyTemplates"});
        TYPES.put(14, new String[] {"usageID", "4", "modificationKeyUsages"});
        TYPES.put(15, new String[] {"settingsID", "2", "modificationKeyGenerationSettings"});
        TYPES.put(17, new String[] {"umsgID", "2", "productUpdateMessages"});
        TYPES.put(18, new String[] {"lmsgID", "4", "licenseMessageBeans"});
        TYPES.put(22, new String[] {"noteID", "4", "licenseNotes"});
        TYPES.put(23, new String[] {"tID", "4", "licenseTrackBeans"});
    }
    static final long ROOT_ID = 1000L;

    private final HttpServer server;
    private final String username;
    private String password;
    private String token;
    /** type -> id -> bean, and type -> id -> parent id. */
    private final Map<Integer, Map<Long, Map<String, Object>>> beans = new HashMap<>();
    private final Map<Integer, Map<Long, Long>> parents = new HashMap<>();
    private final Map<String, Object> user = new LinkedHashMap<>();
    private final List<Object> logs = new ArrayList<>();

    public OnlineStorageServer(int port, String username, String password) throws IOException {
        this.username = username;
        this.password = password;
        user.put("userID", 1L);
        user.put("userName", username);
        user.put("userFullName", username);
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("categoryID", ROOT_ID);
        root.put("categoryName", "Online Storage");
        store(1, ROOT_ID, null, root);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/e/AdminServlet", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        new OnlineStorageServer(Integer.getInteger("onlinestorage.port", 8089),
                System.getProperty("onlinestorage.username", "admin"),
                System.getProperty("onlinestorage.password", "admin")).start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String action = String.valueOf(form.get("action"));
        int status = 200;
        String answer = "";
        try {
            if (action.equals("login")) {
                if (username.equals(form.get("username")) && form.get("password") != null
                        && password.equals(BackupCipher.decode(form.get("password")))) {
                    token = form.get("password");
                    user.put("userPassword", token);
                    answer = Json.write(user);
                } else {
                    status = 401;
                    answer = "Invalid username or password.";
                }
            } else if (action.equals("resetPassword")) {
                // the account's user ID and e-mail (its username); an unknown account is not found
                status = String.valueOf(user.get("userID")).equals(form.get("uid")) && username.equals(form.get("username")) ? 200 : 404;
            } else if (action.equals("requestTrial")) {
                status = 404;
            } else if (!username.equals(form.get("username")) || token == null || !token.equals(form.get("password"))) {
                status = 401;
            } else {
                log(action, form);
                answer = answer(action, form);
                if (answer == null) {
                    status = 404;
                    answer = "";
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 && answer.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private String answer(String action, Map<String, String> form) {
        int type = form.get("type") == null ? 0 : Integer.parseInt(form.get("type"));
        long id = form.get("id") == null ? -1 : Long.parseLong(form.get("id"));
        switch (action) {
        case "create":
        case "update": {
            Map<String, Object> bean = (Map<String, Object>) Json.read(form.get("data"));
            long beanId = ((Number) bean.get(TYPES.get(type)[0])).longValue();
            Long parent = form.get("parentID") != null ? Long.valueOf(form.get("parentID")) : parentOf(type, beanId);
            store(type, beanId, parent, bean);
            return "";
        }
        case "restore": {
            Map<String, Object> product = (Map<String, Object>) Json.read(form.get("data"));
            long productId = ((Number) product.get("productID")).longValue();
            Object licenses = product.remove("licenses");
            store(2, productId, Long.valueOf(form.get("parentID")), product);
            if (licenses instanceof List) {
                for (Object license : (List<Object>) licenses) {
                    store(4, ((Number) ((Map<String, Object>) license).get("licenseID")).longValue(), productId, (Map<String, Object>) license);
                }
            }
            return "";
        }
        case "refresh":
            if (type == 10) {
                return Json.write(user);
            }
            return beans.get(type) == null || !beans.get(type).containsKey(id) ? null : Json.write(assemble(type, id));
        case "delete":
            remove(type, id);
            return "";
        case "getUserRootCategory":
            return Json.write(assemble(1, ROOT_ID));
        case "getUserBeanForLogs": {
            Map<String, Object> withLogs = new LinkedHashMap<>(user);
            withLogs.put("logs", logs);
            return Json.write(withLogs);
        }
        case "getLicenseFromModificationUsage": {
            Long license = parentOf(14, id);
            return license == null ? null : Json.write(assemble(4, license));
        }
        case "updateUserAccount":
            user.put("userFullName", form.get("ufn"));
            user.put("userCompany", form.get("ucom"));
            user.put("userCountry", form.get("ucou"));
            return "";
        case "changePassword":
            // the client goes on with the new password as its credential, and logs in with it next time
            password = form.get("np");
            token = password;
            return "";
        default:
            return null;
        }
    }

    private void store(int type, long id, Long parent, Map<String, Object> bean) {
        beans.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(id, bean);
        parents.computeIfAbsent(type, k -> new HashMap<>()).put(id, parent);
    }

    private Long parentOf(int type, long id) {
        return parents.containsKey(type) ? parents.get(type).get(id) : null;
    }

    private void remove(int type, long id) {
        if (beans.containsKey(type)) {
            beans.get(type).remove(id);
            parents.get(type).remove(id);
        }
    }

    /** The stored bean with its children put in the collections the client reads. */
    private Map<String, Object> assemble(int type, long id) {
        Map<String, Object> bean = new LinkedHashMap<>(beans.get(type).get(id));
        for (Map.Entry<Integer, String[]> child : TYPES.entrySet()) {
            if (Integer.parseInt(child.getValue()[1]) != type) {
                continue;
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, Long> entry : parents.getOrDefault(child.getKey(), new HashMap<>()).entrySet()) {
                if (entry.getValue() != null && entry.getValue() == id) {
                    list.add(assemble(child.getKey(), entry.getKey()));
                }
            }
            bean.put(child.getValue()[2], list);
        }
        return bean;
    }

    private void log(String action, Map<String, String> form) {
        Map<String, Object> entry = new LinkedHashMap<>();
        // the log viewer reads the ID as the entry's time in milliseconds
        entry.put("logID", System.currentTimeMillis());
        entry.put("actionID", logs.size() + 1);
        entry.put("description", action + (form.get("type") == null ? "" : " " + form.get("type")) + (form.get("id") == null ? "" : " " + form.get("id")));
        entry.put("actionFrom", "online storage");
        entry.put("clientHostname", form.get("chon"));
        logs.add(entry);
    }
}
