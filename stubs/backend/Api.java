// Stand-in for the company's backend: the endpoints the app calls, working on in-memory state.
package backend;

import backend.Server.Call;
import backend.Server.Fail;
import backend.Server.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes by host (the OSS endpoint and the face SDK's vendor hosts) and then by method and path.
 * Paths: V1 = backyard v1 API, PHP = php gateway, both on any gateway host; WEB = the web hosts.
 * Sessions go out as the X-FLE-SESSION-ID header; without a valid one the answer is code 100112
 * (100253 when a later login replaced it). Refusals are envelopes with a code other than 1, in
 * HTTP 200 (the app's business codes) except at login and relogin, whose callers take refusals
 * as HTTP errors (400, 401).
 */
final class Api {
    private static final String V1 = "/api/backyard/v1/";
    private static final String PHP = "/api/_/";
    private static final String WEB = "/";
    private static final int PAGE_SIZE = 20;
    /** Any image a web page shows (GET /static/<name>.png): one grey pixel. */
    private static final byte[] WEB_IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final DateTimeFormatter RFC_1123 =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    interface Route {
        Reply handle(Call c) throws Fail;
    }

    private final Seed seed;
    private final ZoneOffset zone;
    private final String ossHost;
    private final Instant started = Instant.now();
    private final SecureRandom random = new SecureRandom();
    private final byte[] ossSecret = new byte[32];
    private final Map<String, Route> routes = new HashMap<>();

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Day> days = new HashMap<>();
    private final Map<String, Mile> miles = new HashMap<>();
    private final Map<String, Integer> carChanges = new HashMap<>();
    private final Set<String> readMessages = new HashSet<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, Presign> presigns = new HashMap<>();
    private final Map<String, StoredObject> objects = new HashMap<>();

    Api(Seed seed) {
        this.seed = seed;
        zone = ZoneOffset.of(seed.timezone);
        ossHost = URI.create(seed.oss.endpoint).getHost();
        random.nextBytes(ossSecret);
        routes.put("POST " + V1 + "auth/login", this::login);
        routes.put("POST " + V1 + "auth/relogin", this::relogin);
        routes.put("POST " + V1 + "account/valid_password", this::validPassword);
        routes.put("POST " + V1 + "qrcode/qrscan", this::qrScan);
        routes.put("POST " + V1 + "qrcode/qrlogin", this::qrLogin);
        routes.put("POST " + V1 + "qrcode/qrcancel", this::qrCancel);
        routes.put("GET " + PHP + "attendance/get_attendance_info", this::attendanceInfo);
        routes.put("POST " + PHP + "attendance/create_attendance", this::createAttendance);
        routes.put("POST " + PHP + "attendance/image_verify", this::imageVerify);
        routes.put("GET " + PHP + "attendance/format_url_fle", c -> presign(c, "attendance"));
        routes.put("POST " + PHP + "index/remittanceDialog", this::remittance);
        routes.put("GET " + PHP + "miles/upload", c -> presign(c, "mileage"));
        routes.put("GET " + PHP + "miles/info", this::mileInfo);
        routes.put("POST " + PHP + "miles/submit", this::submitMileage);
        routes.put("GET " + PHP + "mine/menu", this::mineMenu);
        routes.put("GET " + PHP + "mine/criminal_info", this::criminalInfo);
        routes.put("POST " + PHP + "privacy/agree", this::privacyAgree);
        routes.put("POST " + PHP + "privacy/cancel", this::privacyCancel);
        routes.put("GET " + PHP + "privacy/lang", this::privacyLang);
        routes.put("POST " + PHP + "dial/real_number", this::realNumber);
        routes.put("GET " + PHP + "down/app_list", this::appList);
        // The attendance screen asks the php gateway, the message screens the web host.
        for (String base : new String[] {PHP + "backyard/", WEB + "backyard/"}) {
            routes.put("GET " + base + "get_new_msg", this::newMessage);
            routes.put("GET " + base + "msg_list", this::messageList);
            routes.put("GET " + base + "msg_unread_type_list", this::messageTypes);
            routes.put("GET " + base + "un_read_and_audit", this::unread);
            routes.put("GET " + base + "msg_detail_new", this::messageDetail);
        }
        // The web login page's side of a QR-login ticket.
        routes.put("POST " + WEB + "qrcode/create", this::qrCreate);
        routes.put("GET " + WEB + "qrcode/status", this::qrStatus);
        // The release console's side: publishing a new app version.
        routes.put("POST " + WEB + "app_version/publish", this::publishVersion);
    }

    synchronized Reply handle(Call c) throws Fail {
        if (c.host.equals(ossHost) || c.host.endsWith("." + ossHost)) return oss(c);
        if (c.host.endsWith("vendor.example")) return vendor(c);
        if (c.method.equals("GET") && c.path.startsWith(PHP + "down/apk/")) return apk(c);
        if (c.method.equals("GET") && c.path.startsWith(WEB + "static/") && c.path.endsWith(".png")) {
            return Reply.bytes(200, "image/png", WEB_IMAGE);
        }
        Route route = routes.get(c.method + " " + c.path);
        if (route == null) throw new Fail(404, 404, "No such endpoint: " + c.method + " " + c.path);
        return route.handle(c);
    }

    // ---- accounts and sessions

    private static final class Session {
        final String id;
        final String tid;
        final long staff;
        boolean replaced;

        Session(String id, String tid, long staff) {
            this.id = id;
            this.tid = tid;
            this.staff = staff;
        }
    }

    private Seed.Staff staff(long id) {
        for (Seed.Staff s : seed.staff) if (s.id == id) return s;
        return null;
    }

    private Seed.Staff signedIn(Call c) throws Fail {
        Session s = sessions.get(String.valueOf(c.header("X-FLE-SESSION-ID")));
        if (s == null) throw new Fail(100112, "Please log in again");
        if (s.replaced) throw new Fail(100253, "Your account has signed in on another device");
        return staff(s.staff);
    }

    private Reply login(Call c) throws Fail {
        JsonObject body = c.json();
        String login = text(body, "login").trim();
        Seed.Staff staff = login.matches("\\d{1,18}") ? staff(Long.parseLong(login)) : null;
        if (staff == null || !staff.password.equals(text(body, "password"))) {
            throw new Fail(400, 100102, "Wrong staff ID or password");
        }
        Map<String, Object> update = versionUpdate(c);
        for (Session old : sessions.values()) if (old.staff == staff.id) old.replaced = true;
        Session session = new Session(token(), token(), staff.id);
        sessions.put(session.id, session);
        return Reply.ok(userData(session, staff, update));
    }

    private Reply relogin(Call c) throws Fail {
        JsonObject body = c.json();
        Session session = sessions.get(text(body, "sessionid"));
        if (session == null || !session.tid.equals(text(body, "tid"))) {
            throw new Fail(401, 100112, "Please log in again");
        }
        if (session.replaced) throw new Fail(401, 100253, "Your account has signed in on another device");
        return Reply.ok(userData(session, staff(session.staff), versionUpdate(c)));
    }

    /** The newer app version, when the User-Agent names an older one; refused when compulsory. */
    private Map<String, Object> versionUpdate(Call c) throws Fail {
        Matcher m = Pattern.compile("BACKYARD_([0-9][0-9.]*)").matcher(String.valueOf(c.header("User-Agent")));
        if (!m.find() || compareVersions(m.group(1), seed.app_version.version) >= 0) return null;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("version", seed.app_version.version);
        info.put("compulsory", seed.app_version.compulsory);
        info.put("release_note", seed.app_version.release_note);
        info.put("download_url", "https://" + c.host + PHP + "down/apk/com.velmebex.backyard.ph.apk");
        if (seed.app_version.compulsory) {
            throw new Fail(400, 100101, "Please install the new version", userData(null, null, info));
        }
        return info;
    }

    /** Publishes {"version", "compulsory", "release_note"}: logins then offer it to older apps. */
    private Reply publishVersion(Call c) throws Fail {
        seed.app_version = Server.GSON.fromJson(c.json(), Seed.Version.class);
        return Reply.ok(null);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private Map<String, Object> userData(Session session, Seed.Staff staff, Map<String, Object> update) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_time", Instant.now().getEpochSecond());
        data.put("sessionid", session == null ? null : session.id);
        data.put("tid", session == null ? null : session.tid);
        data.put("version_info", update);
        data.put("staff_info_id", staff == null ? null : staff.id);
        data.put("staff_info_name", staff == null ? null : staff.name);
        data.put("wage_display", staff == null ? null : staff.wage_display);
        data.put("field_punch", staff == null ? null : staff.field_punch);
        return data;
    }

    private Reply validPassword(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        if (!staff.password.equals(text(c.json(), "password"))) throw new Fail(100103, "Wrong password");
        return Reply.ok(null);
    }

    // ---- attendance

    private static final class Day {
        long startedAt;
        long endAt;
        Double inLat, inLng, outLat, outLng;
        boolean onBusiness;
    }

    private String today() {
        return LocalDate.now(zone).toString();
    }

    private Day day(Seed.Staff staff, String date) {
        return days.computeIfAbsent(staff.id + "|" + date, k -> new Day());
    }

    private Reply attendanceInfo(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        String date = today();
        Day day = day(staff, date);
        Seed.Store store = seed.stores.get(staff.store);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("attendance_date", date);
        data.put("click_in", day.startedAt == 0 ? 1 : 0);
        data.put("click_after", day.endAt == 0 ? 1 : 0);
        data.put("started_at", (double) day.startedAt);
        data.put("end_at", (double) day.endAt);
        data.put("attendance_range", store == null ? null : store.range);
        data.put("store_lat", store == null ? null : store.lat);
        data.put("store_lng", store == null ? null : store.lng);
        data.put("more_staff_info_enabled", staff.more_staff_info);
        data.put("is_on_business", staff.on_business);
        data.put("original_url", staff.original_url);
        data.put("is_agree_pdpa", staff.agree_pdpa ? 1 : 0);
        data.put("is_name_list", staff.name_list ? 1 : 0);
        return Reply.ok(data);
    }

    private Reply createAttendance(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        JsonObject body = c.json();
        String date = text(body, "attendance_date");
        if (date.isEmpty()) date = today();
        if (!date.equals(today())) throw new Fail(100301, "Attendance can only be recorded for today (" + today() + ")");
        Double lat = number(body, "latitude"), lng = number(body, "longitude");
        boolean onBusiness = body.has("is_on_business") && !body.get("is_on_business").isJsonNull()
                && body.get("is_on_business").getAsBoolean();
        Seed.Store store = seed.stores.get(staff.store);
        if (!staff.field_punch && !onBusiness && store != null && lat != null && lng != null) {
            double distance = metres(lat, lng, Double.parseDouble(store.lat), Double.parseDouble(store.lng));
            if (distance > Double.parseDouble(store.range)) {
                throw new Fail(100302, String.format(Locale.US,
                        "You are %.0f m from your store; clocking is allowed within %s m", distance, store.range));
            }
        }
        Day day = day(staff, date);
        long now = Instant.now().getEpochSecond();
        Number category = number(body, "attendance_category");
        if (category != null && category.intValue() == 1) {
            if (day.startedAt != 0) throw new Fail(100303, "You have already clocked in today");
            day.startedAt = now;
            day.inLat = lat;
            day.inLng = lng;
        } else if (category != null && category.intValue() == 2) {
            if (day.endAt != 0) throw new Fail(100304, "You have already clocked out today");
            day.endAt = now;
            day.outLat = lat;
            day.outLng = lng;
        } else {
            throw new Fail(100305, "attendance_category must be 1 (clock in) or 2 (clock out)");
        }
        day.onBusiness |= onBusiness;
        return Reply.ok(null);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Reply imageVerify(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        String key = text(c.json(), "object_key");
        Presign p = presigns.get(key);
        if (p == null || p.staff != staff.id || !objects.containsKey(key)) {
            throw new Fail(100306, "The duty photo has not been uploaded");
        }
        return Reply.ok(null);
    }

    /** Clocking out ("1") is stopped while cash on delivery waits to be remitted; clocking in ("2") is reminded. */
    private Reply remittance(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        String type = text(c.json(), "type");
        Map<String, Object> data = new LinkedHashMap<>();
        boolean due = staff.pending_remittance > 0;
        data.put("dialog_status", due ? 1 : 0);
        data.put("dialog_must_status", due && type.equals("1") ? 1 : 0);
        data.put("dialog_msg", due ? String.format(Locale.US,
                "%,.2f PHP cash on delivery is not remitted yet. Please remit it at the counter.", staff.pending_remittance) : "");
        return Reply.ok(data);
    }

    // ---- uploads: the pre-sign answer names this server as the OSS endpoint

    private static final class Presign {
        final long staff;
        final String contentType;
        final String date;

        Presign(long staff, String contentType, String date) {
            this.staff = staff;
            this.contentType = contentType;
            this.date = date;
        }
    }

    private static final class StoredObject {
        final byte[] bytes;
        final String contentType;

        StoredObject(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private Reply presign(Call c, String folder) throws Fail {
        Seed.Staff staff = signedIn(c);
        String fileName = c.query.getOrDefault("fileName", "").replaceAll("[^A-Za-z0-9._+-]", "_");
        if (fileName.isEmpty()) throw new Fail(100201, "fileName is required");
        String lower = fileName.toLowerCase(Locale.ROOT);
        String contentType = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".png") ? "image/png" : "application/octet-stream";
        String key = folder + "/" + staff.id + "/" + LocalDate.now(zone) + "/" + token().substring(0, 8) + "_" + fileName;
        String date = RFC_1123.format(Instant.now());
        presigns.put(key, new Presign(staff.id, contentType, date));
        String url = objectUrl(key);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_key_id", seed.oss.access_key_id);
        data.put("bucket_name", seed.oss.bucket);
        data.put("content_type", contentType);
        data.put("date", date);
        data.put("endpoint", seed.oss.endpoint);
        data.put("method", "PUT");
        data.put("object_key", key);
        data.put("object_url", url);
        data.put("object_url_th", url + "?x-oss-process=image/resize,w_300");
        data.put("object_url_x3", url + "?x-oss-process=image/resize,w_1080");
        data.put("signature", ossSign("PUT\n\n" + contentType + "\n" + date + "\n/" + seed.oss.bucket + "/" + key));
        return Reply.ok(data);
    }

    private String objectUrl(String key) {
        return seed.oss.endpoint + "/" + key;
    }

    private String ossSign(String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(ossSecret, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Object storage: PUT checks the OSS header signature against the one the pre-sign issued. */
    private Reply oss(Call c) {
        // The object key is taken from the path alone, and any subdomain of the endpoint host is
        // accepted. This stub never checks that the bucket label in the host names the seeded
        // bucket, unlike OSS, which answers an unknown bucket with NoSuchBucket.
        String key = c.path.replaceFirst("^/+", "");
        if (c.method.equals("PUT")) {
            Presign p = presigns.get(key);
            if (p == null) return ossError(403, "AccessDenied", "No upload was signed for this object");
            String date = String.valueOf(c.header("Date"));
            Instant sent;
            try {
                sent = ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant();
            } catch (RuntimeException e) {
                return ossError(403, "AccessDenied", "The Date header is missing or malformed");
            }
            if (Duration.between(sent, Instant.now()).abs().toMinutes() >= 15) {
                return ossError(403, "RequestTimeTooSkewed", "The Date of the request is more than 15 minutes off");
            }
            StringBuilder toSign = new StringBuilder("PUT\n")
                    .append(c.header("Content-MD5") == null ? "" : c.header("Content-MD5")).append('\n')
                    .append(c.header("Content-Type") == null ? "" : c.header("Content-Type")).append('\n')
                    .append(date).append('\n');
            Map<String, String> ossHeaders = new TreeMap<>();
            c.exchange.getRequestHeaders().forEach((name, values) -> {
                if (name.toLowerCase(Locale.ROOT).startsWith("x-oss-")) {
                    ossHeaders.put(name.toLowerCase(Locale.ROOT), String.join(",", values).trim());
                }
            });
            ossHeaders.forEach((name, value) -> toSign.append(name).append(':').append(value).append('\n'));
            toSign.append('/').append(seed.oss.bucket).append('/').append(key);
            String expected = "OSS " + seed.oss.access_key_id + ":" + ossSign(toSign.toString());
            if (!expected.equals(c.header("Authorization"))) {
                return ossError(403, "SignatureDoesNotMatch", "The request signature does not match the signature issued");
            }
            // Content-MD5 is only copied into the string to sign above and is never compared with
            // the body's digest. OSS, by contrast, refuses a body that does not match a sent
            // Content-MD5 with InvalidDigest.
            objects.put(key, new StoredObject(c.body, String.valueOf(c.header("Content-Type"))));
            // The ETag is the body's MD5 in lowercase hex, while OSS reports it in uppercase hex.
            return Reply.bytes(200, "application/xml", new byte[0])
                    .header("ETag", "\"" + hex(md5(c.body)) + "\"")
                    .header("x-oss-request-id", token().substring(0, 24));
        }
        // The path excludes the query, so the x-oss-process resize parameters that the pre-sign's
        // thumbnail URLs carry are ignored, and the stored bytes come back unchanged. OSS would
        // return a resized image. Reads also need no signature here.
        if (c.method.equals("GET") || c.method.equals("HEAD")) {
            StoredObject o = objects.get(key);
            if (o == null) return ossError(404, "NoSuchKey", "The specified key does not exist");
            return Reply.bytes(200, o.contentType, o.bytes).header("ETag", "\"" + hex(md5(o.bytes)) + "\"");
        }
        return ossError(405, "MethodNotAllowed", "The method is not allowed on this object");
    }

    private Reply ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + token().substring(0, 24) + "</RequestId><HostId>" + ossHost + "</HostId></Error>";
        return Reply.bytes(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---- mileage

    private static final class Mile {
        String startKm, endKm, startImg, endImg;
        long startedAt, endAt;
    }

    private Reply mileInfo(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        String date = c.query.getOrDefault("mileage_date", "");
        if (date.isEmpty()) date = today();
        Mile m = miles.getOrDefault(staff.id + "|" + date, new Mile());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("end_at", m.endAt == 0 ? null : String.valueOf(m.endAt));
        data.put("end_img", m.endImg);
        data.put("end_kilometres", m.endKm);
        data.put("mileage_date", date);
        data.put("start_img", m.startImg);
        data.put("start_kilometres", m.startKm);
        data.put("started_at", m.startedAt == 0 ? null : String.valueOf(m.startedAt));
        data.put("limited_mileage", seed.mileage.limited_mileage);
        data.put("change_car_count", carChanges.getOrDefault(staff.id + "|" + date.substring(0, Math.min(7, date.length())), 0));
        data.put("limited_change_car_cnt", seed.mileage.limited_change_car_cnt);
        return Reply.ok(data);
    }

    private Reply submitMileage(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        JsonObject body = c.json();
        String date = text(body, "mileage_date");
        if (date.isEmpty()) date = today();
        Number km = number(body, "kilometres");
        Number type = number(body, "mileage_record_type");
        if (km == null || km.longValue() < 0) throw new Fail(100401, "The odometer reading is missing");
        String image = null;
        if (body.has("mileage_images") && body.get("mileage_images").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("mileage_images")) {
                String key = e.isJsonObject() ? text(e.getAsJsonObject(), "object_key") : "";
                Presign p = presigns.get(key);
                if (p == null || p.staff != staff.id || !objects.containsKey(key)) {
                    throw new Fail(100402, "The odometer photo has not been uploaded");
                }
                if (image == null) image = objectUrl(key);
            }
        }
        if (image == null) throw new Fail(100402, "The odometer photo has not been uploaded");
        Mile m = miles.computeIfAbsent(staff.id + "|" + date, k -> new Mile());
        String month = staff.id + "|" + date.substring(0, Math.min(7, date.length()));
        boolean changeCar = number(body, "change_car") != null && number(body, "change_car").intValue() == 1;
        if (type != null && type.intValue() == 1) {
            if (m.startKm != null) throw new Fail(100403, "The start reading of " + date + " is already recorded");
            if (changeCar && carChanges.getOrDefault(month, 0) >= seed.mileage.limited_change_car_cnt) {
                throw new Fail(100404, "No vehicle changes are left this month");
            }
            m.startKm = String.valueOf(km.longValue());
            m.startImg = image;
            m.startedAt = Instant.now().getEpochSecond();
            if (changeCar) carChanges.merge(month, 1, Integer::sum);
        } else if (type != null && type.intValue() == 2) {
            if (m.startKm == null) throw new Fail(100405, "Record the start reading of " + date + " first");
            if (m.endKm != null) throw new Fail(100406, "The end reading of " + date + " is already recorded");
            if (km.longValue() < Long.parseLong(m.startKm)) {
                throw new Fail(100407, "The end reading is below the start reading");
            }
            m.endKm = String.valueOf(km.longValue());
            m.endImg = image;
            m.endAt = Instant.now().getEpochSecond();
        } else {
            throw new Fail(100408, "mileage_record_type must be 1 (start) or 2 (end)");
        }
        return Reply.ok(null);
    }

    // ---- mine, privacy, criminal record

    private Reply mineMenu(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        int unread = unreadCount(staff, null);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.MenuEntry e : seed.menu) {
            boolean counted = "unread_messages".equals(e.count) && unread > 0;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", e.id);
            item.put("icon_url", e.icon_url);
            item.put("title", e.title);
            item.put("dst", e.dst);
            item.put("is_have_unhandle_contract", staff.unhandled_contract);
            item.put("body", counted ? String.valueOf(unread) : "");
            item.put("red_dot", counted);
            list.add(item);
        }
        return Reply.ok(list);
    }

    private Reply criminalInfo(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("review_status", staff.criminal_status);
        record.put("review_status_text", seed.criminal_status_text.get(staff.criminal_status));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("criminal_record", staff.criminal_status == null ? null : record);
        return Reply.ok(data);
    }

    private Reply privacyAgree(Call c) throws Fail {
        signedIn(c).agree_pdpa = true;
        return Reply.ok(null);
    }

    private Reply privacyCancel(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        if (!"1".equals(c.formBody().get("type"))) throw new Fail(100501, "type must be 1");
        staff.agree_pdpa = false;
        return Reply.ok(null);
    }

    /** The agreement's language follows the request's Accept-Language. */
    private Reply privacyLang(Call c) throws Fail {
        signedIn(c);
        String language = String.valueOf(c.header("Accept-Language")).split("[-_,;]")[0].toLowerCase(Locale.ROOT);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lang", language.matches("th|zh|vi|en") ? language : "en");
        return Reply.ok(data);
    }

    // ---- dial and downloads

    private Reply realNumber(Call c) throws Fail {
        signedIn(c);
        String number = text(c.json(), "number").replaceAll("[^0-9+]", "");
        String real = seed.virtual_numbers.get(number);
        if (real == null) throw new Fail(100601, "No customer number is bound to " + number);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rnumber", real);
        return Reply.ok(data);
    }

    private Reply appList(Call c) throws Fail {
        signedIn(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.App app : seed.downloads) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("icon_url", app.icon_url);
            item.put("app_name", app.app_name);
            item.put("app_size", app.app_size);
            item.put("app_version", app.app_version);
            item.put("pack_name", app.pack_name);
            item.put("download_url", "https://" + c.host + PHP + "down/apk/" + app.pack_name + ".apk");
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** An APK-shaped zip naming the package and version; this app's own for its updates. */
    private Reply apk(Call c) throws Fail {
        String pack = c.path.substring((PHP + "down/apk/").length()).replaceAll("\\.apk$", "");
        String version = pack.equals("com.velmebex.backyard.ph") ? seed.app_version.version : null;
        for (Seed.App app : seed.downloads) if (app.pack_name.equals(pack)) version = app.app_version;
        if (version == null) throw new Fail(404, 404, "No such app: " + pack);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/package.txt"));
            zip.write(("package=" + pack + "\nversion=" + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Reply.bytes(200, "application/vnd.android.package-archive", out.toByteArray())
                .header("Content-Disposition", "attachment; filename=\"" + pack + ".apk\"");
    }

    // ---- messages

    private List<Seed.Message> messagesOf(Seed.Staff staff) {
        List<Seed.Message> list = new ArrayList<>();
        for (Seed.Message m : seed.messages) if (m.staff == null || m.staff.contains(staff.id)) list.add(m);
        list.sort(Comparator.comparingInt((Seed.Message m) -> -m.top_state).thenComparingDouble(m -> m.hours_ago));
        return list;
    }

    private boolean isRead(Seed.Staff staff, Seed.Message m) {
        return readMessages.contains(staff.id + "|" + m.msg_id);
    }

    private int unreadCount(Seed.Staff staff, Integer type) {
        int n = 0;
        for (Seed.Message m : messagesOf(staff)) if ((type == null || m.type == type) && !isRead(staff, m)) n++;
        return n;
    }

    private String pushTime(Seed.Message m) {
        return String.valueOf(started.getEpochSecond() - (long) (m.hours_ago * 3600));
    }

    /** The oldest unread message that must be read, or none. */
    private Seed.Message mustRead(Seed.Staff staff) {
        Seed.Message found = null;
        for (Seed.Message m : messagesOf(staff)) {
            if (m.must_submit == 1 && !isRead(staff, m) && (found == null || m.hours_ago > found.hours_ago)) found = m;
        }
        return found;
    }

    private Reply newMessage(Call c) throws Fail {
        Seed.Message m = mustRead(signedIn(c));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msg_id", m == null ? "" : m.msg_id);
        data.put("exist", m == null ? 0 : 1);
        return Reply.ok(data);
    }

    private Reply messageList(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        int page = Math.max(1, integer(c.query.get("p"), 1));
        int type = integer(c.query.get("type"), 1);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Seed.Message> all = new ArrayList<>();
        for (Seed.Message m : messagesOf(staff)) if (m.type == type) all.add(m);
        int from = (page - 1) * PAGE_SIZE;
        for (Seed.Message m : all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("read_state", isRead(staff, m) ? "1" : "0");
            row.put("msg_id", m.msg_id);
            row.put("title", m.title);
            row.put("push_time", pushTime(m));
            row.put("top_state", m.top_state);
            row.put("category", m.category);
            row.put("update_state", "0");
            row.put("type", m.type);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("last_page", from + PAGE_SIZE >= all.size() ? 1 : 0);
        data.put("data", rows);
        return Reply.ok(data);
    }

    private Reply messageTypes(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.MessageType t : seed.message_types) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", t.type);
            item.put("name", t.name);
            item.put("un_read", unreadCount(staff, t.type));
            list.add(item);
        }
        return Reply.ok(list);
    }

    private Reply unread(Call c) throws Fail {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("un_read", String.valueOf(unreadCount(signedIn(c), null)));
        return Reply.ok(data);
    }

    /** Reading a message marks it read for this staff member. */
    private Reply messageDetail(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        String id = c.query.getOrDefault("msg_id", "");
        Seed.Message m = null;
        for (Seed.Message x : messagesOf(staff)) if (x.msg_id.equals(id)) m = x;
        if (m == null) throw new Fail(100701, "No such message");
        readMessages.add(staff.id + "|" + m.msg_id);
        Seed.Message next = mustRead(staff);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("read_state", "1");
        data.put("msg_id", m.msg_id);
        data.put("title", m.title);
        data.put("push_time", pushTime(m));
        data.put("content", m.content);
        data.put("next_msg_id", next == null ? "" : next.msg_id);
        data.put("must_submit", m.must_submit);
        data.put("top_text", m.top_text);
        data.put("foot_text", m.foot_text);
        data.put("category", m.category);
        data.put("type", m.type);
        return Reply.ok(data);
    }

    // ---- QR login tickets: 0 waiting, 1 scanned, 2 confirmed, 3 cancelled, 4 expired

    private static final class Ticket {
        final Instant created = Instant.now();
        int status;
        long staff;
        String webSession;
    }

    private Ticket ticket(String qrcode) throws Fail {
        Ticket t = tickets.get(qrcode);
        if (t == null) throw new Fail(100801, "This QR code is not a login code");
        if (t.status < 2 && Duration.between(t.created, Instant.now()).toMinutes() >= 5) t.status = 4;
        return t;
    }

    private Map<String, Object> ticketData(Ticket t) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", t.status);
        return data;
    }

    private Reply qrCreate(Call c) {
        String code = token();
        tickets.put(code, new Ticket());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("qrcode", code);
        return Reply.ok(data);
    }

    private Reply qrStatus(Call c) throws Fail {
        Ticket t = ticket(c.query.getOrDefault("qrcode", ""));
        Map<String, Object> data = ticketData(t);
        data.put("sessionid", t.webSession);
        return Reply.ok(data);
    }

    private Reply qrScan(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        Ticket t = ticket(text(c.json(), "qrcode"));
        if (t.status == 4) throw new Fail(100802, "The QR code has expired, refresh it on the computer");
        if (t.status >= 2 || t.status == 1 && t.staff != staff.id) throw new Fail(100803, "This QR code is already used");
        t.status = 1;
        t.staff = staff.id;
        return Reply.ok(ticketData(t));
    }

    private Reply qrLogin(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        Ticket t = ticket(text(c.json(), "qrcode"));
        if (t.status == 4) throw new Fail(100802, "The QR code has expired, refresh it on the computer");
        if (t.status != 1 || t.staff != staff.id) throw new Fail(100804, "Scan the QR code first");
        Session web = new Session(token(), token(), staff.id);
        sessions.put(web.id, web);
        t.webSession = web.id;
        t.status = 2;
        return Reply.ok(null);
    }

    private Reply qrCancel(Call c) throws Fail {
        Seed.Staff staff = signedIn(c);
        Ticket t = ticket(text(c.json(), "qrcode"));
        if (t.status >= 2 || t.status == 1 && t.staff != staff.id) throw new Fail(100803, "This QR code is already used");
        t.status = 3;
        return Reply.ok(null);
    }

    // ---- the face SDK's licence servers: this stand-in always refuses them

    private Reply vendor(Call c) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (c.path.equals("/open/sdk_auth/start")) {
            body.put("code", 7);
            body.put("message", "This licence token is not authorised");
        } else {
            body.put("status", "DENIED");
            body.put("error", Map.of("message", "No licence is issued for this application"));
        }
        return Reply.bytes(200, "application/json", Server.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Double number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? null : e.getAsDouble();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static int integer(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
