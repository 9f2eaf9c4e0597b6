/*
 * Spring bean exposing the config.allowUploadImageType property through a generated getter.
 */
package jnpf.config;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 配置项
 */
@Getter
@Component
public class ConfigValueUtil {

    @Value("${config.allowUploadImageType}")
    private String allowUploadImageType;
}
