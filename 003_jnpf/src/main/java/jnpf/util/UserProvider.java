package jnpf.util;

import org.springframework.stereotype.Component;

/**
 * 当前用户（注入处未调用任何方法）
 */
@Component
public class UserProvider {
}
