// Stand-in for the app's API server (user.php, not to be had here): takes the app's signed form
// posts; users, banners and rewards come from stubs/data/api, codes, sessions and tokens live in
// memory; pay codes are QR images it draws, banner images files it serves.
package com.calvalia.hycoin.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ApiServer implements HttpHandler {
    private static final String COOKIE = "PHPSESSID";
    private static final long CODE_LIFE = 5 * 60 * 1000L;
    private static final File DATA = new File(System.getProperty("hycoin.api.data", "stubs/data/api"));
    private final SecureRandom random = new SecureRandom();
    /** Session id (the cookie's value) to {phone, token}. */
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    /** Phone to {code, expiry in ms}. */
    private final Map<String, long[]> codes = new ConcurrentHashMap<>();

    public ApiServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18180;
        start(port);
        System.out.println("API server: http://127.0.0.1:" + port + "/test/php/user.php, data " + DATA.getAbsolutePath());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.matches(".*/qr/\\w+\\.png")) {
                String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                send(ex, 200, "image/png", qrPng(id));
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/img/") && !path.contains("..")
                    && new File(DATA, path.substring(1)).isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(DATA, path.substring(1)).toPath()));
            } else if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/user.php")) {
                userPhp(ex, form(ex));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer(ex, 0, "bad request: " + e, null);
        }
    }

    private void userPhp(HttpExchange ex, Map<String, String> f) throws Exception {
        String act = f.get("act"), phone = f.get("phone_num");
        String sgns = UpdateServer.md5((act + f.get("str")).getBytes("UTF-8"));
        if (!sgns.equals(f.get("sgns"))) {
            answer(ex, 1002, "signature error", null);
            return;
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(f.get("str"))) > 300) {
            answer(ex, 1002, "request time out of range", null);
            return;
        }
        String sid = cookie(ex);
        String[] session = sid == null ? null : sessions.get(sid);
        boolean live = session != null && session[1].equals(f.get("tkn"));
        if ("check_code".equals(act)) {
            if (user(phone) == null) {
                answer(ex, 0, "unknown phone number", null);
                return;
            }
            long code = 100000 + random.nextInt(900000);
            codes.put(phone, new long[]{code, System.currentTimeMillis() + CODE_LIFE});
            // The code is only printed to this process's console, where a tester can read it; no
            // message goes to the phone, although the reply says "code sent".
            System.out.println("check_code " + phone + ": " + code);
            answer(ex, 1, "code sent", null);
        } else if ("logins".equals(act)) {
            JSONObject user = user(phone);
            if (user == null || !user.getString("password").equals(f.get("user_pwd"))) {
                answer(ex, 0, "wrong phone number or password", null);
            } else {
                login(ex, phone);
            }
        } else if ("code_logins".equals(act)) {
            long[] code = codes.get(phone);
            if (code == null || code[1] < System.currentTimeMillis() || !String.valueOf(code[0]).equals(f.get("code"))) {
                answer(ex, 0, "wrong or expired code", null);
            } else {
                codes.remove(phone);
                login(ex, phone);
            }
        } else if ("banner".equals(act)) {
            JSONObject banners = JSON.parseObject(read("banners.json"));
            for (String key : new String[]{"top", "bottom"}) {
                for (Object item : banners.getJSONArray(key)) {
                    JSONObject banner = (JSONObject) item;
                    if (banner.getString("img").startsWith("/")) banner.put("img", host(ex) + banner.getString("img"));
                }
            }
            answer(ex, 1, "ok", banners);
        } else if (!Arrays.asList("islogin", "logouts", "last_reward", "qrcode").contains(act)) {
            answer(ex, 0, "unknown act " + act, null);
        } else if (!live) {
            answer(ex, 1003, "please log in", null);
        } else if ("islogin".equals(act)) {
            session[1] = token();
            answer(ex, 1, "ok", tkn(session[1]));
        } else if ("logouts".equals(act)) {
            sessions.remove(sid);
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=deleted; Path=/; Max-Age=0");
            answer(ex, 1, "logged out", null);
        } else if ("last_reward".equals(act)) {
            JSONObject reward = JSON.parseObject(read("rewards.json")).getJSONObject(user(session[0]).getString("id"));
            if (reward == null) {
                reward = new JSONObject();
                reward.put("amount", 0);
                reward.put("times", "");
            }
            answer(ex, 1, "last reward", reward);
        } else {
            String url = host(ex) + ex.getRequestURI().resolve("qr/" + user(session[0]).getString("id") + ".png");
            JSONObject qr = new JSONObject();
            qr.put("url", url);
            answer(ex, 1, "ok", qr);
        }
    }

    private void login(HttpExchange ex, String phone) throws IOException {
        String sid = token(), tkn = token();
        sessions.put(sid, new String[]{phone, tkn});
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; Max-Age=86400");
        answer(ex, 1, "login ok", tkn(tkn));
    }

    private JSONObject tkn(String token) {
        JSONObject o = new JSONObject();
        o.put("tkn", token);
        return o;
    }

    private JSONObject user(String phone) throws IOException {
        for (Object o : JSONArray.parseArray(read("users.json"))) {
            if (((JSONObject) o).getString("phone").equals(phone)) return (JSONObject) o;
        }
        return null;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), "UTF-8");
    }

    private String token() {
        return new BigInteger(128, random).toString(16);
    }

    private static String host(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private static String cookie(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String part : header.split(";\\s*")) {
            if (part.startsWith(COOKIE + "=")) return part.substring(COOKIE.length() + 1);
        }
        return null;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        Map<String, String> f = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int result, String msg, Object data) throws IOException {
        JSONObject body = new JSONObject();
        body.put("result", result);
        body.put("msg", msg);
        body.put("data", data == null ? "" : JSON.toJSONString(data));
        send(ex, 200, "application/json; charset=UTF-8", body.toJSONString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
