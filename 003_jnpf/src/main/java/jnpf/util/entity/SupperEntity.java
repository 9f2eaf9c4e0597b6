/*
 * Serializable base carrying the creation time shared by entities.
 */
package jnpf.util.entity;

import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 实体基类：创建时间（列默认值为当前时间）
 */
@Data
public class SupperEntity implements Serializable {

    /**
     * Maps the field to column F_CREATORTIME.
     */
    @TableField("F_CREATORTIME")
    private Date creatorTime;
}
