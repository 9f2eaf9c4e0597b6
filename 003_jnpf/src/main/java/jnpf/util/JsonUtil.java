/*
 * Copies objects between types by a fastjson round trip.
 */
package jnpf.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 工具
 */
public class JsonUtil {

    /**
     * 经 JSON 转换为指定类型的对象，同名属性取值
     */
    public static <T> T getJsonToBean(Object obj, Class<T> clazz) {
        // Serializes first, then parses, so properties absent from clazz are dropped.
        return JSON.parseObject(JSON.toJSONString(obj), clazz);
    }
}
