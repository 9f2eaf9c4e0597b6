/*
 * Serves the certificate application main record and coordinates its child tables: addresses,
 * attachments, the organizational record, manage persons, cultivate rows, project rows and held
 * certificates. Paging combines an OR keyword filter with an ORDER BY whose column name is
 * checked. The basic update overwrites fixed columns and then replaces the addresses. Deletion,
 * copying and the sync export each walk the same child tables by application id, so a new child
 * table needs handling in all three. The two book builders nest: the JC/YZ map starts from the JG
 * map and adds child lists and address texts.
 */
package jnpf.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import jnpf.application.entity.BizCertificateApplicationAddressRelationEntity;
import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;
import jnpf.application.entity.BizCertificateApplicationCultivateEntity;
import jnpf.application.entity.BizCertificateApplicationEntity;
import jnpf.application.entity.BizCertificateApplicationManagePersonEntity;
import jnpf.application.entity.BizCertificateApplicationOrganizationalEntity;
import jnpf.application.entity.BizCertificateApplicationProjectEntity;
import jnpf.application.entity.BizCertificateOfApplicationEntity;
import jnpf.application.enums.CompanyApplicationDataKey;
import jnpf.application.mapper.BizCertificateApplicationCultivateMapper;
import jnpf.application.mapper.BizCertificateApplicationMapper;
import jnpf.application.mapper.BizCertificateApplicationProjectMapper;
import jnpf.application.mapper.BizCertificateOfApplicationMapper;
import jnpf.application.module.BizApplicationBasicModule;
import jnpf.application.pagination.BizCertificateApplicationPagination;
import jnpf.application.service.BizCertificateApplicationAddressRelationService;
import jnpf.application.service.BizCertificateApplicationAttachmentService;
import jnpf.application.service.BizCertificateApplicationManagePersonService;
import jnpf.application.service.BizCertificateApplicationOrganizationalService;
import jnpf.application.service.BizCertificateApplicationService;
import jnpf.basic.service.BizCompanyService;
import jnpf.util.StringUtil;
import jnpf.util.entity.BaseEntity;
import jnpf.util.entity.SupperEntity;

import org.springframework.beans.BeanUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 资质申请主数据：列表、基本信息、删除、复用、申请书数据
 */
@Service
public class BizCertificateApplicationServiceImpl extends ServiceImpl<BizCertificateApplicationMapper, BizCertificateApplicationEntity> implements BizCertificateApplicationService {

    /**
     * 地址类型：涉密场所地址、生产经营地址
     */
    private static final String SECRET_ADDRESS_TYPE = "secret";
    /**
     * Compared with each address row's addressType in addressText. Rows of any other type appear
     * in neither text.
     */
    private static final String BUSINESS_ADDRESS_TYPE = "business";

    /**
     * Child services are used where they exist and bare mappers for the remaining tables. The
     * mapper-backed rows are therefore deleted with mapper delete and inserted one at a time when
     * copied.
     */
    @Resource
    private BizCertificateApplicationAttachmentService bizCertificateApplicationAttachmentService;
    @Resource
    private BizCertificateApplicationAddressRelationService bizCertificateApplicationAddressRelationService;
    @Resource
    private BizCertificateApplicationOrganizationalService bizCertificateApplicationOrganizationalService;
    // The manage-person service injects this service in turn; the lazy proxy breaks the cycle.
    @Lazy
    @Resource
    private BizCertificateApplicationManagePersonService bizCertificateApplicationManagePersonService;
    @Resource
    private BizCertificateApplicationCultivateMapper bizCertificateApplicationCultivateMapper;
    @Resource
    private BizCertificateApplicationProjectMapper bizCertificateApplicationProjectMapper;
    @Resource
    private BizCertificateOfApplicationMapper bizCertificateOfApplicationMapper;
    /**
     * Supplies the current company placed into the book data.
     */
    @Resource
    private BizCompanyService bizCompanyService;

