/*
 * REST endpoints for "other event" records: lookup, paging, insert or update, batch delete and two
 * exports. Attachments are stored as separate rows that carry the owning record's id and the
 * QT_EVENT business type code, so every write and delete touches both tables. Both exports gather
 * the records and their attachment files, pass them to ZipUtilsOfApache, encrypt the archive and
 * return file info named with a ".data" suffix.
 */
package jnpf.manage.controller;

import cn.hutool.core.collection.CollectionUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import jnpf.base.ActionResult;
import jnpf.base.vo.PageListVO;
import jnpf.base.vo.PaginationVO;
import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.entity.BizCompanyEntity;
import jnpf.basic.enums.ManageBusinessTypeEnum;
import jnpf.basic.module.BizAttachmentModule;
import jnpf.basic.service.BizCertificateManageAttachmentService;
import jnpf.basic.service.BizCompanyAddressService;
import jnpf.basic.service.BizCompanyService;
import jnpf.basic.util.BizClassTransformUtil;
import jnpf.basic.util.FileEnUtil;
import jnpf.basic.util.ZipUtilsOfApache;
import jnpf.manage.entity.BizOtherEventEntity;
import jnpf.manage.enums.ExportType;
import jnpf.manage.module.BizOtherEventModule;
import jnpf.manage.pagination.BizOtherEventPagination;
import jnpf.manage.service.BizOtherEventService;
import jnpf.manage.vo.ExportCancellationVo;
import jnpf.util.FilePathUtil;
import jnpf.util.FileVo;
import jnpf.util.JsonUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 其他事项控制器
 *
 */
@Api(tags = "资质其他事项管理")
@RestController
@RequestMapping("/api/biz/bizOtherEvent")
public class BizOtherEventController {

    @Resource
    private BizOtherEventService bizOtherEventService;

    /**
     * Holds the attachment rows that are linked to records by owner id and business type.
     */
    @Resource
    private BizCertificateManageAttachmentService bizCertificateManageAttachmentService;


    @Resource
    private BizCompanyService bizCompanyService;


    @Resource
    private BizCompanyAddressService bizCompanyAddressService;

    /**
     * 通过主键ID查询单条数据信息
     *
     * @param id
     * @return
     */
    @ApiOperation("通过主键ID查询单条数据信息")
    @GetMapping("selectOne")
    public ActionResult<BizOtherEventEntity> selectOne(String id) {
        // The service result is wrapped as it is, so the caller must check the data for a missing
        // record.
        BizOtherEventEntity bizOtherEvent = bizOtherEventService.getById(id);
        return ActionResult.success(bizOtherEvent);
    }

