/*
 * Makes random ids from a hutool UUID with the dashes removed.
 */
package jnpf.util;

import cn.hutool.core.util.IdUtil;

public class RandomUtil {

    /**
     * 32 位无横线的 UUID
     */
    public static String uuId() {
        return IdUtil.simpleUUID();
    }
}
