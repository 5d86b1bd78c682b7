/*
 * A stand-in for the app's API server and the hosts it names (api.lockscreen.example,
 * baibao.baidu.com, store.example), on 127.0.0.1:80; stubs/hosts maps those names there.
 * - /server/index: net/PacketCodec's packets. Action 2001 exchanges keys for real (its own RSA key
 *   pair); the other actions are answered by StubApi from stubs/server-data.json.
 * - /img/NAME: the data's images as plain PNGs; /files/NAME: the apps to download (Range answered;
 *   ?stall=N holds the bytes after the first N for 2 s, as a slow network does).
 * - /shop/index: the shop and exchange-record page (GET and HEAD); answerNext(path, status) fails
 *   its next request once.
 */
package com.baidu.dianjinlockscreen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONObject;

public final class StubServer {

    // the running server is kept JVM-wide: Robolectric loads this class once per sandbox
    private static final String RUNNING = "stub.server";
    private static HttpServer server;
    private static StubApi api;
    private static KeyPair keys;
    private static String modulus;
    private static final Map<String, byte[]> sessions = new ConcurrentHashMap<>();
    private static final AtomicLong lastSession = new AtomicLong();
    private static final Map<Integer, Integer> nextStatus = new ConcurrentHashMap<>();
    private static final Map<Integer, List<JSONObject>> received = new ConcurrentHashMap<>();
    private static final Map<Integer, JSONObject> nextFields = new ConcurrentHashMap<>();
    private static final Map<String, Integer> nextPageStatus = new ConcurrentHashMap<>();