    /**
     * Every caller passes type null: the list is always paged.
     */
    @Override
    public List<BizCertificateApplicationEntity> sliceQueryApplication(BizCertificateApplicationPagination pagination, Integer type) {
        QueryWrapper<BizCertificateApplicationEntity> queryWrapper = new QueryWrapper<>();
        //模糊查询
        if (!StringUtil.isEmpty(pagination.getKeyword())) {
            String keyword = pagination.getKeyword();
            // The ORs are wrapped in and(...) so they are grouped as one parenthesized condition,
            // and any further condition does not bind to the last like alone.
            queryWrapper.lambda().and(t -> t.like(BizCertificateApplicationEntity::getApplicationPerson, keyword)
                    .or().like(BizCertificateApplicationEntity::getApplicationType, keyword)
                    .or().like(BizCertificateApplicationEntity::getCertificateType, keyword)
                    .or().like(BizCertificateApplicationEntity::getCertificateBusinessType, keyword));
        }
        //设置排序前端返回的sid
        String sid = pagination.getSidx();
        // Pagination defaults sort to desc. Lowercasing lets values such as ASC or Asc still match
        // asc below.
        String sort = pagination.getSort().toLowerCase();
        String fieldName;
        // sid goes straight into ORDER BY, so only word characters are accepted. Anything else
        // falls back to newest first.
        if (StringUtils.hasText(sort) && StringUtils.hasText(sid) && sid.matches("\\w+")) {
            // creatorTime is mapped by hand to F_CREATORTIME. Any other accepted name becomes F_
            // plus its underscore form, so other sort fields only work when their columns follow
            // that naming.
            if (StringUtil.matches(sid, "creatorTime")) {
                fieldName = "F_CREATORTIME";
            } else {
                fieldName = "F_" + StringUtil.toUnderScoreCase(sid);
            }
        } else {
            sort = "desc";
            fieldName = "F_CREATORTIME";
        }
        // Any sort other than asc after lowercasing, for example "up", orders descending.
        queryWrapper = "asc".equals(sort) ? queryWrapper.orderByAsc(fieldName) : queryWrapper.orderByDesc(fieldName);
        // selectPage fills this page object in place, which is why the total is read from page
        // rather than from the returned data.
        Page<BizCertificateApplicationEntity> page = new Page<>(pagination.getCurrentPage(), pagination.getPageSize());
        IPage<BizCertificateApplicationEntity> data = baseMapper.selectPage(page, queryWrapper);
        // setData stores the total on the pagination and returns the records unchanged.
        return pagination.setData(data.getRecords(), page.getTotal());
    }

