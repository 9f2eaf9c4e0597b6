package jnpf.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.application.entity.BizBasicFileMlEntity;

/**
 * 申请附件材料目录
 */
public interface BizBasicFileMlMapper extends BaseMapper<BizBasicFileMlEntity> {
}
