/*
 * Sends a signed request to host plus resource. Caller parameters and a millisecond timestamp are
 * sorted by key, signed with the appkey through MD5, then joined as a query string with timestamp
 * first. The UTF-8 response text is returned, or an empty string when the response bytes are null.
 */
package net.evrino.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import net.evrino.utils.HttpUtil;
import net.evrino.utils.MD5Util;

public class EvrinoApiCall {

	/**
	 * 调用接口
	 * 
	 * @param host接口地址
	 * @param resource接口方法
	 * @param appkey接口appkey
	 *            appkey
	 * @param params接口参数
	 * @return 接口返回内容，无返回时为空字符串
	 */
	public String apiCall(String host, String resource, String appkey,
			Map<String, Object> params) {
		// The TreeMap keeps keys in natural order, so signing sees a fixed order; a caller key
		// "timestamp" or "sign" is overwritten below.
		TreeMap<String, Object> keySet = new TreeMap<String, Object>();
		keySet.putAll(params);
		// 时间戳
		String timestamp = String.valueOf(System.currentTimeMillis());
		keySet.put("timestamp", timestamp);
		// 生成signe
		String signe = toEncode(keySet, appkey);
		// The sign is added after hashing, so it is sent but not part of its own signature.
		keySet.put("sign", signe);
		// 参数转换
		String formatParams = "";
		// If joining fails, the request is sent with an empty parameter string.
		try {
			formatParams = toSplitParams(keySet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = host + resource;
		// 发送消息
		byte[] result = HttpUtil.getDataFromUrl(url, formatParams);
		String json = "";
		if (result != null)
			json = new String(result, java.nio.charset.StandardCharsets.UTF_8);
		return json;
	}

	/**
	 * 按照signe参数生成规则，产生sign
	 * 
	 * @param keySet
	 * @param app_key
	 * @return
	 */
	private String toEncode(TreeMap<String, Object> keySet, String app_key) {
		StringBuffer str = new StringBuffer();
		for (Map.Entry<String, Object> entry : keySet.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			// Keys and values are joined with no separators. For example, {a=1, b=2} with
			// timestamp T gives "a1b2timestampT".
			str.append(key).append(value);
		}
		String base_string = "";
		try {
			base_string = URLEncoder.encode(app_key + str.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// With appkey K, the string "Ka1b2timestampT" is URL-encoded, then hashed.
		return MD5Util.MD5(base_string);
	}

	/**
	 * 生成最终发送请求的参数格式
	 * 
	 * @param map
	 * @return
	 * @throws Exception
	 */
	private String toSplitParams(Map<String, Object> map) throws Exception {
		StringBuffer sp = new StringBuffer();
		Object timestamp = map.get("timestamp");
		// Timestamp is removed from the caller's map so it is not emitted twice.
		map.remove("timestamp");
		sp.append("timestamp=" + timestamp);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			// Values are URL-encoded, but keys are appended as they stand.
			String value = URLEncoder.encode(String.valueOf(entry.getValue()),
					"utf-8");
			sp.append("&" + key + "=" + value);
		}
		return sp.toString();
	}
}
