package jnpf.model.visual;

import jnpf.model.visualconfig.VisualConfigInfoModel;
import lombok.Data;

/**
 *
 * 开发平台表
 */
@Data
public class VisualInfoVO {
    /**
     * 微应用配置
     */
    private VisualInfoModel visual;

    /**
     * 应用配置
     */
    private VisualConfigInfoModel config;
}
