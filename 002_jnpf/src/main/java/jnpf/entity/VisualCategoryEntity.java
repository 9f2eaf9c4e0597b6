/*
 * Maps each row of the blade_visual_category table to an object that MyBatis-Plus reads and
 * writes, with Lombok generating the accessors.
 */
package jnpf.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("blade_visual_category")
public class VisualCategoryEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;
    /**
     * 分类键值
     */
    @TableField("CATEGORY_KEY")
    private String categorykey;
    /**
     * Category value, stored in the CATEGORY_VALUE column.
     */
    @TableField("CATEGORY_VALUE")
    private String categoryvalue;
    /**
     * 是否已删除
     */
    @TableField("IS_DELETED")
    private String isdeleted;
}
