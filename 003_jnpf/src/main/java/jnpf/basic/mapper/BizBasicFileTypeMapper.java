package jnpf.basic.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.basic.entity.BizBasicFileType;

/**
 * 资料类型表
 */
public interface BizBasicFileTypeMapper extends BaseMapper<BizBasicFileType> {
}
