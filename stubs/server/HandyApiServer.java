// Stands in for the app's API server (the handyapi), which is not on this machine.
// It keeps every account, job, rating and notification in memory; categories and radii come from
// stubs/server/categories.txt (or the file named by the system property handyapi.data).
// Run from the project root: java stubs/server/HandyApiServer.java [port]   (default port 8080)
package handyapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HandyApiServer {

    private static final String[] SP_KEYS = {"sp_id", "sp_name", "sp_email", "sp_phone", "sp_business_name", "sp_zipcode",
            "sp_category_name", "sp_sub_category_name", "sp_radius_in_km"};
    private final String csrfKey = System.getProperty("handyapi.csrf_api_key", "YOUR_CSRF_API_KEY");
    private final List<String[]> categories = new ArrayList<>(); // {id, parent id, name}
    private final List<String[]> radii = new ArrayList<>();      // {id, radius in km}
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>(); // customers and providers by id
    private final List<Map<String, String>> jobs = new ArrayList<>();
    private final List<Map<String, String>> ratings = new ArrayList<>();
    private final List<Map<String, String>> notifications = new ArrayList<>();
    private final List<Map<String, String>> messages = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1;

    public static void main(String[] args) {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("handyapi stub listening on http://127.0.0.1:" + server.getAddress().getPort() + "/handyapi/");
    }

    /** Starts a server with fresh in-memory data on 127.0.0.1; port 0 takes a free port. */
    public static HttpServer start(int port) {
        try {
            HandyApiServer api = new HandyApiServer();
            for (String line : Files.readAllLines(Path.of(System.getProperty("handyapi.data", "stubs/server/categories.txt")))) {
                String[] f = line.trim().split("\\s+", 4);
                if (f[0].equals("C")) api.categories.add(new String[]{f[1], f[2], f[3]});
                if (f[0].equals("R")) api.radii.add(new String[]{f[1], f[2]});
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/handyapi/", api::handle);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String endpoint = ex.getRequestURI().getPath().substring("/handyapi/".length());
        String answer;
        if (!ex.getRequestMethod().equals("POST")) answer = fail("Only POST is served");
        else if (!csrfKey.equals(p.get("csrf_api_key"))) answer = fail("Invalid csrf api key");
        else {
            try {
                answer = answer(endpoint, p);
            } catch (RuntimeException e) { // e.g. a form key missing
                answer = fail("Bad request");
            }
        }
        int code = answer == null ? 404 : 200;
        if (answer == null) answer = fail("Unknown endpoint " + endpoint);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private String answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "register": return register("customer", "customer_email", p.get("email"), "customer_name", p.get("name"), "customer_phone", p.get("phone"),
                    "password", p.get("new_password"), "address", "", "city", "", "country", "", "pincode", "");
            case "spregistration": return register("provider", "sp_email", p.get("sp_email"), "sp_name", p.get("sp_full_name"),
                    "sp_business_name", p.get("sp_business_name"), "password", p.get("sp_password"), "sp_phone", p.get("sp_phone"),
                    "sp_zipcode", p.get("sp_zipcode"), "sp_category_id", p.get("sp_category_id"), "sp_sub_category_id", p.get("sp_sub_category_id"),
                    "sp_category_name", name(categories, p.get("sp_category_id")), "sp_sub_category_name", name(categories, p.get("sp_sub_category_id")),
                    "sp_radius_in_km", name(radii, p.get("sp_radius_id")), "sp_landmark", p.get("sp_landmark"), "sp_latitude", p.get("sp_latitude"), "sp_longitude", p.get("sp_longitude"));
            case "login": {
                Map<String, String> u = byEmail("customer", p.get("email"));
                if (u == null || !u.get("password").equals(p.get("new_password"))) return fail("Wrong email or password");
                return ok("Login successful", pick(u, "customer_id", "customer_name", "customer_email", "customer_phone"));
            }
            case "splogin": {
                Map<String, String> u = byEmail("provider", p.get("spemail"));
                if (u == null || !u.get("password").equals(p.get("spnew_password"))) return fail("Wrong email or password");
                return ok("Login successful", pick(u, SP_KEYS));
            }
            case "sociallogin": {
                for (Map<String, String> u : users.values())
                    if (u.get("type").equals("customer") && p.get("network_id").equals(u.get("network_id")) && p.get("login_type").equals(u.get("login_type")))
                        return ok("Login successful", "customer_id", u.get("customer_id"));
                Map<String, String> u = newUser("customer", "customer_name", p.get("name"), "customer_email", p.get("email"), "customer_phone", p.get("phone"),
                        "password", "", "address", p.get("address"), "city", p.get("city"), "country", p.get("country"), "pincode", p.get("pincode"),
                        "network_id", p.get("network_id"), "login_type", p.get("login_type"));
                return ok("Login successful", "customer_id", u.get("customer_id"));
            }
            case "view-profile-details": {
                Map<String, String> u = user("customer", p.get("customer_id"));
                if (u == null) return fail("Unknown customer");
                return ok("Profile details", pick(u, "customer_name", "customer_email", "customer_phone", "address", "city", "country", "pincode"));
            }
            case "spview-profile": {
                Map<String, String> u = user("provider", p.get("spuser_id"));
                return u == null ? fail("Unknown service provider") : ok("Profile details", pick(u, SP_KEYS));
            }
            case "edit-profile-details": {
                Map<String, String> u = user("customer", p.get("customer_id"));
                if (u == null) return fail("Unknown customer");
                put(u, "customer_name", p.get("name"), "customer_phone", p.get("phone"), "address", p.get("address"),
                        "city", p.get("city"), "country", p.get("country"), "pincode", p.get("pincode"));
                return ok("Profile updated");
            }
            case "spedit-profile": {
                Map<String, String> u = user("provider", p.get("spuser_id"));
                if (u == null) return fail("Unknown service provider");
                put(u, "sp_name", p.get("spname"), "sp_phone", p.get("spphone"));
                return ok("Profile updated");
            }
            case "forgotpass": return forgot("customer", p.get("email"));
            case "spforgotpass": return forgot("provider", p.get("spemail"));
            case "resetpass": return reset("customer", p.get("otp"), p.get("new_password"), p.get("conf_password"));
            case "spresetpass": return reset("provider", p.get("spotp"), p.get("spnew_password"), p.get("spconf_password"));
            case "changepass": return change(user("customer", p.get("customer_id")), p.get("oldpassword"), p.get("new_password"), p.get("conf_password"));
            case "spchangepass": return change(user("provider", p.get("spuser_id")), p.get("spoldpassword"), p.get("spnew_password"), p.get("spconf_password"));
            case "contactus": {
                if (!users.containsKey(p.get("user_id"))) return fail("Unknown user");
                messages.add(map("user_id", p.get("user_id"), "message", p.get("conmessage"), "service_type", p.get("service_type"), "created", now()));
                return ok("Thank you, your message has been sent");
            }
            case "categorylist": {
                List<String> list = new ArrayList<>();
                for (String[] c : categories) if (c[1].equals(p.get("parent_id"))) list.add(json("id", c[0], "name", c[2]));
                return ok("Category list", "category_data", list);
            }
            case "radiuslist": {
                List<String> list = new ArrayList<>();
                for (String[] r : radii) list.add(json("id", r[0], "radius_in_km", r[1]));
                return ok("Radius list", "radius_data", list);
            }
            case "jobpost": {
                if (user("customer", p.get("user_id")) == null) return fail("Unknown customer");
                // no "spid" until a provider accepts
                Map<String, String> job = map("jpid", String.valueOf(jobs.size() + 1), "custid", p.get("user_id"),
                        "job_title", p.get("job_title"), "category_id", p.get("category_id"), "sub_category_id", p.get("sub_category_id"),
                        "jobdesc", p.get("jobdesc"), "address", p.get("address"), "city", p.get("city"), "country", p.get("country"),
                        "pincode", p.get("pincode"), "latitude", p.get("latitude"), "longitude", p.get("longitude"),
                        "job_date", p.get("job_date"), "job_time", p.get("job_time"), "job_status", "0", "created", now());
                jobs.add(job);
                for (Map<String, String> u : users.values())
                    if (u.get("type").equals("provider") && u.get("sp_category_id").equals(job.get("category_id")))
                        notify(u.get("id"), "New job posted: " + job.get("job_title") + " on " + job.get("job_date") + " at " + job.get("job_time"));
                return ok("Your job has been posted");
            }
            case "jobstatus": {
                Map<String, String> job = job(p.get("postjob_id")), u = users.get(p.get("user_id"));
                if (job == null || u == null) return fail("Unknown job or user");
                String status = p.get("j_status");
                if (u.get("type").equals("provider") && status.equals("1")) job.put("spid", u.get("id"));
                job.put("job_status", status);
                String[] names = {"requested", "accepted", "completed", "cancelled", "rejected"};
                String text = "Job " + job.get("job_title") + " " + (status.matches("[0-4]") ? names[Integer.parseInt(status)] : "set to " + status);
                if (u.get("type").equals("provider")) notify(job.get("custid"), text + " by " + u.get("sp_name"));
                else if (job.get("spid") != null) notify(job.get("spid"), text + " by " + u.get("customer_name"));
                return ok("Job status updated");
            }
            case "joblist": {
                if (user("customer", p.get("user_id")) == null) return fail("Unknown customer");
                List<String> list = new ArrayList<>();
                for (Map<String, String> j : jobs)
                    if (j.get("custid").equals(p.get("user_id")))
                        list.add(json("jpid", j.get("jpid"), "job_title", j.get("job_title"), "job_date", j.get("job_date"), "job_time", j.get("job_time"), "sp_full_name", spName(j)));
                return ok("Posted jobs", "postlist", list);
            }
            case "spjoblist": {
                if (user("provider", p.get("sp_id")) == null) return fail("Unknown service provider");
                List<String> list = new ArrayList<>();
                for (Map<String, String> j : jobs)
                    if (p.get("sp_id").equals(j.get("spid")) && j.get("job_status").equals(p.get("spstatus")))
                        list.add(json("jpid", j.get("jpid"), "custname", users.get(j.get("custid")).get("customer_name"), "job_title", j.get("job_title"),
                                "job_date", j.get("job_date"), "job_time", j.get("job_time"), "sp_full_name", spName(j)));
                return ok("Jobs", "postlist", list);
            }
            case "jobdetails": {
                Map<String, String> j = job(p.get("jp_id"));
                if (j == null) return fail("Unknown job");
                return ok("Job details", "job_details", List.of(json("jpid", j.get("jpid"), "custid", j.get("custid"), "spid", j.get("spid"),
                        "job_title", j.get("job_title"), "jobdesc", j.get("jobdesc"), "job_status", j.get("job_status"),
                        "job_date", j.get("job_date"), "job_time", j.get("job_time"), "sp_full_name", spName(j))));
            }
            case "ratingreview": {
                Map<String, String> c = user("customer", p.get("user_id")), sp = user("provider", p.get("sp_id"));
                if (c == null || sp == null || job(p.get("jp_id")) == null) return fail("Unknown customer, service provider or job");
                ratings.add(map("sp_id", sp.get("id"), "jp_id", p.get("jp_id"), "rating", p.get("rating"), "username", c.get("customer_name"),
                        "review", p.get("review"), "created", now()));
                notify(sp.get("id"), c.get("customer_name") + " rated you " + p.get("rating"));
                return ok("Thank you for your rating");
            }
            case "ratingreviewlist": {
                if (user("provider", p.get("sp_id")) == null) return fail("Unknown service provider");
                List<String> list = new ArrayList<>();
                for (Map<String, String> r : ratings)
                    if (r.get("sp_id").equals(p.get("sp_id")))
                        list.add(json("rating", r.get("rating"), "username", r.get("username"), "review", r.get("review"), "created", r.get("created")));
                return ok("Ratings", "rating_list", list);
            }
            case "notificationlist": return notifications(user("customer", p.get("user_id")));
            case "spnotificationlist": return notifications(user("provider", p.get("sp_id")));
            case "notifyreadunread": return markRead(p.get("user_id"), p.get("nf_id"), p.get("readstatus"));
            case "spnotifyreadunread": return markRead(p.get("sp_id"), p.get("nf_id"), p.get("readstatus"));
            case "serprolist": {
                List<String> list = new ArrayList<>();
                for (Map<String, String> u : users.values())
                    if (u.get("type").equals("provider"))
                        list.add(json("sp_id", u.get("id"), "sp_full_name", u.get("sp_name"), "sp_latitude", u.get("sp_latitude"), "sp_longitude", u.get("sp_longitude")));
                return ok("Service providers", "category_data", list);
            }
            default: return null;
        }
    }

    private String register(String type, String... fields) {
        if (byEmail(type, fields[1]) != null) return fail("This email is already registered");
        newUser(type, fields);
        return ok("Registration successful");
    }

    private String forgot(String type, String email) {
        Map<String, String> u = byEmail(type, email);
        if (u == null) return fail("This email is not registered");
        String otp;
        do otp = String.valueOf(10000 + random.nextInt(90000)); while (byField(type, "otp", otp) != null);
        u.put("otp", otp);
        System.out.println("mail to " + email + ": your OTP is " + otp);
        return ok("An OTP has been sent to your email");
    }

    private String reset(String type, String otp, String password, String confirm) {
        Map<String, String> u = byField(type, "otp", otp);
        if (u == null) return fail("Wrong OTP");
        if (!password.equals(confirm)) return fail("Passwords do not match");
        u.put("password", password);
        u.remove("otp");
        return ok("Your password has been reset");
    }

    private String change(Map<String, String> u, String old, String password, String confirm) {
        if (u == null) return fail("Unknown user");
        if (!u.get("password").equals(old)) return fail("Old password is wrong");
        if (!password.equals(confirm)) return fail("Passwords do not match");
        u.put("password", password);
        return ok("Your password has been changed");
    }

    private String notifications(Map<String, String> u) {
        if (u == null) return fail("Unknown user");
        List<String> list = new ArrayList<>();
        for (Map<String, String> n : notifications)
            if (n.get("user_id").equals(u.get("id")))
                list.add(0, json("id", n.get("id"), "notification", n.get("notification"), "created", n.get("created"), "read_unread", n.get("read_unread")));
        return ok("Notifications", "notification_list", list);
    }

    private String markRead(String userId, String id, String status) {
        for (Map<String, String> n : notifications)
            if (n.get("id").equals(id) && n.get("user_id").equals(userId)) {
                n.put("read_unread", status);
                return ok("Notification updated");
            }
        return fail("Unknown notification");
    }

    private void notify(String userId, String text) {
        notifications.add(map("id", String.valueOf(notifications.size() + 1), "user_id", userId, "notification", text, "created", now(), "read_unread", "N"));
    }

    private Map<String, String> newUser(String type, String... fields) {
        String id = String.valueOf(nextId++);
        Map<String, String> u = map(fields);
        put(u, "type", type, "id", id, type.equals("customer") ? "customer_id" : "sp_id", id);
        users.put(id, u);
        return u;
    }

    private Map<String, String> user(String type, String id) {
        Map<String, String> u = users.get(id);
        return u != null && u.get("type").equals(type) ? u : null;
    }

    private Map<String, String> byEmail(String type, String email) {
        return byField(type, type.equals("customer") ? "customer_email" : "sp_email", email);
    }

    private Map<String, String> byField(String type, String key, String value) {
        for (Map<String, String> u : users.values())
            if (u.get("type").equals(type) && value != null && value.equals(u.get(key))) return u;
        return null;
    }

    private Map<String, String> job(String id) {
        for (Map<String, String> j : jobs) if (j.get("jpid").equals(id)) return j;
        return null;
    }

    private String spName(Map<String, String> job) {
        return job.get("spid") == null ? null : users.get(job.get("spid")).get("sp_name");
    }

    private static Object[] pick(Map<String, String> u, String... keys) {
        Object[] kv = new Object[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            kv[2 * i] = keys[i];
            kv[2 * i + 1] = u.get(keys[i]);
        }
        return kv;
    }

    private static String name(List<String[]> rows, String id) {
        for (String[] r : rows) if (r[0].equals(id)) return r[r.length - 1];
        return "";
    }

    private static Map<String, String> map(String... kv) {
        return put(new HashMap<>(), kv);
    }

    private static Map<String, String> put(Map<String, String> m, String... kv) {
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String ok(String message, Object... kv) {
        Object[] all = new Object[kv.length + 4];
        all[0] = "status"; all[1] = 1; all[2] = "message"; all[3] = message;
        System.arraycopy(kv, 0, all, 4, kv.length);
        return json(all);
    }

    private static String fail(String message) {
        return json("status", 0, "message", message);
    }

    /** A JSON object from key/value pairs: a value is a string, an Integer, null, or a list of JSON objects. */
    private static String json(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            b.append(i == 0 ? "" : ",").append(quote(kv[i].toString())).append(':');
            if (v == null || v instanceof Integer) b.append(v);
            else if (v instanceof List<?> list) b.append('[').append(String.join(",", list.stream().map(Object::toString).toList())).append(']');
            else b.append(quote(v.toString()));
        }
        return b.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
