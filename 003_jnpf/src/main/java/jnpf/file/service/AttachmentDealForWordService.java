package jnpf.file.service;

import com.deepoove.poi.data.PictureRenderData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;

/**
 * 附件转 Word 图片（异步）
 */
public interface AttachmentDealForWordService {

    /**
     * 一组附件转为图片，结果以 fileType 放入 reMap，完成后 latch 减一
     */
    void pdfToImageForApplicationBatchAsync(CountDownLatch latch, Map<String, List<Map<String, PictureRenderData>>> reMap, String fileType,
                                            String destFileMl, List<BizCertificateApplicationAttachmentEntity> attachments) throws Exception;

    /**
     * 单个附件转为图片
     */
    Future<List<Map<String, PictureRenderData>>> pdfToImageForApplicationAsync(String destFileMl, BizCertificateApplicationAttachmentEntity attachment) throws Exception;

    /**
     * 删除文件或目录
     */
    void deleteFile(String filePath);
}