    /**
     * 资质其他事项分页查询
     *
     * @param pagination
     * @return
     */
    @ApiOperation("分页查询")
    @PostMapping("sliceQueryData")
    public ActionResult<PageListVO<BizOtherEventEntity>> sliceQueryData(@RequestBody BizOtherEventPagination pagination) {
        List<BizOtherEventEntity> data = bizOtherEventService.sliceQueryData(pagination);
        PageListVO<BizOtherEventEntity> vo = new PageListVO<>();
        vo.setList(data);
        // The pagination is copied only after the query, so any values the service writes into it
        // while querying appear in the response.
        PaginationVO page = JsonUtil.getJsonToBean(pagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * 插入数据
     *
     * @param bizOtherEventModule
     * @return
     */
    @ApiOperation(value = "新增-修改")
    @PostMapping("insertData")
    @Transactional(rollbackFor = Exception.class)
    public ActionResult<Boolean> insertData(@RequestBody BizOtherEventModule bizOtherEventModule) {
        if (bizOtherEventModule == null) {
            return ActionResult.fail("参数传递错误,操作失败！");
        }
        BizOtherEventEntity bizOtherEventEntity = new BizOtherEventEntity();
        BeanUtils.copyProperties(bizOtherEventModule, bizOtherEventEntity);
        // A non-empty id marks an edit. If the record is gone, the edit is rejected instead of
        // being passed on to saveOrUpdate.
        if (StringUtils.isNotEmpty(bizOtherEventEntity.getId())) {
            BizOtherEventEntity stored = bizOtherEventService.getById(bizOtherEventEntity.getId());
            if (stored == null) {
                return ActionResult.fail("数据已不存在，请确认信息是否有误！");
            }
        }
        // The attachment step below reads the entity id after this call, so a new record relies on
        // this save to assign its id.
        boolean save = bizOtherEventService.saveOrUpdate(bizOtherEventEntity);
        //解析文件列表
        List<String> deleteBizAttachmentModuleList = bizOtherEventModule.getDeleteBizAttachmentModuleList();
        //删除的数据
        if (!CollectionUtil.isEmpty(deleteBizAttachmentModuleList)) {
            // Removals run before the upsert below, so an id in both lists is deleted and then
            // saved again.
            bizCertificateManageAttachmentService.removeBatchByIds(deleteBizAttachmentModuleList);
        }
        List<BizAttachmentModule> bizAttachmentModuleList = bizOtherEventModule.getBizAttachmentModuleList();
        // Each module becomes an attachment row bound to this record's id and the QT_EVENT type.
        List<BizCertificateManageAttachment> bizCertificateManageAttachments = BizClassTransformUtil.transformBizAttachmentModuleToBizCertificateManageAttachment(bizAttachmentModuleList, bizOtherEventEntity.getId(), ManageBusinessTypeEnum.QT_EVENT.getCode());
        // Any exception thrown from here is caught by the transaction, which rolls back the record
        // save and the attachment changes together.
        bizCertificateManageAttachmentService.saveOrUpdateBatch(bizCertificateManageAttachments);
        return ActionResult.success(save);
    }

    /**
     * 批量删除
     *
     * @return
     */
    @ApiOperation(value = "批量删除")
    @PostMapping("deleteById")
    @Transactional(rollbackFor = Exception.class)
    public ActionResult<Boolean> deleteById(@RequestBody List<String> ids) throws Exception {
        if (CollectionUtil.isEmpty(ids)) {
            return ActionResult.fail("参数传递错误,操作失败！");
        }
        // Records and their QT_EVENT attachments are removed in one transaction, so neither table
        // keeps rows that point at a deleted record.
        bizOtherEventService.removeBatchByIds(ids);
        bizCertificateManageAttachmentService.deleteByManageAttachment(ids, ManageBusinessTypeEnum.QT_EVENT.getCode());
        return ActionResult.success();
    }

    @ApiOperation(value = "导出其他事项数据--备份")
    @PostMapping("exportData")
    public ActionResult<FileVo> exportData(@RequestBody ExportCancellationVo vo) throws Exception {
        // An empty id list skips everything and ends at the exception at the bottom.
        if (!CollectionUtil.isEmpty(vo.getIds())) {
            List<BizOtherEventEntity> data = bizOtherEventService.listByIds(vo.getIds());
            if (CollectionUtil.isEmpty(data)) {
                throw new Exception("未查询到数据,操作失败！");
            }
            // The archive name carries the current day in yyyy-MM-dd form.
            String fileName = "其他事项数据包(" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ")";
            Map<String, Map<String, InputStream>> fileMap = new HashMap<>();
            //设置附件
            List<BizCertificateManageAttachment> bizCertificateManageAttachment = bizCertificateManageAttachmentService
                    .getBizCertificateManageAttachment(vo.getIds(), null, null);
            String filePath = FilePathUtil.getFilePath("biz");
            Map<String, InputStream> fileList = new HashMap<>();
            for (BizCertificateManageAttachment certificateManageAttachment : bizCertificateManageAttachment) {
                // A URL that resolves outside the base directory comes back as null and is
                // skipped, the same as a missing file.
                File file = resolveAttachmentFile(filePath, certificateManageAttachment.getFileUrl());
                if (file != null && file.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    // Entry names are the attachment id plus extension, for example id "a1" with
                    // extension "pdf" gives "a1.pdf". Distinct ids keep the entries apart.
                    fileList.put(certificateManageAttachment.getId() + "." + certificateManageAttachment.getFileExtension(), fileInputStream);
                }
            }
            Map<String, Object> map = new HashMap<>();
            // The type code tells the archive which kind of export this is, and the record list
            // and attachment rows travel with it.
            map.put("type", ExportType.OTHEREVENT.getCode());
            map.put("data", data);
            map.put("attachment", bizCertificateManageAttachment);
            fileMap.put("file", fileList);

            String zipFilePath = ZipUtilsOfApache.zip(map, fileMap, fileName);

            // Only the encrypted copy's path is returned to the client.
            String encryptedPath = FileEnUtil.encryptionFile(zipFilePath);

            // The returned name swaps the zip for a ".data" suffix on the dated file name.
            FileVo fileVo = FilePathUtil.getFileLength(encryptedPath, fileName + ".data");
            return ActionResult.success(fileVo);
        }
        throw new Exception("参数传递错误,操作失败！");
    }

    @ApiOperation(value = "导出其他事项数据")
    @PostMapping("export")
    public ActionResult<FileVo> export(@RequestBody ExportCancellationVo vo) throws Exception {
        // Only the first id is exported, and any further ids are ignored.
        if (null != vo && !CollectionUtil.isEmpty(vo.getIds())) {
            BizOtherEventEntity data = bizOtherEventService.getById(vo.getIds().get(0));
            if (data == null) {
                throw new Exception("未查询到数据,操作失败！");
            }
            String fileName = "其他事项记录(" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ")";
            Map<String, Map<String, InputStream>> fileMap = new HashMap<>();
            //设置附件
            List<BizCertificateManageAttachment> bizCertificateManageAttachment = bizCertificateManageAttachmentService
                    .getBizCertificateManageAttachment(data.getId(), null, null);
            String filePath = FilePathUtil.getFilePath("biz");
            Map<String, InputStream> fileList = new HashMap<>();
            for (BizCertificateManageAttachment certificateManageAttachment : bizCertificateManageAttachment) {
                File file = resolveAttachmentFile(filePath, certificateManageAttachment.getFileUrl());
                if (file != null && file.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    fileList.put(certificateManageAttachment.getId() + "." + certificateManageAttachment.getFileExtension(), fileInputStream);
                }
            }
            // Unlike exportData, this package also includes the current company and the full
            // company address list.
            BizCompanyEntity bizCompanyEntity = bizCompanyService.queryCurrentCompany();
            Map<String, Object> map = new HashMap<>();
            map.put("type", ExportType.OTHEREVENT.getCode());
            map.put("data", data);
            map.put("companyAddress",bizCompanyAddressService.list());
            map.put("company",bizCompanyEntity);
            map.put("attachment", bizCertificateManageAttachment);
            fileMap.put("file", fileList);
            String zip = ZipUtilsOfApache.zip(map, fileMap, fileName);
            String path = FileEnUtil.encryptionFile(zip);
            FileVo fileVo = FilePathUtil.getFileLength(path, fileName + ".data");
            return ActionResult.success(fileVo);
        }
        throw new Exception("参数传递错误,操作失败！");
    }

    /**
     * Both paths are made canonical, which resolves ".." and links, before comparing them. For
     * example, base /data/biz with fileUrl "/../etc/x" becomes /data/etc/x, which is not under the
     * base, so null is returned. Path.startsWith compares whole name parts, so /data/bizX does not
     * count as being under /data/biz.
     */
    private static File resolveAttachmentFile(String basePath, String fileUrl) throws IOException {
        File base = new File(basePath).getCanonicalFile();
        // basePath and fileUrl are joined as plain strings, so a separator must come from the end
        // of one or the start of the other.
        File file = new File(basePath + fileUrl).getCanonicalFile();
        if (!file.toPath().startsWith(base.toPath())) {
            return null;
        }
        return file;
    }
}
