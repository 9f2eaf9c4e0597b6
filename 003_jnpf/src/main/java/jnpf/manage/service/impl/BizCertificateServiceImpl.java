/*
 * Keeps a certificate ledger on MyBatis-Plus: filtered and sorted listing, a duplicate check,
 * saving with attachment sync, lookup by code and issue date, and bulk import from parsed file
 * data. Listing builds its conditions in getCertificateQueryTerm and runs them either paged or
 * unpaged. Saving and import both write certificate rows first and attachment rows after.
 * Attachments are written only once the final certificate id is known, because their bizId must
 * point at it. Import uses queryBizCertificate to match incoming rows against stored ones and
 * remaps ids before saving.
 */
package jnpf.manage.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.enums.ManageBusinessTypeEnum;
import jnpf.basic.module.BizAttachmentModule;
import jnpf.basic.service.BizCertificateManageAttachmentService;
import jnpf.basic.util.BizClassTransformUtil;
import jnpf.manage.entity.BizCertificate;
import jnpf.manage.enums.CertificateStatus;
import jnpf.manage.mapper.BizCertificateMapper;
import jnpf.manage.module.BizCertificateModule;
import jnpf.manage.pagination.BizCertificatePagination;
import jnpf.manage.service.BizCertificateService;
import jnpf.util.StringUtil;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 证照台账
 */
@Service
@SuppressWarnings("all")
public class BizCertificateServiceImpl extends ServiceImpl<BizCertificateMapper, BizCertificate> implements BizCertificateService {

    /**
     * Holds the attachment rows linked to certificates; insert saves and deletes them here, and
     * readFile stores imported ones.
     */
    @Resource
    private BizCertificateManageAttachmentService bizCertificateManageAttachmentService;

    /**
     * A non-null type returns every matching row through the mapper's getBizCertificate with no
     * paging. A null type runs the paged query with the pagination's current page and size and
     * returns what pagination.setData gives for the records and total. Both branches share the
     * conditions and ordering from getCertificateQueryTerm.
     */
    @Override
    public List<BizCertificate> sliceQueryBizCertificate(BizCertificatePagination pagination, Integer type) {
        QueryWrapper<BizCertificate> queryWrapper = this.getCertificateQueryTerm(pagination);
        if (type != null) {
            return baseMapper.getBizCertificate(queryWrapper);
        } else {
            Page<BizCertificate> page = new Page<>(pagination.getCurrentPage(), pagination.getPageSize());
            IPage<BizCertificate> data = baseMapper.sliceQueryBizCertificate(page, queryWrapper);
            return pagination.setData(data.getRecords(), page.getTotal());
        }
    }

    /**
     * Returns true when another row with delete flag 1 and a status other than the
     * CertificateStatus.SX code has the same type and grade, and, if business types are given, one
     * of them. With an id, the stored row's type, grade and business type replace the arguments,
     * and that row is excluded, so a record never counts against itself. Example: empty id, type
     * T, grade G, types "A,B" counts rows with T, G and business type A or B; a count of 1 gives
     * true.
     */
    @Override
    public Boolean judge(String id, String certificateType, String certificateGrade, String certificateBusinessTypes) {
        //更新时取已有证照的类型、等级与经营类型
        if (StringUtil.isNotEmpty(id)) {
            // Must run before the wrapper is built, since the conditions below read these
            // reassigned locals.
            BizCertificate certificate = baseMapper.selectById(id);
            certificateType = certificate.getCertificateType();
            certificateGrade = certificate.getCertificateGrade();
            certificateBusinessTypes = certificate.getCertificateBusinessType();
        }
        // 判断证照等级类型与经营类型是否存在的数量
        QueryWrapper<BizCertificate> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().ne(StringUtils.hasText(id), BizCertificate::getId, id);
        queryWrapper.lambda().eq(BizCertificate::getCertificateType, certificateType);
        queryWrapper.lambda().eq(BizCertificate::getCertificateGrade, certificateGrade);
        queryWrapper.lambda().eq(BizCertificate::getDeleteFlag, 1);
        queryWrapper.lambda().ne(BizCertificate::getStatus, CertificateStatus.SX.getCode());
        if (StringUtil.isNotEmpty(certificateBusinessTypes)) {
            // Comma-separated types are ORed and compared for exact equality. "A,B" matches a
            // stored type of "A" or of "B", not "A,B". Blank tokens such as those from ",," are
            // skipped, and a list of only blanks adds no condition.
            String[] split = certificateBusinessTypes.split(",");
            List<String> certificateBusinessType = Arrays.asList(split);
            queryWrapper.and(certificateBusinessType.stream().anyMatch(StringUtils::hasText), f -> {
                certificateBusinessType.forEach(temp -> f.lambda().or(StringUtils.hasText(temp), t -> t.eq(StringUtils.hasText(temp), BizCertificate::getCertificateBusinessType, temp)));
            });
        }
        // A null or zero count gives false.
        Long num = baseMapper.selectCount(queryWrapper);
        if (num != null && num > 0) {
            return true;
        }
        return false;
    }

