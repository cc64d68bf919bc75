// Replacement of the catalog server (www.appcatalog.example), which can't be had here. With the
// JVM's http.proxyHost and http.proxyPort pointing at it, it serves the app's requests by their
// path: GET /Adminpanel/CategoryJson.php?adz answers catalog.json beside this file, and
// GET /Adminpanel/image/<file> the image files in image/.
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogServer {

	public static HttpServer start(int port) throws IOException {
		final Path root = Paths.get("stubs", "catalog");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Adminpanel/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				String path = uri.getPath();
				Path file = null;
				if (path.equals("/Adminpanel/CategoryJson.php") && "adz".equals(uri.getQuery())) {
					file = root.resolve("catalog.json");
				} else if (path.startsWith("/Adminpanel/image/")) {
					file = root.resolve("image").resolve(Paths.get(path).getFileName());
				}
				if (file == null || !Files.isRegularFile(file)) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] body = Files.readAllBytes(file);
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
