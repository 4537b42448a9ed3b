// Stands in for the app's matchmaking web service (the /matri_seyyar/ws/ calls, the image upload
// servlet and the image files), which can't be had here. It keeps the accounts in memory, starting
// empty or from a JSON file of User, and computes every answer from what it holds.
// Usage: java stub.WebService PORT [accounts.json]   (serves on 127.0.0.1 until killed)
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quamerix.kassapos.jaisairam.api.Imageupload;
import com.quamerix.kassapos.jaisairam.api.ResponseInfo;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.api.astrology;
import com.quamerix.kassapos.jaisairam.api.image;
import com.quamerix.kassapos.jaisairam.api.searcharray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebService {

    private static final String WS = "/matri_seyyar/ws/";
    private static final String UPLOAD = "/MFileUpload/UploadServlet";
    private static final String PLACEHOLDER = "images/55.jpg";
    private static final String NOT_GIVEN = "Not given";
    /** Fields the screens read without a null check, and the value an added account gets when absent. */
    private static final String[][] DEFAULTS = {
            {"Name", NOT_GIVEN}, {"Gender", NOT_GIVEN}, {"Nativity", NOT_GIVEN}, {"Job", NOT_GIVEN},
            {"PlaceOfBirth", NOT_GIVEN}, {"FatherName", NOT_GIVEN}, {"FatherJob", NOT_GIVEN},
            {"MotherJob", NOT_GIVEN}, {"Qualification", NOT_GIVEN}, {"Heigth", NOT_GIVEN},
            {"Diet", NOT_GIVEN}, {"Diet2", NOT_GIVEN}, {"Complexion", NOT_GIVEN}, {"JobPre2", NOT_GIVEN},
            {"MaritalStatus", "Unmarried"}, {"FatherAlive", "yes"}, {"MotherAlive", "yes"},
            {"Disablity", "No"}, {"PreAge2", "21-30"}};

    private final Gson plain = new Gson();
    private final Gson dateOnly = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
    private final List<User> accounts = new ArrayList<User>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private int nextId = 1;
    private int nextImageId = 1;

    public WebService(int port, File accountsFile) throws IOException {
        if (accountsFile != null) {
            accounts.addAll(Arrays.asList(dateOnly.fromJson(new String(Files.readAllBytes(accountsFile.toPath()), "UTF-8"), User[].class)));
            for (User u : accounts) {
                if (u.Id != null && u.Id >= nextId) nextId = u.Id + 1;
            }
            for (User u : accounts) {
                if (u.Id == null) u.Id = nextId++;
                if (u.imageDetails == null) continue;
                for (image i : u.imageDetails) {
                    if (i.Id != null && i.Id >= nextImageId) nextImageId = i.Id + 1;
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        WebService ws = new WebService(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        System.out.println("Serving on http://127.0.0.1:" + ws.getPort());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(WS)) {
                String reply;
                synchronized (accounts) {
                    reply = call(path.substring(WS.length()), query(ex.getRequestURI().getRawQuery()), new String(body, "UTF-8"));
                }
                if (reply == null) send(ex, 404, "text/plain", "Not found");
                else send(ex, 200, reply.startsWith("{") || reply.startsWith("[") ? "application/json" : "text/plain", reply);
            } else if (path.equals(UPLOAD) && "POST".equals(ex.getRequestMethod())) {
                byte[] file = firstPart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                if (file == null) {
                    send(ex, 400, "text/plain", "No file part");
                    return;
                }
                Imageupload up = new Imageupload();
                up.filename = "/images/" + UUID.randomUUID() + ".jpg";
                uploads.put(up.filename, file);
                up.uploaded = true;
                send(ex, 200, "application/json", plain.toJson(up));
            } else if (path.equals("/" + PLACEHOLDER)) {
                send(ex, 200, "image/jpeg", Files.readAllBytes(new File("stubs/" + PLACEHOLDER).toPath()));
            } else {
                byte[] file = uploads.get(path);
                if (file == null) send(ex, 404, "text/plain", "Not found");
                else send(ex, 200, "image/jpeg", file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Error: " + e);
        } finally {
            ex.close();
        }
    }

    /** The answer to one /ws/ call, or null for 404. */
    private String call(String name, Map<String, String> q, String body) throws Exception {
        if (name.equals("userlogin") || name.equals("userloginwithout")) {
            String user = q.get("username"), password = q.get("password");
            boolean inactive = false;
            for (User u : accounts) {
                boolean named = user != null && (user.equalsIgnoreCase(u.Email) || user.equals(u.ContactNumber));
                if (named && password != null && password.equals(u.Password)) {
                    if (name.equals("userloginwithout") || isActive(u)) {
                        return envelope(plain, false, plain.toJson(new User[]{u}));
                    }
                    inactive = true;
                }
            }
            return envelope(plain, true, inactive ? "Your profile is not active yet" : "Invalid e-mail or password");
        } else if (name.equals("forgotpassword")) {
            String info = q.get("info");
            for (User u : accounts) {
                if (info != null && (info.equalsIgnoreCase(u.Email) || info.equals(u.ContactNumber))) {
                    return envelope(plain, false, "Password sent to your registered e-mail");
                }
            }
            return envelope(plain, true, "No account found");
        } else if (name.equals("adduser")) {
            User u = dateOnly.fromJson(URLDecoder.decode(body, "UTF-8"), User.class);
            if (u.ContactNumber != null && !u.ContactNumber.isEmpty()) {
                for (User other : accounts) {
                    if (u.ContactNumber.equals(other.ContactNumber)) return "Contact Number Already Taken";
                }
            }
            add(u);
            return "Success";
        } else if (name.equals("updatepayment")) {
            User sent = dateOnly.fromJson(URLDecoder.decode(body, "UTF-8"), User.class);
            User u = find(sent.Id);
            if (u == null) return null;
            u.paymentId = sent.paymentId;
            u.status = sent.status;
            return "Success";
        } else if (name.equals("getactiveuser")) {
            User u = find(parseId(q.get("id")));
            if (u == null) return envelope(dateOnly, true, "No account found");
            return envelope(dateOnly, false, dateOnly.toJson(new User[]{u}));
        } else if (name.equals("getexistallactiveuser")) {
            List<User> found = new ArrayList<User>();
            for (User u : accounts) {
                if (isActive(u) && otherGender(q.get("gender"), u)) found.add(u);
            }
            return envelope(dateOnly, false, dateOnly.toJson(found));
        } else if (name.equals("regularsearch") || name.equals("getallactivenocontact")) {
            searcharray s = dateOnly.fromJson(body, searcharray[].class)[0];
            List<User> found = new ArrayList<User>();
            for (User u : accounts) {
                if (matches(s, u)) found.add(u);
            }
            if (name.equals("regularsearch")) return dateOnly.toJson(found);
            JsonArray list = dateOnly.toJsonTree(found).getAsJsonArray();
            for (JsonElement e : list) {
                for (String key : new String[]{"ContactNumber", "ContactPerson", "Email", "PresentAddress", "PermanentAddress"}) {
                    e.getAsJsonObject().remove(key);
                }
            }
            return dateOnly.toJson(list);
        } else if (name.equals("updateuser")) {
            User sent = dateOnly.fromJson(URLDecoder.decode(body, "UTF-8"), User.class);
            User u = find(sent.Id);
            if (u == null) return null;
            for (Field f : User.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object v = f.get(sent);
                if (v != null) f.set(u, v);
            }
            return plain.toJson(new User[]{u});
        } else if (name.equals("updateEmail")) {
            User sent = dateOnly.fromJson(body, User.class);
            User u = find(sent.Id);
            if (u == null) return null;
            u.Email = sent.Email;
            return "Success";
        } else if (name.equals("updatePersonalimagestatus")) {
            // Each sent entry replaces the account's entry of the same Id, or is added under a new Id.
            for (image i : dateOnly.fromJson(body, image[].class)) {
                User u = find(i.UserRefId);
                if (u == null) continue;
                if (u.imageDetails == null) u.imageDetails = new ArrayList<image>();
                int at = -1;
                for (int k = 0; k < u.imageDetails.size(); k++) {
                    if (i.Id != null && i.Id.equals(u.imageDetails.get(k).Id)) at = k;
                }
                if (at < 0) {
                    i.Id = nextImageId++;
                    u.imageDetails.add(i);
                } else {
                    u.imageDetails.set(at, i);
                }
            }
            return "Success";
        } else if (name.equals("deluser")) {
            for (User sent : dateOnly.fromJson(body, User[].class)) {
                User u = find(sent.Id);
                if (u != null && sent.Active != null) u.Active = sent.Active;
            }
            return "Success";
        }
        return null;
    }

    /** Stores a new account: new Id and UserId, not yet active, one astrology and one placeholder image entry. */
    private void add(User u) throws Exception {
        u.Id = nextId++;
        u.UserId = "M" + u.Id;
        u.Active = 0;
        for (String[] d : DEFAULTS) {
            Field f = User.class.getField(d[0]);
            Object v = f.get(u);
            if (v == null || v.toString().isEmpty()) f.set(u, d[1]);
        }
        if (u.DOB == null) u.DOB = Timestamp.valueOf(new java.sql.Date(System.currentTimeMillis()) + " 00:00:00");
        astrology a = new astrology();
        for (Field f : astrology.class.getFields()) {
            if (f.getType() != String.class) continue;
            Object v = null;
            try {
                v = User.class.getField(f.getName()).get(u);
            } catch (NoSuchFieldException e) {
                // astrology-only field such as Dosham
            }
            f.set(a, v == null ? "" : String.valueOf(v));
        }
        a.UserRefId = u.Id;
        u.astrologyDetails = new ArrayList<astrology>(Arrays.asList(a));
        image i = new image();
        i.Id = nextImageId++;
        i.UserRefId = u.Id;
        i.ImageUrl = PLACEHOLDER;
        i.ImgActive = 1;
        u.imageDetails = new ArrayList<image>(Arrays.asList(i));
        accounts.add(u);
    }

    private boolean matches(searcharray s, User u) {
        if (!isActive(u) || !otherGender(s.Gender, u)) return false;
        if (u.DOB == null) return false;
        int age = age(u.DOB);
        if (isNumber(s.FromAge) && age < Integer.parseInt(s.FromAge.trim())) return false;
        if (isNumber(s.ToAge) && age > Integer.parseInt(s.ToAge.trim())) return false;
        astrology a = u.astrologyDetails != null && !u.astrologyDetails.isEmpty() ? u.astrologyDetails.get(0) : new astrology();
        boolean education = !given(s.Education);
        if (!education && u.Qualification != null) {
            for (String qualification : u.Qualification.split(",")) {
                education |= qualification.trim().equalsIgnoreCase(s.Education.trim());
            }
        }
        boolean profession = !given(s.Profession)
                || (u.Job != null && u.Job.toLowerCase().contains(s.Profession.trim().toLowerCase()));
        return education && profession && same(s.MaritalStatus, u.MaritalStatus) && same(s.Income, u.Income)
                && same(s.Caste, a.Caste) && same(s.SubCaste, a.SubCaste) && same(s.MotherTongue, u.MotherTongue)
                && same(s.Nativity, u.Nativity) && same(s.Diet, u.Diet);
    }

    private static boolean given(String criterion) {
        return criterion != null && !criterion.trim().isEmpty() && !criterion.trim().equalsIgnoreCase("Any");
    }

    private static boolean same(String criterion, String value) {
        return !given(criterion) || (value != null && value.trim().equalsIgnoreCase(criterion.trim()));
    }

    private static boolean isNumber(String s) {
        return s != null && s.trim().matches("\\d+");
    }

    private static boolean isActive(User u) {
        return u.Active != null && u.Active == 1;
    }

    /** True when u is of the gender other than own ("male" or "female"). */
    private static boolean otherGender(String own, User u) {
        String other = "male".equalsIgnoreCase(own) ? "female" : "female".equalsIgnoreCase(own) ? "male" : null;
        return other != null && other.equalsIgnoreCase(u.Gender);
    }

    /** Whole years from dob to today. */
    private static int age(Timestamp dob) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(dob);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int months = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        return months < 0 || (months == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) ? age - 1 : age;
    }

    private User find(Integer id) {
        for (User u : accounts) {
            if (u.Id != null && u.Id.equals(id)) return u;
        }
        return null;
    }

    private static Integer parseId(String s) {
        return isNumber(s) ? Integer.valueOf(s.trim()) : null;
    }

    private static String envelope(Gson gson, boolean isError, String output) {
        ResponseInfo info = new ResponseInfo();
        info.isError = isError;
        info.output = output;
        return gson.toJson(info);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return q;
    }

    /** Bytes of the first part of a multipart/form-data body, or null when there is none. */
    private static byte[] firstPart(String contentType, byte[] body) throws IOException {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] dash = ("--" + boundary).getBytes("ISO-8859-1");
        int start = indexOf(body, dash, 0);
        if (start < 0) return null;
        int data = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start + dash.length);
        if (data < 0) return null;
        data += 4;
        int end = indexOf(body, ("\r\n--" + boundary).getBytes("ISO-8859-1"), data);
        return end < 0 ? null : Arrays.copyOfRange(body, data, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=UTF-8", text.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
