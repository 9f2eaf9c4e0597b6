/*
 * Builds attachment views for certificate applications in two ways. getAttachmentList walks the
 * catalogue entries of one certificate type, gathers for each entry the business record's
 * attachments through the file types linked to the entry's code, keeps only image URLs, and then
 * prunes entries that have no images and are not parents of entries already kept.
 * getAttachmentListByApplicationIdAndToWordPicture groups all attachments of an application by
 * file type and starts one asynchronous PDF-to-image conversion per group. It then waits on a
 * latch until every group has reported and adds null entries for configured file types that
 * produced nothing. putGroup decides the map key for each group.
 */
package jnpf.application.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.deepoove.poi.data.PictureRenderData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import jnpf.application.entity.BizBasicFileMlEntity;
import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;
import jnpf.application.entity.BizCertificateApplicationEntity;
import jnpf.application.mapper.BizBasicFileMlMapper;
import jnpf.application.service.BizBasicFileMlService;
import jnpf.application.service.BizCertificateApplicationAttachmentService;
import jnpf.application.vo.BizBasicFileMlVo;
import jnpf.basic.entity.BizBasicFileType;
import jnpf.basic.enums.ManageBusinessTypeEnum;
import jnpf.basic.service.BizBasicFileTypeService;
import jnpf.config.ConfigValueUtil;
import jnpf.file.service.AttachmentDealForWordService;
import jnpf.manage.enums.CertificateType;
import jnpf.util.entity.SupperEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class BizBasicFileMlServiceImpl extends ServiceImpl<BizBasicFileMlMapper, BizBasicFileMlEntity> implements BizBasicFileMlService {
    private static final Logger log = LoggerFactory.getLogger(BizBasicFileMlServiceImpl.class);
    @Resource
    private BizBasicFileTypeService bizBasicFileTypeService;
    @Resource
    private BizCertificateApplicationAttachmentService bizCertificateApplicationAttachmentService;
    @Autowired
    private ConfigValueUtil configValueUtil;
    @Autowired
    private AttachmentDealForWordService attachmentDealForWordService;

    @Override
    public List<BizBasicFileMlVo> getAttachmentList(String bizId, String certificateType) {
        List<BizBasicFileMlVo> basicFileMlVos = new ArrayList<>();
        QueryWrapper<BizBasicFileMlEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizBasicFileMlEntity::getCertificateType, certificateType);
        queryWrapper.lambda().orderByDesc(BizBasicFileMlEntity::getSequence);
        queryWrapper.lambda().orderByDesc(BizBasicFileMlEntity::getGarde);
        List<BizBasicFileMlEntity> bizBasicFileMlEntities = baseMapper.selectList(queryWrapper);
        // Each entry's attachments come from every file type whose catalogue code equals the
        // entry's code; each file type's results are sorted by file sequence, and those lists are
        // appended in file-type order.
        for (BizBasicFileMlEntity bizBasicFileMlEntity : bizBasicFileMlEntities) {
            String code = bizBasicFileMlEntity.getCode();
            QueryWrapper<BizBasicFileType> fileTypeQuery = new QueryWrapper<>();
            fileTypeQuery.lambda().eq(BizBasicFileType::getMlCode, code);
            List<BizBasicFileType> fileTypes = bizBasicFileTypeService.list(fileTypeQuery);
            ArrayList<BizCertificateApplicationAttachmentEntity> attachments = new ArrayList<>();
            for (BizBasicFileType bizBasicFileType : fileTypes) {
                QueryWrapper<BizCertificateApplicationAttachmentEntity> attachmentQuery = new QueryWrapper<>();
                attachmentQuery.lambda().eq(BizCertificateApplicationAttachmentEntity::getBizId, bizId);
                attachmentQuery.lambda().eq(BizCertificateApplicationAttachmentEntity::getFileType, bizBasicFileType.getFileCode());
                attachmentQuery.lambda().orderByAsc(BizCertificateApplicationAttachmentEntity::getFileSequence);
                attachments.addAll(bizCertificateApplicationAttachmentService.list(attachmentQuery));
            }
            if (attachments.size() > 0) {
                String allowUploadImageType = configValueUtil.getAllowUploadImageType();
                // The check is substring containment in the configured string, not a match against
                // a parsed list: an extension "jp" would pass if the configuration contains "jpg".
                List<String> pathList = attachments.stream().filter(t -> allowUploadImageType.contains(t.getFileExtension().toLowerCase()))
                        .map(BizCertificateApplicationAttachmentEntity::getFileUrl).collect(Collectors.toList());
                if (CollectionUtil.isNotEmpty(pathList)) {
                    BizBasicFileMlVo bizBasicFileMlVo = new BizBasicFileMlVo();
                    bizBasicFileMlVo.setFileList(pathList);
                    bizBasicFileMlVo.setBizBasicFileMlEntity(bizBasicFileMlEntity);
                    basicFileMlVos.add(bizBasicFileMlVo);
                } else {
                    // Entries with no image attachments still get a view with an empty list, so
                    // the pruning pass below can keep them as parents of entries that do have
                    // images.
                    BizBasicFileMlVo bizBasicFileMlVo = new BizBasicFileMlVo();
                    bizBasicFileMlVo.setFileList(new ArrayList<>());
                    bizBasicFileMlVo.setBizBasicFileMlEntity(bizBasicFileMlEntity);
                    basicFileMlVos.add(bizBasicFileMlVo);
                }
            } else {
                BizBasicFileMlVo bizBasicFileMlVo = new BizBasicFileMlVo();
                bizBasicFileMlVo.setFileList(new ArrayList<>());
                bizBasicFileMlVo.setBizBasicFileMlEntity(bizBasicFileMlEntity);
                basicFileMlVos.add(bizBasicFileMlVo);
            }
        }
        List<BizBasicFileMlVo> objects = new ArrayList<>();
        if (basicFileMlVos.size() > 0) {
            List<String> parentCodes = new ArrayList<>();
            // 无附件的目录只有在已收集的父级编码中出现时才保留
            for (BizBasicFileMlVo vo : basicFileMlVos) {
                BizBasicFileMlEntity bizBasicFileMlEntity = vo.getBizBasicFileMlEntity();
                // Pruning depends on visiting order, sequence then garde, both descending. For
                // example, child C with images and parent P is visited first and adds P to
                // parentCodes; P is visited later with an empty list and is kept, adding its own
                // parent in turn. If P came before C, P would be dropped.
                if (vo.getFileList().size() > 0 || parentCodes.contains(bizBasicFileMlEntity.getCode())) {
                    parentCodes.add(bizBasicFileMlEntity.getParentCode());
                    objects.add(vo);
                }
            }
        }
        // Empty when no entry of the certificate type has image attachments and none is a parent
        // of such an entry.
        return objects;
    }

    @Override
    public Map<String, List<Map<String, PictureRenderData>>> getAttachmentListByApplicationIdAndToWordPicture(String destFileMl
            , BizCertificateApplicationEntity bizCertificateApplicationEntity) throws InterruptedException {
        // Checked with String.contains against this joined string, so any file type that is a
        // substring of it matches: "KGGD" would match as well as "KGGDQK".
        String codes = "KGGDQK,SQDWDXXPLZD,SQDWDXXPLCN,SQDWKGGDSJKZRWZFDSM";
        String bizId = bizCertificateApplicationEntity.getId();
        String certificateType = bizCertificateApplicationEntity.getCertificateType();
        String businessType = bizCertificateApplicationEntity.getCertificateBusinessType();
        // The async conversions put into this map from several threads at once.
        Map<String, List<Map<String, PictureRenderData>>> reMap = Collections.synchronizedMap(new HashMap<>());
        QueryWrapper<BizCertificateApplicationAttachmentEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizCertificateApplicationAttachmentEntity::getBizId, bizId);
        // Sorting by file type first makes attachments of the same type contiguous; the grouping
        // loop below relies on this, and without it one type would be split into several runs that
        // overwrite each other's map key.
        queryWrapper.lambda().orderByAsc(BizCertificateApplicationAttachmentEntity::getFileType)
                .orderByAsc(BizCertificateApplicationAttachmentEntity::getFileSequence)
                .orderByAsc(SupperEntity::getCreatorTime);
        List<BizCertificateApplicationAttachmentEntity> attachments = bizCertificateApplicationAttachmentService.list(queryWrapper);
        // With no attachments this returns an empty map at once, without the null placeholders for
        // configured file types that are added at the end.
        if (CollectionUtils.isEmpty(attachments)) {
            return reMap;
        }
        // fileType starts as null, so the first record always counts as a type change, but nothing
        // is flushed because the run is still empty.
        String fileType = null;
        List<BizCertificateApplicationAttachmentEntity> bizCertificateApplicationAttachmentEntities = new ArrayList<>();
        Map<String, List<BizCertificateApplicationAttachmentEntity>> mapTemp = new HashMap<>();
        for (BizCertificateApplicationAttachmentEntity bizCertificateApplicationAttachmentEntity : attachments) {
            String tempFileType = bizCertificateApplicationAttachmentEntity.getFileType();
            if (!tempFileType.equals(fileType)) {
                if (!bizCertificateApplicationAttachmentEntities.isEmpty()) {
                    // A failure while storing a run is printed and skipped; the loop still resets
                    // to the new type, so only that run is lost.
                    try {
                        putGroup(mapTemp, fileType, bizCertificateApplicationAttachmentEntities, certificateType, businessType, codes);
                        log.info("类型为：{}__________________________________________________", fileType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                fileType = tempFileType;
                bizCertificateApplicationAttachmentEntities = new ArrayList<>();
            }
            bizCertificateApplicationAttachmentEntities.add(bizCertificateApplicationAttachmentEntity);
        }
        // Flushes the last run, which the loop never reaches because a flush only happens when the
        // type changes. The YZ suffix rule applies to it as well.
        if (!CollectionUtils.isEmpty(bizCertificateApplicationAttachmentEntities)) {
            putGroup(mapTemp, fileType, bizCertificateApplicationAttachmentEntities, certificateType, businessType, codes);
        }
        // await returns only when the count reaches zero, so each key must cause exactly one
        // countDown; the async conversion counts down however it ends, and a conversion that
        // cannot be started counts down here.
        CountDownLatch latch = new CountDownLatch(mapTemp.size());
        mapTemp.forEach((key, value) -> {
            try {
                attachmentDealForWordService.pdfToImageForApplicationBatchAsync(latch, reMap, key, destFileMl, value);
                log.info("类型为：{}__________________________________________________", key);
            } catch (Exception e) {
                e.printStackTrace();
                latch.countDown();
            }
        });
        // Waits without a timeout until every key has counted down; interruption is passed to the
        // caller as InterruptedException.
        latch.await();
        // Configured file types for this certificate type and grade that produced no conversion
        // are added with a null value, so callers find a key for each configured code, and a null
        // value marks a code with no pictures.
        List<BizBasicFileType> allFileType = bizBasicFileTypeService.getAllFileType(ManageBusinessTypeEnum.APPLICATION.getCode()
                , bizCertificateApplicationEntity.getCertificateType(), bizCertificateApplicationEntity.getCertificateGrade());
        for (BizBasicFileType bizBasicFileType : allFileType) {
            String code = bizBasicFileType.getFileCode();
            if (StringUtils.hasText(code) && !reMap.containsKey(code)) {
                reMap.put(code, null);
            }
        }
        return reMap;
    }

    /**
     * For YZ certificates the four codes are keyed with suffix "2" or "1" according to the
     * business type. Both may match, putting the same list under two keys. If neither matches,
     * the group is left out of the map.
     */
    private static void putGroup(Map<String, List<BizCertificateApplicationAttachmentEntity>> mapTemp, String fileType,
                                 List<BizCertificateApplicationAttachmentEntity> group, String certificateType, String businessType, String codes) {
        // For example, YZ with file type "KGGDQK" and a business type containing "涉密文件资料" gives
        // the key "KGGDQK1"; any other certificate type keeps the file type as the key.
        if (certificateType.equals(CertificateType.YZ.getCode()) && codes.contains(fileType)) {
            if (businessType.contains("国家统一考试试卷") || businessType.contains("涉密防伪票据证书")) {
                mapTemp.put(fileType + "2", group);
            }
            if (businessType.contains("涉密档案数字化加工") || businessType.contains("涉密文件资料") || businessType.contains("涉密光电磁介质")) {
                mapTemp.put(fileType + "1", group);
            }
        } else {
            mapTemp.put(fileType, group);
        }
    }
}
