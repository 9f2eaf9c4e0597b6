/*
 * Stores the organizational-structure record of a certificate application and its attachments,
 * treating the record as one row per application id. saveOrUpdateDate stamps the application id
 * onto the incoming entity and reuses the id of the stored row so the save targets it. It then
 * passes added and deleted attachments to the attachment service, all inside one transaction.
 * Lookups and deletes all filter on the application id column, either one id or a list.
 */
package jnpf.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;

import javax.annotation.Resource;

import jnpf.application.entity.BizCertificateApplicationOrganizationalEntity;
import jnpf.application.mapper.BizCertificateApplicationOrganizationalMapper;
import jnpf.application.module.BizCertificateApplicationOrganizationalModule;
import jnpf.application.service.BizCertificateApplicationAttachmentService;
import jnpf.application.service.BizCertificateApplicationOrganizationalService;
import jnpf.basic.module.BizAttachmentModule;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 资质申请组织机构表
 *
 */
@Service
public class BizCertificateApplicationOrganizationalServiceImpl
		extends ServiceImpl<BizCertificateApplicationOrganizationalMapper, BizCertificateApplicationOrganizationalEntity>
		implements BizCertificateApplicationOrganizationalService {

	@Resource
	private BizCertificateApplicationOrganizationalMapper bizCertificateApplicationOrganizationalMapper;

	/**
	 * Receives the attachment additions and deletions collected in saveOrUpdateDate, keyed by the
	 * same application id.
	 */
	@Resource
	private BizCertificateApplicationAttachmentService bizCertificateApplicationAttachmentService;

	@Override
	public BizCertificateApplicationOrganizationalEntity queryByApplicationId(String applicationId) {
		// Returns the row only when exactly one row matches the application id. With zero or
		// several matches it returns a newly constructed entity, so callers never receive null.
		QueryWrapper<BizCertificateApplicationOrganizationalEntity> queryWrapper = new QueryWrapper<>();
		queryWrapper.lambda().eq(BizCertificateApplicationOrganizationalEntity::getApplicationId, applicationId);
		List<BizCertificateApplicationOrganizationalEntity> list = this.list(queryWrapper);
		if (list != null && list.size() == 1) {
			return list.get(0);
		}
		return new BizCertificateApplicationOrganizationalEntity();
	}

	/**
	 * Rollback on any Exception means the entity save and the attachment changes commit or fail
	 * together.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdateDate(BizCertificateApplicationOrganizationalModule bizCertificateApplicationOrganizationalModule) {
		// A null module or a blank application id returns false and writes nothing.
		if (bizCertificateApplicationOrganizationalModule != null && StringUtils.hasText(bizCertificateApplicationOrganizationalModule.getApplicationId())) {
			String applicationId = bizCertificateApplicationOrganizationalModule.getApplicationId();
			BizCertificateApplicationOrganizationalEntity bizCertificateApplicationOrganizationalEntity = bizCertificateApplicationOrganizationalModule.getBizCertificateApplicationOrganizationalEntity();
			if (bizCertificateApplicationOrganizationalEntity != null) {
				bizCertificateApplicationOrganizationalEntity.setApplicationId(applicationId);
				// stored is never null here, because queryByApplicationId falls back to a new
				// entity. Copying its id lets MyBatis-Plus saveOrUpdate update the existing row.
				// When no single row matched, the copied id is that of a new entity.
				BizCertificateApplicationOrganizationalEntity stored = queryByApplicationId(applicationId);
				if (stored != null) {
					bizCertificateApplicationOrganizationalEntity.setId(stored.getId());
				}
				this.saveOrUpdate(bizCertificateApplicationOrganizationalEntity);
			}
			// Attachments are processed even when the module carries no entity, as long as the
			// application id has text.
			List<BizAttachmentModule> bizAttachmentModules = bizCertificateApplicationOrganizationalModule.getBizAttachmentModules();
			List<String> delAttachmentIds = bizCertificateApplicationOrganizationalModule.getDelAttachmentIds();
			bizCertificateApplicationAttachmentService.insertOrDelAttachment(applicationId, bizAttachmentModules, delAttachmentIds);
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteByApplicationId(String applicationId) {
		// Returns true only when at least one row was removed; a blank id skips the query and
		// returns false.
		boolean remove = false;
		if (StringUtils.hasText(applicationId)) {
			QueryWrapper<BizCertificateApplicationOrganizationalEntity> queryWrapper = new QueryWrapper<>();
			queryWrapper.lambda().eq(BizCertificateApplicationOrganizationalEntity::getApplicationId, applicationId);
			remove = remove(queryWrapper);
		}
		return remove;
	}

	@Override
	public boolean deleteByApplicationIds(List<String> applicationIds) {
		// A null or empty list returns false before querying, since an IN clause with no values
		// would not form valid SQL.
		if (CollectionUtils.isEmpty(applicationIds)) {
			return false;
		}
		QueryWrapper<BizCertificateApplicationOrganizationalEntity> queryWrapper = new QueryWrapper<>();
		queryWrapper.lambda().in(BizCertificateApplicationOrganizationalEntity::getApplicationId, applicationIds);
		return remove(queryWrapper);
	}


}
