/*
 * Reads configured file-type rows through MyBatis-Plus query wrappers. sliceQueryBizBasicFileType
 * turns a pagination object into one filter and returns either a page or the full list ordered by
 * sequence. The filter covers business type, second-level type, certificate
 * type/grade/business-type triples, file code, file type and the mandatory flag. Both
 * checkLackFileType forms build such an object, fetch every matching type unpaged and keep the
 * types whose code no uploaded-file map reports under "fileType". getAllFileType is a separate
 * query on business type, certificate type and grade.
 */
package jnpf.basic.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jnpf.basic.entity.BizBasicFileType;
import jnpf.basic.enums.ManageBusinessTypeEnum;
import jnpf.basic.mapper.BizBasicFileTypeMapper;
import jnpf.basic.pagination.BizBasicFileTypePagination;
import jnpf.basic.service.BizBasicFileTypeService;
import jnpf.util.StringUtil;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 资料类型表
 *
 */
@Service
public class BizBasicFileTypeServiceImpl extends ServiceImpl<BizBasicFileTypeMapper, BizBasicFileType> implements BizBasicFileTypeService {

    /**
     * 获取分页数据
     *
     * @param bizBasicFileTypePagination
     * @param paged                      是否分页
     * @return
     */
    @Override
    public List<BizBasicFileType> sliceQueryBizBasicFileType(BizBasicFileTypePagination bizBasicFileTypePagination, boolean paged) {
        // Each eq or like below that is not inside an or/and group is ANDed with the rest.
        QueryWrapper<BizBasicFileType> queryWrapper = new QueryWrapper<>();

        /** 业务类型 */
        String secondFullType = bizBasicFileTypePagination.getBizSecondFullType();   //单选时为二级业务类型, 逗号分隔的多选时为三级业务类型
        // The second-level filter is applied only when a business type is given.
        if (StringUtil.isNotBlank(bizBasicFileTypePagination.getBizType())) {
            queryWrapper.lambda().eq(BizBasicFileType::getBizType, bizBasicFileTypePagination.getBizType());
            if (StringUtil.isNotBlank(secondFullType)) {
                // For applications the second full type must match exactly. For other types, a
                // comma list becomes ORed LIKEs and a single value becomes one LIKE.
                if (bizBasicFileTypePagination.getBizType().equals(ManageBusinessTypeEnum.APPLICATION.getCode())) {
                    queryWrapper.lambda().eq(BizBasicFileType::getBizSecondFullType, secondFullType);
                } else if (secondFullType.contains(",")) {
                    // "a,,b" splits to ["a","","b"], and the blank piece adds no LIKE. ",," splits
                    // to an empty array, so anyMatch is false and no group is added at all.
                    String[] split = secondFullType.split(",");
                    List<String> stringList = Arrays.asList(split);
                    queryWrapper.and(stringList.stream().anyMatch(StringUtils::hasText), f -> stringList.forEach(temp -> {
                        f.lambda().or(StringUtils.hasText(temp), t -> t.like(StringUtils.hasText(temp), BizBasicFileType::getBizSecondFullType, temp));
                    }));
                } else {
                    queryWrapper.lambda().like(BizBasicFileType::getBizSecondFullType, secondFullType);
                }

            }
        }


        // Each search entry holds three positions: 0 certificate type, 1 certificate grade, 2
        // certificate business type.
        int size = 3;
        //资质等级、证书业务类型、证书类型模糊查询
        List<List<String>> certificateSearchArray = bizBasicFileTypePagination.getCertificateSearchArray();
        if (certificateSearchArray != null && certificateSearchArray.size() != 0) {
            // 对 certificateSearchArray 中的所有数组进行填充，直到长度达到 size
            for (List<String> temp : certificateSearchArray) {
                // Padding mutates the caller's lists, so any entry shorter than three must support
                // add. Longer entries get a negative addSize, skip the loop, and only their first
                // three values are read.
                if (temp == null || temp.size() == 0) {
                    continue;
                }
                int addSize = size - temp.size();
                for (int i = 0; i < addSize; i++) {
                    temp.add("");
                }
            }
            // Conditions within one entry are ANDed, and the entries are ORed inside parentheses.
            // Blank positions are skipped, so ["A","B",""] means type LIKE '%A%' AND grade LIKE
            // '%B%'. A blank, empty or null entry adds no condition.
            queryWrapper.and(certificateSearchArray.stream().anyMatch(temp -> temp != null && temp.stream().limit(size).anyMatch(StringUtils::hasText)), f -> certificateSearchArray.forEach(temp -> {
                // The consumer runs only when the flag is true, so get(0..2) is reached only for
                // non-null entries already padded to three elements.
                f.lambda().or(temp != null && temp.stream().limit(size).anyMatch(StringUtils::hasText), t -> t.like(StringUtils.hasText(temp.get(1)), BizBasicFileType::getCertificateGrade, temp.get(1)).like(StringUtils.hasText(temp.get(2)),
                        BizBasicFileType::getCertificateBusinessType, temp.get(2)).like(StringUtils.hasText(temp.get(0)),
                        BizBasicFileType::getCertificateType, temp.get(0)));
            }));
        }

        // File code and file type are exact matches, added only when non-blank.
        if (StringUtil.isNotBlank(bizBasicFileTypePagination.getFileCode())) {
            queryWrapper.lambda().eq(BizBasicFileType::getFileCode, bizBasicFileTypePagination.getFileCode());
        }
        if (StringUtil.isNotBlank(bizBasicFileTypePagination.getFileType())) {
            queryWrapper.lambda().eq(BizBasicFileType::getFileType, bizBasicFileTypePagination.getFileType());
        }
        // A null mustRequest leaves the flag unfiltered, so both mandatory and optional types
        // match.
        if (bizBasicFileTypePagination.getMustRequest() != null) {
            queryWrapper.lambda().eq(BizBasicFileType::getMustRequest, bizBasicFileTypePagination.getMustRequest());
        }
        // Sequence ordering applies to both the paged and the unpaged path.
        queryWrapper.lambda().orderByAsc(BizBasicFileType::getSequence);
        if (paged) {
            // Page number and size are read only when paged is true; otherwise every matching row
            // is returned.
            Page<BizBasicFileType> page = new Page<>(bizBasicFileTypePagination.getCurrentPage(), bizBasicFileTypePagination.getPageSize());
            // The total is read from page after selectPage has run the count. setData stores
            // records and total on the pagination object and returns the record list.
            Page<BizBasicFileType> data = baseMapper.selectPage(page, queryWrapper);
            return bizBasicFileTypePagination.setData(data.getRecords(), page.getTotal());
        } else {
            // Unpaged callers such as checkLackFileType receive every matching row in sequence
            // order.
            return baseMapper.selectList(queryWrapper);
        }
    }

