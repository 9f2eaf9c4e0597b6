package jnpf.model.visualconfig;

import lombok.Data;

/**
 * 应用配置修改
 */
@Data
public class VisualConfigUpForm {
}
