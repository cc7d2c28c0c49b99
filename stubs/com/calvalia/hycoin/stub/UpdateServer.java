// Stand-in for the app-update server: answers GET /index/upgrade?package=..&version=.. from the
// catalogue in stubs/data/update/ and serves the APKs, bsdiff patches and patch libraries it offers.
package com.calvalia.hycoin.stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {
  static final String CATALOGUE = "stubs/data/update/catalogue.txt";
  /** package -> version code -> {version name, update text, file name} */
  final Map<String, TreeMap<Integer, String[]>> apps = new HashMap<>();
  /** the files served under /files/ */
  final Map<String, byte[]> files = new HashMap<>();
  /** libpatch key -> file name; keepLive, liveCount */
  final Map<String, String> libs = new HashMap<>();
  int keepLive, liveCount;

  UpdateServer() throws Exception {
    for (String line : Files.readAllLines(Paths.get(CATALOGUE), StandardCharsets.UTF_8)) {
      String[] f = line.split("\\|", -1);
      if (f[0].equals("apk")) {
        // apk|package|version code|version name|update text|text the file repeats|file size
        String name = f[1] + "-" + f[2] + ".apk";
        // Each APK is the catalogue text repeated up to the listed file size, not an installable
        // package; the size, MD5 and bsdiff patches offered for it are all computed from these
        // filler bytes.
        byte[] text = f[5].getBytes(StandardCharsets.UTF_8), data = new byte[Integer.parseInt(f[6])];
        for (int i = 0; i < data.length; i++) data[i] = text[i % text.length];
        files.put(name, data);
        apps.computeIfAbsent(f[1], k -> new TreeMap<>()).put(Integer.parseInt(f[2]), new String[] { f[3], f[4], name });
      } else if (f[0].equals("lib")) {
        // lib|name|file text: served as name_md5.so, offered as config name_so_url
        byte[] data = f[2].getBytes(StandardCharsets.UTF_8);
        String name = f[1] + "_" + md5(data) + ".so";
        files.put(name, data);
        libs.put(f[1] + "_so_url", name);
      } else if (f[0].equals("config")) {
        keepLive = Integer.parseInt(f[1]);
        liveCount = Integer.parseInt(f[2]);
      }
    }
    // a patch from each older version to the newest: "BSPATCH2" + a bsdiff patch
    for (Map.Entry<String, TreeMap<Integer, String[]>> app : apps.entrySet()) {
      byte[] newest = files.get(app.getValue().lastEntry().getValue()[2]);
      for (Map.Entry<Integer, String[]> v : app.getValue().headMap(app.getValue().lastKey()).entrySet()) {
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        patch.write("BSPATCH2".getBytes(StandardCharsets.US_ASCII));
        Diff.diff(files.get(v.getValue()[2]), newest, patch);
        files.put(app.getKey() + "-" + v.getKey() + "-" + app.getValue().lastKey() + ".patch2", patch.toByteArray());
      }
    }
  }

  static String md5(byte[] data) throws Exception {
    return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
  }

  String query(HttpExchange ex) throws Exception {
    Map<String, String> q = new HashMap<>();
    for (String p : ex.getRequestURI().getRawQuery().split("&")) {
      q.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
    }
    TreeMap<Integer, String[]> versions = apps.get(q.get("package"));
    if (versions == null) return null;
    int version = Integer.parseInt(q.get("version"));
    String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
    JSONObject o = new JSONObject(true), config = new JSONObject(true);
    o.put("apkid", q.get("package"));
    o.put("new_version", version < versions.lastKey());
    if (version < versions.lastKey()) {
      String[] v = versions.lastEntry().getValue();
      byte[] apk = files.get(v[2]);
      o.put("version_code", versions.lastKey());
      o.put("version_name", v[0]);
      o.put("update_txt", v[1]);
      o.put("down_url", base + v[2]);
      o.put("apk_md5", md5(apk));
      o.put("size", apk.length);
      o.put("signature_md5", "");
      String patchName = q.get("package") + "-" + version + "-" + versions.lastKey() + ".patch2";
      byte[] patch = files.get(patchName);
      if (patch != null) {
        o.put("diff_cdn_url", base + patchName);
        o.put("diff_md5", md5(patch));
        o.put("save_size", patch.length); // the SDK downloads the patch as a file of this size
      }
    }
    config.put("keepLive", keepLive);
    config.put("liveCount", liveCount);
    for (Map.Entry<String, String> lib : libs.entrySet()) config.put(lib.getKey(), base + lib.getValue());
    o.put("config", config);
    return o.toJSONString();
  }

  void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    byte[] body = null;
    int status = 200;
    try {
      if (path.equals("/index/upgrade")) {
        String json = query(ex);
        body = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
      } else if (path.startsWith("/files/")) {
        body = files.get(path.substring(7));
        Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (body != null && range.find()) {
          int from = Integer.parseInt(range.group(1));
          ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
          body = Arrays.copyOfRange(body, from, body.length);
          status = 206;
        }
      }
      if (body == null) {
        status = 404;
        body = "not found".getBytes(StandardCharsets.UTF_8);
      }
    } catch (Exception e) {
      status = 400;
      body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
    }
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  public static HttpServer start(int port) throws Exception {
    UpdateServer server = new UpdateServer();
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/", server::handle);
    http.start();
    return http;
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18181;
    start(port);
    System.out.println("Update server on http://127.0.0.1:" + port + "/index/upgrade?package=com.calvalia.hycoin&version=1");
  }
}
