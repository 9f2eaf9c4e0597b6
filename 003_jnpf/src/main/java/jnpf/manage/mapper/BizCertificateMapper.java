package jnpf.manage.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

import jnpf.manage.entity.BizCertificate;

import org.apache.ibatis.annotations.Param;

/**
 * 证照台账
 */
public interface BizCertificateMapper extends BaseMapper<BizCertificate> {

    /**
     * 按条件查询全部
     */
    List<BizCertificate> getBizCertificate(@Param(Constants.WRAPPER) QueryWrapper<BizCertificate> queryWrapper);

    /**
     * 按条件分页查询，总数写入 page
     */
    IPage<BizCertificate> sliceQueryBizCertificate(Page<BizCertificate> page, @Param(Constants.WRAPPER) QueryWrapper<BizCertificate> queryWrapper);
}
