/*
 * Stand-in for the app's own backend server (which cannot be had), for WeChat's OAuth token
 * endpoint (sns/oauth2/access_token) and for the SMS gateway (it logs each code it "sends").
 * Plain JDK HttpServer on the host and port of the app's setting net_url (http://127.0.0.1:18765/);
 * started in-process by the tests and the start command, or alone through main().
 * The endpoints and their logic are in Backend; the data in data.json beside this class.
 */
package com.zalrivan.juyouai.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18765;
    public static final String BASE = "http://" + HOST + ":" + PORT + "/";

    private static StubServer running;
    private static String version;
    private static String versionNote;

    private final HttpServer http;
    private final ExecutorService pool;
    final Backend backend;

    private StubServer() throws IOException {
        backend = new Backend(BASE);
        http = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[stub] server on " + BASE);
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
        }
        return running;
    }

    /** Stops the server; the next start() begins again from data.json. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The last SMS code "sent" to this phone, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return running == null ? null : running.backend.lastSmsCode(phone);
    }

    /** The push id the app last sent for this user (UpdatePushId), or null. */
    public static synchronized String pushIdOf(int userId) {
        return running == null ? null : running.backend.pushIdOf(userId);
    }

    /** The version the update check answers (data.json's until set; null restores it). */
    public static synchronized void setVersion(String verExt, String updNote) {
        version = verExt;
        versionNote = updNote;
    }

    static synchronized String version() {
        return version;
    }

    static synchronized String versionNote() {
        return versionNote;
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Backend.Reply reply;
            try {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                URI uri = ex.getRequestURI();
                // "//api/..." parses as an authority "api" and a path "/..."
                String path = uri.getRawAuthority() == null ? uri.getRawPath() : "/" + uri.getRawAuthority() + uri.getRawPath();
                reply = backend.serve(ex.getRequestMethod(), path, uri.getRawQuery(), type,
                        readBody(ex.getRequestBody()), auth);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Backend.Reply.json(500, "{\"IsError\":true,\"Message\":\"" + e + "\"}");
            }
            System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