    /**
     * Updates by id when the module carries one and inserts otherwise, forcing the delete flag to
     * 1 either way. The id then set on the entity becomes the bizId of every attachment, tagged
     * with the ZZZS business type code. With no id it returns false without touching attachments.
     * Attachments are saved before the listed deletions are removed.
     */
    @Override
    public Boolean insert(BizCertificateModule bizCertificateModule) throws Exception {
        BizCertificate bizCertificate = new BizCertificate();
        BeanUtils.copyProperties(bizCertificateModule, bizCertificate);
        bizCertificate.setDeleteFlag(1);
        if (StringUtil.isNotEmpty(bizCertificateModule.getId())) {
            //说明是编辑操作,而不是新增操作
            baseMapper.updateById(bizCertificate);
        } else {
            baseMapper.insert(bizCertificate);
        }
        // Read from the entity rather than the module, so after an insert the id assigned during
        // the insert is used.
        String certificateId = bizCertificate.getId();
        if (!StringUtils.hasText(certificateId)) {
            return false;
        }

        //更新附件表的id业务字段
        List<BizAttachmentModule> bizAttachmentModuleList = bizCertificateModule.getBizAttachmentModuleList();
        List<BizCertificateManageAttachment> bizCertificateManageAttachments = BizClassTransformUtil.transformBizAttachmentModuleToBizCertificateManageAttachment(bizAttachmentModuleList, bizCertificate.getId(), ManageBusinessTypeEnum.ZZZS.getCode());
        bizCertificateManageAttachmentService.saveOrUpdateBatch(bizCertificateManageAttachments);
        //判断删除的附件表
        if (!CollectionUtils.isEmpty(bizCertificateModule.getDeleteAttachmentIds())) {
            bizCertificateManageAttachmentService.removeBatchByIds(bizCertificateModule.getDeleteAttachmentIds());
        }
        return true;
    }

    /**
     * Each condition is added only when its argument is present, so an empty code or a null date
     * widens the match. With several matches the first row the database returns is used, and no
     * match gives null.
     */
    @Override
    public BizCertificate queryBizCertificate(String code, Date date) {
        QueryWrapper<BizCertificate> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(StringUtil.isNotEmpty(code), BizCertificate::getCertificateCode, code);
        queryWrapper.lambda().eq(date != null, BizCertificate::getIssueDate, date);
        List<BizCertificate> certificateList = baseMapper.selectList(queryWrapper);
        if (!CollectionUtil.isEmpty(certificateList)) {
            return certificateList.get(0);
        }
        return null;
    }


