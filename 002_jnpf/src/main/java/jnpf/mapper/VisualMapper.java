package jnpf.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.entity.VisualEntity;

/**
*
* 开发平台（微应用）表
*/
public interface VisualMapper extends BaseMapper<VisualEntity> {

}
