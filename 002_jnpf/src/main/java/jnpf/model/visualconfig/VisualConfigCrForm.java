package jnpf.model.visualconfig;

import lombok.Data;

/**
 * 应用配置新建
 */
@Data
public class VisualConfigCrForm {
}
