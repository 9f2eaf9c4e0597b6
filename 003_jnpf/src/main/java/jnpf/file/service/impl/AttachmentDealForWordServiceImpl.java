/*
 * Turns attachment PDFs into lists of picture maps for Word rendering, and deletes files. Each
 * method carries Spring's @Async, so when it is called through the Spring proxy it runs on the
 * async executor and the caller does not wait. The batch method reports back through a shared map
 * and a CountDownLatch that the caller awaits, while the single-attachment method hands back a
 * Future.
 */
package jnpf.file.service.impl;

import com.deepoove.poi.data.PictureRenderData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;
import jnpf.file.service.AttachmentDealForWordService;
import jnpf.util.MemoryService;
import jnpf.util.file.ImageToPdf;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Service;

@Service
public class AttachmentDealForWordServiceImpl implements AttachmentDealForWordService {

    private static final Logger log = LoggerFactory.getLogger(AttachmentDealForWordServiceImpl.class);
    @Autowired
    private MemoryService memoryService;

    /**
     * The result goes into reMap before countDown, so a thread returning from await sees the
     * entry. countDown runs however the conversion ends; an exception still reaches the async
     * error handler, which logs it, and leaves no entry for fileType.
     */
    @Override
    @Async
    public void pdfToImageForApplicationBatchAsync(CountDownLatch latch, Map<String, List<Map<String, PictureRenderData>>> reMap, String fileType, String destFileMl,
                                                   List<BizCertificateApplicationAttachmentEntity> attachments) throws Exception {
        try {
            // The whole attachment list for one file type is converted in a single call, so one
            // failure leaves no entry for that type.
            List<Map<String, PictureRenderData>> maps = ImageToPdf.pdfToImageForApplication(destFileMl, attachments);
            reMap.put(fileType, maps);
        } finally {
            latch.countDown();
        }
    }

    /**
     * The Future returned to the caller wraps the converted list. A conversion exception reaches
     * the caller through Future.get rather than here.
     */
    @Override
    @Async
    public Future<List<Map<String, PictureRenderData>>> pdfToImageForApplicationAsync(String destFileMl, BizCertificateApplicationAttachmentEntity attachment) throws Exception {
        List<Map<String, PictureRenderData>> maps = ImageToPdf.pdfToImageForApplication(destFileMl, attachment);
        return new AsyncResult<>(maps);
    }

    /**
     * Deletion happens off the caller's thread, so the file may still exist when the call returns.
     */
    @Override
    @Async
    public void deleteFile(String filePath) {
        File file = new File(filePath);
        try {
            // forceDelete removes a directory with its contents. It throws when the path is
            // missing or cannot be deleted.
            FileUtils.forceDelete(file);
        } catch (IOException e) {
            // The failure is only printed and not rethrown, so the caller never learns that a
            // delete failed.
            e.printStackTrace();
        }
    }
}
