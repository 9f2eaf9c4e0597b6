package jnpf.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.entity.VisualDbEntity;

/**
 * 可视化数据连接
 */
public interface VisualDbMapper extends BaseMapper<VisualDbEntity> {

}
