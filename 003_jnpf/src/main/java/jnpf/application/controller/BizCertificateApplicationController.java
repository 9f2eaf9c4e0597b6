/*
 * Serves the REST endpoints for qualification applications: lookup, paging, create, update, delete
 * and copy, plus three file outputs. Creating an application copies the current company's matching
 * attachments and all company addresses onto the new record. createApplicationBook builds one data
 * map from the service, checks it with missingData, renders Word templates into a zip and returns
 * a FileVo. exportApplication checks the same map, then packs it with the attachment files into an
 * encrypted .data archive; exportData does this for several applications without the checks.
 * getCertificateSearchArray turns an application's type, grade and business types into the filter
 * rows that both insert and export use to pick configured file types.
 */
package jnpf.application.controller;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.LocalDateTimeUtil;

import com.alibaba.fastjson.JSONObject;
import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.SaveFormat;
import com.aspose.words.SaveOptions;
import com.deepoove.poi.data.Includes;
import com.deepoove.poi.data.PictureRenderData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import jnpf.application.ApplicationDataDealUtil;
import jnpf.application.entity.BizCertificateApplicationAddressRelationEntity;
import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;
import jnpf.application.entity.BizCertificateApplicationCultivateEntity;
import jnpf.application.entity.BizCertificateApplicationEntity;
import jnpf.application.entity.BizCertificateApplicationManagePersonEntity;
import jnpf.application.entity.BizCertificateApplicationProjectEntity;
import jnpf.application.entity.BizCertificateOfApplicationEntity;
import jnpf.application.enums.ApplicationOtherBizFileTypeEnum;
import jnpf.application.enums.CompanyApplicationDataKey;
import jnpf.application.module.BizApplicationBasicModule;
import jnpf.application.pagination.BizCertificateApplicationPagination;
import jnpf.application.service.BizBasicFileMlService;
import jnpf.application.service.BizCertificateApplicationAddressRelationService;
import jnpf.application.service.BizCertificateApplicationAttachmentService;
import jnpf.application.service.BizCertificateApplicationService;
import jnpf.base.ActionResult;
import jnpf.base.vo.PageListVO;
import jnpf.base.vo.PaginationVO;
import jnpf.basic.entity.BizBasicFileType;
import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.entity.BizCompanyAddressEntity;
import jnpf.basic.entity.BizCompanyEntity;
import jnpf.basic.enums.ManageBusinessTypeEnum;
import jnpf.basic.pagination.BizBasicFileTypePagination;
import jnpf.basic.pagination.BizCertificateManageAttachmentPagination;
import jnpf.basic.service.BizBasicFileTypeService;
import jnpf.basic.service.BizCertificateManageAttachmentService;
import jnpf.basic.service.BizCertificateTemplateCompanyService;
import jnpf.basic.service.BizCompanyAddressService;
import jnpf.basic.service.BizCompanyService;
import jnpf.basic.util.FileEnUtil;
import jnpf.basic.vo.TemplateData;
import jnpf.file.service.AttachmentDealForWordService;
import jnpf.manage.enums.CertificateType;
import jnpf.manage.enums.ExportType;
import jnpf.manage.vo.ExportCancellationVo;
import jnpf.util.FilePathUtil;
import jnpf.util.FileVo;
import jnpf.util.JsonUtil;
import jnpf.util.ObjectCheckUtil;
import jnpf.util.RandomUtil;
import jnpf.util.ServletUtil;
import jnpf.util.StringUtil;
import jnpf.util.file.AsposeUtil;
import jnpf.util.file.ImageToPdf;
import jnpf.util.file.ZipUtilsOfApache;

import org.apache.tools.zip.ZipOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ResourceLoader;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资质申请主数据
 */
@Api(tags = "资质申请主数据", value = "bizCertificateApplication")
@RestController
@RequestMapping("/api/biz/bizCertificateApplication")
public class BizCertificateApplicationController {
    /**
     * Used only when merging the attachment material fails and when closing the byte streams fails
     * at the end of createApplicationBook.
     */
    private static final Logger log = LoggerFactory.getLogger(BizCertificateApplicationController.class);
    /**
     * Loads, pages, saves, updates, deletes and copies application records, and assembles the data
     * maps behind the application book, the export and the sync package.
     */
    @Resource
    private BizCertificateApplicationService bizCertificateApplicationService;
    /**
     * Renders Word templates: createFileByOutputStream returns a byte stream for the main book,
     * and createTemplate returns an input stream for the attachment material.
     */
    @Resource
    private BizCertificateTemplateCompanyService bizCertificateTemplateCompanyService;
    /**
     * Converts the rendered book's Word bytes to PDF so that both formats go into the zip.
     */
    @Resource
    private AsposeUtil asposeUtil;
    /**
     * queryCurrentCompany gives the company whose id selects the attachments copied into a new
     * application and whose name prefixes the exported .data file name.
     */
    @Resource
    private BizCompanyService bizCompanyService;
    /**
     * Reads and writes application attachment rows, looks them up by file type or application id,
     * and counts them per attachment type.
     */
    @Resource
    private BizCertificateApplicationAttachmentService bizCertificateApplicationAttachmentService;
    /**
     * Source of the company-level attachments that insertApplicationData copies onto a new
     * application.
     */
    @Resource
    private BizCertificateManageAttachmentService bizCertificateManageAttachmentService;
    /**
     * Lists the file types configured for a business type and certificate filter, and reports
     * which required types an application still lacks.
     */
    @Autowired
    private BizBasicFileTypeService bizBasicFileTypeService;
    /**
     * Opens the Word templates and sub-documents stored on the classpath.
     */
    @Autowired
    private ResourceLoader resourceLoader;
    /**
     * Turns an application's attachments into picture data keyed by section, for embedding into
     * the Word output.
     */
    @Autowired
    private BizBasicFileMlService bizBasicFileMlService;
    /**
     * deleteFile removes the per-request scratch folder that holds converted images, on success
     * and on each handled failure.
     */
    @Autowired
    private AttachmentDealForWordService attachmentDealForWordService;
    /**
     * Stores the address rows linked to an application.
     */
    @Autowired
    private BizCertificateApplicationAddressRelationService bizCertificateApplicationAddressRelationService;
    /**
     * Source of the company addresses copied onto a new application.
     */
    @Autowired
    private BizCompanyAddressService bizCompanyAddressService;
    /**
     * 通过ID查询资质申请数据
     * @param id
     * @return
     */
    @ApiOperation("通过ID查询资质申请数据")
    @GetMapping("queryById")
    public ActionResult<BizCertificateApplicationEntity> queryById(String id){
        // No check is made on id; the service lookup alone decides what an empty or unknown id
        // returns inside the success wrapper.
        return ActionResult.success(bizCertificateApplicationService.getById(id));
    }

