/*
 * Lists other-event records with filters, sorting and paging, and imports them with their
 * attachments from parsed file data. Listing builds one MyBatis-Plus wrapper and pages it through
 * baseMapper. Import upserts each event by id, then stores the attachment rows, with rewritten
 * file URLs, through the certificate attachment service.
 */
package jnpf.manage.service.impl;

import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.service.BizCertificateManageAttachmentService;
import jnpf.manage.entity.BizOtherEventEntity;
import jnpf.manage.mapper.BizOtherEventMapper;
import jnpf.manage.pagination.BizOtherEventPagination;
import jnpf.manage.service.BizOtherEventService;
import jnpf.util.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class BizOtherEventServiceImpl extends ServiceImpl<BizOtherEventMapper, BizOtherEventEntity> implements BizOtherEventService {
    @Resource
    private BizOtherEventMapper bizOtherEventMapper;
    @Autowired
    private BizCertificateManageAttachmentService bizCertificateManageAttachmentService;
    /**
     * The keyword sits in a nested AND group, so its OR between applicant and memo does not loosen
     * the other filters. The memo and applicant filters use LIKE, and the application date range
     * takes in the whole end day by appending " 23:59:59". Rows are ordered by sidx and sort when
     * sidx holds only word characters, otherwise by creation time descending; any sort other than
     * "asc" sorts descending. The total is read from the page after selectPage fills it.
     */
    @Override
    public  List<BizOtherEventEntity>  sliceQueryData(BizOtherEventPagination pagination){
        QueryWrapper<BizOtherEventEntity> queryWrapper = new QueryWrapper<>();
        //模糊查询
        if(!StringUtil.isEmpty(pagination.getKeyword())) {
            queryWrapper.lambda().and(t -> {
                t.like(BizOtherEventEntity::getApplicationPerson, pagination.getKeyword())
                        .or().like(BizOtherEventEntity::getEventMemo, pagination.getKeyword());
            });
        }

        if (StringUtil.isNotBlank(pagination.getEventMemo())) {
            queryWrapper.lambda().like(BizOtherEventEntity::getEventMemo, pagination.getEventMemo());
        }
        if (StringUtil.isNotBlank(pagination.getApplicationPerson())) {
            queryWrapper.lambda().like(BizOtherEventEntity::getApplicationPerson, pagination.getApplicationPerson());
        }
        List<String> applicationDates = pagination.getApplicationDates();
        if (!(applicationDates==null||applicationDates.size()==0)){
            String startDate=applicationDates.get(0);
            queryWrapper.lambda().ge(StringUtils.hasText(startDate), BizOtherEventEntity::getApplicationDate,startDate);
            if(applicationDates.size()>1){
                String endDate=applicationDates.get(1);
                queryWrapper.lambda().le(StringUtils.hasText(endDate), BizOtherEventEntity::getApplicationDate,endDate+" 23:59:59");
            }
        }

        //设置排序前端返回的sid
        String sid = pagination.getSidx();
        String sort = pagination.getSort().toLowerCase();
        String fieldName = "";
        if(StringUtils.hasText(sort)&&StringUtils.hasText(sid)&&sid.matches("\\w+")){
            //creatorTime 对应固定列名，其余字段由驼峰转为下划线列名
            if(StringUtil.matches(sid,"creatorTime")){
                fieldName="F_CREATORTIME";
            }else{
                //对哪个字段排序
                fieldName="F_"+StringUtil.toUnderScoreCase(sid);
            }
        }else{
            //参数值空就按创建时间倒序排序
            sort = "desc";
            fieldName="F_CREATORTIME";
        }
        queryWrapper =  "asc".equals(sort) ? queryWrapper.orderByAsc(fieldName) : queryWrapper.orderByDesc(fieldName);

        //mp分页拦截器进行分页
        Page<BizOtherEventEntity> page=new Page<>(pagination.getCurrentPage(),pagination.getPageSize());
        IPage<BizOtherEventEntity> bizOtherEventEntityPage = baseMapper.selectPage(page, queryWrapper);
        return pagination.setData(bizOtherEventEntityPage.getRecords(),page.getTotal());
    }

    /**
     * Reads JSON arrays from the map entries "data" and "attachment". Each event is looked up by
     * its own id: absent rows are inserted and present ones overwritten, so imported ids are kept,
     * unlike the certificate import. A null event list returns the error message. Otherwise any
     * attachments get fileUrl = tarPath + id + "." + extension, e.g. "/files/a1.pdf", are saved or
     * updated in one batch, and null is returned.
     */
    @Override
    public String readFile(Map map, String tarPath) {
        String data = map.get("data").toString();
        List<BizOtherEventEntity> otherEvents = JSONUtil.toList(data, BizOtherEventEntity.class);
        if(otherEvents==null){
           return "文件数据错误，上传失败";
        }else {
            // Each event costs one select and one write, so importing n events issues 2n
            // statements.
            for (BizOtherEventEntity otherEvent:otherEvents){
               BizOtherEventEntity entity= this.getById(otherEvent.getId());
               if(entity==null){
                   this.save(otherEvent);
               }else {
                   this.updateById(otherEvent);
               }
           }

           String attachment = map.get("attachment").toString();
           List<BizCertificateManageAttachment> attachments = JSONUtil.toList(attachment, BizCertificateManageAttachment.class);
           if(!CollectionUtils.isEmpty(attachments)){
               for (BizCertificateManageAttachment bizCertificateManageAttachment : attachments) {
                   bizCertificateManageAttachment.setFileUrl(tarPath+bizCertificateManageAttachment.getId()+"."+bizCertificateManageAttachment.getFileExtension());
               }
               bizCertificateManageAttachmentService.saveOrUpdateBatch(attachments);
           }
         return null;
        }
    }
}
