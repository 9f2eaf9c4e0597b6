/*
 * Declares access to the single organizational record of an application: reading it, saving or
 * updating it with attachment changes, and deleting it for one or many applications. The
 * application service tests the read result's id for null to tell a blank entity from a saved
 * record.
 */
package jnpf.application.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import jnpf.application.entity.BizCertificateApplicationOrganizationalEntity;
import jnpf.application.module.BizCertificateApplicationOrganizationalModule;

/**
 * 资质申请组织机构
 */
public interface BizCertificateApplicationOrganizationalService extends IService<BizCertificateApplicationOrganizationalEntity> {

    /**
     * 没有（或不止一条）时返回空实体
     */
    BizCertificateApplicationOrganizationalEntity queryByApplicationId(String applicationId);

    /**
     * 保存或更新申请的组织机构（每个申请一条），同时增删附件
     */
    boolean saveOrUpdateDate(BizCertificateApplicationOrganizationalModule bizCertificateApplicationOrganizationalModule);

    boolean deleteByApplicationId(String applicationId);

    /**
     * Called by the application service's deleteByIds with the same id list it removes.
     */
    boolean deleteByApplicationIds(List<String> applicationIds);
}
