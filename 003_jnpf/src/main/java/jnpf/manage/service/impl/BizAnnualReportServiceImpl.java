/*
 * Implements annual-report operations on the MyBatis-Plus base mapper: lookups, a filtered and
 * sorted list query, insert and update, a text summary of certificates for a year, and a file
 * import. The list query builds one QueryWrapper from the pagination object in this order:
 * keyword, year, certificate slots, date ranges, contact fields, then sort. It returns either
 * every match or one page. The import parses four JSON lists from a map and saves certificates
 * first. This lets relations that point at duplicate certificate ids be redirected to the stored
 * ids before relations and attachments are saved.
 */
package jnpf.manage.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.service.BizCertificateManageAttachmentService;
import jnpf.basic.service.BizCompanyService;
import jnpf.manage.entity.BizAnnualReport;
import jnpf.manage.entity.BizAnnualReportCertificateRelation;
import jnpf.manage.entity.BizCertificate;
import jnpf.manage.mapper.BizAnnualReportMapper;
import jnpf.manage.pagination.BizAnnualReportPagination;
import jnpf.manage.service.BizAnnualReportCertificateRelationService;
import jnpf.manage.service.BizAnnualReportService;
import jnpf.manage.service.BizCertificateService;
import jnpf.manage.vo.BizAnnualReportVo;
import jnpf.permission.service.AuthorizeService;
import jnpf.util.StringUtil;
import jnpf.util.UserProvider;
import jnpf.util.entity.BaseEntity;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service("bizAnnualReportService")
public class BizAnnualReportServiceImpl extends ServiceImpl<BizAnnualReportMapper, BizAnnualReport> implements BizAnnualReportService {

    @Resource
    public BizCompanyService bizCompanyService;

    @Resource
    public BizCertificateService bizCertificateService;

    @Resource
    public BizAnnualReportCertificateRelationService bizAnnualReportCertificateRelationService;

    @Resource
    public BizCertificateManageAttachmentService bizCertificateManageAttachmentService;

    @Resource
    private UserProvider userProvider;

    @Resource
    private AuthorizeService authorizeService;

    /**
     * 通过ID查询单条数据
     *
     * @param fId 主键
     * @return 实例对象
     */
    @Override
    public BizAnnualReportVo queryById(String fId) {
        // Delegates to a mapper query that returns the view object rather than the bare entity.
        return this.baseMapper.queryBizAnnualReport(fId);
    }

    /**
     * 通过ID集合查询多条数据
     *
     * @param ids 主键集合
     * @return 对象列表
     */
    @Override
    public List<BizAnnualReportVo> queryByIds(List<String> ids) {
        return this.baseMapper.queryBizAnnualReportByIds(ids);
    }

