/*
 * Wraps Apache HttpClient and HttpURLConnection calls for GET and POST, returning raw responses,
 * UTF-8 body strings or status codes. executeGetType and executePostType build a fresh
 * DefaultHttpClient with timeouts from timeoutMillis and store it in the shared httpClient field.
 * The getContent and getStatusCode methods call them, then shut down that client's connection
 * manager and clear the field. These methods are synchronized on the instance and the lock is
 * reentrant, so create, execute, read and shutdown run without another thread replacing httpClient
 * in between. Most failures are caught and turned into null or -1 rather than thrown.
 */
package gg.branoza.mobile.controller;

import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileUtilTool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MobileNetWorkHelper {
	/**
	 * Holds the client made by the latest executeGetType or executePostType call; it stays set
	 * after they return, until a getContent or getStatusCode method shuts it down and nulls it.
	 */
	private HttpClient httpClient ;
	/**
	 * Connect and socket timeout in milliseconds, 30000 unless the int constructor sets another;
	 * HttpClient treats 0 as no limit.
	 */
	private int timeoutMillis = 30 * 1000 ;
	
	
	public MobileNetWorkHelper(){
		
	}
	
	public MobileNetWorkHelper(int timeoutInMillis){
		timeoutMillis = timeoutInMillis ;
	}
	
	/**
	 * Returns the response still open so the caller can read its entity; returns null when execute
	 * throws, e.g. on a timeout.
	 */
	public synchronized HttpResponse executeGetType(HttpGet httpget){
		
		HttpResponse r = null;
		try {
			L.i("AdsMOGO SDK","HttpResponse time out:" +timeoutMillis);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutMillis);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutMillis);
			httpClient = new DefaultHttpClient(httpParameters);
			r = httpClient.execute(httpget);
		} catch (Exception e) {
			L.e("AdsMOGO SDK","Exception in ExecuteGetType",e);
		}
		return r ;
	}
	
	/**
	 * 
	 * @param v
	 * @param headers 每项结构：{name="Content-Type",vlaue="application/x-www-form-urlencoded",encrypt=0}
	 * @param s_bodys 每项结构：{name="key",value="value"}
	 */
	public synchronized void executeJsPostType(String v,JSONArray headers,JSONArray s_bodys){
		// Uses a fixed 15000 ms timeout and a local client, so timeoutMillis and httpClient are
		// not involved; any JSON or network exception ends the method silently, so a header entry
		// missing "name", "vlaue" or "encrypt" means nothing is sent.
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15*1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15*1000);
			HttpClient mc = new DefaultHttpClient(httpParameters);
			HttpPost php = new HttpPost(v);
			//设置 Headers
			if(headers!=null&&headers.length()>0){
				for (int i = 0; i < headers.length(); i++) {
					JSONObject header=(JSONObject)headers.get(i);
					String name=header.getString("name");
					String v_=header.getString("vlaue");
					int is_encrypted=header.getInt("encrypt");
					//如果设置加密
					String v2=v_;
					// Only encrypt == 1 changes the value: the constant is appended and the result
					// is replaced by its MD5 hex digest (md5HexDefaultCharset). Any other number
					// sends the value unchanged.
					if(is_encrypted==1){
						v2=v_+"ADS_KEY_PLACEHOLDER" ;
						v2=MobileUtilTool.md5HexDefaultCharset(v2);
					}
					// setHeader replaces an earlier header of the same name, so when two entries
					// share a name the later value is sent.
					php.setHeader(name, v2);
				}
			}
			//如果Bodys不为null，设置
			if(s_bodys!=null&&s_bodys.length()>0){
				for (int i = 0; i < s_bodys.length(); i++) {
					JSONObject body=((JSONObject)s_bodys.get(i));
					String k=body.getString("name");
					String v_=body.getString("value");	
					nameValuePairs.add(new BasicNameValuePair(k,v_));
				}
				// The form entity is attached only when s_bodys has entries; pairs are URL-encoded
				// as UTF-8, so {name="q", value="a b"} becomes q=a+b.
				php.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			}
			HttpResponse response = mc.execute(php);
			L.i("AdsMOGO SDK","JS post发送统计  "+response.getStatusLine().getStatusCode());
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * The client is built before the try, so only a failing execute yields null.
	 */
	public synchronized HttpResponse executePostType(HttpPost httpPost){
		
		HttpResponse r = null;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutMillis);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutMillis);
		httpClient = new DefaultHttpClient(httpParameters);
		try {
			r = httpClient.execute(httpPost);
		} catch (Exception e) {
			L.e("AdsMOGO SDK","Exception in ExecuteGetType",e);
		}
		return r ;
	}
	
	public String getContentByGetType(String url){
		String r = null;
		HttpGet get =  new HttpGet(url);
		r = getContentByGetType(get);
		return r ;
	}
	
	/**
	 * A null or empty map sends the GET with no added headers.
	 */
	public String getContentByGetType(String url, HashMap<String,String> headers){
		String r = null;
		HttpGet get =  new HttpGet(url);
		if(headers!=null&&headers.size()>0) {
			Set<String> keys=headers.keySet();
			for (String k : keys) {
				get.addHeader(k, headers.get(k));
			}
		}
		r = getContentByGetType(get);
		return r ;
	}
	
	/**
	 * Returns a body only for status exactly 200, so 204 or 302 give null; EntityUtils uses the
	 * response's declared charset and falls back to UTF-8.
	 */
	public synchronized String getContentByGetType(HttpGet httpGet){
		String temp = null;

		try {
			HttpResponse response = executeGetType(httpGet);

			if (response != null && response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity();
				L.i("AdsMOGO SDK","HttpGet StatusCode is  200 ");
				temp = EntityUtils.toString(httpEntity, "UTF-8");

			}else{
				L.i("AdsMOGO SDK","HttpGet StatusCode is not 200 ");				
			}
		} catch (Exception e) {
			L.i("AdsMOGO SDK","Exception in getContentByGetType " + e);
		}
		// Shutdown comes after the body is read into temp, since closing the connection manager
		// first would close the stream the entity reads from.
		try{
			
			if(httpClient != null){
				httpClient.getConnectionManager().shutdown();
				httpClient = null ;
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK","httpClient shutdown :" + e);
		}
		return temp ;
	}
	
	
	/**
	 * Passes null body and null headers; an EntityTemplate backed by PostBodyWriter is still
	 * attached.
	 */
	public String getContentByPostType(String url){
		return getContentByPostType(url, null, null) ;
	}
	
	/**
	 * 
	 * @param url
	 * @param jsonString
	 * @param headers <name,value>
	 * @return
	 */
	public String getContentByPostType(String url,String jsonString,HashMap<String,String> headers){
		String r = null;
		HttpPost post =  new HttpPost(url);
		if(headers!=null&&headers.size()>0) {
			Set<String> keys=headers.keySet();
			for (String k : keys) {
				post.addHeader(k, headers.get(k));
			}
		}
		PostBodyWriter postBody = new PostBodyWriter(this, jsonString);
		post.setEntity(new EntityTemplate(postBody));
		r = getContentByPostType(post);
		return r ;
	}

	
	/**
	 * Null unless status is 200; then shuts down and clears the client made by executePostType.
	 */
	public synchronized String getContentByPostType(HttpPost httpPost){
		String temp = null;
		try {
			HttpResponse response = executePostType(httpPost);
			if (response != null && response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity();
				L.i("AdsMOGO SDK","HttpPost StatusCode is  200 ");
				temp = EntityUtils.toString(httpEntity, "UTF-8");
			}else{
				L.i("AdsMOGO SDK","HttpPost StatusCode is not 200 ");
			}
		} catch (Exception e) {
			L.i("AdsMOGO SDK","Exception in getContentByPostType(HttpPost httpPost) " + e );
		}
		if(httpClient != null){
			httpClient.getConnectionManager().shutdown();
			httpClient = null ;
		}
		return temp ;
	} 
	
	
	/**
	 * 连接的服务超过超时时间或者不存在返回-1 其他返回服务的状态码
	 * @param url
	 * @return
	 */
	public int getStatusCodeByGetType(String url){
		// Unlike the overload with headers, an exception from building HttpGet, such as
		// IllegalArgumentException for a URL containing a space, reaches the caller.
		return getStatusCodeByGetType(new HttpGet(url));
	}	
	
	public int getStatusCodeByGetType(String url,HashMap<String,String> headers){
		// Starts at 0, not -1: 0 returns only when building the request throws, while -1 comes
		// from the inner overload when no response arrives.
		int returnCode = 0;
		
		try {
			HttpGet get =  new HttpGet(url);
			if(headers!=null&&headers.size()>0) {
				Set<String> keys=headers.keySet();
				for (String k : keys) {
					get.addHeader(k, headers.get(k));
				}
			}
			 returnCode = getStatusCodeByGetType(get);
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK","getStatusCodeByGetType error" , e);
			
		}
		return returnCode ;
	}	
	
	
	/**
	 * 连接的服务超过超时时间或者不存在返回-1 其他返回服务的状态码
	 * @param httpGet
	 * @return
	 */
	public synchronized int getStatusCodeByGetType(HttpGet httpGet){
		// -1 means executeGetType returned null; any HTTP status, including 404 or 500, is
		// returned as is.
		int returnCode = -1;

		try {
			HttpResponse response = executeGetType(httpGet);
			if (response != null ) {
				returnCode = response.getStatusLine().getStatusCode();
			}
			
			if(httpClient != null){
				httpClient.getConnectionManager().shutdown();
				httpClient = null ;
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK","getStatusCodeByGetType error" , e);
			
		}
		return returnCode ;
	}
	
	public int requestUrlByGet(String urlPath){
		int returnCode = -1;
		
		try {
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			// Only the connect timeout comes from timeoutMillis; no read timeout is set.
			conn.setConnectTimeout(timeoutMillis);
			conn.connect();
			
			// getInputStream throws for status 400 or above, so a 404 reaches the catch and the
			// method returns -1, not 404.
			conn.getInputStream();
			returnCode = conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", e.getMessage());
		}
		return returnCode ;
	}
}
