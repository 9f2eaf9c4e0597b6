package jnpf.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.pagination.BizCertificateManageAttachmentPagination;

/**
 * 管控业务附件
 */
public interface BizCertificateManageAttachmentService extends IService<BizCertificateManageAttachment> {

    /**
     * 删除业务数据的附件
     *
     * @param bizIds  业务数据ID
     * @param bizType 业务类型
     */
    boolean deleteByManageAttachment(List<String> bizIds, String bizType);

    /**
     * 查询业务数据的附件，bizType、fileType 为 null 时不过滤
     */
    List<BizCertificateManageAttachment> getBizCertificateManageAttachment(List<String> bizIds, String bizType, String fileType);

    /**
     * 查询单条业务数据的附件，bizType、fileType 为 null 时不过滤
     */
    List<BizCertificateManageAttachment> getBizCertificateManageAttachment(String bizId, String bizType, String fileType);

    /**
     * 按 bizId、bizType 查询全部附件（不分页）
     */
    List<BizCertificateManageAttachment> sliceQueryBizCertificateManageAttachmentNoPage(BizCertificateManageAttachmentPagination pagination);
}