    /**
     * Sets every basic field to the module's value (null clears it) and replaces the addresses
     * with the module's list. Returns false, changing nothing, when no application has the id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateApplicationBasicById(BizApplicationBasicModule module) {
        String applicationId = module.getApplicationId();
        // An UpdateWrapper with set writes each listed column even when the value is null. A plain
        // entity update would skip null fields by default.
        UpdateWrapper<BizCertificateApplicationEntity> updateWrapper = new UpdateWrapper<>();
        updateWrapper.lambda().eq(BizCertificateApplicationEntity::getId, applicationId)
                .set(BizCertificateApplicationEntity::getApplicationDate, module.getApplicationDate())
                .set(BizCertificateApplicationEntity::getApplicationType, module.getApplicationType())
                .set(BizCertificateApplicationEntity::getApplicationPerson, module.getApplicationPerson())
                .set(BizCertificateApplicationEntity::getApplicationPersonTel, module.getApplicationPersonTel())
                .set(BizCertificateApplicationEntity::getBmZjName, module.getBmZjName())
                .set(BizCertificateApplicationEntity::getBmZrName, module.getBmZrName())
                .set(BizCertificateApplicationEntity::getEquityInfo, module.getEquityInfo())
                .set(BizCertificateApplicationEntity::getApplicationReason, module.getApplicationReason());
        // update reports false when no row has this id. Returning here leaves the addresses of an
        // unknown application untouched.
        if (!this.update(updateWrapper)) {
            return false;
        }
        //地址全量替换
        bizCertificateApplicationAddressRelationService.remove(addressQuery(applicationId));
        List<BizCertificateApplicationAddressRelationEntity> addressRelations = module.getAddressRelations();
        if (!CollectionUtils.isEmpty(addressRelations)) {
            for (BizCertificateApplicationAddressRelationEntity addressRelation : addressRelations) {
                // Ids are cleared so each address is inserted as a new row, even if the client
                // sent back ids of rows just deleted. The application id is forced to the one
                // being updated.
                addressRelation.setId(null);
                addressRelation.setApplicationId(applicationId);
            }
            bizCertificateApplicationAddressRelationService.saveBatch(addressRelations);
        }
        return true;
    }

    /**
     * Removes the applications and all their child rows. Files on disk are kept, since a copied
     * application's attachments point to the same files.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteByIds(List<String> ids) {
        // The returned flag reflects only the main-table delete. The child deletes run regardless,
        // and their results are ignored.
        boolean b = this.removeBatchByIds(ids);
        // Organizational and manage-person rows go through their services' own delete methods. The
        // other child tables are deleted here with an IN on the same id list.
        bizCertificateApplicationOrganizationalService.deleteByApplicationIds(ids);
        bizCertificateApplicationManagePersonService.deleteByApplicationIds(ids);
        QueryWrapper<BizCertificateApplicationAttachmentEntity> attachmentQuery = new QueryWrapper<>();
        attachmentQuery.lambda().in(BizCertificateApplicationAttachmentEntity::getBizId, ids);
        bizCertificateApplicationAttachmentService.remove(attachmentQuery);
        QueryWrapper<BizCertificateApplicationAddressRelationEntity> addressQuery = new QueryWrapper<>();
        addressQuery.lambda().in(BizCertificateApplicationAddressRelationEntity::getApplicationId, ids);
        bizCertificateApplicationAddressRelationService.remove(addressQuery);
        QueryWrapper<BizCertificateApplicationCultivateEntity> cultivateQuery = new QueryWrapper<>();
        cultivateQuery.lambda().in(BizCertificateApplicationCultivateEntity::getApplicationId, ids);
        bizCertificateApplicationCultivateMapper.delete(cultivateQuery);
        QueryWrapper<BizCertificateApplicationProjectEntity> projectQuery = new QueryWrapper<>();
        projectQuery.lambda().in(BizCertificateApplicationProjectEntity::getApplicationId, ids);
        bizCertificateApplicationProjectMapper.delete(projectQuery);
        QueryWrapper<BizCertificateOfApplicationEntity> certificateQuery = new QueryWrapper<>();
        certificateQuery.lambda().in(BizCertificateOfApplicationEntity::getApplicationId, ids);
        bizCertificateOfApplicationMapper.delete(certificateQuery);
        return b;
    }

    /**
     * Saves a copy under a new id, back at status 1 and with a new creation time, then copies
     * every child row to it. Copied attachments point to the same files.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BizCertificateApplicationEntity copyApplicationData(BizCertificateApplicationEntity source) {
        String sourceId = source.getId();
        BizCertificateApplicationEntity copy = new BizCertificateApplicationEntity();
        // copyProperties copies every same-named property, so any field not reset below keeps the
        // source's value.
        BeanUtils.copyProperties(source, copy);
        // With the id cleared, save inserts a new row and writes the generated id back into copy.
        copy.setId(null);
        copy.setCreatorTime(null);
        copy.setStatus(1);
        this.save(copy);
        // newId exists only after the main row is saved, which is why the main row goes in before
        // any child row.
        String newId = copy.getId();

        // The rows read from the table are new objects. Repointing and clearing them and then
        // saving inserts copies while the source rows stay as they are.
        List<BizCertificateApplicationAddressRelationEntity> addressRelations = bizCertificateApplicationAddressRelationService.list(addressQuery(sourceId));
        addressRelations.forEach(t -> t.setApplicationId(newId));
        bizCertificateApplicationAddressRelationService.saveBatch(clearIds(addressRelations));

        List<BizCertificateApplicationAttachmentEntity> attachments = bizCertificateApplicationAttachmentService.queryByApplicationId(sourceId);
        attachments.forEach(t -> {
            t.setId(null);
            t.setBizId(newId);
        });
        // Inserted in the order queryByApplicationId returned them: file type, sequence, then
        // creation time.
        bizCertificateApplicationAttachmentService.saveBatch(attachments);

        BizCertificateApplicationOrganizationalEntity organizational = bizCertificateApplicationOrganizationalService.queryByApplicationId(sourceId);
        // queryByApplicationId returns a blank entity rather than null, so this id test decides
        // whether the source has a record. With none, nothing is saved.
        if (organizational.getId() != null) {
            organizational.setId(null);
            organizational.setApplicationId(newId);
            bizCertificateApplicationOrganizationalService.save(organizational);
        }

        List<BizCertificateApplicationManagePersonEntity> managePersons = bizCertificateApplicationManagePersonService.queryByApplicationId(sourceId);
        managePersons.forEach(t -> t.setApplicationId(newId));
        bizCertificateApplicationManagePersonService.saveBatch(clearIds(managePersons));

        List<BizCertificateApplicationCultivateEntity> cultivates = queryCultivates(sourceId);
        cultivates.forEach(t -> t.setApplicationId(newId));
        // The bare mappers offer no batch save, so cultivate, project and certificate copies are
        // inserted one row at a time.
        clearIds(cultivates).forEach(bizCertificateApplicationCultivateMapper::insert);

        List<BizCertificateApplicationProjectEntity> projects = queryProjects(sourceId);
        projects.forEach(t -> t.setApplicationId(newId));
        clearIds(projects).forEach(bizCertificateApplicationProjectMapper::insert);

        List<BizCertificateOfApplicationEntity> certificates = queryCertificates(sourceId);
        certificates.forEach(t -> t.setApplicationId(newId));
        clearIds(certificates).forEach(bizCertificateOfApplicationMapper::insert);
        // Returns the copy as read back from the table, not the in-memory object that was saved.
        return this.getById(newId);
    }

    /**
     * @param flag 调用方均传 true
     */
    @Override
    public Map<String, Object> createApplicationBookOfJg(BizCertificateApplicationEntity application, boolean flag) {
        Map<String, Object> map = new HashMap<>();
        map.put(CompanyApplicationDataKey.APPLICATION.getCode(), application);
        // The company is whatever BizCompanyService reports as current; it is not looked up from
        // the application.
        map.put(CompanyApplicationDataKey.COMPANY.getCode(), bizCompanyService.queryCurrentCompany());
        // queryByApplicationId gives a blank entity when none is saved; null marks it as missing.
        BizCertificateApplicationOrganizationalEntity organizational = bizCertificateApplicationOrganizationalService.queryByApplicationId(application.getId());
        map.put(CompanyApplicationDataKey.ORGANIZATIONAL.getCode(), organizational.getId() == null ? null : organizational);
        return map;
    }

