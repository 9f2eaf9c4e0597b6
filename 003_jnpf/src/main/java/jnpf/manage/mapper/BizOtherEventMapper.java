package jnpf.manage.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.manage.entity.BizOtherEventEntity;

/**
 * 其它事项
 */
public interface BizOtherEventMapper extends BaseMapper<BizOtherEventEntity> {
}