    /**
     * When mustRequestOnly is true, only rows with mustRequest 1 are checked; when false, optional
     * types can be reported too. This form applies no second-level filter.
     */
    @Override
    public List<BizBasicFileType> checkLackFileType(String bizType, List<List<String>> certificateSearchArray, List<Map<String, Object>> basicFile, boolean mustRequestOnly) {
        // A blank business type returns an empty list without querying, so nothing is reported as
        // lacking.
        if (!StringUtils.hasText(bizType)) {
            return new ArrayList<>();
        }
        BizBasicFileTypePagination bizBasicFileTypePagination = new BizBasicFileTypePagination();
        bizBasicFileTypePagination.setBizType(bizType);
        bizBasicFileTypePagination.setCertificateSearchArray(certificateSearchArray);
        // When false, mustRequest stays null and the mandatory filter is omitted.
        if(mustRequestOnly) {
            bizBasicFileTypePagination.setMustRequest(1);
        }
        List<BizBasicFileType> reList = new ArrayList<>();
        List<BizBasicFileType> bizBasicFileAllTypes =
                sliceQueryBizBasicFileType(bizBasicFileTypePagination, false);
        // The labeled continue skips the add as soon as one file map matches the code. Types A, B,
        // C with files [{fileType:"A"},{fileType:"C"}] yield [B]. A type with a blank code is
        // never reported. The comparison is String.equals, so a non-String "fileType" value never
        // matches. basicFile must be non-null whenever a type has a code.
        nextType:for (BizBasicFileType bizBasicFileType: bizBasicFileAllTypes) {
            String code = bizBasicFileType.getFileCode();
            if(!StringUtils.hasText(code)) {
                continue;
            }
            for (Map<String,Object> map:basicFile) {
                if(code.equals(map.get("fileType"))) {
                    continue nextType;
                }
            }
            reList.add(bizBasicFileType);
        }
        return reList;
    }

    /**
     * Same as the four-argument form, except that bizSecondFullType also reaches the second-level
     * filter in sliceQueryBizBasicFileType.
     */
    @Override
    public List<BizBasicFileType> checkLackFileType(String bizType, List<List<String>> certificateSearchArray, List<Map<String, Object>> basicFile,
                                                    boolean mustRequestOnly, String bizSecondFullType) {
        if (!StringUtils.hasText(bizType)) {
            return new ArrayList<>();
        }
        BizBasicFileTypePagination bizBasicFileTypePagination = new BizBasicFileTypePagination();
        bizBasicFileTypePagination.setBizType(bizType);
        bizBasicFileTypePagination.setCertificateSearchArray(certificateSearchArray);
        // Its meaning depends on bizType: an exact value for applications, otherwise one value or
        // a comma list matched with LIKE.
        bizBasicFileTypePagination.setBizSecondFullType(bizSecondFullType);
        if(mustRequestOnly) {
            bizBasicFileTypePagination.setMustRequest(1);
        }
        List<BizBasicFileType> reList = new ArrayList<>();
        List<BizBasicFileType> bizBasicFileAllTypes =
                sliceQueryBizBasicFileType(bizBasicFileTypePagination, false);
        // Same matching loop: types with a blank code are skipped, and a type is kept only if no
        // map's "fileType" equals its code.
        nextType:for (BizBasicFileType bizBasicFileType: bizBasicFileAllTypes) {
            String code = bizBasicFileType.getFileCode();
            if(!StringUtils.hasText(code)) {
                continue;
            }
            for (Map<String,Object> map:basicFile) {
                if(code.equals(map.get("fileType"))) {
                    continue nextType;
                }
            }
            reList.add(bizBasicFileType);
        }
        return reList;
    }

    @Override
    public List<BizBasicFileType> getAllFileType(String bizType, String certificationType, String certificationGrade) {
        // Unlike sliceQueryBizBasicFileType, no argument is checked for blank and no ordering is
        // applied.
        QueryWrapper<BizBasicFileType> queryWrapper = new QueryWrapper<>();

        queryWrapper.lambda().eq(BizBasicFileType::getBizType, bizType);
        queryWrapper.lambda().eq(BizBasicFileType::getCertificateType, certificationType);
        // The grade is matched as a substring, while business type and certificate type must match
        // exactly.
        queryWrapper.lambda().like(BizBasicFileType::getCertificateGrade, certificationGrade);

        return this.list(queryWrapper);
    }
}
