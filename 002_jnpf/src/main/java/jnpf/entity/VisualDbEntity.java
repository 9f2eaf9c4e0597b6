package jnpf.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 可视化数据连接
 */
@Data
@TableName("blade_visual_db")
public class VisualDbEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;
    /**
     * 连接名称
     */
    @TableField("NAME")
    private String name;
}
