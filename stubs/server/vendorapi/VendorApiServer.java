/*
 * Stand-in for the vendor API server, for tests and local runs.
 *
 * It answers the same URLs the app builds in com.valrolia.Classes.Constant (base URL + path),
 * keeps vendors, categories and orders in memory (loaded fresh from seed.json on every start) and
 * computes every reply from that data and the request. Uploaded photos go to a temporary folder
 * that belongs to the running instance; seed photos are served from images/<folder>/.
 *
 * The seed folder is the system property stub.data.dir (default "stubs/server", relative to the
 * working directory). It holds seed.json and images/.
 */
package vendorapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class VendorApiServer {

    /** The vendor fields sent as user_data, in the order the app reads them. */
    static final String[] VENDOR_FIELDS = {
        "vendor_id", "role_id", "category_id", "vender_type", "fullname", "username", "password",
        "working_hr", "working_hr_to", "visa", "ntl_security", "dob", "nationality", "marital_status",
        "week_days", "establishment_year", "license_date", "email", "mobile", "alt_contact_no",
        "address1", "city", "pincode", "vendor_image", "poi", "status", "poa", "created_by",
        "created_on", "modified_by", "modified_on", "display", "holder_name", "acc_no", "bank_name",
        "branch_name", "ifsc_code", "iban_number"
    };

    /** The 44 order fields of order_data and vendor_order_history. */
    static final String[] ORDER_FIELDS = {
        "assign_id", "vendor_id", "order_id", "service_id", "user_id", "created_by", "created_on",
        "modified_by", "modified_on", "display", "assign_status", "address_id", "category_id", "sc_id",
        "fullname", "service_name", "service_qty", "service_price", "request_day", "request_time",
        "order_price", "status", "otp", "note", "status_comment", "service_img", "payment_type",
        "payment_status", "category_name", "sc_name", "user_email", "user_mobile", "name", "mobile",
        "address", "city", "pincode", "home", "vendor", "vendor_mobile", "vendor_email",
        "order_photo1", "order_photo2", "order_photo3"
    };

    static final String[] CATEGORY_FIELDS = {
        "category_id", "super_category_id", "category_name", "category_desc", "category_img",
        "category_about", "display"
    };

    /** Text parts of vendor/registration; update_profile sends the same except the last three. */
    static final String[] REGISTRATION_FIELDS = {
        "vender_type", "fullname", "email", "mobile", "alt_contact_no", "dob", "nationality",
        "marital_status", "address1", "city", "pincode", "category_id", "visa", "ntl_security",
        "establishment_year", "license_date", "working_hr", "working_hr_to", "week_days",
        "holder_name", "bank_name", "branch_name", "acc_no", "ifsc_code", "username", "password",
        "iban_number"
    };

    /** File part name -> {upload folder, vendor field}. */
    static final Map<String, String[]> PHOTO_PARTS = Map.of(
        "vendor_image", new String[] {"vendor_photos", "vendor_image"},
        "indentity_photos", new String[] {"indentity_photos", "poi"},
        "address_photos", new String[] {"address_photos", "poa"});

    static final Set<String> IMAGE_FOLDERS =
        Set.of("order", "services", "vendor_photos", "indentity_photos", "address_photos");

    static final Set<String> API_PATHS = Set.of(
        "vendor/login", "vendor/google_login", "vendor/forget_password", "vendor/update_gcm_id",
        "vendor/change_password", "vendor/booking_dashboard", "vendor/booking_order_history",
        "vendor/update_status", "vendor/get_all_details", "vendor/registration",
        "vendor/update_profile");

    static final String VENDOR_ROLE_ID = "2";
    static final String DEFAULT_STATUS = "1";
    static final String DEFAULT_DISPLAY = "1";

    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Object lock = new Object();
    private final Path seedDir;
    private final Path uploadDir;
    private final List<JsonObject> vendors = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private VendorApiServer(int port) throws IOException {
        seedDir = Paths.get(System.getProperty("stub.data.dir", "stubs/server"));
        loadSeed(seedDir.resolve("seed.json"));
        uploadDir = Files.createTempDirectory("vendorapi-uploads");
        for (String[] target : PHOTO_PARTS.values()) {
            Files.createDirectories(uploadDir.resolve(target[0]));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "vendorapi");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Binds 127.0.0.1:port (0 = any free port) with a fresh copy of the seed data. */
    public static VendorApiServer start(int port) {
        try {
            return new VendorApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops at once (the port can be bound again right away) and deletes the upload folder. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (Stream<Path> files = Files.walk(uploadDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // best effort
        }
    }

    /** Runs alone on the port of -Dapi.base.url (default http://127.0.0.1:8080/) until killed. */
    public static void main(String[] args) {
        String base = System.getProperty("api.base.url", "http://127.0.0.1:8080/");
        URI uri = URI.create(base);
        int port = uri.getPort() >= 0 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        VendorApiServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(base.endsWith("/") ? base : base + "/");
    }

    // ---------------------------------------------------------------- seed data

    private void loadSeed(Path file) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("vendors")) {
            vendors.add(withFields(e.getAsJsonObject(), VENDOR_FIELDS));
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            categories.add(withFields(e.getAsJsonObject(), CATEGORY_FIELDS));
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            orders.add(withFields(e.getAsJsonObject(), ORDER_FIELDS));
        }
    }

    /** A copy whose values are all strings, with "" for any of the given fields left out. */
    private static JsonObject withFields(JsonObject source, String[] fields) {
        JsonObject copy = new JsonObject();
        for (String key : source.keySet()) {
            copy.addProperty(key, str(source, key));
        }
        for (String field : fields) {
            if (!copy.has(field)) {
                copy.addProperty(field, "");
            }
        }
        return copy;
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            if (API_PATHS.contains(path)) {
                if (!"POST".equals(method)) {
                    ex.getResponseHeaders().set("Allow", "POST");
                    sendJson(ex, 405, fail("Method not allowed"));
                } else if (path.equals("vendor/registration") || path.equals("vendor/update_profile")) {
                    handleMultipart(ex, path);
                } else {
                    JsonObject body = readJsonBody(ex);
                    if (body == null) {
                        sendJson(ex, 400, fail("Request body must be a JSON object"));
                    } else {
                        JsonObject reply;
                        synchronized (lock) {
                            reply = api(path, body);
                        }
                        sendJson(ex, 200, reply);
                    }
                }
            } else if (path.startsWith("uploads/")) {
                serveImage(ex, path.substring("uploads/".length()));
            } else {
                sendJson(ex, 404, fail("Not found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String path, JsonObject body) {
        switch (path) {
            case "vendor/login": return login(body);
            case "vendor/google_login": return googleLogin(body);
            case "vendor/forget_password": return forgetPassword(body);
            case "vendor/update_gcm_id": return updateGcmId(body);
            case "vendor/change_password": return changePassword(body);
            case "vendor/booking_dashboard": return orderList(body, "order_data", true);
            case "vendor/booking_order_history": return orderList(body, "vendor_order_history", false);
            case "vendor/update_status": return updateStatus(body);
            case "vendor/get_all_details": return allDetails();
            default: return fail("Not found");
        }
    }

    // ---------------------------------------------------------------- JSON endpoints

    private JsonObject login(JsonObject body) {
        String username = str(body, "username");
        String password = str(body, "password");
        for (JsonObject v : vendors) {
            if (!username.isEmpty() && str(v, "username").equals(username) && str(v, "password").equals(password)) {
                return withUser(ok("Login successful"), v);
            }
        }
        return fail("Invalid username or password");
    }

    private JsonObject googleLogin(JsonObject body) {
        JsonObject v = vendorByEmail(str(body, "email_id"));
        return v == null ? fail("Email is not registered") : withUser(ok("Login successful"), v);
    }

    private JsonObject forgetPassword(JsonObject body) {
        JsonObject v = vendorByEmail(str(body, "email"));
        if (v == null) {
            return fail("Email is not registered");
        }
        return ok("Password reset instructions sent to " + str(v, "email"));
    }

    private JsonObject updateGcmId(JsonObject body) {
        JsonObject v = vendorById(str(body, "vendor_id"));
        if (v == null) {
            return fail("Vendor not found");
        }
        v.addProperty("gcm_id", str(body, "gcm_id"));
        v.addProperty("os_type", str(body, "os_type"));
        return ok("Token updated successfully");
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject v = vendorById(str(body, "vendor_id"));
        if (v == null) {
            return fail("Vendor not found");
        }
        if (!str(v, "password").equals(str(body, "curr_pass"))) {
            return fail("Current password is incorrect");
        }
        String newPass = str(body, "new_pass");
        if (newPass.isEmpty()) {
            return fail("New password is required");
        }
        v.addProperty("password", newPass);
        v.addProperty("modified_on", now());
        return ok("Password changed successfully");
    }

    /** Open orders (assign/approved) for the dashboard, all others for the history. */
    private JsonObject orderList(JsonObject body, String key, boolean open) {
        JsonObject v = vendorById(str(body, "vendor_id"));
        if (v == null) {
            JsonObject reply = fail("Vendor not found");
            reply.addProperty(key, "false");
            return reply;
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) {
            String status = str(o, "status");
            boolean isOpen = status.equals("assign") || status.equals("approved");
            if (str(o, "vendor_id").equals(str(v, "vendor_id")) && isOpen == open) {
                list.add(orderJson(o));
            }
        }
        JsonObject reply = ok(list.size() == 0 ? "No orders found" : list.size() + " orders found");
        if (list.size() == 0) {
            reply.addProperty(key, "false");
        } else {
            reply.add(key, list);
        }
        return reply;
    }

    private JsonObject updateStatus(JsonObject body) {
        String vendorId = str(body, "vendor_id");
        String assignId = str(body, "assign_id");
        String orderId = str(body, "order_id");
        String status = str(body, "status");
        if (vendorById(vendorId) == null) {
            return fail("Vendor not found");
        }
        JsonObject order = null;
        for (JsonObject o : orders) {
            if (str(o, "vendor_id").equals(vendorId) && str(o, "assign_id").equals(assignId)
                    && str(o, "order_id").equals(orderId)) {
                order = o;
            }
        }
        if (order == null) {
            return fail("Order not found for this vendor");
        }
        String current = str(order, "status");
        switch (status) {
            case "approved":
            case "reject":
                if (!current.equals("assign")) {
                    return fail("Order cannot be set to " + status + " when its status is " + current);
                }
                break;
            case "complete":
                if (!current.equals("approved")) {
                    return fail("Order cannot be completed when its status is " + current);
                }
                if (!str(order, "otp").equals(str(body, "otp"))) {
                    return fail("Invalid OTP");
                }
                break;
            default:
                return fail("Unknown status: " + status);
        }
        order.addProperty("status", status);
        order.addProperty("modified_by", vendorId);
        order.addProperty("modified_on", now());
        return ok("Order status updated");
    }

    private JsonObject allDetails() {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) {
            list.add(pick(c, CATEGORY_FIELDS));
        }
        JsonObject reply = ok("Details found");
        reply.add("category_data", list);
        return reply;
    }

    // ---------------------------------------------------------------- multipart endpoints

    private void handleMultipart(HttpExchange ex, String path) throws IOException {
        Map<String, String> text = new HashMap<>();
        Map<String, FileItem> files = new HashMap<>();
        List<FileItem> items;
        try {
            DiskFileItemFactory factory = new DiskFileItemFactory();
            factory.setRepository(uploadDir.toFile());
            FileUpload upload = new FileUpload(factory);
            upload.setHeaderEncoding("UTF-8");
            upload.setFileCountMax(100);
            upload.setFileSizeMax(20L * 1024 * 1024);
            // parseParameterMap rather than parseRequest: the latter is overloaded with a servlet
            // type that is not on the class path.
            items = new ArrayList<>();
            for (List<FileItem> part : upload.parseParameterMap(new ExchangeContext(ex)).values()) {
                items.addAll(part);
            }
        } catch (FileUploadException e) {
            sendJson(ex, 400, fail("Expected a multipart/form-data body: " + e.getMessage()));
            return;
        }
        try {
            for (FileItem item : items) {
                if (item.isFormField()) {
                    String charset = item instanceof DiskFileItem ? ((DiskFileItem) item).getCharSet() : null;
                    text.put(item.getFieldName(), item.getString(charset != null ? charset : "UTF-8"));
                } else if (PHOTO_PARTS.containsKey(item.getFieldName()) && item.getSize() > 0) {
                    files.put(item.getFieldName(), item);
                }
            }
            JsonObject reply;
            synchronized (lock) {
                reply = path.equals("vendor/registration") ? register(text, files) : updateProfile(text, files);
            }
            sendJson(ex, 200, reply);
        } finally {
            for (FileItem item : items) {
                item.delete();
            }
        }
    }

    private JsonObject register(Map<String, String> text, Map<String, FileItem> files) throws IOException {
        String username = text.getOrDefault("username", "").trim();
        String password = text.getOrDefault("password", "");
        String email = text.getOrDefault("email", "").trim();
        if (username.isEmpty() || password.isEmpty() || email.isEmpty()) {
            return fail("Username, password and email are required");
        }
        for (JsonObject v : vendors) {
            if (str(v, "username").equalsIgnoreCase(username)) {
                return fail("Username already exists");
            }
        }
        if (vendorByEmail(email) != null) {
            return fail("Email is already registered");
        }
        JsonObject v = new JsonObject();
        for (String field : VENDOR_FIELDS) {
            v.addProperty(field, "");
        }
        for (String field : REGISTRATION_FIELDS) {
            v.addProperty(field, text.getOrDefault(field, ""));
        }
        String id = String.valueOf(vendors.stream()
            .mapToLong(o -> parseLong(str(o, "vendor_id"))).max().orElse(0) + 1);
        v.addProperty("vendor_id", id);
        v.addProperty("role_id", VENDOR_ROLE_ID);
        v.addProperty("username", username);
        v.addProperty("email", email);
        v.addProperty("status", DEFAULT_STATUS);
        v.addProperty("display", DEFAULT_DISPLAY);
        v.addProperty("created_by", id);
        v.addProperty("created_on", now());
        v.addProperty("gcm_id", "");
        v.addProperty("os_type", "");
        storePhotos(v, files);
        vendors.add(v);
        return ok("Registration successful");
    }

    private JsonObject updateProfile(Map<String, String> text, Map<String, FileItem> files) throws IOException {
        JsonObject v = vendorById(text.getOrDefault("vender_id", ""));
        if (v == null) {
            return fail("Vendor not found");
        }
        String email = text.get("email");
        if (email != null) {
            if (email.trim().isEmpty()) {
                return fail("Email is required");
            }
            JsonObject owner = vendorByEmail(email);
            if (owner != null && owner != v) {
                return fail("Email is already registered");
            }
        }
        for (String field : REGISTRATION_FIELDS) {
            if (text.containsKey(field) && !field.equals("username") && !field.equals("password")) {
                v.addProperty(field, field.equals("email") ? text.get(field).trim() : text.get(field));
            }
        }
        storePhotos(v, files);
        v.addProperty("modified_by", str(v, "vendor_id"));
        v.addProperty("modified_on", now());
        return withUser(ok("Profile updated successfully"), v);
    }

    /** Saves each uploaded photo under a new name and points the vendor's field at it. */
    private void storePhotos(JsonObject vendor, Map<String, FileItem> files) throws IOException {
        for (Map.Entry<String, FileItem> e : files.entrySet()) {
            String[] target = PHOTO_PARTS.get(e.getKey());
            String name = UUID.randomUUID().toString().replace("-", "") + extension(e.getValue());
            try (InputStream in = e.getValue().getInputStream()) {
                Files.copy(in, uploadDir.resolve(target[0]).resolve(name));
            }
            vendor.addProperty(target[1], name);
        }
    }

    private static String extension(FileItem item) {
        String name = item.getName() == null ? "" : item.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        if (ext.matches("[a-z0-9]{1,5}")) {
            return "." + ext;
        }
        String type = item.getContentType() == null ? "" : item.getContentType().toLowerCase(Locale.ROOT);
        return type.startsWith("image/png") ? ".png" : ".jpg";
    }

    /** Lets commons-fileupload read the request of an HttpExchange. */
    private static final class ExchangeContext implements UploadContext {
        private final HttpExchange ex;

        ExchangeContext(HttpExchange ex) {
            this.ex = ex;
        }

        @Override
        public String getCharacterEncoding() {
            String type = getContentType();
            if (type != null) {
                for (String param : type.split(";")) {
                    String[] kv = param.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("charset")) {
                        return kv[1].trim().replace("\"", "");
                    }
                }
            }
            return null;
        }

        @Override
        public String getContentType() {
            return ex.getRequestHeaders().getFirst("Content-Type");
        }

        @Override
        @Deprecated
        public int getContentLength() {
            return (int) Math.min(Integer.MAX_VALUE, contentLength());
        }

        @Override
        public long contentLength() {
            String length = ex.getRequestHeaders().getFirst("Content-Length");
            return length == null ? -1 : parseLong(length.trim());
        }

        @Override
        public InputStream getInputStream() {
            return ex.getRequestBody();
        }
    }

    // ---------------------------------------------------------------- images

    private void serveImage(HttpExchange ex, String rest) throws IOException {
        String method = ex.getRequestMethod();
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            ex.getResponseHeaders().set("Allow", "GET, HEAD");
            sendJson(ex, 405, fail("Method not allowed"));
            return;
        }
        String[] parts = rest.split("/", 2);
        Path file = null;
        if (parts.length == 2 && IMAGE_FOLDERS.contains(parts[0])
                && parts[1].matches("[A-Za-z0-9._-]+") && !parts[1].startsWith(".")) {
            Path uploaded = uploadDir.resolve(parts[0]).resolve(parts[1]);
            Path seeded = seedDir.resolve("images").resolve(parts[0]).resolve(parts[1]);
            file = Files.isRegularFile(uploaded) ? uploaded : Files.isRegularFile(seeded) ? seeded : null;
        }
        if (file == null) {
            sendJson(ex, 404, fail("File not found"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", contentType(parts[1]));
        if ("HEAD".equals(method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject vendorById(String id) {
        for (JsonObject v : vendors) {
            if (!id.isEmpty() && str(v, "vendor_id").equals(id)) {
                return v;
            }
        }
        return null;
    }

    private JsonObject vendorByEmail(String email) {
        for (JsonObject v : vendors) {
            if (!email.trim().isEmpty() && str(v, "email").equalsIgnoreCase(email.trim())) {
                return v;
            }
        }
        return null;
    }

    /** The 44 order fields; vendor, vendor_mobile and vendor_email come from the vendor record. */
    private JsonObject orderJson(JsonObject order) {
        JsonObject out = pick(order, ORDER_FIELDS);
        JsonObject v = vendorById(str(order, "vendor_id"));
        if (v != null) {
            out.addProperty("vendor", str(v, "fullname"));
            out.addProperty("vendor_mobile", str(v, "mobile"));
            out.addProperty("vendor_email", str(v, "email"));
        }
        return out;
    }

    private static JsonObject withUser(JsonObject reply, JsonObject vendor) {
        JsonObject user = pick(vendor, VENDOR_FIELDS);
        user.addProperty("gcm_id", str(vendor, "gcm_id"));
        user.addProperty("os_type", str(vendor, "os_type"));
        reply.add("user_data", user);
        return reply;
    }

    private static JsonObject pick(JsonObject source, String[] fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            out.addProperty(field, str(source, field));
        }
        return out;
    }

    /** The value as a string; "" when missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIMESTAMP);
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "true");
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "false");
        o.addProperty("msg", msg);
        return o;
    }

    /** The body as a JSON object; an empty body is {}; null when it is not a JSON object. */
    private static JsonObject readJsonBody(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
