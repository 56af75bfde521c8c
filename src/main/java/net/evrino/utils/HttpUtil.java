/*
 * Sends a string as a UTF-8 POST body to a URL and reads the whole response into a byte array. Any
 * exception, including an HTTP error status raised by getInputStream, is printed and gives null.
 */
package net.evrino.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	/**
	 * POST请求
	 * 
	 * @param url请求地址
	 * @param params请求参数
	 * @return 返回内容，失败时为null
	 */
	public static byte[] getDataFromUrl(String url, String params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.getOutputStream().write(params.getBytes("utf-8"));
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reading stops when read returns -1 at end of stream; a non-empty buffer never yields
			// 0.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
