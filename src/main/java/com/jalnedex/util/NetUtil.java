/*
 * Sends one blocking HTTP POST through the Apache client and gives back the whole response body as
 * a string.
 */
package com.jalnedex.util;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetUtil {

	/**
	 * Posts the pairs form-encoded in UTF-8 and returns the response body.
	 */
	public static String getHttpRespByPost(String url, List<NameValuePair> params)
			throws IOException {
		// Each call builds its own client, so calls share no cookies or connections.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost(url);
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = client.execute(request);
		// The body is returned whatever the status code; a failure to connect surfaces as
		// IOException.
		return EntityUtils.toString(response.getEntity());
	}
}
