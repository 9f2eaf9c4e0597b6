/*
 * Declares the manage-person data of a certificate application: reading all persons of one
 * application, a full save of the person set, and deleting by one or many application ids. Generic
 * CRUD comes from MyBatis-Plus IService.
 */
package jnpf.application.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

import jnpf.application.entity.BizCertificateApplicationManagePersonEntity;
import jnpf.application.module.BizCertificateApplicationManagePersonModule;

/**
 * 资质申请管理人员
 */
public interface BizCertificateApplicationManagePersonService extends IService<BizCertificateApplicationManagePersonEntity> {

    /**
     * The application service uses this both to copy persons to a new application and to fill the
     * JC/YZ book data.
     */
    List<BizCertificateApplicationManagePersonEntity> queryByApplicationId(String applicationId);

    /**
     * 全量保存管理人员，同时更新申请的从事资质业务相关人员并增删附件
     */
    Boolean saveOrUpdateDateByApplicationId(BizCertificateApplicationManagePersonModule bizCertificateApplicationManagePersonModule);

    boolean deleteByApplicationId(String applicationId);

    /**
     * Called by the application service's deleteByIds with its whole id list.
     */
    boolean deleteByApplicationIds(List<String> applicationIds);
}
