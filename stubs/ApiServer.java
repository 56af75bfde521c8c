// 远程API服务器的替身，供本地试用本库
import java.net.InetSocketAddress;
import java.util.Scanner;

import com.sun.net.httpserver.HttpServer;

/**
 * Echoes each request's path and body back as JSON on localhost.
 */
public class ApiServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(
				"127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> {
			Scanner in = new Scanner(ex.getRequestBody(), "utf-8")
					.useDelimiter("\\A");
			byte[] out = ("{\"resource\":\"" + ex.getRequestURI().getPath()
					+ "\",\"params\":\"" + in.next()
					+ "\"}").getBytes("utf-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
	}
}
