/*
 * Adds the string primary key to the creation time inherited from SupperEntity.
 */
package jnpf.util.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 实体基类：主键
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BaseEntity extends SupperEntity {

    /**
     * Maps to column F_ID; MyBatis-Plus fills it on insert when it is null.
     */
    @TableId(value = "F_ID", type = IdType.ASSIGN_ID)
    private String id;
}
