package jnpf.application.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

import jnpf.application.entity.BizCertificateApplicationEntity;
import jnpf.application.module.BizApplicationBasicModule;
import jnpf.application.pagination.BizCertificateApplicationPagination;

/**
 * 资质申请主数据
 */
public interface BizCertificateApplicationService extends IService<BizCertificateApplicationEntity> {

    /**
     * 分页列表（所有调用方 type 都传 null）
     */
    List<BizCertificateApplicationEntity> sliceQueryApplication(BizCertificateApplicationPagination pagination, Integer type);

    /**
     * 修改主数据、地址信息、股权信息、申请理由；申请不存在时返回 false
     */
    boolean updateApplicationBasicById(BizApplicationBasicModule bizApplicationBasicModule);

    /**
     * 删除申请及其全部子数据
     */
    boolean deleteByIds(List<String> ids);

    /**
     * 申请复用：以新ID复制申请及其全部子数据
     */
    BizCertificateApplicationEntity copyApplicationData(BizCertificateApplicationEntity source);

    /**
     * 军工保密资格申请书数据：申请、单位、组织机构
     */
    Map<String, Object> createApplicationBookOfJg(BizCertificateApplicationEntity application, boolean withCompany);

    /**
     * 印制、集成资质申请书数据：军工的各项，加培训、涉密业务、管理人员、已取得资质、涉密场所与生产经营地址
     */
    Map<String, Object> createApplicationBookOfJcYz(BizCertificateApplicationEntity application, boolean withCompany);

    /**
     * 数据同步：各申请及其子数据
     */
    Map<String, Object> getApplicationInfo(List<String> ids);
}
