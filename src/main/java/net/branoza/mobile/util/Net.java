package net.branoza.mobile.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every request carries (a POST that needs the form hash adds it itself).
 */
public class Net {
    public static Map<String, String> getCommonMap() {
        Map<String, String> map = new HashMap<>();
        map.put("android", "1");
        map.put("version", "4");
        map.put("branoza", "1");
        return map;
    }
}
