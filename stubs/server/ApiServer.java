/*
 * Stand-in for the app's API server (https://api.server.example), which can't be had here. It keeps
 * users, codes, tokens, bound tags, feedback, uploads and mall clicks in memory, answers every path
 * the request classes post to as JSON {status, msg, data} (status 1 on success, else 0 with a
 * message), and reads its fixed texts from data.properties beside it.
 *
 * Run from the project folder: java stubs/server/ApiServer.java PORT   (listens on 127.0.0.1)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ApiServer {

    static final Properties texts = new Properties();
    static final Map<String, Map<String, Object>> users = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    static final Map<String, String> owners = new HashMap<>();
    static final List<Map<String, String>> feedback = new ArrayList<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Map<String, Integer> clicks = new HashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/data.properties")), StandardCharsets.UTF_8)) {
            texts.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + args[0]);
    }

    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = type.startsWith("multipart/form-data")
                ? multipart(body, type.substring(type.indexOf("boundary=") + 9)) : form(new String(body, StandardCharsets.UTF_8));
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Object data = answer(exchange.getRequestURI().getPath(), form);
            reply.put("status", 1);
            reply.put("msg", "ok");
            reply.put("data", data);
        } catch (Refused refused) {
            reply.put("status", 0);
            reply.put("msg", refused.getMessage());
        }
        byte[] json = json(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
        System.out.println(exchange.getRequestURI().getPath() + " " + form.keySet() + " -> " + new String(json, StandardCharsets.UTF_8));
    }

    static Object answer(String path, Map<String, String> form) throws Refused {
        String mobile = form.get("mobile");
        switch (path) {
            case "/sendcode": {
                String kind = required(form, "type");
                required(form, "mobile");
                if (kind.equals("register") == users.containsKey(mobile)) {
                    throw new Refused(kind.equals("register") ? "该手机号已注册" : "该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(kind + ":" + mobile, code);
                return map("code", code);
            }
            case "/verifycode":
                checkCode("forget", mobile, form.get("code"));
                return null;
            case "/register": {
                checkCode("register", mobile, form.get("code"));
                Map<String, Object> user = map("uid", String.valueOf(users.size() + 1), "password", required(form, "password"), "name", mobile, "img_url", null);
                users.put(mobile, user);
                codes.remove("register:" + mobile);
                return session(mobile);
            }
            case "/login": {
                Map<String, Object> user = users.get(mobile);
                if (user == null || !user.get("password").equals(form.get("password"))) {
                    throw new Refused("手机号或密码错误");
                }
                return session(mobile);
            }
            case "/resetpass":
                checkCode("forget", mobile, form.get("code"));
                users.get(mobile).put("password", required(form, "password"));
                codes.remove("forget:" + mobile);
                return null;
            case "/upload": {
                byte[] image = uploads.remove("image");
                if (image == null || image.length == 0) {
                    throw new Refused("没有图片");
                }
                String name = "uploads/" + (uploads.size() + 1) + "-" + Integer.toHexString(Arrays.hashCode(image)) + ".jpg";
                uploads.put(name, image);
                return map("img_url", name);
            }
            case "/getimage":
                return map("url", text("image." + form.get("type")));
            case "/version":
                return map("version", text("version"), "source_url", text("source_url"));
            case "/content":
                return map("content", text("content." + form.get("type")));
            case "/mall": {
                List<Object> items = new ArrayList<>();
                for (String id : text("mall.items").split(",")) {
                    items.add(map("id", id, "title", text("mall." + id + ".title"), "url", text("mall." + id + ".url")));
                }
                return items;
            }
            case "/mallclick":
                clicks.merge(required(form, "id"), 1, Integer::sum);
                return map("clicks", clicks.get(form.get("id")));
            default:
                return answerUser(path, form, user(form));
        }
    }

    /**
     * The paths that act for the user whose token comes with the call.
     */
    static Object answerUser(String path, Map<String, String> form, String mobile) throws Refused {
        Map<String, Object> user = users.get(mobile);
        String mac = form.get("mac");
        switch (path) {
            case "/logout":
                tokens.remove(form.get("access_token"));
                return null;
            case "/getinfo":
                return map("name", user.get("name"), "img_url", user.get("img_url"));
            case "/changeinfo":
                user.put("name", required(form, "name"));
                if (!"null".equals(form.get("img_url"))) {
                    user.put("img_url", form.get("img_url"));
                }
                return null;
            case "/feedback":
                feedback.add(form);
                return null;
            case "/binddevice":
                required(form, "mac");
                if (owners.containsKey(mac) && !owners.get(mac).equals(mobile)) {
                    throw new Refused("该设备已被绑定");
                }
                owners.put(mac, mobile);
                devices.put(mac, map("mac", mac, "name", form.get("name"), "brand", "", "models", "", "address", form.get("gps_address"), "battery", 0));
                return null;
            case "/devicelist": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> device : devices.entrySet()) {
                    if (mobile.equals(owners.get(device.getKey()))) {
                        list.add(device.getValue());
                    }
                }
                return list;
            }
            case "/bindcancel":
                ownDevice(mobile, mac);
                devices.remove(mac);
                owners.remove(mac);
                return null;
            case "/changedevice":
                for (String field : new String[]{"name", "brand", "models"}) {
                    ownDevice(mobile, mac).put(field, form.get(field));
                }
                return null;
            case "/updategps": {
                Map<String, Object> device = ownDevice(mobile, mac);
                device.put("address", form.get("gps_address"));
                device.put("battery", Integer.parseInt(form.get("battery")));
                return null;
            }
            default:
                throw new Refused("未知接口 " + path);
        }
    }

    static Map<String, Object> session(String mobile) {
        String token = new java.math.BigInteger(128, random).toString(16);
        tokens.put(token, mobile);
        return map("uid", users.get(mobile).get("uid"), "access_token", token);
    }

    static String user(Map<String, String> form) throws Refused {
        String mobile = tokens.get(form.get("access_token"));
        if (mobile == null) {
            throw new Refused("请先登录");
        }
        return mobile;
    }

    static Map<String, Object> ownDevice(String mobile, String mac) throws Refused {
        if (!mobile.equals(owners.get(mac))) {
            throw new Refused("没有这个设备");
        }
        return devices.get(mac);
    }

    static void checkCode(String kind, String mobile, String code) throws Refused {
        if (code == null || !code.equals(codes.get(kind + ":" + mobile))) {
            throw new Refused("验证码错误");
        }
    }

    static String required(Map<String, String> form, String name) throws Refused {
        String value = form.get(name);
        if (value == null || value.isEmpty() || value.equals("null")) {
            throw new Refused("缺少 " + name);
        }
        return value;
    }

    static String text(String key) throws Refused {
        String value = texts.getProperty(key);
        if (value == null) {
            throw new Refused("没有 " + key);
        }
        return value;
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * Each part's name goes into the form with an empty value, and its bytes into uploads under
     * that name, for the path to take.
     */
    static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> form = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int next = indexOf(body, delimiter, start + delimiter.length);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            form.put(name, "");
            uploads.put(name, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            start = next;
        }
        return form;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        out.append('"');
        for (char c : value.toString().toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