    /**
     * The JG data plus the child lists and the addresses. secretAddress and businessAddress join
     * the application's addresses of type "secret" and "business" into one text each ("" when
     * there are none), one address per "；"-separated part, e.g.
     * "北京市北京市海淀区中关村大街1号，建筑面积：300，产权性质：自有".
     *
     * @param flag 调用方均传 true
     */
    @Override
    public Map<String, Object> createApplicationBookOfJcYz(BizCertificateApplicationEntity application, boolean flag) {
        // Starts from the JG map, so the application, company and organizational keys are shared,
        // and everything below adds to that same map.
        Map<String, Object> map = createApplicationBookOfJg(application, flag);
        String applicationId = application.getId();
        map.put(CompanyApplicationDataKey.CULTIVATES.getCode(), queryCultivates(applicationId));
        map.put(CompanyApplicationDataKey.PROJECTS.getCode(), queryProjects(applicationId));
        map.put(CompanyApplicationDataKey.MANAGE_PERSONS.getCode(), bizCertificateApplicationManagePersonService.queryByApplicationId(applicationId));
        map.put(CompanyApplicationDataKey.CERTIFICATES.getCode(), queryCertificates(applicationId));
        // One address query serves both texts. addressQuery orders by creation time, so the parts
        // of each text follow the order the addresses were added.
        List<BizCertificateApplicationAddressRelationEntity> addressRelations = bizCertificateApplicationAddressRelationService.list(addressQuery(applicationId));
        // These two keys are literal strings rather than CompanyApplicationDataKey codes.
        map.put("secretAddress", addressText(addressRelations, SECRET_ADDRESS_TYPE));
        map.put("businessAddress", addressText(addressRelations, BUSINESS_ADDRESS_TYPE));
        return map;
    }

