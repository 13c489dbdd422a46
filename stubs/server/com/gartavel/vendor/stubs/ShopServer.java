/*
 * ShopServer: a working stand-in of the shop's server (the WordPress site with the JWT auth plugin
 * and the "custom-plugin" vendor endpoints), for tests and for running the app against locally.
 *
 * It keeps its whole state in memory, seeded once at start from stubs/shop-seed.json (or the file
 * named by the system property "shop.seed"): accounts, orders, products, categories, sizes,
 * colours and specification forms. Each call does its work on that state from the request (tokens,
 * order status changes, product edits, uploads), so what a call changes shows up in later calls
 * and through the accessors below. It serves only the paths the app calls, as written in
 * the app's API interface (utils/ApiService.java) and FileUploader; anything else is a 404.
 */
package com.gartavel.vendor.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopServer {

    private static final String DEFAULT_SEED = "stubs/shop-seed.json";
    private static final String TOKEN_PATH = "/wp-json/jwt-auth/v1/token";
    private static final String API = "/wp-json/custom-plugin/";
    private static final String UPLOADS = "/uploads/";
    private static final String TIMEZONE = "Asia/Kolkata";

    /** The authenticated calls under API and their methods; a trailing "/" marks a call with a path parameter. */
    private static final Map<String, String> CALLS = new HashMap<>();

    static {
        CALLS.put("orders", "GET");
        CALLS.put("approve_order", "POST");
        CALLS.put("ready_to_ship", "POST");
        CALLS.put("products", "GET");
        CALLS.put("trash_product/", "POST");
        CALLS.put("unpublish_product/", "POST");
        CALLS.put("profile", "GET");
        CALLS.put("category_attributes", "GET");
        CALLS.put("view/", "GET");
        CALLS.put("update_product", "POST");
        CALLS.put("add_product", "POST");
        CALLS.put("upload_image", "POST");
    }

    /** Statuses the profile always reports, even at 0 (WooCommerce's own plus the vendor flow's). */
    private static final List<String> PROFILE_STATUSES = Arrays.asList("pending", "processing", "on-hold",
            "completed", "cancelled", "refunded", "failed", "approve", "ready-to-shipped");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final File uploadDir;
    private final SecureRandom random = new SecureRandom();
    /** Guards all state below: the executor runs up to 4 exchanges at once. */
    private final Object lock = new Object();

    private final JsonArray accounts;
    private final JsonArray categories;
    private final JsonArray sizes;
    private final JsonArray colours;
    private final JsonObject views;
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<String> uploads = new ArrayList<>();
    private int nextProductId;
    private int nextMetaId;
    private int uploadCount;

    private ShopServer(JsonObject seed, int port) throws IOException {
        accounts = seed.getAsJsonArray("accounts");
        categories = seed.getAsJsonArray("categories");
        sizes = seed.getAsJsonArray("sizes");
        colours = seed.getAsJsonArray("colours");
        views = seed.getAsJsonObject("views");
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            orders.add(e.getAsJsonObject());
        }
        int maxProduct = 0;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            products.add(e.getAsJsonObject());
            maxProduct = Math.max(maxProduct, e.getAsJsonObject().get("id").getAsInt());
        }
        nextProductId = maxProduct + 1;
        nextMetaId = maxId(seed) + 1;

        uploadDir = Files.createTempDirectory("shop-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1 at port (0 picks a free one), seeded from the file named by the
     * system property "shop.seed", else stubs/shop-seed.json relative to the working directory.
     */
    public static ShopServer start(int port) {
        Path seedFile = Paths.get(System.getProperty("shop.seed", DEFAULT_SEED));
        try {
            String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
            return new ShopServer(GSON.fromJson(text, JsonObject.class), port);
        } catch (IOException e) {
            throw new UncheckedIOException("ShopServer could not start (seed " + seedFile.toAbsolutePath() + ")", e);
        }
    }

    /** "http://127.0.0.1:port", the value for the app's "vendor.server" property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops serving and deletes the upload directory (read uploads before stopping). */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        File[] files = uploadDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        uploadDir.delete();
    }

    /** Runs the server on args[0] (default 8080) until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(shop::stop));
        System.out.println(shop.url());
        Thread.currentThread().join();
    }

    // ---- accessors for tests: copies of the current state ----

    /** The order with that id as it is now (any vendor), or null. */
    public JsonObject order(int id) {
        synchronized (lock) {
            JsonObject o = byId(orders, id);
            return o == null ? null : o.deepCopy();
        }
    }

    /** The product with that id as it is now (any vendor, any status), or null. */
    public JsonObject product(int id) {
        synchronized (lock) {
            JsonObject p = byId(products, id);
            return p == null ? null : p.deepCopy();
        }
    }

    /** Every product of every vendor, seed order first, then the added ones. */
    public JsonArray products() {
        synchronized (lock) {
            JsonArray all = new JsonArray();
            for (JsonObject p : products) {
                all.add(p.deepCopy());
            }
            return all;
        }
    }

    /** Names of the stored uploads, in upload order (files in uploadDir()). */
    public List<String> uploads() {
        synchronized (lock) {
            return new ArrayList<>(uploads);
        }
    }

    public File uploadDir() {
        return uploadDir;
    }

    /** A fresh token for that user_login, as the token call would give (a shortcut for tests that skip login). */
    public String issueToken(String userLogin) {
        synchronized (lock) {
            JsonObject account = accountByLogin(userLogin);
            if (account == null) {
                throw new IllegalArgumentException("Unknown username " + userLogin);
            }
            return newToken(account);
        }
    }

    // ---- dispatch ----

    /** One response: status, body and content type. */
    private static final class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (lock) {
                reply = route(ex);
            }
        } catch (RuntimeException e) {
            // Malformed JSON, a number where text was expected and the like.
            e.printStackTrace();
            reply = json(400, message("Bad request: " + e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();

        if (path.equals(TOKEN_PATH)) {
            return method.equals("POST") ? token(form(ex)) : wrongMethod(method, path);
        }
        if (path.equals(API + "login")) {
            return method.equals("POST") ? login(form(ex)) : wrongMethod(method, path);
        }
        if (path.startsWith(UPLOADS)) {
            return method.equals("GET") ? uploaded(path.substring(UPLOADS.length())) : wrongMethod(method, path);
        }
        if (!path.startsWith(API)) {
            return notFound(path);
        }
        String call = path.substring(API.length());
        int slash = call.indexOf('/');
        String name = slash < 0 ? call : call.substring(0, slash + 1);
        String param = slash < 0 ? null : call.substring(slash + 1);
        String expected = CALLS.get(name);
        if (expected == null || (param != null && (param.isEmpty() || param.contains("/")))) {
            return notFound(path);
        }
        if (!expected.equals(method)) {
            return wrongMethod(method, path);
        }
        JsonObject vendor = bearer(ex);
        if (vendor == null) {
            return json(401, message("Authorization: Bearer <token> of a signed-in user is required"));
        }
        switch (name) {
            case "orders":
                return orders(vendor, query(ex));
            case "approve_order":
                return approveOrder(vendor, body(ex));
            case "ready_to_ship":
                return readyToShip(vendor, body(ex));
            case "products":
                return products(vendor, query(ex));
            case "trash_product/":
                return trashProduct(vendor, param);
            case "unpublish_product/":
                return unpublishProduct(vendor, param);
            case "profile":
                return profile(vendor);
            case "category_attributes":
                return categoryAttributes();
            case "view/":
                return view(param);
            case "update_product":
                return updateProduct(vendor, body(ex));
            case "add_product":
                return addProduct(vendor, body(ex));
            default:
                return uploadImage(vendor, ex);
        }
    }

    // ---- sign-in ----

    private Reply token(Map<String, String> form) {
        String user = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        JsonObject account = accountByLogin(user);
        JsonObject out = new JsonObject();
        if (account == null || !password.equals(str(account, "password"))) {
            out.addProperty("success", false);
            out.addProperty("message", account == null
                    ? "Unknown username " + user + "."
                    : "Incorrect password for " + user + ".");
            out.add("data", JsonNull.INSTANCE);
            return json(200, out);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(account));
        data.addProperty("user_login", str(account, "user_login"));
        data.addProperty("display_name", str(account, "display_name"));
        out.addProperty("success", true);
        out.addProperty("message", "Token issued for " + user + ".");
        out.add("data", data);
        return json(200, out);
    }

    private Reply login(Map<String, String> form) {
        JsonObject account = accountByLogin(form.getOrDefault("username", ""));
        if (account == null || !form.getOrDefault("password", "").equals(str(account, "password"))) {
            return json(403, message("Invalid username or password"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_login", str(account, "user_login"));
        data.addProperty("display_name", str(account, "display_name"));
        JsonObject out = new JsonObject();
        out.addProperty("ID", id(account));
        out.add("roles", account.get("roles").deepCopy());
        out.add("data", data);
        return json(200, out);
    }

    /**
     * Tokens here are 24 random bytes written as 48 hex digits and kept only in this server's
     * memory, unlike the plugin's signed JWTs; they never expire and are lost when the server
     * stops.
     */
    private String newToken(JsonObject account) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), id(account));
        return token.toString();
    }

    /** The account of the request's Bearer token, or null. */
    private JsonObject bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        Integer accountId = tokens.get(header.substring("Bearer ".length()).trim());
        return accountId == null ? null : byId(accounts, accountId, "ID");
    }

    // ---- orders ----

    private Reply orders(JsonObject vendor, Map<String, String> query) {
        if (!String.valueOf(id(vendor)).equals(query.get("user_id"))) {
            return json(403, message("user_id must be the signed-in vendor's ID"));
        }
        Set<String> wanted = new HashSet<>();
        for (String s : query.getOrDefault("status", "").split(",")) {
            if (!s.trim().isEmpty()) {
                wanted.add(plainStatus(s.trim()));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) {
            if (seller(o) == id(vendor) && (wanted.isEmpty() || wanted.contains(str(o, "status")))) {
                list.add(o.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("order_details", list);
        return json(200, out);
    }

    private Reply approveOrder(JsonObject vendor, JsonObject body) {
        JsonObject order = vendorOrder(vendor, body);
        String why = whyNotAllowed(vendor, body, order, "processing", "approved");
        if (why == null && !"wc-approve".equals(str(body, "status"))) {
            why = "status must be wc-approve";
        }
        if (why != null) {
            return result(false, why);
        }
        order.addProperty("status", "approve");
        return result(true, "Order approved");
    }

    private Reply readyToShip(JsonObject vendor, JsonObject body) {
        JsonObject order = vendorOrder(vendor, body);
        String why = whyNotAllowed(vendor, body, order, "approve", "made ready to ship");
        String status = str(body, "status");
        String date = str(body, "order_picke_up_date").trim();
        String time = str(body, "order_picke_up_time").trim();
        if (why == null && !status.isEmpty() && !plainStatus(status).equals("ready-to-shipped")) {
            why = "status must be ready-to-shipped";
        } else if (why == null && date.isEmpty()) {
            why = "order_picke_up_date is required";
        } else if (why == null && time.isEmpty()) {
            why = "order_picke_up_time is required";
        }
        if (why != null) {
            return result(false, why);
        }
        int wayBillId = nextMetaId++;
        String wayBill = "WB" + id(order) + "-" + wayBillId;
        JsonArray meta = order.getAsJsonArray("meta_data");
        meta.add(meta(nextMetaId++, "pickup_date", date));
        meta.add(meta(nextMetaId++, "pickup_time", time));
        meta.add(meta(wayBillId, "way_bill", wayBill));
        order.addProperty("status", "ready-to-shipped");
        order.addProperty("pickup_date", date);
        order.addProperty("pickup_time", time);
        return result(true, "Order ready to ship, waybill " + wayBill);
    }

    private JsonObject vendorOrder(JsonObject vendor, JsonObject body) {
        Integer orderId = intOrNull(body, "order_id");
        return orderId == null ? null : byId(orders, orderId);
    }

    /** Why this order may not move on: null when it is the vendor's, in status from, and the request names the vendor. */
    private String whyNotAllowed(JsonObject vendor, JsonObject body, JsonObject order, String from, String action) {
        if (order == null) {
            return "Order " + str(body, "order_id") + " not found";
        }
        if (seller(order) != id(vendor)) {
            return "Order " + id(order) + " is not an order of " + str(vendor, "user_login");
        }
        Integer vendorUserId = intOrNull(body, "vendor_user_id");
        if (vendorUserId != null && vendorUserId != id(vendor)) {
            return "vendor_user_id " + vendorUserId + " is not the signed-in vendor";
        }
        String vendorUser = str(body, "vendor_user");
        if (!vendorUser.isEmpty() && !vendorUser.equals(str(vendor, "user_login"))) {
            return "vendor_user " + vendorUser + " is not the signed-in vendor";
        }
        if (!from.equals(str(order, "status"))) {
            return "Order " + id(order) + " is " + str(order, "status") + "; it must be " + from
                    + " to be " + action;
        }
        return null;
    }

    // ---- products ----

    private Reply products(JsonObject vendor, Map<String, String> query) {
        if (!String.valueOf(id(vendor)).equals(query.get("user_id"))) {
            return json(403, message("user_id must be the signed-in vendor's ID"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : products) {
            if (seller(p) == id(vendor)) {
                list.add(p.deepCopy());
            }
        }
        return json(200, list);
    }

    private Reply trashProduct(JsonObject vendor, String param) {
        JsonObject product = productOf(vendor, param);
        if (product == null) {
            return result(false, "Product " + param + " is not a product of " + str(vendor, "user_login"));
        }
        if ("trash".equals(str(product, "status"))) {
            return result(false, "Product " + param + " is already in the trash");
        }
        product.addProperty("status", "trash");
        product.add("date_modified", now());
        return result(true, null);
    }

    private Reply unpublishProduct(JsonObject vendor, String param) {
        JsonObject product = productOf(vendor, param);
        if (product == null) {
            return result(false, "Product " + param + " is not a product of " + str(vendor, "user_login"));
        }
        if (!"publish".equals(str(product, "status"))) {
            return result(false, "Product " + param + " is " + str(product, "status") + "; only published products can be unpublished");
        }
        product.addProperty("status", "draft");
        product.add("date_modified", now());
        return result(true, null);
    }

    private JsonObject productOf(JsonObject vendor, String idText) {
        try {
            JsonObject p = byId(products, Integer.parseInt(idText));
            return p != null && seller(p) == id(vendor) ? p : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Reply updateProduct(JsonObject vendor, JsonObject body) {
        Integer productId = intOrNull(body, "id");
        JsonObject product = productId == null ? null : byId(products, productId);
        String why = null;
        if (product == null) {
            why = "Product " + str(body, "id") + " not found";
        } else if (seller(product) != id(vendor)) {
            why = "Product " + productId + " is not a product of " + str(vendor, "user_login");
        } else {
            why = whyNotSeller(vendor, body);
        }
        JsonObject draft = product == null ? null : product.deepCopy();
        if (why == null) {
            why = fill(draft, body);
        }
        if (why != null) {
            return result(false, why);
        }
        JsonArray images = body.has("images") && body.get("images").isJsonArray() ? body.getAsJsonArray("images") : null;
        if (images != null && images.size() > 0) {
            setImageMeta(draft, images);
        }
        products.set(products.indexOf(product), draft);
        return result(true, "Product updated");
    }

    private Reply addProduct(JsonObject vendor, JsonObject body) {
        String why = whyNotSeller(vendor, body);
        JsonObject p = new JsonObject();
        p.addProperty("id", nextProductId);
        // Keys in the order of the contract's Product list; fill() sets the ones the request gives.
        p.addProperty("name", "");
        p.addProperty("slug", "");
        p.add("date_created", now());
        p.add("date_modified", now());
        p.addProperty("status", "pending");
        p.addProperty("featured", false);
        p.addProperty("catalog_visibility", "visible");
        p.addProperty("description", "");
        p.addProperty("short_description", "");
        p.addProperty("price", "");
        p.addProperty("regular_price", "");
        p.addProperty("sale_price", "");
        for (String key : new String[]{"date_on_sale_from", "date_on_sale_to"}) {
            p.addProperty(key, "");
        }
        p.addProperty("tax_status", "taxable");
        p.addProperty("tax_class", "");
        p.addProperty("stock_quantity", "");
        p.addProperty("stock_status", "instock");
        p.addProperty("backorders", "no");
        for (String key : new String[]{"low_stock_amount", "weight", "length", "width", "height", "purchase_note",
                "post_password"}) {
            p.addProperty(key, "");
        }
        p.addProperty("average_rating", "0.00");
        for (String key : new String[]{"review_count", "shipping_class_id", "parent_id", "menu_order", "total_sales"}) {
            p.addProperty(key, 0);
        }
        p.addProperty("manage_stock", false);
        p.addProperty("sold_individually", false);
        p.addProperty("share_link", "");
        p.addProperty("img_src", "");
        p.addProperty("is_type", "simple");
        p.add("gallery", new JsonArray());
        p.add("categories_name", new JsonArray());
        p.add("attributes", new JsonObject());
        p.add("variation", new JsonArray());
        p.add("meta_data", new JsonArray());
        p.addProperty("seller_id", id(vendor));
        if (why == null) {
            why = fill(p, body);
        }
        if (why != null) {
            return result(false, why);
        }
        String slug = uniqueSlug(str(p, "name"));
        p.addProperty("slug", slug);
        p.addProperty("share_link", url() + "/product/" + slug);
        JsonArray images = body.has("images") && body.get("images").isJsonArray()
                ? body.getAsJsonArray("images") : new JsonArray();
        setImageMeta(p, images);
        products.add(p);
        nextProductId++;
        JsonObject out = new JsonObject();
        out.addProperty("result", "success");
        out.addProperty("message", "Product added");
        out.addProperty("id", id(p));
        return json(200, out);
    }

    /** Null when the request's seller_id (and current_user, if given) are the signed-in vendor. */
    private String whyNotSeller(JsonObject vendor, JsonObject body) {
        Integer sellerId = intOrNull(body, "seller_id");
        if (sellerId == null || sellerId != id(vendor)) {
            return "seller_id " + str(body, "seller_id") + " is not the signed-in vendor";
        }
        String currentUser = str(body, "current_user");
        if (!currentUser.isEmpty() && !currentUser.equals(str(vendor, "user_login"))) {
            return "current_user " + currentUser + " is not the signed-in vendor";
        }
        return null;
    }

    /** Copies an AddProducts request onto product; returns why it cannot, leaving product half done. */
    private String fill(JsonObject product, JsonObject body) {
        String title = str(body, "title").trim();
        if (title.isEmpty()) {
            return "title is required";
        }
        JsonArray cat = body.has("cat") && body.get("cat").isJsonArray() ? body.getAsJsonArray("cat") : new JsonArray();
        if (cat.size() == 0) {
            return "cat must name at least one category";
        }
        JsonArray names = new JsonArray();
        for (JsonElement c : cat) {
            JsonObject name = categoryName(c.getAsInt());
            if (name == null) {
                return "Unknown category id " + c;
            }
            names.add(name);
        }
        double regular = number(body, "regular_price");
        double sale = number(body, "sale_price");
        product.addProperty("name", title);
        product.addProperty("description", str(body, "description"));
        product.addProperty("price", priceText(sale > 0 ? sale : regular));
        product.addProperty("regular_price", priceText(regular));
        product.addProperty("sale_price", sale > 0 ? priceText(sale) : "");
        product.add("categories_name", names);

        JsonObject attributes = new JsonObject();
        attributes.add("pa_size", new JsonArray());
        attributes.add("pa_color", new JsonArray());
        JsonArray given = body.has("attributes") && body.get("attributes").isJsonArray()
                ? body.getAsJsonArray("attributes") : new JsonArray();
        for (JsonElement a : given) {
            String key = attributeKey(str(a.getAsJsonObject(), "name"));
            JsonElement options = a.getAsJsonObject().get("options");
            if (key != null && options != null && options.isJsonArray()) {
                attributes.add(key, options.deepCopy());
            }
        }
        product.add("attributes", attributes);

        JsonArray variations = new JsonArray();
        JsonArray wanted = body.has("variations") && body.get("variations").isJsonArray()
                ? body.getAsJsonArray("variations") : new JsonArray();
        for (JsonElement v : wanted) {
            JsonObject in = v.getAsJsonObject();
            double vRegular = number(in, "regular_price");
            double vSale = number(in, "sale_price");
            List<String> summary = new ArrayList<>();
            JsonObject picked = new JsonObject();
            picked.addProperty("pa_size", "");
            picked.addProperty("pa_color", "");
            JsonArray parts = in.has("attributes") && in.get("attributes").isJsonArray()
                    ? in.getAsJsonArray("attributes") : new JsonArray();
            for (JsonElement a : parts) {
                String name = str(a.getAsJsonObject(), "name");
                String option = str(a.getAsJsonObject(), "option");
                summary.add(name + ": " + option);
                String key = attributeKey(name);
                if (key != null) {
                    picked.addProperty(key, option);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", nextMetaId++);
            out.addProperty("price", priceText(vSale > 0 ? vSale : vRegular));
            out.addProperty("regular_price", priceText(vRegular));
            out.addProperty("attribute_summary", String.join(", ", summary));
            out.add("variation_attributes", picked);
            variations.add(out);
        }
        product.addProperty("is_type", variations.size() > 0 ? "variable" : "simple");
        product.add("variation", variations);
        product.add("date_modified", now());
        return null;
    }

    /** Puts images as the value of the product's "_image" meta entry, adding the entry if missing. */
    private void setImageMeta(JsonObject product, JsonArray images) {
        JsonArray meta = product.getAsJsonArray("meta_data");
        for (JsonElement m : meta) {
            if ("_image".equals(str(m.getAsJsonObject(), "key"))) {
                m.getAsJsonObject().add("value", images.deepCopy());
                return;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextMetaId++);
        entry.addProperty("key", "_image");
        entry.add("value", images.deepCopy());
        meta.add(entry);
    }

    private String uniqueSlug(String title) {
        String base = title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        if (base.isEmpty()) {
            base = "product";
        }
        String slug = base;
        for (int n = 2; slugTaken(slug); n++) {
            slug = base + "-" + n;
        }
        return slug;
    }

    private boolean slugTaken(String slug) {
        for (JsonObject p : products) {
            if (slug.equals(str(p, "slug"))) {
                return true;
            }
        }
        return false;
    }

    // ---- profile, categories, views ----

    private Reply profile(JsonObject vendor) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String status : PROFILE_STATUSES) {
            counts.put("wc-" + status, 0);
        }
        int total = 0;
        BigDecimal sales = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            if (seller(o) != id(vendor)) {
                continue;
            }
            total++;
            counts.merge("wc-" + str(o, "status"), 1, Integer::sum);
            if ("completed".equals(str(o, "status"))) {
                sales = sales.add(new BigDecimal(str(o, "total")));
            }
        }
        JsonObject ordersCount = new JsonObject();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            ordersCount.addProperty(c.getKey(), c.getValue());
        }
        ordersCount.addProperty("total", total);

        BigDecimal withdrawn = vendor.has("withdrawn") ? vendor.get("withdrawn").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal balance = sales.subtract(withdrawn);
        JsonObject report = new JsonObject();
        report.addProperty("sales", String.format(Locale.US, "%.2f", sales));
        report.add("orders_count", ordersCount.deepCopy());
        report.addProperty("pageviews", vendor.has("pageviews") ? vendor.get("pageviews").getAsInt() : 0);
        report.addProperty("seller_balance", String.format(Locale.US, "%.2f", balance));

        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("current_balance", (int) Math.floor(balance.doubleValue()));
        withdrawal.addProperty("withdraw_limit", str(vendor, "withdraw_limit"));
        withdrawal.addProperty("withdraw_threshold", str(vendor, "withdraw_threshold"));

        JsonObject out = new JsonObject();
        out.add("total", ordersCount);
        out.add("report", report);
        out.add("withdrawal", withdrawal);
        return json(200, out);
    }

    private Reply categoryAttributes() {
        JsonArray list = new JsonArray();
        for (JsonElement c : categories) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            for (JsonElement s : category.getAsJsonArray("sub_categories")) {
                JsonObject sub = s.getAsJsonObject();
                sub.addProperty("count", productCount(id(sub)));
            }
            list.add(category);
        }
        JsonObject out = new JsonObject();
        out.add("categories", list);
        out.add("size", named(sizes));
        out.add("color", named(colours));
        return json(200, out);
    }

    /** Products (not trashed, any vendor) filed under that category id. */
    private int productCount(int categoryId) {
        int n = 0;
        for (JsonObject p : products) {
            if ("trash".equals(str(p, "status"))) {
                continue;
            }
            for (JsonElement c : p.getAsJsonArray("categories_name")) {
                if (id(c.getAsJsonObject()) == categoryId) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private static JsonArray named(JsonArray names) {
        JsonArray out = new JsonArray();
        for (JsonElement n : names) {
            JsonObject o = new JsonObject();
            o.addProperty("name", n.getAsString());
            out.add(o);
        }
        return out;
    }

    private Reply view(String slug) {
        JsonElement spec = views.get(slug);
        if (spec == null) {
            return json(404, message("No specification form for " + slug));
        }
        JsonObject out = new JsonObject();
        out.add("specification", spec.deepCopy());
        return json(200, out);
    }

    /** {"name","id","slug"} of the subcategory with that id, or of a category with that term_id; null if none. */
    private JsonObject categoryName(int categoryId) {
        for (JsonElement c : categories) {
            JsonObject category = c.getAsJsonObject();
            for (JsonElement s : category.getAsJsonArray("sub_categories")) {
                if (id(s.getAsJsonObject()) == categoryId) {
                    return nameIdSlug(s.getAsJsonObject(), categoryId);
                }
            }
        }
        for (JsonElement c : categories) {
            if (c.getAsJsonObject().get("term_id").getAsInt() == categoryId) {
                return nameIdSlug(c.getAsJsonObject(), categoryId);
            }
        }
        return null;
    }

    private static JsonObject nameIdSlug(JsonObject from, int categoryId) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(from, "name"));
        o.addProperty("id", categoryId);
        o.addProperty("slug", str(from, "slug"));
        return o;
    }

    // ---- uploads ----

    /** One part of a multipart body. */
    private static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    private Reply uploadImage(JsonObject vendor, HttpExchange ex) throws IOException {
        String boundary = boundary(ex.getRequestHeaders().getFirst("Content-Type"));
        if (boundary == null) {
            return json(400, message("Expected multipart/form-data with a boundary"));
        }
        Map<String, Part> parts = new HashMap<>();
        for (Part p : multipart(readAll(ex), boundary)) {
            parts.put(p.name, p);
        }
        Part file = parts.get("file");
        if (file == null || file.filename == null || file.filename.isEmpty()) {
            return json(400, message("A part named file with a filename is required"));
        }
        Part user = parts.get("current_user");
        String currentUser = user == null ? "" : new String(user.data, StandardCharsets.UTF_8).trim();
        if (!currentUser.equals(str(vendor, "user_login"))) {
            return json(403, message("current_user " + currentUser + " is not the signed-in vendor"));
        }
        String stored = storedName(file.filename);
        Files.write(new File(uploadDir, stored).toPath(), file.data);
        uploads.add(stored);
        JsonArray out = new JsonArray();
        out.add(url() + UPLOADS + stored);
        return json(200, out);
    }

    private Reply uploaded(String name) throws IOException {
        if (!uploads.contains(name)) {
            return notFound(UPLOADS + name);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return new Reply(200, Files.readAllBytes(new File(uploadDir, name).toPath()),
                type == null ? "application/octet-stream" : type);
    }

    /** A new file name: the original's base (letters, digits, - and _), a running number, the original extension. */
    private String storedName(String original) {
        String file = original.substring(Math.max(original.lastIndexOf('/'), original.lastIndexOf('\\')) + 1);
        int dot = file.lastIndexOf('.');
        String ext = dot < 0 ? "" : file.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
        String base = (dot < 0 ? file : file.substring(0, dot)).replaceAll("[^A-Za-z0-9_-]", "");
        if (base.isEmpty()) {
            base = "upload";
        }
        return base + "-" + (++uploadCount) + (ext.isEmpty() ? "" : "." + ext.toLowerCase(Locale.ROOT));
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        Matcher m = Pattern.compile("(?i)boundary=(\"([^\"]+)\"|[^;\\s]+)").matcher(contentType);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** Splits a multipart body at "--boundary" lines; each part is its headers, a blank line, its bytes. */
    private static List<Part> multipart(byte[] body, String boundary) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return parts;
        }
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersEnd = indexOf(body, blankLine, pos);
            if (headersEnd < 0) {
                break;
            }
            int end = indexOf(body, next, headersEnd + blankLine.length);
            if (end < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    part.name = headerParam(line, "name");
                    part.filename = headerParam(line, "filename");
                }
            }
            part.data = Arrays.copyOfRange(body, headersEnd + blankLine.length, end);
            if (part.name != null) {
                parts.add(part);
            }
            pos = end + next.length;
        }
        return parts;
    }

    private static String headerParam(String line, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- small helpers ----

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        JsonObject body = GSON.fromJson(new String(readAll(ex), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return decodePairs(new String(readAll(ex), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange ex) {
        String raw = ex.getRequestURI().getRawQuery();
        return decodePairs(raw == null ? "" : raw);
    }

    private static Map<String, String> decodePairs(String text) {
        Map<String, String> out = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /** {"result":"success"|"failed"} with the message when there is one. */
    private static Reply result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", success ? "success" : "failed");
        if (message != null) {
            o.addProperty("message", message);
        }
        return json(200, o);
    }

    private static Reply notFound(String path) {
        return json(404, message("No route for " + path));
    }

    private static Reply wrongMethod(String method, String path) {
        return json(405, message(method + " is not allowed on " + path));
    }

    private static JsonObject meta(int id, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject now() {
        JsonObject o = new JsonObject();
        o.addProperty("date", LocalDateTime.now(ZoneId.of(TIMEZONE))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.000000")));
        o.addProperty("timezone_type", 3);
        o.addProperty("timezone", TIMEZONE);
        return o;
    }

    /** "999" for whole amounts, else the plain decimal ("499.5"). */
    private static String priceText(double amount) {
        if (amount == Math.rint(amount)) {
            return String.format(Locale.US, "%.0f", amount);
        }
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    /** "pa_size" for the attribute named Size, "pa_color" for Color (any case), else null. */
    private static String attributeKey(String name) {
        if (name.equalsIgnoreCase("Size")) {
            return "pa_size";
        }
        if (name.equalsIgnoreCase("Color") || name.equalsIgnoreCase("Colour")) {
            return "pa_color";
        }
        return null;
    }

    /** "wc-processing" and "processing" both mean processing. */
    private static String plainStatus(String status) {
        return status.startsWith("wc-") ? status.substring(3) : status;
    }

    private JsonObject accountByLogin(String login) {
        for (JsonElement a : accounts) {
            if (login.equals(str(a.getAsJsonObject(), "user_login"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) {
            if (id(o) == id) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray list, int id, String key) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int id(JsonObject o) {
        return o.has("ID") ? o.get("ID").getAsInt() : o.get("id").getAsInt();
    }

    private static int seller(JsonObject o) {
        return o.get("seller_id").getAsInt();
    }

    /** The member as text; "" when missing or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Integer intOrNull(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    /** The largest "id" or "term_id" number anywhere in the tree, so new meta and variation ids never clash. */
    private static int maxId(JsonElement e) {
        int max = 0;
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                max = Math.max(max, maxId(c));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                boolean idKey = m.getKey().equals("id") || m.getKey().equals("term_id");
                if (idKey && m.getValue().isJsonPrimitive() && m.getValue().getAsJsonPrimitive().isNumber()) {
                    max = Math.max(max, m.getValue().getAsInt());
                }
                max = Math.max(max, maxId(m.getValue()));
            }
        }
        return max;
    }
}
