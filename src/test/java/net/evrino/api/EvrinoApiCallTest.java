/*
 * Runs a local HTTP server on a free port that records the request body and answers with "é". It
 * then checks apiCall's decoded result and the exact signed form body it posted.
 */
package net.evrino.api;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Scanner;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class EvrinoApiCallTest {

	@Test
	public void apiCall() throws Exception {
		String[] body = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
		server.createContext("/", ex -> {
			body[0] = new Scanner(ex.getRequestBody(), "utf-8")
					.useDelimiter("\\A").next();
			// Length 2 is the byte count of "é" in UTF-8.
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("é".getBytes("utf-8"));
			ex.close();
		});
		server.start();
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		LinkedHashMap<String, Object> params = new LinkedHashMap<>();
		params.put("b", "x y");
		params.put("a", 1);
		assertEquals("é", new EvrinoApiCall().apiCall(host, "/r", "key", params));
		server.stop(0);
		// Timestamp is generated, so it is read back as the first value in the body.
		String t = body[0].split("[=&]")[1];
		// The sign input is key, then the names and values sorted by name, then timestamp, all
		// URL-encoded.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(
				URLEncoder.encode("keya1bx ytimestamp" + t, "utf-8").getBytes());
		assertEquals("timestamp=" + t + "&a=1&b=x+y&sign="
				+ String.format("%032x", new BigInteger(1, md5)), body[0]);
		// The server is stopped, so a failed call is expected to give an empty string.
		assertEquals("", new EvrinoApiCall().apiCall(host, "/r", "key", params));
	}
}