    /**
     * 分页查询资质申请记录
     * @param bizCertificateApplicationPagination
     * @return R
     */
    @ApiOperation("分页查询资质申请记录")
    @PostMapping("sliceQueryApplication")
    public ActionResult<PageListVO<BizCertificateApplicationEntity>> sliceQueryApplication(@RequestBody BizCertificateApplicationPagination bizCertificateApplicationPagination){
        List<BizCertificateApplicationEntity> bizCertificateApplicationEntityList = bizCertificateApplicationService.sliceQueryApplication(bizCertificateApplicationPagination,null);
        PageListVO<BizCertificateApplicationEntity> vo = new PageListVO<>();
        vo.setList(bizCertificateApplicationEntityList);
        // Builds the pagination part of the reply by a JSON round trip of the request object, so
        // only fields whose names match PaginationVO are kept. It is read after the query runs.
        PaginationVO page = JsonUtil.getJsonToBean(bizCertificateApplicationPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }
    /**
     * 新增资质申请的主数据
     * @param bizCertificateApplicationEntity
     * @return R
     * @throws Exception 其他错误
     */
    @Transactional
    @ApiOperation("新增资质申请的主数据")
    @PostMapping("insertApplicationData")
    public ActionResult<BizCertificateApplicationEntity> insertApplicationData(@RequestBody BizCertificateApplicationEntity bizCertificateApplicationEntity) throws Exception {
        // A missing body is answered with a failure result rather than an exception.
        if (bizCertificateApplicationEntity == null) {
            return ActionResult.fail("参数传递错误!");
        }
        // New applications default to status 1 when the caller sends none.
        if (bizCertificateApplicationEntity.getStatus() == null){
            bizCertificateApplicationEntity.setStatus(1);
        }
        // The id read from this entity below is the one present after save; every attachment and
        // address row created later is linked to it. Spring's @Transactional rolls back on
        // unchecked exceptions by default.
        boolean b = bizCertificateApplicationService.save(bizCertificateApplicationEntity);
        if (b) {
            BizCompanyEntity bizCompanyEntity = bizCompanyService.queryCurrentCompany();
            BizBasicFileTypePagination bizBasicFileTypePagination = new BizBasicFileTypePagination();
            bizBasicFileTypePagination.setBizType(ManageBusinessTypeEnum.APPLICATION.getCode());
            // Filter rows of type, grade and business type; only file types configured for these
            // combinations take part in the copy below.
            List<List<String>> certificateArray = getCertificateSearchArray(bizCertificateApplicationEntity);
            bizBasicFileTypePagination.setCertificateSearchArray(certificateArray);
            List<BizBasicFileType> bizBasicFileTypes = bizBasicFileTypeService.sliceQueryBizBasicFileType(bizBasicFileTypePagination,false);
            BizCertificateManageAttachmentPagination attachmentPagination = new BizCertificateManageAttachmentPagination();
            attachmentPagination.setBizId(bizCompanyEntity.getId());
            attachmentPagination.setBizType(ManageBusinessTypeEnum.COMPANY.getCode());
            // All attachments stored for the current company, without paging.
            List<BizCertificateManageAttachment> attachments = bizCertificateManageAttachmentService.sliceQueryBizCertificateManageAttachmentNoPage(attachmentPagination);
            List<BizCertificateApplicationAttachmentEntity> applicationAttachments = new ArrayList<>();
            // A company attachment is copied once for each configured file type whose file code
            // equals its own file type. Example: one attachment of type X and two configured types
            // both coded X give two copies that differ only in bizSecondFullType. Attachments with
            // a blank file type are never copied.
            for (BizCertificateManageAttachment attachment : attachments) {
                String type = attachment.getFileType();
                for (BizBasicFileType bizBasicFileType : bizBasicFileTypes) {
                    if (StringUtils.hasText(type) && type.equals(bizBasicFileType.getFileCode())) {
                        BizCertificateApplicationAttachmentEntity bizCertificateApplicationAttachmentEntity = new BizCertificateApplicationAttachmentEntity();
                        BeanUtils.copyProperties(attachment,bizCertificateApplicationAttachmentEntity);
                        // Clearing the id makes saveBatch insert new rows instead of pointing at
                        // the company attachment's id.
                        bizCertificateApplicationAttachmentEntity.setId(null);
                        bizCertificateApplicationAttachmentEntity.setBizSecondFullType(bizBasicFileType.getBizSecondFullType());
                        bizCertificateApplicationAttachmentEntity.setBizId(bizCertificateApplicationEntity.getId());
                        applicationAttachments.add(bizCertificateApplicationAttachmentEntity);
                    }
                }
            }
            // saveBatch is skipped when no attachment matched.
            if (applicationAttachments.size() > 0) {
                bizCertificateApplicationAttachmentService.saveBatch(applicationAttachments);
            }
            //添加生产经营地址
            List<BizCompanyAddressEntity> companyAddresses = bizCompanyAddressService.list();
            List<BizCertificateApplicationAddressRelationEntity> bizCertificateApplicationAddressRelationEntities = new ArrayList<>();
            if (companyAddresses != null && companyAddresses.size() > 0) {
                for (BizCompanyAddressEntity bizCompanyAddressEntity : companyAddresses) {
                    BizCertificateApplicationAddressRelationEntity bizCertificateApplicationAddressRelationEntity = new BizCertificateApplicationAddressRelationEntity();
                    bizCertificateApplicationAddressRelationEntity.setApplicationId(bizCertificateApplicationEntity.getId());
                    bizCertificateApplicationAddressRelationEntity.setAddressProvince(bizCompanyAddressEntity.getAddressProvince());
                    bizCertificateApplicationAddressRelationEntity.setAddressCity(bizCompanyAddressEntity.getAddressCity());
                    bizCertificateApplicationAddressRelationEntity.setAddressArea(bizCompanyAddressEntity.getAddressArea());
                    bizCertificateApplicationAddressRelationEntity.setAddressType(bizCompanyAddressEntity.getAddressType());
                    bizCertificateApplicationAddressRelationEntity.setAddress(bizCompanyAddressEntity.getAddress());
                    bizCertificateApplicationAddressRelationEntity.setBuiltArea(bizCompanyAddressEntity.getBuiltArea());
                    bizCertificateApplicationAddressRelationEntity.setOwnerShip(bizCompanyAddressEntity.getOwnerShip());
                    bizCertificateApplicationAddressRelationEntities.add(bizCertificateApplicationAddressRelationEntity);
                }
                if (bizCertificateApplicationAddressRelationEntities.size() > 0) {
                    bizCertificateApplicationAddressRelationService.saveBatch(bizCertificateApplicationAddressRelationEntities);
                }
            }
            // The reply carries the entity as saved, including its new id.
            return ActionResult.success(bizCertificateApplicationEntity);
        }
        // Reached only when save reports false; nothing else was written.
        return ActionResult.fail("新增失败!");
    }


    /**
     * 修改资质申请的主数据
     * @param bizCertificateApplicationEntity
     * @return R
     */
    @ApiOperation("修改资质申请的主数据")
    @PostMapping("updateApplicationById")
    public ActionResult<String> updateApplicationById(@RequestBody BizCertificateApplicationEntity bizCertificateApplicationEntity){
        // The id is required because updateById selects the row by it; a null body or blank id is
        // rejected without calling the service.
        if (bizCertificateApplicationEntity != null && StringUtils.hasText(bizCertificateApplicationEntity.getId())) {
            boolean b = bizCertificateApplicationService.updateById(bizCertificateApplicationEntity);
            if (b){
                return ActionResult.success("修改成功!");
            }
            return ActionResult.fail("修改失败!");
        }
        return ActionResult.fail("参数传递错误!");
    }
    /**
     * 修改资质申请的主数据、地址信息、股权信息、申请理由等基本信息
     * @param bizApplicationBasicModule
     * @return R
     */
    @ApiOperation("修改资质申请的主数据、地址信息、股权信息、申请理由等基本信息")
    @PostMapping("updateApplicationBasicById")
    public ActionResult<Boolean> updateApplicationBasicById(@RequestBody BizApplicationBasicModule bizApplicationBasicModule){
        if (bizApplicationBasicModule != null && StringUtils.hasText(bizApplicationBasicModule.getApplicationId())) {
            // The service performs the whole basic-info update; its boolean is returned in a
            // success result even when it is false.
            boolean b = bizCertificateApplicationService.updateApplicationBasicById(bizApplicationBasicModule);
            return  ActionResult.success(b);
        }
        return ActionResult.fail("参数传递错误!");
    }
    /**
     * 通过ID删除申请数据
     * @param ids
     * @return R
     */
    @Transactional
    @ApiOperation("通过ID删除申请数据")
    @PostMapping("deleteByIds")
    public ActionResult<Boolean> deleteByIds(@RequestBody List<String> ids) {
        // A null or empty id list is rejected before any deletion.
        if (CollectionUtils.isEmpty(ids)) {
            return ActionResult.fail("参数传递错误！");
        }
        boolean b;
        try {
            b = bizCertificateApplicationService.deleteByIds(ids);
        } catch (Exception e) {
            // Wrapping turns any failure into an unchecked exception, which Spring's default rule
            // for @Transactional rolls back on.
            throw new RuntimeException(e);
        }
        return ActionResult.success(b);
    }
    /**
     * 申请复用
     * @param id
     * @return R
     * @throws Exception 其他错误
     */
    @ApiOperation("申请复用")
    @PostMapping("copyApplicationData")
    public ActionResult<BizCertificateApplicationEntity> copyApplicationData(String id) throws Exception {
        // Three checks run before copying: the id must be non-blank, the record must exist and it
        // must carry a certificate type.
        if (!StringUtils.hasText(id)) {
            return ActionResult.fail("参数传递错误！");
        }
        BizCertificateApplicationEntity bizCertificateApplicationEntity = bizCertificateApplicationService.getById(id);
        if (bizCertificateApplicationEntity == null) {
            return ActionResult.fail("数据已不存在，请联系管理员！");
        }
        String certificateType = bizCertificateApplicationEntity.getCertificateType();
        if (!StringUtils.hasText(certificateType)) {
            return ActionResult.fail("数据错误，请联系管理员！");
        }
        // The service produces the new record from the loaded one; this endpoint only returns it.
        BizCertificateApplicationEntity copiedApplication = bizCertificateApplicationService.copyApplicationData(bizCertificateApplicationEntity);
        return ActionResult.success(copiedApplication);
    }
    /**
     * @description: <p>通过申请ID，生成申请书</p>
     * @param id    入参申请id
     * @return ActionResult
     * @throws Exception 错误
     */
    @ApiOperation("通过申请ID，生成申请书")
    @PostMapping("createApplicationBook")
    public ActionResult createApplicationBook(String id, String type) throws Exception{
        // Unlike the CRUD endpoints, bad input here throws instead of returning a failure result.
        if (!StringUtils.hasText(id)) {
            throw new Exception("参数传递错误！");
        }
        BizCompanyEntity bizCompanyEntity = bizCompanyService.queryCurrentCompany();
        BizCertificateApplicationEntity bizCertificateApplicationEntity = bizCertificateApplicationService.getById(id);
        if (bizCertificateApplicationEntity == null) {
            throw new Exception("数据已不存在，请联系管理员！");
        }
        String certificateType = bizCertificateApplicationEntity.getCertificateType();
        if (!StringUtils.hasText(certificateType)) {
            throw new Exception("数据错误，请联系管理员！");
        }
        String certificateBusinessType = bizCertificateApplicationEntity.getCertificateBusinessType();
        String certificateGrade = bizCertificateApplicationEntity.getCertificateGrade();
        // File name is type + grade, then the business type in parentheses when present, then a
        // suffix with today's date as yyyy-MM-dd. Example: type T, grade G, business B1,B2 gives
        // TG(B1,B2) followed by that suffix. A null grade is appended as the text null.
        StringBuilder fileName = new StringBuilder();
        fileName.append(certificateType);
        fileName.append(certificateGrade);
        if (StringUtils.hasText(certificateBusinessType)) {
            fileName.append("(").append(certificateBusinessType).append(")");
        }

        // A scratch folder unique to this call, under the biz file path; PDF-to-image conversions
        // write into it and it is deleted at every exit handled below.
        String tempMl = FilePathUtil.getFilePath("biz")+"/"+RandomUtil.uuId();
        // Filled by missingData: missingData collects the keys of incomplete data, missing
        // collects section numbers, and missingDataMap is the reply body sent when anything is
        // missing.
        Map missingDataMap = new HashMap();
        HashSet missingData = new HashSet();
        Set missing = new HashSet();
        fileName.append("申请书(" + LocalDateTimeUtil.format(LocalDate.now(), DateTimeFormatter.ofPattern("yyyy-MM-dd")) + ")");
        org.springframework.core.io.Resource resource;
        org.springframework.core.io.Resource resourceAttachment = null;
        Map<String,Object> map;
        // The JG type uses a single book template and no attachment-material template. YZ gets its
        // own pair, and every other type falls through to the integration pair.
        if (CertificateType.JG.getCode().equals(certificateType)) {
            resource = resourceLoader.getResource("classpath:/docment/template/application/军工保密资格申请书.docx");
            map = bizCertificateApplicationService.createApplicationBookOfJg(bizCertificateApplicationEntity,true);
        }else {
            map = bizCertificateApplicationService.createApplicationBookOfJcYz(bizCertificateApplicationEntity,true);
            if (CertificateType.YZ.getCode().equals(certificateType)) {
                resource = resourceLoader.getResource("classpath:/docment/template/application/国家秘密载体印制资质申请书.docx");
                resourceAttachment = resourceLoader.getResource("classpath:/docment/template/application/国家秘密载体印制资质申请附件材料.docx");
            }
            else {
                resource = resourceLoader.getResource("classpath:/docment/template/application/涉密信息系统集成资质申请书.docx");
                resourceAttachment = resourceLoader.getResource("classpath:/docment/template/application/涉密信息系统集成资质申请附件材料.docx");
            }
            // Cultivates and projects become row maps, while managers and certificates become JSON
            // rows with a sequence field. This runs before missingData, so the cultivates entry is
            // checked there as a map whose entry count must reach three.
            List<BizCertificateApplicationCultivateEntity> cultivates = (List<BizCertificateApplicationCultivateEntity>) map.get(CompanyApplicationDataKey.CULTIVATES.getCode());
            Map<String, Object> cultivateRows = ApplicationDataDealUtil.transformApplicationCultivateString(cultivates);
            map.put(CompanyApplicationDataKey.CULTIVATES.getCode(),cultivateRows);
            List<BizCertificateApplicationProjectEntity> projects = (List<BizCertificateApplicationProjectEntity>) map.get(CompanyApplicationDataKey.PROJECTS.getCode());
            Map<String, Object> projectRows = ApplicationDataDealUtil.transformProjectString(projects);
            map.put(CompanyApplicationDataKey.PROJECTS.getCode(),projectRows);
            List<BizCertificateApplicationManagePersonEntity> managePersons = (List<BizCertificateApplicationManagePersonEntity>) map.get(CompanyApplicationDataKey.MANAGE_PERSONS.getCode());
            List<JSONObject> managePersonRows = ApplicationDataDealUtil.addSequenceField(managePersons);
            map.put(CompanyApplicationDataKey.MANAGE_PERSONS.getCode(),managePersonRows);
            List<BizCertificateOfApplicationEntity> certificates = (List<BizCertificateOfApplicationEntity>) map.get(CompanyApplicationDataKey.CERTIFICATES.getCode());
            List<JSONObject> certificateRows = ApplicationDataDealUtil.addSequenceField(certificates);
            map.put(CompanyApplicationDataKey.CERTIFICATES.getCode(),certificateRows);
        }
        // Validation runs only after the map holds its final shapes, and before any file is
        // written.
        missingData(missingDataMap,missingData,missing,map,certificateType);
        if (missing.size() > 0) {
            // The reply body is missingDataMap as JSON: the certificate type and the set of
            // section numbers to complete.
            return ActionResult.fail("数据填写信息不完整",JSONObject.toJSONString(missingDataMap));
        }
        if (!CertificateType.JG.getCode().equals(certificateType)){
            org.springframework.core.io.Resource gzResource;
            org.springframework.core.io.Resource cnResource;
            // Only a grade equal to the 甲级 literal picks the first pair of sub-documents; any
            // other grade, null included, picks the second, where YZ and the remaining types
            // differ only in the commitment letter.
            if ("甲级".equals(bizCertificateApplicationEntity.getCertificateGrade())){
                gzResource = resourceLoader.getResource("classpath:/docment/template/application/保密资质申请单位廉政告知书-甲级.docx");
                cnResource = resourceLoader.getResource("classpath:/docment/template/application/单位法定代表人承诺书-甲级.docx");
            }else {
                gzResource = resourceLoader.getResource("classpath:/docment/template/application/保密资质申请单位廉政告知书-乙级.docx");
                if (CertificateType.YZ.getCode().equals(certificateType)){
                    cnResource = resourceLoader.getResource("classpath:/docment/template/application/印制保密承诺书-乙级.docx");
                }else {
                    cnResource = resourceLoader.getResource("classpath:/docment/template/application/集成单位法定代表人承诺书-乙级.docx");
                }
            }
            // The two sub-documents are placed in the map as included documents under the keys cns
            // and gzs, for the book template to embed.
            map.put("cns",Includes.ofStream(cnResource.getInputStream()).create());
            map.put("gzs",Includes.ofStream(gzResource.getInputStream()).create());
        }
        // Attachments with the listed codes are converted from PDF to images in the scratch folder
        // and handed to the template as zzjgt and bmzzjgt, for every certificate type.
        List<String> fileTypeOfZZJGT = new ArrayList<>();
        fileTypeOfZZJGT.add("YZGSZZJGT");
        fileTypeOfZZJGT.add("JCGSZZJGT");
        List<String> fileTypeOfBMZZJGT = new ArrayList<>();
        fileTypeOfBMZZJGT.add("YZBMZZJGT");
        fileTypeOfBMZZJGT.add("JCBMZZJGT");
        List<BizCertificateApplicationAttachmentEntity> zzjgtList = bizCertificateApplicationAttachmentService.queryByApplicationIdAndFileType(bizCertificateApplicationEntity.getId(),fileTypeOfZZJGT);
        List<BizCertificateApplicationAttachmentEntity> bmzzjgtList = bizCertificateApplicationAttachmentService.queryByApplicationIdAndFileType(bizCertificateApplicationEntity.getId(),fileTypeOfBMZZJGT);
        map.put("zzjgt", ImageToPdf.pdfToImageForApplication(tempMl,zzjgtList));
        map.put("bmzzjgt",ImageToPdf.pdfToImageForApplication(tempMl,bmzzjgtList));
        // For JG, attachment pictures go into the main book itself unless type is 1.
        if (certificateType.equals(CertificateType.JG.getCode()) && !"1".equals(type)) {
            Map<String,List<Map<String,PictureRenderData>>> attachmentListByApplicationIdAndToWordPicture = bizBasicFileMlService.getAttachmentListByApplicationIdAndToWordPicture(tempMl,bizCertificateApplicationEntity);
            map.put("attachment",attachmentListByApplicationIdAndToWordPicture);
        }
        // The response only receives headers here; the zip is written to disk and returned as a
        // FileVo.
        HttpServletResponse response = ServletUtil.getResponse();
        String filePath = FilePathUtil.getFilePath("biz");
        // The temp folder under the biz path is created on demand; the zip name is a fresh uuid,
        // so calls do not collide.
        File fileTemp = new File(filePath + "/temp");
        if(!fileTemp.exists()){
            fileTemp.mkdirs();
        }
        String uuId = RandomUtil.uuId();
        // This relative path both opens the zip on disk and later builds the FileVo.
        String absoluteFilePath = "/temp/" + uuId + ".zip";
        FileOutputStream outputStream = new FileOutputStream(filePath + absoluteFilePath);
        ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
        response.setCharacterEncoding("utf-8");
        response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
        InputStream inputStream = resource.getInputStream();
        ByteArrayOutputStream wordOutStream = null;
        ByteArrayOutputStream outStream = null;
        // Map keys that the template service treats as table fields.
        String tableFieldNames = "typeBasics,managePersons,cultivates,projects,certificates,bmzzPersons,bmPersons,bmSystems";
        List<String> tableFieldNameList = Arrays.asList(tableFieldNames.split(","));
        // type selects the output: 2 skips the main book, and 1 skips attachment pictures and the
        // attachment material; any other value produces both. Example: a non-JG application with
        // type 2 yields a zip holding only the attachment-material docx.
        if (!"2".equals(type)) {
            TemplateData templateData = new TemplateData();
            templateData.setTableFieldNameList(tableFieldNameList);
            templateData.setObject(map);
            templateData.setInputStream(inputStream);
            templateData.setTemplateFlag(false);
            templateData.setFileName(fileName.toString());
            try {
                wordOutStream = bizCertificateTemplateCompanyService.createFileByOutputStream(templateData);
            }catch (Exception e){
                e.printStackTrace();
                // Nothing is handed out: the zip is closed and removed with the scratch images.
                zipOutputStream.close();
                new File(filePath + absoluteFilePath).delete();
                attachmentDealForWordService.deleteFile(tempMl);
                throw new Exception("生成申请书失败,请确认填写的数据信息或联系管理员！");
            }
            // The same rendered bytes go into the zip as .docx and are converted to PDF for a
            // second .pdf entry.
            byte[] wordBytes = wordOutStream.toByteArray();
            ZipUtilsOfApache.doCompress(new ByteArrayInputStream(wordBytes),fileName.toString() +".docx",zipOutputStream);
            outStream = new ByteArrayOutputStream();
            asposeUtil.word2pdfToOutputStream(new ByteArrayInputStream(wordBytes),outStream);
            ZipUtilsOfApache.doCompress(new ByteArrayInputStream(outStream.toByteArray()),fileName.toString() +".pdf",zipOutputStream);
        }

        // The attachment material gets its own map: attachment pictures per section, application,
        // company, and the already converted manager rows and bm systems from the book map.
        if (!CertificateType.JG.getCode().equals(certificateType) && !"1".equals(type)) {
            try {
                InputStream attachmentInputStream = resourceAttachment.getInputStream();
                TemplateData templateData = new TemplateData();
                Map<String,Object> attachmentMap = new HashMap<>();
                Map<String,List<Map<String,PictureRenderData>>> attachmentListByApplicationIdAndToWordPicture = bizBasicFileMlService.getAttachmentListByApplicationIdAndToWordPicture(tempMl,bizCertificateApplicationEntity);
                attachmentMap.putAll(attachmentListByApplicationIdAndToWordPicture);
                attachmentMap.put("application",bizCertificateApplicationEntity);
                attachmentMap.put("company",bizCompanyEntity);
                attachmentMap.put(CompanyApplicationDataKey.MANAGE_PERSONS.getCode(),map.get(CompanyApplicationDataKey.MANAGE_PERSONS.getCode()));
                attachmentMap.put(CompanyApplicationDataKey.BM_SYSTEMS.getCode(),map.get(CompanyApplicationDataKey.BM_SYSTEMS.getCode()));
                templateData.setObject(attachmentMap);
                templateData.setInputStream(attachmentInputStream);
                templateData.setTemplateFlag(false);
                templateData.setTableFieldNameList(tableFieldNameList);
                // replaceAll changes every occurrence of the literal in the name; the literal
                // holds no regex metacharacters.
                templateData.setFileName(fileName.toString().replaceAll("申请书","申请书附件材料"));
                InputStream attachmentWordStream = bizCertificateTemplateCompanyService.createTemplate(templateData);
                Document doc = new Document(attachmentWordStream);
                DocumentBuilder tocBuilder = new DocumentBuilder(doc);
                tocBuilder.moveToSection(1);
                tocBuilder.writeln("目录");
                tocBuilder.getParagraphFormat().setStyleIdentifier(1);
                tocBuilder.insertTableOfContents("\\o \"1-3\" \\h \\z \\u");
                doc.updateFields();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                doc.save(byteArrayOutputStream,SaveOptions.createSaveOptions(SaveFormat.DOCX));
                ZipUtilsOfApache.doCompress(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()),fileName.toString().replaceAll("申请书","申请书附件材料") +".docx",zipOutputStream);
            } catch (Exception e) {
                // This failure path answers with a failure result after cleanup, whereas a failure
                // of the main book throws.
                log.error("资质申请附件合并失败：{}",e.getMessage());
                zipOutputStream.close();
                new File(filePath + absoluteFilePath).delete();
                attachmentDealForWordService.deleteFile(tempMl);
                return ActionResult.fail("生成申请书失败，请确认上传的申请附件材料是否无误！");
            }
        }
        // finish writes the zip's central directory; close then releases the file stream.
        zipOutputStream.finish();
        try {
            // Failures while closing the byte streams are only logged and do not stop the reply.
            wordOutStream.close();
            outStream.close();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        zipOutputStream.close();
        // The FileVo pairs the on-disk path with the download name, the built file name plus .zip.
        FileVo vo = FilePathUtil.getFileLength(absoluteFilePath,fileName+".zip");
        // The scratch images are no longer needed once the zip is complete.
        attachmentDealForWordService.deleteFile(tempMl);
        return ActionResult.success(vo);
    }
    /**
     * @description: <p>资质申请数据，导出刻盘，导出data文件</p>
     * @param id    入参申请id
     * @return ActionResult
     * @throws Exception 错误
     */
    @ApiOperation("资质申请数据，导出刻盘，导出data文件")
    @PostMapping("exportApplication")
    public ActionResult exportApplication(String id) throws Exception{
        // Both a blank id and an unknown id throw the same message.
        if (StringUtil.isEmpty(id)) throw new Exception("参数传递错误,操作失败！");
        BizCertificateApplicationEntity applicationEntity = bizCertificateApplicationService.getById(id);
        if (applicationEntity == null) throw new Exception("参数传递错误,操作失败！");
        String certificateType = applicationEntity.getCertificateType();
        String applicationId = applicationEntity.getId();
        if (!StringUtils.hasText(certificateType)) {
            throw new Exception("数据错误，请联系管理员！");
        }
        // Export requires at least one attachment with the code of the signed, stamped application
        // book; a null or zero count throws.
        Long count = bizCertificateApplicationAttachmentService.countByAttachmentCode(applicationId, ApplicationOtherBizFileTypeEnum.APPLICATION_FILE_TYPE.getCode());
        if (count == null || count == 0L) {
            throw new Exception("操作失败，请回传已签字盖章的资质申请书！");
        }

        Map missingDataMap = new HashMap();
        HashSet missingData = new HashSet();
        Set missing = new HashSet();

        // Attachment counts per type are compared with the file types required for this type,
        // grade and business; any type reported as lacking sets fileIdentifying.
        List<Map<String, Object>> attachmentTypeCounts = bizCertificateApplicationAttachmentService.countAttachmentType(applicationId);
        List<List<String>> certificateSearchArray = getCertificateSearchArray(applicationEntity);
        List<BizBasicFileType> bizBasicFileTypes = bizBasicFileTypeService.checkLackFileType(ManageBusinessTypeEnum.APPLICATION.getCode(), certificateSearchArray, attachmentTypeCounts, true);
        boolean fileIdentifying = false;
        if (bizBasicFileTypes != null && bizBasicFileTypes.size() > 0) {
            fileIdentifying = true;
        }
        BizBasicFileTypePagination pagination = new BizBasicFileTypePagination();
        pagination.setBizType(ManageBusinessTypeEnum.APPLICATION.getCode());
        pagination.setCertificateSearchArray(certificateSearchArray);
        List<BizBasicFileType> fileTypes = bizBasicFileTypeService.sliceQueryBizBasicFileType(pagination, false);
        // Maps file code to file type name for renaming below. Collectors.toMap throws
        // IllegalStateException on a repeated code and NullPointerException on a null name.
        Map<String, String> fileTypeNames = fileTypes.stream().collect(Collectors.toMap(BizBasicFileType::getFileCode, BizBasicFileType::getFileType));
        // 单位主数据
        BizCompanyEntity bizCompanyEntity = bizCompanyService.queryCurrentCompany();
        Map<String,Object> map;
        if (CertificateType.JG.getCode().equals(certificateType)) {
            map = bizCertificateApplicationService.createApplicationBookOfJg(applicationEntity,true);
            if (fileIdentifying) {
                // Added as the Integer 16, not a String code. It makes the export fail when
                // checkLackFileType reports lacking file types.
                missing.add(16);
            }
        } else {
            map = bizCertificateApplicationService.createApplicationBookOfJcYz(applicationEntity,true);
            if (fileIdentifying) {
                // The other certificate types use 13 for the same lacking-file case.
                missing.add(13);
            }
            // Same conversions as in createApplicationBook, done before missingData so that its
            // cultivates check sees the map form.
            List<BizCertificateApplicationCultivateEntity> cultivates = (List<BizCertificateApplicationCultivateEntity>) map.get(CompanyApplicationDataKey.CULTIVATES.getCode());
            Map<String, Object> cultivateRows = ApplicationDataDealUtil.transformApplicationCultivateString(cultivates);
            map.put(CompanyApplicationDataKey.CULTIVATES.getCode(),cultivateRows);
            List<BizCertificateApplicationProjectEntity> projects = (List<BizCertificateApplicationProjectEntity>) map.get(CompanyApplicationDataKey.PROJECTS.getCode());
            Map<String, Object> projectRows = ApplicationDataDealUtil.transformProjectString(projects);
            map.put(CompanyApplicationDataKey.PROJECTS.getCode(),projectRows);
            List<BizCertificateApplicationManagePersonEntity> managePersons = (List<BizCertificateApplicationManagePersonEntity>) map.get(CompanyApplicationDataKey.MANAGE_PERSONS.getCode());
            List<JSONObject> managePersonRows = ApplicationDataDealUtil.addSequenceField(managePersons);
            map.put(CompanyApplicationDataKey.MANAGE_PERSONS.getCode(),managePersonRows);
            List<BizCertificateOfApplicationEntity> certificates = (List<BizCertificateOfApplicationEntity>) map.get(CompanyApplicationDataKey.CERTIFICATES.getCode());
            List<JSONObject> certificateRows = ApplicationDataDealUtil.addSequenceField(certificates);
            map.put(CompanyApplicationDataKey.CERTIFICATES.getCode(),certificateRows);
        }


        missingData(missingDataMap,missingData,missing,map,certificateType);
        // Any marker or section number, including 13 or 16 from above, ends the export with the
        // list of sections to fix.
        if (missing.size() > 0) {
            return ActionResult.fail("数据填写信息不完整",JSONObject.toJSONString(missingDataMap));
        }
        String filePath = FilePathUtil.getFilePath("biz");
        Map<String, Map<String, InputStream>> mapFile = new HashMap<>();
        Map<String, InputStream> fileList = new HashMap<>();
        Map<String, InputStream> projectFileList = new HashMap<>();
        List<BizCertificateApplicationAttachmentEntity> list = bizCertificateApplicationAttachmentService.queryByApplicationId(applicationId);
        // Attachments of a configured type are renamed in memory to type name--base
        // name.extension. Example: scan.v2.pdf with extension pdf and type name License becomes
        // License--scan.v2.pdf, since only the last dot is cut. Rows stay in the metadata even
        // when their file is absent, but only files present on disk are packed, keyed by
        // id.extension.
        for (BizCertificateApplicationAttachmentEntity temp : list) {
            File file = new File(filePath + temp.getFileUrl());
            if (fileTypeNames.containsKey(temp.getFileType())) {
                String oldFileName = temp.getFileName();
                if (oldFileName.lastIndexOf(".") != -1) {
                    oldFileName = oldFileName.substring(0,oldFileName.lastIndexOf("."));
                }
                temp.setFileName(fileTypeNames.get(temp.getFileType()) + "--" + oldFileName + "." + temp.getFileExtension());
            }
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                fileList.put(temp.getId() + "." + temp.getFileExtension(),fileInputStream);
            }
        }

        // The name joins company name, certificate type code and today's date as yyyy-MM-dd.
        String fileName = bizCompanyEntity.getName() + certificateType +"申请书(" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ")";
        map.put("type", ExportType.APPLICATION.getCode());
        map.put("applicationAttachment",list);
        mapFile.put("applicationFile",fileList);
        // projectFile is always packed as an empty map.
        mapFile.put("projectFile",projectFileList);
        // The map, including the renamed attachment list, and the file streams are zipped, then
        // the zip is encrypted into the .data file that is returned.
        String url = jnpf.basic.util.ZipUtilsOfApache.zip(map,mapFile,fileName);

        String path = FileEnUtil.encryptionFile(url);
        FileVo vo = FilePathUtil.getFileLength(path,fileName+".data");

        return ActionResult.success(vo);
    }

