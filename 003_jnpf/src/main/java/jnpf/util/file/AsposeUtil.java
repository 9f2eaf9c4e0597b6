/*
 * Converts a Word document read from a stream to PDF with Aspose.Words.
 */
package jnpf.util.file;

import com.aspose.words.Document;
import com.aspose.words.SaveFormat;
import com.aspose.words.SaveOptions;

import java.io.InputStream;
import java.io.OutputStream;

import org.springframework.stereotype.Component;

/**
 * Word 文档转换（Aspose.Words）
 */
@Component
public class AsposeUtil {

    /**
     * 把 .docx 转为 PDF 写入 pdf；两个流都不关闭
     */
    public void word2pdfToOutputStream(InputStream docx, OutputStream pdf) throws Exception {
        // Loads the whole document into memory; unreadable input throws here before anything is
        // written to pdf.
        Document document = new Document(docx);
        // The caller must close both streams and flush pdf.
        document.save(pdf, SaveOptions.createSaveOptions(SaveFormat.PDF));
    }
}
