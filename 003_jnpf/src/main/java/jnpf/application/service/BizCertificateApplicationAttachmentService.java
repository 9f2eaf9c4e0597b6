/*
 * Service for application attachments, built on MyBatis-Plus IService. It adds batch
 * add-and-delete, queries by one or several applications or by file type, and per-type counts that
 * can be used to check which materials are present.
 */
package jnpf.application.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;
import jnpf.basic.module.BizAttachmentModule;

/**
 * 资质申请附件
 */
public interface BizCertificateApplicationAttachmentService extends IService<BizCertificateApplicationAttachmentEntity> {

    /**
     * 删除该申请下的 delIds 附件，再把 modules 保存到该申请下（带 id 的更新）；两个列表都可为 null
     */
    boolean insertOrDelAttachment(String applicationId, List<BizAttachmentModule> modules, List<String> delIds);

    /**
     * 申请下资料类型编码在 fileTypes 中的附件
     */
    List<BizCertificateApplicationAttachmentEntity> queryByApplicationIdAndFileType(String applicationId, List<String> fileTypes);

    /**
     * 申请下某资料类型编码的附件数
     */
    Long countByAttachmentCode(String applicationId, String code);

    /**
     * 申请下每种资料类型的附件数，每行键为 fileType（编码）与 count
     */
    List<Map<String, Object>> countAttachmentType(String applicationId);

    /**
     * Returns all attachments of one application.
     */
    List<BizCertificateApplicationAttachmentEntity> queryByApplicationId(String applicationId);

    /**
     * Returns attachments for several applications in one query.
     */
    List<BizCertificateApplicationAttachmentEntity> queryByApplicationIds(List<String> applicationIds);
}
