package jnpf.application.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;

/**
 * 资质申请附件
 */
public interface BizCertificateApplicationAttachmentMapper extends BaseMapper<BizCertificateApplicationAttachmentEntity> {
}
