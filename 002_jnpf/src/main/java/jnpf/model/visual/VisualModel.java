package jnpf.model.visual;

import jnpf.entity.VisualConfigEntity;
import jnpf.entity.VisualEntity;
import lombok.Data;

/**
 *
 * 开发平台（微应用）表
 */
@Data
public class VisualModel {
    /**
     * 微应用
     */
    private VisualEntity entity;

    /**
    * 应用配置
    */
    private VisualConfigEntity configEntity;
}
