package jnpf.model.visual;

import jnpf.model.visualconfig.VisualConfigCrForm;
import lombok.Data;

/**
 *
 * 开发平台（微应用）表
 */
@Data
public class VisualCrForm{
    /**
     * 微应用
     */
    private VisualCrModel visual;

    /**
     * 应用配置
     */
    private VisualConfigCrForm config;
}