    /**
     * 校验数据
     */
    public void missingData(Map missingDataMap,HashSet missingData,Set missing,Map<String,Object> map,String certificateType) throws Exception {
        // Validates the book map in place: missingData gets the keys of incomplete data, missing
        // gets section numbers, and missingDataMap receives both type and info when anything is
        // found.
        BizCertificateApplicationEntity application = (BizCertificateApplicationEntity) map.get(CompanyApplicationDataKey.APPLICATION.getCode());
        if (CertificateType.JG.getCode().equals(certificateType)) {
            // If any listed field is null, a null type or grade adds section 2; otherwise the
            // application key is added. Example: only applicationPerson null adds the application
            // key, which becomes section 4 below.
            List<String> fieldNames = Arrays.asList("applicationDate,applicationType,applicationPerson,applicationPersonTel,certificateType,certificateGrade".split(","));
            List<String> nullFields = ObjectCheckUtil.checkObjFieldsIsNull(application,fieldNames);
            if (nullFields != null && nullFields.size() > 0){
                if (!nullFields.contains("certificateType") && !nullFields.contains("certificateGrade")) {
                    missingData.add(CompanyApplicationDataKey.APPLICATION.getCode());
                } else {
                    missing.add("2");
                }
            }
            // Empty strings count as missing too, since the null check above does not catch them.
            if (null == application || "".equals(application.getApplicationDate()) || "".equals(application.getCertificateGrade())) missingData.add(CompanyApplicationDataKey.APPLICATION.getCode());
        }else {
            List<String> fieldNames = Arrays.asList("applicationDate,applicationType,applicationPerson,applicationPersonTel,certificateType,certificateGrade".split(","));
            List<String> nullFields = ObjectCheckUtil.checkObjFieldsIsNull(application,fieldNames);
            if (nullFields != null && nullFields.size() > 0){
                if (!nullFields.contains("certificateType") && !nullFields.contains("certificateGrade")) {
                    missingData.add(CompanyApplicationDataKey.APPLICATION.getCode());
                } else {
                    missing.add("2");
                }
            }
            // Besides empty strings, a null applicationDate or a null application also flags the
            // application key.
            if (null == application || "".equals(application.getCertificateGrade()) || "".equals(application.getCertificateType())
                    || null == application.getApplicationDate() || "".equals(application.getBmZjName()) ||
                    "".equals(application.getBmZrName()) || "".equals(application.getApplicationPerson()) ) missingData.add(CompanyApplicationDataKey.APPLICATION.getCode());
            // A missing or empty secret address or business address adds section 3 directly.
            if (map.get("secretAddress") == null || map.get("secretAddress").toString().isEmpty()) {
                missing.add("3");
            }
            if (map.get("businessAddress") == null || map.get("businessAddress").toString().isEmpty()) {
                missing.add("3");
            }
        }
        BizCompanyEntity company = (BizCompanyEntity) map.get(CompanyApplicationDataKey.COMPANY.getCode());
        // Company data needs a non-empty name and a creation date.
        if (null == company || "".equals(company.getName())|| null == company.getCompanyCreatedDate() ) missingData.add(CompanyApplicationDataKey.COMPANY.getCode());
        //获得所有Map里所有的key=missingData，value=null的字段
        List missingKeys = map.entrySet().stream().filter(m -> {
            if (Objects.isNull(m.getValue())) return true;
            if (CompanyApplicationDataKey.CULTIVATES.getCode().equals( m.getKey().toString())) {
                if (m.getValue() instanceof List){
                    if ( ((List<?>) m.getValue()).size() < 3) return true;
                } else if (m.getValue() instanceof Map){
                    if ( ((Map<?,?>) m.getValue()).size() < 3) return true;
                }
            } else if (m.getValue() instanceof String) {
                if ("".equals(m.getValue())) return true;
            } else if (m.getValue() instanceof List) {                //list集合类型
                if ( ((List<?>) m.getValue()).size() < 1) return true;
            } else if (m.getValue() instanceof Map) {
                if ( ((Map<?,?>) m.getValue()).size() < 1) return true;
            }
            return false;
        }).map(Map.Entry::getKey).collect(Collectors.toList());

        if (null != missingKeys && missingKeys.size() > 0) {
            for (Object o : missingKeys) {
                missingData.add(o);
            }
        }
        // Only some keys map to sections: for JG, company, application and organizational give 4;
        // for the rest those give 3, cultivates 5 and projects 9. Other flagged keys leave missing
        // unchanged, so callers continue. Example: JG with an empty projects list sets info to an
        // empty set and the book is still generated.
        if (missingData.size() > 0 || missing.size() > 0) {
            missingDataMap.put("type",certificateType);
            if (CertificateType.JG.getCode().equals(certificateType)) {
                for (Object missingDatum : missingData) {
                    if (CompanyApplicationDataKey.COMPANY.getCode().equals(missingDatum.toString())) {
                        missing.add("4");
                    } else if (CompanyApplicationDataKey.APPLICATION.getCode().equals(missingDatum.toString())) {
                        missing.add("4");
                    } else if (CompanyApplicationDataKey.ORGANIZATIONAL.getCode().equals(missingDatum.toString())){
                        missing.add("4");
                    }
                }
            }else {
                for (Object missingDatum : missingData) {
                    if (CompanyApplicationDataKey.COMPANY.getCode().equals(missingDatum.toString())){
                        missing.add("3");
                    }else if (CompanyApplicationDataKey.APPLICATION.getCode().equals(missingDatum.toString())) {
                        missing.add("3");
                    } else if (CompanyApplicationDataKey.ORGANIZATIONAL.getCode().equals(missingDatum.toString())){
                        missing.add("3");
                    }else if (CompanyApplicationDataKey.CULTIVATES.getCode().equals(missingDatum.toString())){
                        missing.add("5");
                    }else if (CompanyApplicationDataKey.PROJECTS.getCode().equals(missingDatum.toString())){
                        missing.add("9");
                    }
                }
            }
            missingDataMap.put("info",missing);
        }
    }

