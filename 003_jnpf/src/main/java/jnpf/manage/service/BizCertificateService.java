package jnpf.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jnpf.manage.entity.BizCertificate;
import jnpf.manage.module.BizCertificateModule;
import jnpf.manage.pagination.BizCertificatePagination;

/**
 * 证照台账
 */
public interface BizCertificateService extends IService<BizCertificate> {

    /**
     * 列表：type 为空时分页，否则返回全部
     */
    List<BizCertificate> sliceQueryBizCertificate(BizCertificatePagination pagination, Integer type);

    /**
     * 是否已有相同类型、等级且业务类型相交的有效证照
     */
    Boolean judge(String id, String certificateType, String certificateGrade, String certificateBusinessTypes);

    /**
     * 新增或编辑（带附件）
     */
    Boolean insert(BizCertificateModule bizCertificateModule) throws Exception;

    /**
     * 按证书编号与发证日期查询
     */
    BizCertificate queryBizCertificate(String code, Date date);

    /**
     * 导入文件
     */
    String readFile(Map map, String tarPath);
}