    /**
     * Imports certificates and attachments from the map entries "data" and "attachment", both JSON
     * arrays. Each certificate is matched on code and issue date. With no match it is inserted, a
     * match with the same id is left alone, and a match with a different id records imported id to
     * stored id. The mappings then rewrite certificate ids and attachment bizIds, so imported X
     * matching stored Y updates Y and X's attachments point to Y. All certificates are then saved
     * or updated in one batch, and null is returned.
     */
    @Override
    public String readFile(Map map, String tarPath) {
        String certificateList = map.get("data").toString();
        List<BizCertificate> certificates = JSONUtil.toList(certificateList, BizCertificate.class);
        //id不相同的map映射表，因为此时选择的是用已有的id，而文件中的id在附件那不能更改，所以选择生成映射关系
        HashMap<String, String> idMapping = new HashMap<>();
        for (BizCertificate bizCertificate : certificates) {
            Date issueDate = bizCertificate.getIssueDate();
            String certificateCode = bizCertificate.getCertificateCode();
            BizCertificate storedCertificate = queryBizCertificate(certificateCode, issueDate);
            //说明这条数据在原表中是不存在的，则新增
            if(storedCertificate == null){
                // Rows inserted here stay in the list and are written again by the
                // saveOrUpdateBatch below.
                save(bizCertificate);
                continue;
            }
            //说明自身就是期望，直接更新完事
            if(storedCertificate.getId().equals(bizCertificate.getId())){
                continue;
            }else{
                //用需要替换的id去操作附件表，映射
                idMapping.put(bizCertificate.getId(),storedCertificate.getId());
            }


        }
        //反序列证照附件，获取附件数据
        String attachment = map.get("attachment").toString();
        List<BizCertificateManageAttachment> bizCertificateManageAttachments = JSONUtil.toList(attachment, BizCertificateManageAttachment.class);
        //存在id映射时替换成已有的id
        if(!idMapping.isEmpty()){
            for (Map.Entry<String, String> entry : idMapping.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                //修改证照数据
                List<BizCertificate> collect = certificates.stream().filter(t -> t.getId().equals(mapKey)).collect(Collectors.toList());
                //注意是引用的类型，那么这里修改列表等于就改了listCertificate了
                if(!CollectionUtil.isEmpty(collect)){
                    for (BizCertificate bizCertificate : collect) {
                        bizCertificate.setId(mapValue);
                    }
                }
                //修改相关附件
                if(!CollectionUtils.isEmpty(bizCertificateManageAttachments)){
                    // Matches attachments whose bizId equals the imported certificate id, the
                    // value the file carried before remapping.
                    List<BizCertificateManageAttachment> bizCertificateManageAttachmentList = bizCertificateManageAttachments.stream().filter(t -> t.getBizId().equals(mapKey)).collect(Collectors.toList());
                    if(!CollectionUtil.isEmpty(bizCertificateManageAttachmentList)){
                        for (BizCertificateManageAttachment bizCertificateManageAttachment : bizCertificateManageAttachmentList) {
                            bizCertificateManageAttachment.setBizId(mapValue);
                        }
                    }
                }
            }
        }

        //批量导入证照
        saveOrUpdateBatch(certificates);

        //完成附件数据的保存
        if(!CollectionUtils.isEmpty(bizCertificateManageAttachments)){
            // Each fileUrl becomes tarPath + id + "." + extension, so tarPath must already end
            // with a separator; e.g. tarPath "/files/", id "a1", extension "pdf" gives
            // "/files/a1.pdf".
            for (BizCertificateManageAttachment bizCertificateManageAttachment : bizCertificateManageAttachments) {
                //修改URL地址
                bizCertificateManageAttachment.setFileUrl(tarPath+bizCertificateManageAttachment.getId()+"."+bizCertificateManageAttachment.getFileExtension());
            }
            bizCertificateManageAttachmentService.saveOrUpdateBatch(bizCertificateManageAttachments);
        }

        return null;
    }