    /**
     * Returns every matching row when type is non-null, otherwise one page whose total is written
     * back into pagination. A filter with no value adds no condition.
     */
    @Override
    public List<BizAnnualReportVo> sliceQueryCertificateApplication(BizAnnualReportPagination pagination, Integer type) {
        // 查询构造器
        QueryWrapper<BizAnnualReport> queryWrapper = new QueryWrapper<>();

        // 关键字搜索
        String keyword = pagination.getKeyword();

        if (StringUtils.hasText(keyword)) {
            // Wrapping the OR chain in and() keeps the seven keyword matches in one bracket, so
            // the group is ANDed with the other filters instead of loosening them.
            queryWrapper.and(t -> t.like("F_certificate_Grade", keyword).or()
                    .like("f_Certificate_Type", keyword).or()
                    .like("f_Certificate_Business_Type", keyword).or()
                    .like("F_PERSON", keyword).or()
                    .like("F_PERSON_TEL", keyword).or()
                    .like("F_MAIN_MANAGER", keyword).or()
                    .like("f_Year", keyword));
        }

        // The first argument applies the year condition only when a year was given.
        queryWrapper.lambda().eq(pagination.getYear() != null, BizAnnualReport::getYear, pagination.getYear());

        // Number of slots in one certificate search entry: index 0 is certificate type, 1 is grade
        // and 2 is business type.
        int size = 3;

        List<List<String >> certificateSearchArray = pagination.getCertificateSearchArray();

        // Each non-empty inner list is padded in place to three entries so that get(1) and get(2)
        // below cannot go out of range. The caller's lists must therefore accept add(). Entries
        // past the third are ignored. A null or empty inner list is not padded and, like one of
        // only blanks, adds no condition below.
        if(certificateSearchArray != null && !(certificateSearchArray.size() == 0)){

            // 不足3项的搜索条件用空串补齐
            for (List<String >temp :certificateSearchArray){
                if(temp != null && !(temp.size() == 0)){
                    int addSize = size - temp.size();
                    for (int i = 0; i < addSize; i ++){
                        temp.add("");
                    }
                }
            }


            // The whole OR group is added only if some entry has text in its first three slots.
            // Example: [["T","",""],["","G","B"]] yields (type LIKE T) OR (grade LIKE G AND
            // business type LIKE B).
            queryWrapper.and(certificateSearchArray.stream().anyMatch(temp -> temp != null && temp.stream().limit(size).anyMatch(StringUtils::hasText)), f  -> {
                certificateSearchArray.forEach(temp -> {
                    // Each entry becomes one ORed branch whose non-blank slots are ANDed, and an
                    // entry of only blanks is skipped. The branch reads get(0), get(1) and get(2),
                    // which relies on the padding above having run first.
                    f.lambda().or(temp != null && temp.stream().limit(size).anyMatch(StringUtils::hasText), t -> t.like(StringUtils.hasText(temp.get(1)), BizAnnualReport::getCertificateGrade, temp.get(1))
                            .like(StringUtils.hasText(temp.get(2)), BizAnnualReport::getCertificateBusinessType, temp.get(2))
                            .like(StringUtils.hasText(temp.get(0)), BizAnnualReport::getCertificateType, temp.get(0))
                    );
                });
            });
            }
        // Creator-time range: index 0 is the start and index 1 the end. Either may be empty, which
        // leaves that side open.
        List<String> creatorTimes = pagination.getCreatorTimes();
        if (creatorTimes != null && !(creatorTimes.size() == 0)) {
            //开始日期
            String startDate = creatorTimes.get(0);
            queryWrapper.lambda().ge(StringUtil.isNotEmpty(startDate), BaseEntity::getCreatorTime, startDate);
            if (creatorTimes.size() > 1) {
                //结束日期
                String endDate = creatorTimes.get(1);
                // Appending 23:59:59 makes the end day inclusive, so rows created later on that
                // same day still match.
                queryWrapper.lambda().le(StringUtil.isNotEmpty(endDate), BaseEntity::getCreatorTime, endDate + " 23:59:59");
            }
        }

        List<String> submitDate = pagination.getSubmitDates();
        if (submitDate != null && !(submitDate.size() == 0)) {
            //开始日期
            String startDate = submitDate.get(0);
            queryWrapper.lambda().ge(StringUtil.isNotEmpty(startDate), BizAnnualReport::getSubmitDate, startDate);
            if (submitDate.size() > 1) {
                //结束日期
                String endDate = submitDate.get(1);
                queryWrapper.lambda().le(StringUtil.isNotEmpty(endDate), BizAnnualReport::getSubmitDate, endDate + " 23:59:59");
            }
        }

        // Contact person, main manager and phone are each matched as substrings and ANDed when
        // non-blank.
        if (StringUtil.isNotBlank(pagination.getPerson())) {
            queryWrapper.lambda().like(BizAnnualReport::getPerson, pagination.getPerson());
        }

        if (StringUtil.isNotBlank(pagination.getMainManager())) {
            queryWrapper.lambda().like(BizAnnualReport::getMainManager, pagination.getMainManager());
        }

        if (StringUtil.isNotBlank(pagination.getPersonTel())) {
            queryWrapper.lambda().like(BizAnnualReport::getPersonTel, pagination.getPersonTel());
        }

        // 排序规则
        // 排序字段
        String sid = pagination.getSidx();

        // 排序方式
        String sort = pagination.getSort().toLowerCase();

        // Falls back to descending creation time when the sort or the field is blank, or when the
        // field holds anything but letters, digits and underscore. The field name is spliced into
        // ORDER BY as a column name, so the pattern check limits what reaches the SQL.
        String fieldName ="";
        // 设置默认排序
        if (!StringUtils.hasText(sort) || !StringUtils.hasText(sid) || !sid.matches("[A-Za-z0-9_]+")) {
            sort = "desc";
            fieldName = "F_CREATORTIME";
        } else {
            // creatorTime maps straight to F_CREATORTIME. Any other field becomes F_ plus the form
            // returned by StringUtil.toUnderScoreCase.
            if (StringUtil.matches(sid, "creatorTime")) {
                fieldName = "F_CREATORTIME";
            } else {
                fieldName = "F_" + StringUtil.toUnderScoreCase(sid);
            }
        }

        // Only the exact lowercased value asc sorts ascending; anything else sorts descending.
        if ("asc".equals(sort)) {
            queryWrapper = queryWrapper.orderByAsc(fieldName);
        } else {
            queryWrapper = queryWrapper.orderByDesc(fieldName);
        }

        // Any non-null type, whatever its value, skips paging and returns all matches.
        if (type != null) {
            return this.baseMapper.getBizAnnualReportList(queryWrapper);
        }

        // The paged select fills the page total. setData stores that total in pagination, and its
        // result is returned.
        Page<BizAnnualReport> page = new Page<>(pagination.getCurrentPage(), pagination.getPageSize());
        IPage<BizAnnualReportVo> data = this.baseMapper.selectQueryBizAnnualReport(page, queryWrapper);
        return pagination.setData(data.getRecords(), page.getTotal());
    }

    /**
     * 新增数据
     *
     * @param bizAnnualReport 实例对象
     * @return 实例对象
     */
    @Override
    public BizAnnualReport insert(BizAnnualReport bizAnnualReport) {
        // Assert.notNull throws IllegalArgumentException with this message on null; otherwise the
        // same instance is returned after the insert.
        Assert.notNull(bizAnnualReport, "对象不能为空");
        this.baseMapper.insert(bizAnnualReport);
        return bizAnnualReport;
    }

