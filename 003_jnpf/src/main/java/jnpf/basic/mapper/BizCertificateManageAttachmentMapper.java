package jnpf.basic.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import jnpf.basic.entity.BizCertificateManageAttachment;

/**
 * 管控业务附件
 */
public interface BizCertificateManageAttachmentMapper extends BaseMapper<BizCertificateManageAttachment> {
}
