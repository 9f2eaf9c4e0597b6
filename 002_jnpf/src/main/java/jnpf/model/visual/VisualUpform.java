package jnpf.model.visual;

import jnpf.model.visualconfig.VisualConfigUpForm;
import lombok.Data;

/**
 *
 * 开发平台（微应用）表
 */
@Data
public class VisualUpform {
    /**
     * 微应用
     */
    private VisualUpModel visual;

    /**
    * 应用配置
    */
    private VisualConfigUpForm config;
}
