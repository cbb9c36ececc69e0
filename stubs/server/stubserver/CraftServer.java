// Stand-in for the app's PHP web services, which cannot be had here: a small HTTP server on this
// machine that serves the paths the app calls, keeps what it is sent in memory (users, ads, their
// pictures, album pictures, messages) and answers from that. start() points the app's
// craftwomen.server setting at it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CraftServer {
    public static final List<Map<String, String>> users = new ArrayList<>();
    public static final Map<String, Map<String, String>> ads = new LinkedHashMap<>();
    public static final Map<String, Map<String, String>> album = new LinkedHashMap<>();
    public static final List<Map<String, String>> messages = new ArrayList<>();
    public static final Map<String, byte[]> pictures = new HashMap<>();
    private static final String[] USER_FIELDS = {"username", "usermail", "userpass", "userregion", "useradress", "userphone", "userspeciality"};
    private static final String[] AD_FIELDS = {"name_craft", "description", "username", "region", "prix"};
    private static String root;
    private static int nextId = 1;

    /** Starts the server once, on a free port of 127.0.0.1, and sets craftwomen.server to it. */
    public static synchronized String start() throws IOException {
        if (root == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", CraftServer::handle);
            server.start();
            root = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("craftwomen.server", root);
        }
        return root;
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        String type = "application/json";
        try {
            if (pictures.containsKey(path)) {
                reply = pictures.get(path);
                type = "image/jpeg";
            } else {
                Object answer = answer(path.substring(path.lastIndexOf('/') + 1), form(exchange));
                reply = answer == null ? null : answer.toString().getBytes("UTF-8");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        }
        exchange.close();
    }

    /** The request's fields: the query of a GET, the form-encoded body of a POST. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String text = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            text = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        }
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static Object answer(String service, Map<String, String> in) throws JSONException {
        Map<String, String> user = find(users, "id_user", in.get("id_user"));
        Map<String, String> ad = ads.get(in.containsKey("id_annonce") ? in.get("id_annonce") : in.get("annonceid"));
        switch (service) {
            case "signup.php":
                if (blank(in.get("usermail")) || find(users, "usermail", in.get("usermail")) != null) {
                    return refused();
                }
                user = copy(in, USER_FIELDS);
                user.put("id_user", String.valueOf(nextId++));
                users.add(user);
                return ok();
            case "signin.php":
                user = find(users, "usermail", in.get("usermail"));
                if (user == null || !user.get("userpass").equals(in.get("userpass"))) {
                    return refused();
                }
                return ok().put("userid", user.get("id_user"));
            case "user_by_id.php":
                return user == null ? refused() : new JSONObject(user).put("success", "1");
            case "update_user.php":
                if (user == null) {
                    return refused();
                }
                user.putAll(copy(in, "username", "userregion", "userphone", "useradress", "userspeciality"));
                return ok();
            case "update_mail.php":
                Map<String, String> owner = find(users, "usermail", in.get("usermail"));
                if (user == null || blank(in.get("usermail")) || (owner != null && owner != user)) {
                    return refused();
                }
                user.put("usermail", in.get("usermail"));
                return ok();
            case "update_pass.php":
                if (user == null || blank(in.get("userpass"))) {
                    return refused();
                }
                user.put("userpass", in.get("userpass"));
                return ok();
            case "publish_ad.php":
                if (user == null || blank(in.get("name_craft"))) {
                    return refused();
                }
                ad = copy(in, AD_FIELDS);
                ad.put("id_user", user.get("id_user"));
                ad.put("id_annonce", String.valueOf(nextId++));
                ad.put("image", "");
                ads.put(ad.get("id_annonce"), ad);
                return ok().put("annonceid", ad.get("id_annonce"));
            case "uploadpicture.php":
                return ad == null ? refused().put("message", "unknown ad")
                        : picture(ad, "/craftwomenapp/pictures2020/", in.get("content"));
            case "get_ad_details.php":
                return ad == null ? refused() : new JSONObject(ad).put("success", "1");
            case "modifier_annonce.php":
                if (ad == null || blank(in.get("name_craft"))) {
                    return refused();
                }
                ad.putAll(copy(in, AD_FIELDS));
                return ok();
            case "delete_ad.php":
                if (ad == null) {
                    return refused();
                }
                String id = ad.get("id_annonce");
                ads.remove(id);
                album.values().removeIf(p -> p.get("annonceid").equals(id));
                return ok();
            case "message.php":
                if (blank(in.get("mail")) || blank(in.get("message"))) {
                    return refused();
                }
                messages.add(copy(in, "username", "mail", "phone", "message"));
                return ok();
            case "ad_publish_album.php":
                if (ad == null) {
                    return refused();
                }
                Map<String, String> entry = new HashMap<>();
                entry.put("annonceid", ad.get("id_annonce"));
                entry.put("image", "");
                album.put(String.valueOf(nextId), entry);
                return ok().put("pictureid", String.valueOf(nextId++));
            case "uploadalbum.php":
                entry = album.get(in.get("pictureid"));
                return entry == null ? refused().put("message", "unknown picture")
                        : picture(entry, "/craftwomenapp/pictures2020/picAlbum/", in.get("content"));
            case "show_album.php":
                JSONArray pictures = new JSONArray();
                for (Map<String, String> p : album.values()) {
                    if (p.get("annonceid").equals(in.get("annonceid")) && !p.get("image").isEmpty()) {
                        pictures.put(new JSONObject().put("image", p.get("image")));
                    }
                }
                return pictures;
            case "serachcraft.php":
                JSONArray found = new JSONArray();
                for (Map<String, String> a : ads.values()) {
                    if ("1".equals(in.get("methode")) || ("2".equals(in.get("methode")) && a.get("region").equalsIgnoreCase(in.get("region")))) {
                        found.put(new JSONObject(a));
                    }
                }
                return found;
            default:
                return null;
        }
    }

    /** Keeps the Base64 picture as a file served back at its address, and gives that address to its owner. */
    private static JSONObject picture(Map<String, String> owner, String folder, String content) throws JSONException {
        if (blank(content)) {
            return refused().put("message", "no picture");
        }
        String path = folder + System.nanoTime() + ".jpg";
        pictures.put(path, Base64.getMimeDecoder().decode(content));
        owner.put("image", root + path);
        return ok().put("message", "picture uploaded");
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String field, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> copy(Map<String, String> in, String... fields) {
        Map<String, String> row = new HashMap<>();
        for (String field : fields) {
            row.put(field, in.containsKey(field) ? in.get(field) : "");
        }
        return row;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", "1");
    }

    private static JSONObject refused() throws JSONException {
        return new JSONObject().put("success", "0");
    }
}
