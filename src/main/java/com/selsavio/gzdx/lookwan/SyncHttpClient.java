/*
 * Sends one blocking HTTP POST with a JSON body and returns the whole response body as a string.
 * httpPostWithJSON builds a new client per call with 12-second connect and read timeouts. rethrow
 * passes any failure up unchanged, checked or not, so callers see the original exception rather
 * than a wrapper. Because the call blocks, it must run off Android's main thread, where network
 * calls throw NetworkOnMainThreadException.
 */
package com.selsavio.gzdx.lookwan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class SyncHttpClient {

//同步HTTP请求返回响应字符串
	private static final String APPLICATION_JSON = "application/json";
    private static final String CONTENT_TYPE_TEXT_JSON = "text/json";
	private static final String HTTP_ENCODING = "UTF-8";
	private static final int CONNECTION_TIMEOUT = 12000;
	
	public String httpPostWithJSON(String url, String json) {
        String encoderJson;
		try {
			encoderJson = URLEncoder.encode(json, HTTP_ENCODING);
		
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader(HTTP.CONTENT_TYPE, APPLICATION_JSON);
        //超时设置   
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);  
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CONNECTION_TIMEOUT);
         
        StringEntity se = new StringEntity(encoderJson);
        se.setContentType(CONTENT_TYPE_TEXT_JSON);
        se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,APPLICATION_JSON));
        // The body actually sent is the raw json text encoded as UTF-8.
        httpPost.setEntity(new StringEntity(json, HTTP_ENCODING));


		HttpResponse response = httpClient.execute(httpPost);
		
		StringBuilder builder = new StringBuilder();   
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));   
		String line = reader.readLine();   
		// readLine strips line endings, so a response of "{", newline, "}" comes back as "{}".
		while (line != null) {          
			builder.append(line);          
			line = reader.readLine();  
			
		} 
		
		
		return builder.toString();
		
		} catch (Throwable e) {
			throw rethrow(e);
		}
}

	// 不包装地重新抛出任意异常（包括受检异常）
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, so throwing a checked exception
		// compiles, and the erased cast does nothing at run time. The RuntimeException return type
		// lets callers write throw rethrow(e), so the compiler sees the method end there.
		throw (T) thrown;
	}
}
