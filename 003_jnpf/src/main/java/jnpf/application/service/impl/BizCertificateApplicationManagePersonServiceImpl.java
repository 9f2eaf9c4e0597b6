/*
 * Stores the management staff rows of a certificate application. The query returns rows for one
 * application ordered by sequence and never null. The save method, in one transaction, writes the
 * memo onto the application row, deletes all staff rows of the application, re-saves the submitted
 * list with the application id forced onto each entry, and then applies attachment inserts and
 * deletions through the attachment service. The delete methods remove rows by one or several
 * application ids and return false without touching the database when the input is blank or empty.
 */
package jnpf.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import jnpf.application.entity.BizCertificateApplicationEntity;
import jnpf.application.entity.BizCertificateApplicationManagePersonEntity;
import jnpf.application.mapper.BizCertificateApplicationManagePersonMapper;
import jnpf.application.module.BizCertificateApplicationManagePersonModule;
import jnpf.application.service.BizCertificateApplicationAttachmentService;
import jnpf.application.service.BizCertificateApplicationManagePersonService;
import jnpf.application.service.BizCertificateApplicationService;
import jnpf.basic.module.BizAttachmentModule;
import jnpf.util.entity.BaseEntity;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class BizCertificateApplicationManagePersonServiceImpl extends ServiceImpl<BizCertificateApplicationManagePersonMapper, BizCertificateApplicationManagePersonEntity> implements BizCertificateApplicationManagePersonService {
    @Resource
    private BizCertificateApplicationManagePersonMapper bizCertificateApplicationManagePersonMapper;
    @Resource
    private BizCertificateApplicationAttachmentService bizCertificateApplicationAttachmentService;
    @Resource
    private BizCertificateApplicationService bizCertificateApplicationService;

    @Override
    public List<BizCertificateApplicationManagePersonEntity> queryByApplicationId(String applicationId) {
        QueryWrapper<BizCertificateApplicationManagePersonEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizCertificateApplicationManagePersonEntity::getApplicationId, applicationId);
        queryWrapper.lambda().orderByAsc(BizCertificateApplicationManagePersonEntity::getSequence);
        List<BizCertificateApplicationManagePersonEntity> list = this.list(queryWrapper);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * rollbackFor covers checked exceptions too, so a failure in any step undoes the memo update,
     * the deletion and the re-save together; otherwise a failure after the delete could leave the
     * application without staff.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Boolean saveOrUpdateDateByApplicationId(BizCertificateApplicationManagePersonModule bizCertificateApplicationManagePersonModule) {
        // Invalid input returns false rather than throwing, and nothing is written.
        if (bizCertificateApplicationManagePersonModule == null || !StringUtils.hasText(bizCertificateApplicationManagePersonModule.getApplicationId())) {
            return false;
        }
        String applicationId = bizCertificateApplicationManagePersonModule.getApplicationId();
        //更新资质申请中的从事资质业务相关人员
        UpdateWrapper<BizCertificateApplicationEntity> applicationUpdateWrapper = new UpdateWrapper<>();
        applicationUpdateWrapper.lambda().eq(BaseEntity::getId, applicationId);
        applicationUpdateWrapper.lambda().set(BizCertificateApplicationEntity::getBmPersonMemo, bizCertificateApplicationManagePersonModule.getBmPersonMemo());
        // The update's result is not checked; if no application row has this id, the method
        // carries on and still replaces the staff rows.
        bizCertificateApplicationService.update(applicationUpdateWrapper);
        List<BizCertificateApplicationManagePersonEntity> bizCertificateApplicationManagePersonEntities = bizCertificateApplicationManagePersonModule.getBizCertificateApplicationManagePersonEntities();
        //先删除原有管理人员，再全量保存
        deleteByApplicationId(applicationId);
        // A null or empty list skips saving, leaving the application with no staff rows after the
        // delete above.
        if (!CollectionUtils.isEmpty(bizCertificateApplicationManagePersonEntities)) {
            for (BizCertificateApplicationManagePersonEntity bizCertificateApplicationManagePersonEntity : bizCertificateApplicationManagePersonEntities) {
                // Overwrites whatever application id each entry carried, so the submitted rows
                // always belong to this application.
                bizCertificateApplicationManagePersonEntity.setApplicationId(applicationId);
            }
            this.saveOrUpdateBatch(bizCertificateApplicationManagePersonEntities);
        }
        List<BizAttachmentModule> bizAttachmentModules = bizCertificateApplicationManagePersonModule.getBizAttachmentModules();
        List<String> delAttachmentIds = bizCertificateApplicationManagePersonModule.getDelAttachmentIds();
        // Attachments are processed even when the staff list was empty.
        bizCertificateApplicationAttachmentService.insertOrDelAttachment(applicationId, bizAttachmentModules, delAttachmentIds);
        // Once past the guard the result is always true; failures surface as exceptions that roll
        // the transaction back.
        return true;
    }

    @Override
    public boolean deleteByApplicationId(String applicationId) {
        boolean remove = false;
        if (StringUtils.hasText(applicationId)) {
            QueryWrapper<BizCertificateApplicationManagePersonEntity> queryWrapper = new QueryWrapper<>();
            queryWrapper.lambda().eq(BizCertificateApplicationManagePersonEntity::getApplicationId, applicationId);
            remove = this.remove(queryWrapper);
        }
        return remove;
    }

    @Override
    public boolean deleteByApplicationIds(List<String> applicationIds) {
        // An empty or null list returns false without running a query.
        if (CollectionUtils.isEmpty(applicationIds)) {
            return false;
        }
        QueryWrapper<BizCertificateApplicationManagePersonEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().in(BizCertificateApplicationManagePersonEntity::getApplicationId, applicationIds);
        return this.remove(queryWrapper);
    }
}