    /**
     * 修改数据
     *
     * @param bizAnnualReport 实例对象
     * @return 实例对象
     */
    @Override
    public BizAnnualReport update(BizAnnualReport bizAnnualReport) {
        Assert.notNull(bizAnnualReport, "对象不能为空");
        // Updates by primary key, so the object must carry its id.
        this.baseMapper.updateById(bizAnnualReport);
        return bizAnnualReport;
    }

    /**
     * Joins the grade of each report found for the ids and year, adding -businessType when
     * present, with commas between items. Example: grade G1 with no business type and grade G2
     * with B give "G1,G2-B". No rows give an empty string.
     */
    @Override
    public String countBy(List<String> ids, Integer year) {
        List<BizAnnualReportVo> bizAnnualReportVos = this.baseMapper.queryBizAnnualReportByYear(ids, year);
        String message = "";
        if(!CollectionUtils.isEmpty(bizAnnualReportVos)) {
            for (int i = 0; i < bizAnnualReportVos.size(); i++) {
                if (StringUtil.isEmpty(bizAnnualReportVos.get(i).getCertificateBusinessType())) {
                    message += bizAnnualReportVos.get(i).getCertificateGrade();
                } else {
                    message += bizAnnualReportVos.get(i).getCertificateGrade() + "-" + bizAnnualReportVos.get(i).getCertificateBusinessType();
                }
                if (i < bizAnnualReportVos.size() - 1) {
                    message += ",";
                }
            }
        }
        return message;
    }

    /**
     * Expects the map to hold certificateList, data, relation and attachment, each rendering as a
     * JSON array through toString(); a missing key fails at toString(). Returns null on success
     * and an error message only when the report list is empty.
     */
    @Override
    public String readFile(Map map, String tarPath) {
        String certificateList = map.get("certificateList").toString();

        List<BizCertificate> certificates = JSONUtil.toList(certificateList, BizCertificate.class);

        HashMap<String, String> idMapping =new HashMap<>();

        for (BizCertificate bizCertificate : certificates) {
            Date issueDate = bizCertificate.getIssueDate();
            String certificateCode = bizCertificate.getCertificateCode();
            // An incoming certificate counts as already stored when its code and issue date match
            // a stored one.
            BizCertificate storedCertificate = bizCertificateService.queryBizCertificate(certificateCode, issueDate);
            if (storedCertificate == null) {
                bizCertificateService.save(bizCertificate);
            } else {
                // When the stored match has a different id, the incoming id is mapped to the
                // stored one for relation remapping below. The incoming certificate itself is not
                // saved.
                if(!storedCertificate.getId().equals(bizCertificate.getId())){
                    //id不一样，记录到map
                    idMapping.put(bizCertificate.getId(),storedCertificate.getId());
                }
            }
        }
        String data = map.get("data").toString();
        List<BizAnnualReport> bizAnnualReports = JSONUtil.toList(data, BizAnnualReport.class);
        if(CollectionUtil.isEmpty(bizAnnualReports)){
            // Certificates saved above stay saved when this early return is taken.
            return "文件数据错误，上传失败";
        }
        // saveOrUpdateBatch updates rows whose id already exists and inserts the rest.
        this.saveOrUpdateBatch(bizAnnualReports);
        String relation = map.get("relation").toString();
        List<BizAnnualReportCertificateRelation> relationList = JSONUtil.toList(relation, BizAnnualReportCertificateRelation.class);
        if(!idMapping.isEmpty()){
            for (Map.Entry<String, String> entry: idMapping.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                // Example: imported certificate A matched stored certificate B, so every relation
                // with certificateId A is switched to B.
                List<BizAnnualReportCertificateRelation> collect = relationList.stream().filter(t -> t.getCertificateId().equals(mapKey)).collect(Collectors.toList());
                if(! CollectionUtil.isEmpty(collect)){
                    for (BizAnnualReportCertificateRelation bizAnnualReportCertificateRelation : collect) {
                        bizAnnualReportCertificateRelation.setCertificateId(mapValue);
                    }
                }
            }
        }
        // Runs after remapping, so the saved relations reference stored certificate ids.
        bizAnnualReportCertificateRelationService.saveOrUpdateBatch(relationList);
        String attachment = map.get("attachment").toString();
        List<BizCertificateManageAttachment> bizCertificateManageAttachments = JSONUtil.toList(attachment, BizCertificateManageAttachment.class);

        if (!CollectionUtils.isEmpty(bizCertificateManageAttachments)) {
            for (BizCertificateManageAttachment bizCertificateManageAttachment : bizCertificateManageAttachments) {
                // tarPath is joined directly with id and extension, so it must end with a
                // separator. For example, tarPath /up/, id 42 and extension pdf give /up/42.pdf.
                bizCertificateManageAttachment.setFileUrl(tarPath + bizCertificateManageAttachment.getId() + "." + bizCertificateManageAttachment.getFileExtension());
            }
            bizCertificateManageAttachmentService.saveOrUpdateBatch(bizCertificateManageAttachments);
        }
        return null;
    }

}
