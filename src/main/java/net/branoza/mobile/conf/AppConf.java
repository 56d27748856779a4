package net.branoza.mobile.conf;

/**
 * Where the app finds its forum backend. The system property "branoza.root" points it elsewhere.
 */
public class AppConf {
    public static String _ROOT_URL = System.getProperty("branoza.root", "http://127.0.0.1:8080/");
}
