/*
 * Uniform response wrapper. success sets code 200, message Success and optional data. fail sets
 * code 400 with the given message and leaves data null. The two-argument fail also attaches a
 * string payload.
 */
package jnpf.base;

import lombok.Data;

/**
 * 统一返回结果
 */
@Data
public class ActionResult<T> {

    private Integer code;

    private String msg;

    private T data;

    public static <T> ActionResult<T> success() {
        return success(null);
    }

    public static <T> ActionResult<T> success(T data) {
        ActionResult<T> result = new ActionResult<>();
        result.setCode(200);
        result.setMsg("Success");
        result.setData(data);
        return result;
    }

    public static <T> ActionResult<T> fail(String msg) {
        ActionResult<T> result = new ActionResult<>();
        result.setCode(400);
        result.setMsg(msg);
        return result;
    }

    public static ActionResult<String> fail(String msg, String data) {
        ActionResult<String> result = fail(msg);
        result.setData(data);
        return result;
    }
}
