// Stand-in (stubs/) for the update service: on loopback, it offers the newest <version>.jar of a folder.
package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;

/**
 * Serves, on a free loopback port, the last jar of the folder in file-name order, rescanning the
 * folder on each request; other paths or an empty folder get 404.
 */
public class UpdateService
{
    // Answers <id>/versions/latest with {"name": version} and <id>/download with the jar; gives its address
    public static String start(File folder) throws IOException
    {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (jars != null && jars.length > 0)
            {
                Arrays.sort(jars);
                File jar = jars[jars.length - 1];
                if (path.endsWith("/versions/latest"))
                {
                    body = ("{\"name\": \"" + jar.getName().replaceFirst("\\.jar$", "") + "\"}").getBytes();
                } else if (path.endsWith("/download"))
                {
                    body = Files.readAllBytes(jar.toPath());
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
            {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }
}
