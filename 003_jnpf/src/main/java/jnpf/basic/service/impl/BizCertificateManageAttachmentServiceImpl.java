/*
 * Reads and deletes attachment rows bound to business records, keyed by bizId plus an optional
 * bizType and fileType, on top of MyBatis-Plus ServiceImpl. The single-id lookup delegates to the
 * list form. Every read sorts by creator time ascending, so callers get attachments in creation
 * order.
 */
package jnpf.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.mapper.BizCertificateManageAttachmentMapper;
import jnpf.basic.pagination.BizCertificateManageAttachmentPagination;
import jnpf.basic.service.BizCertificateManageAttachmentService;
import jnpf.util.entity.SupperEntity;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 管控业务附件
 */
@Service
public class BizCertificateManageAttachmentServiceImpl extends ServiceImpl<BizCertificateManageAttachmentMapper, BizCertificateManageAttachment> implements BizCertificateManageAttachmentService {

    @Override
    public boolean deleteByManageAttachment(List<String> bizIds, String bizType) {
        // Returns before any IN clause is built, so a null or empty id list deletes nothing and
        // reports false.
        if (CollectionUtils.isEmpty(bizIds)) {
            return false;
        }
        QueryWrapper<BizCertificateManageAttachment> queryWrapper = new QueryWrapper<>();
        // bizType narrows the delete only when it has text. Null, empty or blank removes every
        // attachment of these ids, whatever its type.
        queryWrapper.lambda().in(BizCertificateManageAttachment::getBizId, bizIds)
                .eq(StringUtils.hasText(bizType), BizCertificateManageAttachment::getBizType, bizType);
        // True when at least one row was deleted.
        return this.remove(queryWrapper);
    }

    @Override
    public List<BizCertificateManageAttachment> getBizCertificateManageAttachment(List<String> bizIds, String bizType, String fileType) {
        // Empty input returns a new mutable list instead of querying with an empty IN.
        if (CollectionUtils.isEmpty(bizIds)) {
            return new ArrayList<>();
        }
        QueryWrapper<BizCertificateManageAttachment> queryWrapper = new QueryWrapper<>();
        // Unlike the delete, these filters test only for null. An empty string still filters on
        // bizType = '' or fileType = '' and matches only rows stored that way.
        queryWrapper.lambda().in(BizCertificateManageAttachment::getBizId, bizIds)
                .eq(bizType != null, BizCertificateManageAttachment::getBizType, bizType)
                .eq(fileType != null, BizCertificateManageAttachment::getFileType, fileType)
                .orderByAsc(SupperEntity::getCreatorTime);
        return this.list(queryWrapper);
    }

    @Override
    public List<BizCertificateManageAttachment> getBizCertificateManageAttachment(String bizId, String bizType, String fileType) {
        // A null bizId is not treated as empty input here. It becomes a one-element list and still
        // reaches the query.
        return getBizCertificateManageAttachment(Collections.singletonList(bizId), bizType, fileType);
    }

    @Override
    public List<BizCertificateManageAttachment> sliceQueryBizCertificateManageAttachmentNoPage(BizCertificateManageAttachmentPagination pagination) {
        QueryWrapper<BizCertificateManageAttachment> queryWrapper = new QueryWrapper<>();
        // Both filters need text, so a pagination with neither set returns every attachment in the
        // table. The pagination object itself must not be null.
        queryWrapper.lambda().eq(StringUtils.hasText(pagination.getBizId()), BizCertificateManageAttachment::getBizId, pagination.getBizId())
                .eq(StringUtils.hasText(pagination.getBizType()), BizCertificateManageAttachment::getBizType, pagination.getBizType())
                .orderByAsc(SupperEntity::getCreatorTime);
        return this.list(queryWrapper);
    }
}
