package jnpf.basic.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

import jnpf.basic.entity.BizBasicFileType;
import jnpf.basic.pagination.BizBasicFileTypePagination;

/**
 * 资料类型表
 *
 */
public interface BizBasicFileTypeService extends IService<BizBasicFileType> {

    /**
     * 获取分页数据
     *
     * @param bizBasicFileTypePagination
     * @param paged                      是否分页
     * @return
     */
    List<BizBasicFileType> sliceQueryBizBasicFileType(BizBasicFileTypePagination bizBasicFileTypePagination, boolean paged);

    /**
     * Lists configured file types whose code appears as no "fileType" in basicFile. When
     * mustRequestOnly is true, only mandatory types are listed.
     */
    List<BizBasicFileType> checkLackFileType(String bizType, List<List<String>> certificateSearchArray, List<Map<String, Object>> basicFile, boolean mustRequestOnly);

    /**
     * Adds a second-level business type filter.
     */
    List<BizBasicFileType> checkLackFileType(String bizType, List<List<String>> certificateSearchArray, List<Map<String, Object>> basicFile,
                                             boolean mustRequestOnly, String bizSecondFullType);

    /**
     * Types match exactly; the grade matches by substring.
     */
    List<BizBasicFileType> getAllFileType(String bizType, String certificationType, String certificationGrade);
}
