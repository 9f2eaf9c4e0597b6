/*
 * Catches any exception thrown from a controller and logs it with its stack trace. It returns a
 * failure result carrying the exception message, which is null when the exception has none.
 */
package jnpf.config;

import jnpf.base.ActionResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 接口抛出的异常以失败结果返回，异常信息即提示信息
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @ExceptionHandler(Exception.class)
    public ActionResult<Object> handle(Exception e) {
        log.error(e.getMessage(), e);
        return ActionResult.fail(e.getMessage());
    }
}
