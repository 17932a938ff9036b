// Stand-in for the platform's string utilities, handed on to commons-lang3.
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return org.apache.commons.lang3.StringUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return org.apache.commons.lang3.StringUtils.isBlank(text);
    }
}
