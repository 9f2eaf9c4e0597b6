package jnpf.model.visual;

import lombok.Data;

/**
 * 微应用新建
 */
@Data
public class VisualCrModel {
}