    /**
     * Keys: application (the rows), addressRelations, and the child lists under their data keys.
     */
    @Override
    public Map<String, Object> getApplicationInfo(List<String> ids) {
        Map<String, Object> map = new HashMap<>();
        // listByIds loads all main rows with one IN query. Ids without a row are simply absent
        // from the list.
        map.put(CompanyApplicationDataKey.APPLICATION.getCode(), this.listByIds(ids));
        // Unlike the book data, every child list here spans all given ids and has no ordering, so
        // a consumer must group rows by their application id.
        QueryWrapper<BizCertificateApplicationAddressRelationEntity> addressQuery = new QueryWrapper<>();
        addressQuery.lambda().in(BizCertificateApplicationAddressRelationEntity::getApplicationId, ids);
        map.put("addressRelations", bizCertificateApplicationAddressRelationService.list(addressQuery));
        QueryWrapper<BizCertificateApplicationOrganizationalEntity> organizationalQuery = new QueryWrapper<>();
        organizationalQuery.lambda().in(BizCertificateApplicationOrganizationalEntity::getApplicationId, ids);
        // Here the organizational data is a list covering many applications, not the single entity
        // used in the book data.
        map.put(CompanyApplicationDataKey.ORGANIZATIONAL.getCode(), bizCertificateApplicationOrganizationalService.list(organizationalQuery));
        QueryWrapper<BizCertificateApplicationManagePersonEntity> managePersonQuery = new QueryWrapper<>();
        managePersonQuery.lambda().in(BizCertificateApplicationManagePersonEntity::getApplicationId, ids);
        map.put(CompanyApplicationDataKey.MANAGE_PERSONS.getCode(), bizCertificateApplicationManagePersonService.list(managePersonQuery));
        QueryWrapper<BizCertificateApplicationCultivateEntity> cultivateQuery = new QueryWrapper<>();
        cultivateQuery.lambda().in(BizCertificateApplicationCultivateEntity::getApplicationId, ids);
        map.put(CompanyApplicationDataKey.CULTIVATES.getCode(), bizCertificateApplicationCultivateMapper.selectList(cultivateQuery));
        QueryWrapper<BizCertificateApplicationProjectEntity> projectQuery = new QueryWrapper<>();
        projectQuery.lambda().in(BizCertificateApplicationProjectEntity::getApplicationId, ids);
        map.put(CompanyApplicationDataKey.PROJECTS.getCode(), bizCertificateApplicationProjectMapper.selectList(projectQuery));
        QueryWrapper<BizCertificateOfApplicationEntity> certificateQuery = new QueryWrapper<>();
        certificateQuery.lambda().in(BizCertificateOfApplicationEntity::getApplicationId, ids);
        map.put(CompanyApplicationDataKey.CERTIFICATES.getCode(), bizCertificateOfApplicationMapper.selectList(certificateQuery));
        return map;
    }

    /**
     * Shared by the update, copy and book methods. Ordering by creation time keeps the address
     * order stable.
     */
    private static QueryWrapper<BizCertificateApplicationAddressRelationEntity> addressQuery(String applicationId) {
        QueryWrapper<BizCertificateApplicationAddressRelationEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizCertificateApplicationAddressRelationEntity::getApplicationId, applicationId)
                .orderByAsc(SupperEntity::getCreatorTime);
        return queryWrapper;
    }

    /**
     * Each child query sorts by its own date column (cultivate date here, sign date and issue date
     * below), so the book lists are chronological.
     */
    private List<BizCertificateApplicationCultivateEntity> queryCultivates(String applicationId) {
        QueryWrapper<BizCertificateApplicationCultivateEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizCertificateApplicationCultivateEntity::getApplicationId, applicationId)
                .orderByAsc(BizCertificateApplicationCultivateEntity::getCultivateDate);
        return bizCertificateApplicationCultivateMapper.selectList(queryWrapper);
    }

    private List<BizCertificateApplicationProjectEntity> queryProjects(String applicationId) {
        QueryWrapper<BizCertificateApplicationProjectEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizCertificateApplicationProjectEntity::getApplicationId, applicationId)
                .orderByAsc(BizCertificateApplicationProjectEntity::getSignDate);
        return bizCertificateApplicationProjectMapper.selectList(queryWrapper);
    }

    private List<BizCertificateOfApplicationEntity> queryCertificates(String applicationId) {
        QueryWrapper<BizCertificateOfApplicationEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(BizCertificateOfApplicationEntity::getApplicationId, applicationId)
                .orderByAsc(BizCertificateOfApplicationEntity::getIssueDate);
        return bizCertificateOfApplicationMapper.selectList(queryWrapper);
    }

    /**
     * Clears ids in place and returns the same list so the call can feed straight into a save,
     * which then inserts every row as new.
     */
    private static <T extends BaseEntity> List<T> clearIds(List<T> rows) {
        rows.forEach(t -> t.setId(null));
        return rows;
    }

    private static String addressText(List<BizCertificateApplicationAddressRelationEntity> addressRelations, String addressType) {
        return addressRelations.stream().filter(t -> addressType.equals(t.getAddressType())).map(t -> {
            StringBuilder text = new StringBuilder();
            // Blank parts are skipped and the rest are joined with no separator. For example,
            // province 北京市, a blank city, area 海淀区 and address 1号 give 北京市海淀区1号.
            Stream.of(t.getAddressProvince(), t.getAddressCity(), t.getAddressArea(), t.getAddress())
                    .filter(StringUtils::hasText).forEach(text::append);
            // Built area and ownership are each appended only when present, each after a
            // full-width comma.
            if (StringUtils.hasText(t.getBuiltArea())) {
                text.append("，建筑面积：").append(t.getBuiltArea());
            }
            if (StringUtils.hasText(t.getOwnerShip())) {
                text.append("，产权性质：").append(t.getOwnerShip());
            }
            return text.toString();
        }).collect(Collectors.joining("；"));
    }
}
