package jnpf.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.entity.VisualConfigEntity;

/**
*
* 可视化列表配置
*/
public interface VisualConfigMapper extends BaseMapper<VisualConfigEntity> {

}
