package jnpf.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 开发平台（微应用）表
 */
@Data
@TableName("blade_visual")
public class VisualEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;
    /**
     * 标题
     */
    @TableField("TITLE")
    private String title;
}
