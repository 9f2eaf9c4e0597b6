/*
 * Reports which of the named fields are null on an object, read by reflection.
 */
package jnpf.util;

import cn.hutool.core.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象字段校验
 */
public class ObjectCheckUtil {

    /**
     * 返回值为 null 的字段名；对象为 null 时全部字段都算缺失
     */
    public static List<String> checkObjFieldsIsNull(Object obj, List<String> fieldNames) {
        List<String> nullFields = new ArrayList<>();
        // Output keeps the order and duplicates of fieldNames; an empty list gives an empty
        // result.
        for (String fieldName : fieldNames) {
            // The null check on obj comes first, so reflection is never attempted on null.
            if (obj == null || ReflectUtil.getFieldValue(obj, fieldName) == null) {
                nullFields.add(fieldName);
            }
        }
        return nullFields;
    }
}
