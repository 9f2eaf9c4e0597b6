/*
 * Declares the other-event service: MyBatis-Plus CRUD from IService, plus a filtered list query
 * driven by BizOtherEventPagination and an import from a parsed map and a target path.
 */
package jnpf.manage.service;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;
import java.util.Map;

import jnpf.manage.entity.BizOtherEventEntity;
import jnpf.manage.pagination.BizOtherEventPagination;

public interface BizOtherEventService extends IService<BizOtherEventEntity> {

    /**
     * 列表
     *
     * @param bizOtherEventPagination 其他事项 分页模型
     */
    List<BizOtherEventEntity> sliceQueryData(BizOtherEventPagination bizOtherEventPagination);

    /**
     * 导入文件
     */
    String readFile(Map map, String tarPath);
}
