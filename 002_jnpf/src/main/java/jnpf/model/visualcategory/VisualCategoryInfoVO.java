package jnpf.model.visualcategory;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 可视化开发-模板分类信息
 */
@Data
public class VisualCategoryInfoVO{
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
     * 主键
     */
    @ApiModelProperty("主键")
    private String id;

    /**
     * 是否已删除
     */
    @ApiModelProperty("是否已删除")
    private Integer isDeleted;

}
