package jnpf.model.visual;

import lombok.Data;

/**
 * 微应用信息
 */
@Data
public class VisualInfoModel {
}
