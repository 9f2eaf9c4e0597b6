package jnpf.model.visualconfig;

import lombok.Data;

/**
 * 应用配置信息
 */
@Data
public class VisualConfigInfoModel {
}
