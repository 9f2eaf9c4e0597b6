/*
 * Stores and reads the attachment rows of a certificate application, all keyed by the biz id
 * column that holds the application id. insertOrDelAttachment applies a form's deletions and then
 * its new or changed files in one transaction. The single-application queries return rows grouped
 * by file type, then file sequence, then creation time. The count methods give totals for one type
 * or for every type. The application service reuses queryByApplicationId when copying an
 * application, and it deletes rows through the inherited remove.
 */
package jnpf.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;
import jnpf.application.mapper.BizCertificateApplicationAttachmentMapper;
import jnpf.application.service.BizCertificateApplicationAttachmentService;
import jnpf.basic.module.BizAttachmentModule;
import jnpf.util.entity.SupperEntity;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 资质申请附件
 */
@Service
public class BizCertificateApplicationAttachmentServiceImpl extends ServiceImpl<BizCertificateApplicationAttachmentMapper, BizCertificateApplicationAttachmentEntity> implements BizCertificateApplicationAttachmentService {

    /**
     * Deletes first, so an id in both lists ends up saved. Only attachments of this application
     * are deleted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean insertOrDelAttachment(String applicationId, List<BizAttachmentModule> modules, List<String> delIds) {
        // Null or empty delIds skip the delete step, so no IN condition is built from an empty
        // list.
        if (!CollectionUtils.isEmpty(delIds)) {
            QueryWrapper<BizCertificateApplicationAttachmentEntity> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda().eq(BizCertificateApplicationAttachmentEntity::getBizId, applicationId)
                    .in(BizCertificateApplicationAttachmentEntity::getId, delIds);
            this.remove(queryWrapper);
        }
        if (!CollectionUtils.isEmpty(modules)) {
            List<BizCertificateApplicationAttachmentEntity> attachments = new ArrayList<>();
            for (BizAttachmentModule module : modules) {
                BizCertificateApplicationAttachmentEntity attachment = new BizCertificateApplicationAttachmentEntity();
                // Same-named properties, including any id, come from the module. saveOrUpdateBatch
                // updates a row whose id already exists and inserts the others.
                BeanUtils.copyProperties(module, attachment);
                // The biz id is set after copying, so it always overrides any value taken from the
                // module and ties the row to this application.
                attachment.setBizId(applicationId);
                attachments.add(attachment);
            }
            this.saveOrUpdateBatch(attachments);
        }
        // Always true. Failures surface as exceptions, which roll back both the delete and the
        // save.
        return true;
    }

    /**
     * Uses the same ordering as queryByApplicationId, so files of each requested type come back
     * together in sequence order, with creation time breaking ties.
     */
    @Override
    public List<BizCertificateApplicationAttachmentEntity> queryByApplicationIdAndFileType(String applicationId, List<String> fileTypes) {
        QueryWrapper<BizCertificateApplicationAttachmentEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizCertificateApplicationAttachmentEntity::getBizId, applicationId)
                .in(BizCertificateApplicationAttachmentEntity::getFileType, fileTypes)
                .orderByAsc(BizCertificateApplicationAttachmentEntity::getFileType)
                .orderByAsc(BizCertificateApplicationAttachmentEntity::getFileSequence)
                .orderByAsc(SupperEntity::getCreatorTime);
        return this.list(queryWrapper);
    }

    @Override
    public Long countByAttachmentCode(String applicationId, String code) {
        QueryWrapper<BizCertificateApplicationAttachmentEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizCertificateApplicationAttachmentEntity::getBizId, applicationId)
                .eq(BizCertificateApplicationAttachmentEntity::getFileType, code);
        return baseMapper.selectCount(queryWrapper);
    }

    /**
     * One row per file type, e.g. {fileType=KGGDQK, count=2}.
     */
    @Override
    public List<Map<String, Object>> countAttachmentType(String applicationId) {
        QueryWrapper<BizCertificateApplicationAttachmentEntity> queryWrapper = new QueryWrapper<>();
        // Raw column names are used because the selected expressions need aliases. The aliases
        // become the map keys, and an application without attachments gives an empty list.
        queryWrapper.select("F_FILE_TYPE AS fileType", "COUNT(*) AS count")
                .eq("F_BIZ_ID", applicationId)
                .groupBy("F_FILE_TYPE");
        return baseMapper.selectMaps(queryWrapper);
    }

    @Override
    public List<BizCertificateApplicationAttachmentEntity> queryByApplicationId(String applicationId) {
        QueryWrapper<BizCertificateApplicationAttachmentEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizCertificateApplicationAttachmentEntity::getBizId, applicationId)
                .orderByAsc(BizCertificateApplicationAttachmentEntity::getFileType)
                .orderByAsc(BizCertificateApplicationAttachmentEntity::getFileSequence)
                .orderByAsc(SupperEntity::getCreatorTime);
        return this.list(queryWrapper);
    }

    @Override
    public List<BizCertificateApplicationAttachmentEntity> queryByApplicationIds(List<String> applicationIds) {
        QueryWrapper<BizCertificateApplicationAttachmentEntity> queryWrapper = new QueryWrapper<>();
        // Sorted by application id first so each application's files are contiguous. Unlike the
        // single-id query, there is no creation-time tie-break.
        queryWrapper.lambda().in(BizCertificateApplicationAttachmentEntity::getBizId, applicationIds)
                .orderByAsc(BizCertificateApplicationAttachmentEntity::getBizId)
                .orderByAsc(BizCertificateApplicationAttachmentEntity::getFileType)
                .orderByAsc(BizCertificateApplicationAttachmentEntity::getFileSequence);
        return this.list(queryWrapper);
    }
}