    /**
     * Builds filter rows from type and grade, one per comma-separated business type, or a single
     * two-item row when no business type is set. Example: T, G, B1,B2 gives [T,G,B1] and [T,G,B2].
     * Parts are not trimmed, so B1, B2 yields a part with a leading space.
     */
    private List<List<String>> getCertificateSearchArray(BizCertificateApplicationEntity bizCertificateApplicationEntity) {
        List<List<String>> certificateArray = new ArrayList<>();
        String certificateType = bizCertificateApplicationEntity.getCertificateType();
        String certificateGrade = bizCertificateApplicationEntity.getCertificateGrade();
        String businessType = bizCertificateApplicationEntity.getCertificateBusinessType();
        if (StringUtils.hasText(businessType)) {
            String[] strs = businessType.split(",");
            for (String str : strs) {
                List<String> temp = new ArrayList<>();
                temp.add(certificateType);
                temp.add(certificateGrade);
                temp.add(str);
                certificateArray.add(temp);
            }
        }else {
            List<String> temp = new ArrayList<>();
            temp.add(certificateType);
            temp.add(certificateGrade);
            certificateArray.add(temp);
        }
        return certificateArray;
    }

    /**
     * 数据同步
     * @param vo
     * @return R
     * @throws Exception 其他错误
     */
    @ApiOperation("数据同步")
    @PostMapping("exportData")
    public ActionResult<FileVo> exportData(@RequestBody ExportCancellationVo vo) throws Exception {
        // A null body, a null or empty id list, and ids matching no record all throw the same
        // message.
        if (vo == null || CollectionUtil.isEmpty(vo.getIds())) throw new Exception("参数传递错误,操作失败！");
        Map<String, Object> map = new HashMap<>();
        List<BizCertificateApplicationEntity> applicationEntity = bizCertificateApplicationService.listByIds(vo.getIds());
        if (CollectionUtil.isEmpty(applicationEntity) ) throw new Exception("参数传递错误,操作失败！");
        // The service assembles the data of all requested applications into one map, packed under
        // data.
        Map<String, Object> applicationInfo = bizCertificateApplicationService.getApplicationInfo(vo.getIds());
        String filePath = FilePathUtil.getFilePath("biz");
        Map<String, Map<String, InputStream>> mapFile = new HashMap<>();
        Map<String, InputStream> fileList = new HashMap<>();
        // Every attachment of the requested applications is listed; only files present on disk are
        // packed, keyed by id.extension, with no renaming and no completeness check.
        List<BizCertificateApplicationAttachmentEntity> list = bizCertificateApplicationAttachmentService.queryByApplicationIds(vo.getIds());
        for (BizCertificateApplicationAttachmentEntity temp : list) {
            File file = new File(filePath + temp.getFileUrl());
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                fileList.put(temp.getId() + "." + temp.getFileExtension(),fileInputStream);
            }
        }

        // Fixed name with today's date as yyyy-MM-dd; the zip is encrypted into the .data file
        // that is returned.
        String fileName = "资质申请数据包(" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ")";
        map.put("type", ExportType.APPLICATION.getCode());
        map.put("data",applicationInfo);
        map.put("applicationAttachment",list);
        mapFile.put("file",fileList);
        String url = jnpf.basic.util.ZipUtilsOfApache.zip(map,mapFile,fileName);

        String path = FileEnUtil.encryptionFile(url);
        FileVo fileVo = FilePathUtil.getFileLength(path,fileName+".data");
        return ActionResult.success(fileVo);
    }

}
