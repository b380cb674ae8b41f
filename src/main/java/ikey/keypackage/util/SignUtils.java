/*
 * Helpers for request signing: an MD5 hex digest of a string and a copy of a parameter map ordered
 * by key.
 */
package ikey.keypackage.util;

import java.security.MessageDigest;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
    /**
     * md5加密
     */
    public static String md5(String key) {
        String result = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("md5");
            // getBytes() uses the platform default charset, so non-ASCII keys hash under that
            // encoding. Any exception, a null key included, makes the method return null.
            byte[] digest = messageDigest.digest(key.getBytes());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"), and single
                // digits get a leading zero (10 becomes "0a"), so the result is always 32
                // characters.
                String hex = Integer.toHexString(digest[i] & 0xFF);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
            result = builder.toString();
        } catch (Exception e){
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 升序排列参数
     * @param params 待加入签名集合的参数
     * @return Map<String, String> 升序排列的参数集合
     */
    public static Map<String, String> sortMap(Map<String, String> params){
        Map<String, String> sortedMap = null;

        // A null or empty map gives null, not an empty map.
        if (params != null && !params.isEmpty()){
            sortedMap = new TreeMap<>(new KeyComparator());
            sortedMap.putAll(params);
        }

        return sortedMap;
    }

    /**
     * Map的key值升序排列
     */
    static class KeyComparator implements Comparator<String>{
        @Override
        public int compare(String lhs, String rhs) {
            return compareKeys(lhs,rhs);
        }

        public int compareKeys(String key1, String key2){
            // String.compareTo orders by UTF-16 code unit, so uppercase sorts before lowercase
            // ("Z" before "a"), and a null key throws.
            return key1.compareTo(key2);
        }
    }
}
