package jnpf.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.deepoove.poi.data.PictureRenderData;

import java.util.List;
import java.util.Map;

import jnpf.application.entity.BizBasicFileMlEntity;
import jnpf.application.entity.BizCertificateApplicationEntity;
import jnpf.application.vo.BizBasicFileMlVo;

/**
 * 申请附件材料目录
 */
public interface BizBasicFileMlService extends IService<BizBasicFileMlEntity> {

    /**
     * 某资质类型的目录及 bizId 下各目录的图片附件
     */
    List<BizBasicFileMlVo> getAttachmentList(String bizId, String certificateType);

    /**
     * 申请的附件按资料类型编码转为 Word 图片，图片文件写在 destFileMl 下
     */
    Map<String, List<Map<String, PictureRenderData>>> getAttachmentListByApplicationIdAndToWordPicture(String destFileMl,
            BizCertificateApplicationEntity bizCertificateApplicationEntity) throws InterruptedException;
}
