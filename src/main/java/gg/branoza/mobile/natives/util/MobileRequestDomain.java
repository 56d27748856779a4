/*
 * Holds the request path templates and picks the host domain, switching to a test prefix and a
 * separate domain list when a marker file exists on external storage at class load.
 */
package gg.branoza.mobile.natives.util;

import gg.branoza.mobile.util.DomainList;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class MobileRequestDomain {
	public static boolean isTestModel = false;
	
	private static ArrayList<String> domains;
	static {
		// The check runs once, in the static initializer, so creating or removing the marker later
		// has no effect until the process restarts.
		try {
			File file = new File("/sdcard/Mogo/test.mogo");
    		
			if (file.exists()){
				isTestModel = true;
			}else{
				isTestModel = false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		domains = new DomainList(new String[] {
			"com"
	    });
	}
	
	/**
	 * Filled with String.format: nine values here, thirteen for the impression and click
	 * templates, four for the config path.
	 */
	public static String requestUrlFormat = "/nat/req/340/%s/%s/%s?uuid=%s&mac=%s&imei=%s&anid=%s&url=%s&utdid=%s";

	public static String impressionUrlFormat = "/nat/imp/340/%s/%s/%s/%s/%s/%s?uuid=%s&adid=%s&mac=%s&imei=%s&anid=%s&url=%s&utdid=%s";
	
	public static String clickUrlFormat = "/nat/clk/340/%s/%s/%s/%s/%s/%s?uuid=%s&adid=%s&mac=%s&imei=%s&anid=%s&url=%s&utdid=%s";

	public static String configUrlFormat = "/cf/%s/%s/%s/%s";

	public static String ipLookupPath = "/GetIP.ashx";
	
	
	public static String getDomainPrefix(){
		String prefix ="adsmogo.";
		if( isTestModel ){
			prefix = "himogo.";
		}
		return prefix;
	}
	
	public static ArrayList<String> getDomains(){
		ArrayList<String> domain  = domains;
		if(isTestModel){
			domain = new DomainList(new String[] {
			"com"
			});
		}
		return domain;
	}
	
	public static String getRandomDomain() {
		return getDomains().get(Math.abs(new Random().nextInt())%getDomains().size());
	}
}