    /** Starts the stand-in once per JVM; a later call from another class loader takes the port over. */
    public static synchronized void start() throws Exception {
        nextStatus.clear(); // a reply set up by an earlier test and never asked for
        nextFields.clear();
        nextPageStatus.clear();
        Object running = System.getProperties().get(RUNNING);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        api = new StubApi(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "server-data.json")),
                StandardCharsets.UTF_8)));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        modulus = ((RSAPublicKey) keys.getPublic()).getModulus().toString(16).toUpperCase();
        HttpServer created = null;
        for (int tries = 0; created == null; tries++) { // another JVM's test run may hold the port a while
            try {
                created = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (java.net.BindException e) {
                if (tries > 1200) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        server = created;
        server.createContext("/server/index", StubServer::packet);
        server.createContext("/img/", StubServer::image);
        server.createContext("/files/", StubServer::file);
        server.createContext("/shop/index", StubServer::shop);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    /** The next request of this action gets this header status and no body. */
    public static void answerNext(int action, int status) {
        nextStatus.put(action, status);
    }

    /** The requests of this action that the stand-in received in a session, oldest first. */
    public static List<JSONObject> requests(int action) {
        return received.computeIfAbsent(action, a -> new CopyOnWriteArrayList<>());
    }

    /** The next reply of this action carries these fields in place of its own (a flag other than 0, say). */
    public static void answerNext(int action, JSONObject fields) {
        nextFields.put(action, fields);
    }

    /** The next request of this page (its path, /shop/index) gets this HTTP status and no body. */
    public static void answerNext(String path, int status) {
        nextPageStatus.put(path, status);
    }

    private static void packet(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(in));
        dis.readShort(); // version
        int cipherType = dis.readByte();
        int action = dis.readShort();
        byte[] body = new byte[dis.readInt()];
        byte[] session = new byte[32];
        dis.readFully(session);
        dis.skipBytes(23);
        dis.readFully(body);
        String sessionId = new String(session, StandardCharsets.UTF_8).replace("\0", "");

        int status = 0;
        JSONObject reply = null;
        try {
            if (nextStatus.containsKey(action)) {
                status = nextStatus.remove(action);
            } else if (action == 2001) {
                reply = handshake(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } else if (!sessions.containsKey(sessionId)) {
                status = 3; // session expired
            } else {
                JSONObject request;
                try {
                    request = new JSONObject(new String(decode(body, cipherType, sessions.get(sessionId)),
                            StandardCharsets.UTF_8));
                } catch (Exception e) {
                    request = null;
                }
                requests(action).add(request == null ? new JSONObject() : request);
                if (request == null) {
                    status = 9; // 3des decode failure
                } else {
                    reply = api.answer(action, request);
                    JSONObject fields = reply == null ? null : nextFields.remove(action);
                    if (fields != null) {
                        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            reply.put(key, fields.get(key));
                        }
                    }
                    status = reply == null ? 2 : 0; // 2: invalid action
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 7; // parameter error
            reply = null;
        }

        boolean gzip = cipherType == 1 || cipherType == 3;
        byte[] out = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        if (gzip && out.length > 0) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream zos = new GZIPOutputStream(zipped)) {
                zos.write(out);
            }
            out = zipped.toByteArray();
        }
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(packet);
        dos.writeByte(gzip ? 1 : 0);
        dos.writeShort(5);
        dos.writeInt(status);
        dos.writeInt(out.length);
        dos.write(new byte[21]);
        dos.write(out);
        send(ex, 200, "application/octet-stream", packet.toByteArray());
    }

    /**
     * 2001: a client that used another modulus gets the stand-in's and no session id, and asks again;
     * otherwise its 3DES key (sign) is decrypted, checked on the device info (body) and kept.
     */
    private static JSONObject handshake(JSONObject request) throws Exception {
        JSONObject reply = new JSONObject().put("publickey", modulus);
        if (!new BigInteger(request.getString("publickey"), 16).equals(new BigInteger(modulus, 16))) {
            return reply;
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] key = rsa.doFinal(Base64.getMimeDecoder().decode(request.getString("sign")));
            new JSONObject(new String(des(key, Base64.getMimeDecoder().decode(request.getString("body"))),
                    StandardCharsets.UTF_8));
            String id = String.format("s%015d", lastSession.incrementAndGet());
            sessions.put(id, key);
            return reply.put("sessionid", id);
        } catch (Exception e) {
            return reply;
        }
    }

    private static byte[] decode(byte[] body, int cipherType, byte[] key) throws Exception {
        if (body.length > 0 && body[0] == '{') {
            return body; // a body in plain JSON is read as it is
        }
        switch (cipherType) {
        case 1:
            return gunzip(body);
        case 2:
            return des(key, Base64.getMimeDecoder().decode(body));
        case 3:
            return gunzip(des(key, body));
        case 4:
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return rsa.doFinal(body);
        default:
            return body;
        }
    }

    // the key is the 24 bytes of the client's key text, its first 8 bytes the IV
    private static byte[] des(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(key, 0, 8));
        return cipher.doFinal(data);
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream zis = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return zis.readAllBytes();
        }
    }

    private static void image(HttpExchange ex) throws IOException {
        String colour = api.imageColour(ex.getRequestURI().getPath().substring("/img/".length()));
        if (colour == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode("#" + colour).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    /** An app to download: bytes of the size the data names, from the Range's start (bytes=N-). */
    private static void file(HttpExchange ex) throws IOException {
        Integer size = api.fileSize(ex.getRequestURI().getPath());
        if (size == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from >= size) { // with a short page, as common file servers send
            ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
            send(ex, 416, "text/html", "<html><body>416 Range Not Satisfiable</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        String query = ex.getRequestURI().getRawQuery();
        int stall = query != null && query.startsWith("stall=") ? Integer.parseInt(query.substring(6)) : -1;
        ex.sendResponseHeaders(range == null ? 200 : 206, size - from);
        OutputStream os = ex.getResponseBody();
        byte[] chunk = new byte[8192];
        for (int i = from; i < size; ) {
            int n = Math.min(chunk.length, size - i);
            if (i < stall) {
                n = Math.min(n, stall - i);
            }
            for (int j = 0; j < n; j++) {
                chunk[j] = (byte) (i + j);
            }
            os.write(chunk, 0, n);
            i += n;
            if (i == stall) {
                os.flush();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        ex.close();
    }

    private static void shop(HttpExchange ex) throws IOException {
        Integer status = nextPageStatus.remove(ex.getRequestURI().getPath());
        if (status != null) {
            send(ex, status, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] page = api.shopPage(query.get("userId"), query.get("userName"), "1".equals(query.get("isrecord")))
                .getBytes(StandardCharsets.UTF_8);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", page);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
