package jnpf.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.entity.VisualMapEntity;

/**
*
* 缓存发布表
*/
public interface VisualMapMapper extends BaseMapper<VisualMapEntity> {

}
