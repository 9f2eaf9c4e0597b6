/*
 * Reaches the servlet response of the request being served on the current thread.
 */
package jnpf.util;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ServletUtil {

    /**
     * 当前请求的响应对象
     */
    public static HttpServletResponse getResponse() {
        // Throws IllegalStateException outside a request thread, since currentRequestAttributes
        // does not return null.
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
    }
}