    /**
     * Builds the filter and order shared by both listing modes. A present keyword becomes a nested
     * group of LIKE conditions ORed across the grade, type, business type, code and status
     * columns, ANDed with the other filters. Code and issuer use LIKE; failure reason and status
     * use equality.
     */
    private QueryWrapper<BizCertificate> getCertificateQueryTerm(BizCertificatePagination pagination) {
        QueryWrapper<BizCertificate> queryWrapper = new QueryWrapper<>();
        String keyword = pagination.getKeyword();
        if (StringUtils.hasText(keyword)) {
            queryWrapper.and(t -> {
                t.like("F_certificate_Grade", keyword).or().like("f_Certificate_Type", keyword).or()
                        .like("f_Certificate_Business_Type", keyword).or().like("F_CERTIFICATE_CODE", keyword).or().like("F_STATUS", keyword);
            });
        }
        //每组检索条件的元素个数：证照类型、主体等级、经营类型
        int size = 3;

        // Each group holds type, grade and business type in that order. Groups are padded in place
        // with empty strings to three items, so get(1) and get(2) below stay in range. Example:
        // ["T"] becomes ["T","",""] and filters on type only. Items past the third are ignored.
        List<List<String>> certificateSearchArray = pagination.getCertificateSearchArray();
        if (!(certificateSearchArray == null || certificateSearchArray.size() == 0)) {
            for (List<String> temp : certificateSearchArray){
                //保证经营主体证照类型,主体等级,经营类型不缺
                if (temp == null || temp.size() == 0) {
                    continue;
                }
                // A group with three or more items gives an addSize of zero or less, so nothing is
                // added.
                for (int i = 0, addSize = size - temp.size(); i < addSize; i++) {
                    temp.add("");
                }
            }
            // The outer AND is added only if some group has a non-blank value among its first
            // three items, so all-blank input adds no group filter.
            queryWrapper.and(certificateSearchArray.stream().anyMatch(temp -> temp != null && temp.stream().limit(size).anyMatch(StringUtils::hasText)), f -> {
                // Within a group, the non-empty values are ANDed as LIKE conditions; separate
                // groups are ORed. An empty value drops its condition, and a blank, empty or null
                // group adds none.
                certificateSearchArray.forEach(temp -> f.lambda().or(temp != null && temp.stream().limit(size).anyMatch(StringUtils::hasText), t -> t.like(StringUtils.hasText(temp.get(1)), BizCertificate::getCertificateGrade, temp.get(1)).like(StringUtils.hasText(temp.get(2)), BizCertificate::getCertificateBusinessType, temp.get(2)).like(StringUtils.hasText(temp.get(0)), BizCertificate::getCertificateType, temp.get(0))));
            });
        }

        if (StringUtil.isNotBlank(pagination.getCertificateCode())) {
            queryWrapper.lambda().like(BizCertificate::getCertificateCode, pagination.getCertificateCode());
        }
        if (StringUtil.isNotBlank(pagination.getFailureReason())) {
            queryWrapper.lambda().eq(BizCertificate::getFailureReason, pagination.getFailureReason());
        }
        if (StringUtil.isNotBlank(pagination.getIssuedBy())) {
            queryWrapper.lambda().like(BizCertificate::getIssuedBy, pagination.getIssuedBy());
        }
        if (pagination.getStatus() != null) {
            queryWrapper.lambda().eq(BizCertificate::getStatus, pagination.getStatus());
        }
        // Dates are compared as strings. The end value gets " 23:59:59" appended so the whole end
        // day is included, e.g. end D becomes "D 23:59:59". A one-element list sets only the lower
        // bound, and an empty bound is skipped.
        List<String> certificateValidity = pagination.getCertificateValidity();
        if (!(certificateValidity == null || certificateValidity.size() == 0)) {
            String startDate = certificateValidity.get(0);
            queryWrapper.lambda().ge(StringUtil.isNotEmpty(startDate), BizCertificate::getCertificateValidity, startDate);
            if (certificateValidity.size() > 1) {
                String endDate = certificateValidity.get(1);
                queryWrapper.lambda().le(StringUtil.isNotEmpty(endDate), BizCertificate::getCertificateValidity, endDate + " 23:59:59");
            }
        }

        // Same range rule as validity, applied to the issue date.
        List<String> issueDate = pagination.getIssueDate();
        if (!(issueDate == null || issueDate.size() == 0)) {
            String startDate = issueDate.get(0);
            queryWrapper.lambda().ge(StringUtil.isNotEmpty(startDate), BizCertificate::getIssueDate, startDate);
            if (issueDate.size() > 1) {
                String endDate = issueDate.get(1);
                queryWrapper.lambda().le(StringUtil.isNotEmpty(endDate), BizCertificate::getIssueDate, endDate + " 23:59:59");
            }
        }

        // Same range rule again, applied to the cancellation date.
        List<String> cancellationDate = pagination.getCancellationDate();
        if (!(cancellationDate == null || cancellationDate.size() == 0)) {
            String startDate = cancellationDate.get(0);
            queryWrapper.lambda().ge(StringUtil.isNotEmpty(startDate), BizCertificate::getCancellationDate, startDate);
            if (cancellationDate.size() > 1) {
                String endDate = cancellationDate.get(1);
                queryWrapper.lambda().le(StringUtil.isNotEmpty(endDate), BizCertificate::getCancellationDate, endDate + " 23:59:59");
            }
        }


        //获取前端返回的sid
        String sid = pagination.getSidx();
        String sort = pagination.getSort().toLowerCase();
        String fieldName = "";
        // sid is accepted only when it consists of word characters, since it is concatenated into
        // the ORDER BY column. Any sort value other than "asc" sorts descending. Without both a
        // usable sort and sid, rows are ordered by status ascending.
        if (StringUtils.hasText(sort) && StringUtils.hasText(sid) && sid.matches("\\w+")) {
            //creatorTime 对应固定列名，其余字段由驼峰转为下划线列名
            if (StringUtil.matches(sid, "creatorTime")) {
                fieldName = "F_CREATORTIME";
            } else {
                //对哪个字段排序
                fieldName = "F_" + StringUtil.toUnderScoreCase(sid);
            }
        } else {
            //参数值空就按状态升序排序
            sort = "asc";
            fieldName = "F_status";
        }
        queryWrapper = "asc".equals(sort) ? queryWrapper.orderByAsc(fieldName) : queryWrapper.orderByDesc(fieldName);
        return queryWrapper;
    }
}
