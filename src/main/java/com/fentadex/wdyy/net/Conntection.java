/*
 * Builds request URLs for one fixed server and sends form-style POST requests to it. httpURL joins
 * the base address, a slash and a resource name. getparameters turns a list of ready-made
 * "name=value" strings into a form body that always starts with the key parameter. PostDataByUrl
 * writes that body and returns the whole reply as one string.
 */
package com.fentadex.wdyy.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;

/**
 * http链接实体类
 */
public class Conntection {
	public static String connectionURL = "https://api.example:8080/wodeyy";

	/**
	 * @param methodName
	 *            : 链接到服务器哪个资源
	 * @param parameters
	 * @return 参数拼接：?key=...&参数
	 */
	public static String httpURL(String methodName, List<String> parameters) {
		// Values are joined as given, so callers must URL-encode them.
		return connectionURL + "/" + methodName + "?" + getparameters(parameters);
	}

	/**
	 * @param methodName
	 *            : 链接到服务器哪个资源
	 * @return
	 */
	public static String httpURL(String methodName) {
		return connectionURL + "/" + methodName;
	}

	/**
	 * 参数拼接方式
	 * 
	 * @param parameters
	 * @return
	 */
	public static String getparameters(List<String> parameters) {
		// Every request carries this parameter first; with a null or empty list it is the whole
		// result.
		String param = "key=API_KEY_PLACEHOLDER";
		if (parameters != null && parameters.size() > 0) {
			for (String string : parameters) {
				// For example, ["userId=7"] gives the key parameter followed by "&userId=7".
				param = param + "&" + string;
			}
		} else {
			return param;
		}
		return param;
	}

	/**
	 * 采用POST方式进行的网络请求
	 * 
	 * @param Url
	 * @param parameters
	 * @return
	 */
	public static String PostDataByUrl(String Url, List<String> parameters) {
		String word = getparameters(parameters);
		Log.v("httpurl", Url);
		URL url;
		HttpURLConnection httpURLConnection = null;
		String result = "";
		try {
			url = new URL(Url);
			// 使用POST方式要设置为setDoOutput
			httpURLConnection = (HttpURLConnection) url.openConnection();
			// setDoOutput must be on before getOutputStream can send the body.
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setRequestMethod("POST");
			// 设置超时时间
			httpURLConnection.setConnectTimeout(20000);
			httpURLConnection.setReadTimeout(20000);
			httpURLConnection.connect();
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
					httpURLConnection.getOutputStream(), "utf-8"));
			out.write(word);
			// 写出缓冲中的参数
			out.flush();
			out.close();
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					httpURLConnection.getInputStream(), "utf-8"));
			String line = "";
			while ((line = rd.readLine()) != null) {
				// Lines are joined without their line breaks, which is enough for a single JSON
				// reply.
				result += line;
			}
			rd.close();
		} catch (MalformedURLException e) {
			Log.v("httpurl", e.getLocalizedMessage());
			// Any failure returns "0" rather than null, so callers always get a string, though
			// JSON parsing of it fails.
			result = "0";
		} catch (ProtocolException e) {
			Log.v("httpurl", e.getLocalizedMessage());
			result = "0";
		} catch (UnsupportedEncodingException e) {
			Log.v("httpurl", e.getLocalizedMessage());
			result = "0";
		} catch (IOException e) {
			Log.v("httpurl", e.getLocalizedMessage());
			result = "0";
		} finally {
			if (httpURLConnection != null) {
				// Runs on success and failure alike, releasing the connection.
				httpURLConnection.disconnect();
			}
		}
		return result;
	}

}
