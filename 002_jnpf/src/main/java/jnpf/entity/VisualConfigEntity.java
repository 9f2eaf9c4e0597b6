package jnpf.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 可视化列表配置
 */
@Data
@TableName("blade_visual_config")
public class VisualConfigEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;
    /**
     * 所属微应用主键
     */
    @TableField("VISUAL_ID")
    private String visualid;
    /**
     * 配置内容
     */
    @TableField("DETAIL")
    private String detail;
}
