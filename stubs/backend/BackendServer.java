// Stand-in for the app's backend (HttpConstants.DOMAIN_URL + api/...), the app maker's server, which
// cannot be had. A small HTTP server on 127.0.0.1 that keeps its data in memory, loaded at start from
// a JSON file. Run (after `mvn -o compile`):
//   java -cp "target/classes:<android-all jar, for org.json>" backend.BackendServer <port> <data.json>
// or without a build: java -cp "<android-all jar>" stubs/backend/BackendServer.java <port> <data.json>
// Port 0 picks a free one; the line "BackendServer listening on http://127.0.0.1:<port>/" says it is ready.
//
// Data file: {"goods":[item...], "photo":[item...], "article":[item...], "member":[member...]}
//   items are keyed by the entity's @Id/@Column names (each has "cate_id"); a member has the Member
//   field names userId, userName, password, nickName, photoMob, portrait.
// GET api/goods | api/photo | api/article ?cate_id=&page_size=&page_no= (page_no from 1)
//   -> {"List":[items of that category on that page],"totalPage":N}; past the end "List" is [].
// POST api/member (form body), answers always HTTP 200:
//   method=login, username, password -> {"status":1,"member":{the member's fields, no password}}
//                                       or {"status":0,"msg":"..."}
//   method=profile, for the member who logged in last: nickName, phone (-> photoMob; an empty phone
//   unbinds), portrait, or
//   orig_password + new_password (changed only when orig_password is right) -> {"status":1} or {"status":0,"msg":"..."}
//   portrait is the image in base64: it is kept in memory and served at GET portrait/<userId>-<n>.jpg,
//   and that address becomes the member's portrait.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    private final JSONObject data;
    private JSONObject loggedIn;
    private final Map<String, byte[]> portraits = new HashMap<String, byte[]>();

    BackendServer(JSONObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8"));
        final BackendServer backend = new BackendServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                int code = 200;
                String body;
                try {
                    body = backend.answer(ex);
                    if (body == null) {
                        code = 404;
                        body = "{\"status\":0,\"msg\":\"not found\"}";
                    }
                } catch (Exception e) {
                    code = 400;
                    body = "{\"status\":0,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
                }
                byte[] bytes = body.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(code, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.createContext("/portrait/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                byte[] image = backend.portraits.get(ex.getRequestURI().getPath());
                if (image == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(200, image.length);
                    ex.getResponseBody().write(image);
                }
                ex.close();
            }
        });
        server.start();
        System.out.println("BackendServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.flush();
    }

    /** The answer's body, or null for an unknown path or method. Runs on the server's one thread. */
    String answer(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            params.putAll(parse(buf.toString("UTF-8")));
            return "/api/member".equals(path) ? member(params, ex.getRequestHeaders().getFirst("Host")).toString() : null;
        }
        String name = path.substring("/api/".length());
        if (!"GET".equals(ex.getRequestMethod()) || !(name.equals("goods") || name.equals("photo") || name.equals("article"))) {
            return null;
        }
        return page(data.optJSONArray(name), params).toString();
    }

    private static JSONObject page(JSONArray all, Map<String, String> params) throws Exception {
        String cate = params.get("cate_id");
        int size = Integer.parseInt(params.containsKey("page_size") ? params.get("page_size") : "10");
        int no = Integer.parseInt(params.containsKey("page_no") ? params.get("page_no") : "1");
        if (size < 1 || no < 1) {
            throw new IllegalArgumentException("page_size and page_no start at 1");
        }
        JSONArray items = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (cate == null || cate.equals(item.optString("cate_id"))) {
                items.put(item);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (no - 1) * size; i < items.length() && i < no * size; i++) {
            list.put(items.get(i));
        }
        return new JSONObject().put("List", list).put("totalPage", (items.length() + size - 1) / size);
    }

    private JSONObject member(Map<String, String> params, String host) throws Exception {
        String method = params.get("method");
        if ("login".equals(method)) {
            JSONArray members = data.optJSONArray("member");
            for (int i = 0; members != null && i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i);
                if (m.optString("userName").equals(params.get("username"))
                        && m.has("password") && m.getString("password").equals(params.get("password"))) {
                    loggedIn = m;
                    JSONObject shown = new JSONObject(m.toString());
                    shown.remove("password");
                    return new JSONObject().put("status", 1).put("member", shown);
                }
            }
            return refuse("wrong user name or password");
        }
        if (!"profile".equals(method)) {
            throw new IllegalArgumentException("unknown method");
        }
        if (loggedIn == null) {
            return refuse("not logged in");
        }
        if (params.containsKey("orig_password")) {
            String newPassword = params.get("new_password");
            if (!params.get("orig_password").equals(loggedIn.optString("password")) || newPassword == null
                    || newPassword.length() == 0) {
                return refuse("wrong password");
            }
            loggedIn.put("password", newPassword);
        } else if (params.containsKey("nickName") || params.containsKey("phone") || params.containsKey("portrait")) {
            putIfGiven(params, "nickName", "nickName");
            putIfGiven(params, "phone", "photoMob");
            if (params.containsKey("portrait")) {
                String address = "/portrait/" + loggedIn.optString("userId") + "-" + (portraits.size() + 1) + ".jpg";
                portraits.put(address, Base64.getDecoder().decode(params.get("portrait")));
                loggedIn.put("portrait", "http://" + host + address);
            }
        } else {
            return refuse("nothing to change");
        }
        return new JSONObject().put("status", 1);
    }

    private void putIfGiven(Map<String, String> params, String param, String field) throws Exception {
        if (params.containsKey(param)) {
            loggedIn.put(field, params.get(param));
        }
    }

    private static JSONObject refuse(String msg) throws Exception {
        return new JSONObject().put("status", 0).put("msg", msg);
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.length() > 0) {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
