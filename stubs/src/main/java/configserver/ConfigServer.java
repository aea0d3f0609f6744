// Stand-in for the maker's app-config server (not available): answers POST <base>/v1/get_app.php
// with the stored config of the posted app. Configs are JSON files in a folder, named
// <package_name>.json (or <app_id>.json); the answer is the file as it is, 404 when there is none.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {

    /** Serves the configs in configDir on the loopback address; port 0 takes any free port. */
    public static HttpServer start(int port, final File configDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/get_app.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, configDir);
            }
        });
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, File configDir) throws IOException {
        int code = 405;
        byte[] body = "POST only".getBytes(StandardCharsets.UTF_8);
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            File config = configFile(configDir, params.get("package_name"));
            if (config == null) {
                config = configFile(configDir, params.get("app_id"));
            }
            if (config != null) {
                code = 200;
                body = Files.readAllBytes(config.toPath());
            } else {
                code = 404;
                body = "no config for this app".getBytes(StandardCharsets.UTF_8);
            }
            System.out.println("get_app.php " + params + " -> " + code);
        }
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Only plain names are looked up, so a posted value never reaches outside the folder. */
    static File configFile(File configDir, String name) {
        if (name == null || !name.matches("[A-Za-z0-9_.-]+")) {
            return null;
        }
        File file = new File(configDir, name + ".json");
        return file.isFile() ? file : null;
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Arguments: [port, default 8765] [config folder, default stubs/config]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File configDir = new File(args.length > 1 ? args[1] : "stubs/config");
        HttpServer server = start(port, configDir);
        System.out.println("config server at http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + configDir.getAbsolutePath());
    }
}
