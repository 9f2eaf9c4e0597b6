/*
 * Thin wrappers over hutool string checks, plus a case-insensitive equality test and a camel to
 * underscore conversion.
 */
package jnpf.util;

import cn.hutool.core.util.StrUtil;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return StrUtil.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return StrUtil.isNotEmpty(str);
    }

    /**
     * False for null, "" or whitespace only.
     */
    public static boolean isNotBlank(String str) {
        return StrUtil.isNotBlank(str);
    }

    /**
     * 忽略大小写比较
     */
    public static boolean matches(String str, String name) {
        // Returns false when either side is null.
        return str != null && str.equalsIgnoreCase(name);
    }

    /**
     * 驼峰转下划线，如 applicationDate 转为 application_date
     */
    public static String toUnderScoreCase(String str) {
        return StrUtil.toUnderlineCase(str);
    }
}
