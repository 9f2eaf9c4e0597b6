package jnpf.model.visual;

import lombok.Data;

/**
 * 微应用修改
 */
@Data
public class VisualUpModel {
}
