package jnpf.model.visualcategory;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 可视化开发-模板分类新建
 */
@Data
public class VisualCategoryCrForm {
    /**
     * 分类键值
     */
    @ApiModelProperty("分类键值")
    private String categoryKey;

    /**
     * 分类名称
     */
    @ApiModelProperty("分类名称")
    private String categoryValue;

    /**
     * 是否已删除
     */
    @ApiModelProperty("是否已删除")
    private Integer isDeleted;

}
