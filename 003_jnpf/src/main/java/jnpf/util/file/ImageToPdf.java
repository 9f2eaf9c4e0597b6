/*
 * Converts uploaded attachments between images and PDF: it renders PDF pages to JPEG files, sizes
 * images into single-entry picture maps for a Word template engine, and merges PDFs and images
 * into one A4 PDF held in memory. The render methods build their maps through the two
 * imageToPictureRenderDataMap overloads, which share one rule for fitting an image to A4. The
 * merge methods share a pattern: each image is first laid out on its own one-page A4 PDF in
 * memory, and that page is then imported through PdfCopy. mergePDFOfApplication also puts
 * generated heading pages in front of the files, numbered by setSequence. Every method is static,
 * and the only shared state is the logger.
 */
package jnpf.util.file;

import com.deepoove.poi.data.PictureRenderData;
import com.deepoove.poi.data.Pictures;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Chapter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import jnpf.application.entity.BizBasicFileMlEntity;
import jnpf.application.entity.BizCertificateApplicationAttachmentEntity;
import jnpf.application.vo.BizBasicFileMlVo;
import jnpf.util.FilePathUtil;
import jnpf.util.RandomUtil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class ImageToPdf {
    private static final Logger log = LoggerFactory.getLogger(ImageToPdf.class);

    /**
     * Writes one image as a one-page A4 PDF with zero margins. The image is scaled by the smaller
     * of the two page-to-image ratios, so it fits the page and keeps its aspect ratio.
     */
    public static void imageToPdf(String imagePath, FileOutputStream pdfOutputStream) throws Exception {
        Document document = new Document(PageSize.A4, 0, 0, 0, 0);
        PdfWriter.getInstance(document, pdfOutputStream);
        document.open();
        Image image = Image.getInstance(imagePath);
        float imageWidth = image.getWidth();
        float imageHeight = image.getHeight();

        float pageWidth = PageSize.A4.getWidth();
        float pageHeight = PageSize.A4.getHeight();

        float scaleX = pageWidth / imageWidth;
        float scaleY = pageHeight / imageHeight;
        // Example: a 1190 x 842 image gives scaleX = 595 / 1190 = 0.5 and scaleY = 842 / 842 = 1,
        // so scale is 0.5 and the image becomes 595 x 421.
        float scale = Math.min(scaleX, scaleY);

        // Small images are also enlarged here, because scale can be greater than 1.
        image.scaleAbsolute(imageWidth * scale, imageHeight * scale);
        document.add(image);
        document.close();
    }

    /**
     * Turns each attachment into picture maps. A PDF gives one map per page, rendered to a JPEG
     * under a fresh random directory inside destFileMl. A supported image file gives one map. The
     * maps come back in attachment order and then page order.
     */
    public static List<Map<String, PictureRenderData>> pdfToImageForApplication(String destFileMl, List<BizCertificateApplicationAttachmentEntity> attachments) throws Exception {
        // Attachment URLs are relative and are resolved against the "biz" file root.
        String filePath = FilePathUtil.getFilePath("biz");
        List<Map<String, PictureRenderData>> bufferedImages = new ArrayList<>();
        if (CollectionUtils.isEmpty(attachments)) {
            return bufferedImages;
        }
        // A random directory name keeps the JPEGs of separate calls from overwriting each other.
        String parentFile = destFileMl + "/" + RandomUtil.uuId();
        File parentDir = new File(parentFile);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        for (BizCertificateApplicationAttachmentEntity bizCertificateApplicationAttachmentEntity : attachments) {
            log.info("附件名称：{}——————————————————————————————————————————————————", bizCertificateApplicationAttachmentEntity.getFileName());
            String fileUrl = bizCertificateApplicationAttachmentEntity.getFileUrl();
            String inputPath = filePath + fileUrl;
            File file = new File(inputPath);
            // Missing files are skipped without an entry or a log line.
            if (!file.exists()) {
                continue;
            }
            // The extension check ignores case. Everything that is not a PDF goes to the
            // path-based overload, which returns an empty map for formats it does not handle.
            if (inputPath.toLowerCase().endsWith(".pdf")) {


                // Each PDF gets its own subdirectory, because page files are named only by their
                // zero-based index and would clash between PDFs.
                File pdfFileTemp = new File(parentFile + "/" + RandomUtil.uuId());
                pdfFileTemp.mkdir();

                // 加载PDF文档
                PDDocument document = PDDocument.load(file);


                try {
                    PDPageTree pages = document.getDocumentCatalog().getPages();

                    PDFRenderer pdfRenderer = new PDFRenderer(document);

                    // 逐页将PDF转换为图片并存储到列表中
                    for (int i = 0; i < pages.getCount(); i++) {
                        // 将PDF页转换为位图
                        inputPath = pdfFileTemp.getPath() + "/" + i + ".jpeg";
                        // At 150 DPI, an A4 page renders to about 1240 x 1754 pixels.
                        BufferedImage image = pdfRenderer.renderImageWithDPI(i, 150);
                        // The JPEG must be written before the map is built, because the picture
                        // data refers to the file by this path.
                        ImageIO.write(image, "JPEG", new File(inputPath));

                        Map<String, PictureRenderData> map = imageToPictureRenderDataMap(image, inputPath);
                        if (!CollectionUtils.isEmpty(map)) {
                            bufferedImages.add(map);
                        }
                        image.flush();
                    }
                } finally {
                    // The document is closed in finally, so its resources are released even if
                    // rendering or writing fails part way.
                    document.close();
                }
            } else {
                // Only files ending in .jpg, .jpeg, .png or .bmp produce a map here. Empty maps
                // are left out of the result.
                Map<String, PictureRenderData> map = imageToPictureRenderDataMap(inputPath);
                if (!CollectionUtils.isEmpty(map)) {
                    bufferedImages.add(map);
                }
            }
        }
        return bufferedImages;
    }

    /**
     * Single-attachment form of the method above. A null attachment or a missing file returns an
     * empty list before any directory is created.
     */
    public static List<Map<String, PictureRenderData>> pdfToImageForApplication(String destFileMl, BizCertificateApplicationAttachmentEntity bizCertificateApplicationAttachmentEntity) throws Exception {
        String filePath = FilePathUtil.getFilePath("biz");
        List<Map<String, PictureRenderData>> bufferedImages = new ArrayList<>();
        if (bizCertificateApplicationAttachmentEntity == null) {
            return bufferedImages;
        }
        log.info("附件名称：{}——————————————————————————————————————————————————", bizCertificateApplicationAttachmentEntity.getFileName());
        String fileUrl = bizCertificateApplicationAttachmentEntity.getFileUrl();
        String inputPath = filePath + fileUrl;
        File file = new File(inputPath);
        if (!file.exists()) {
            return bufferedImages;
        }
        String parentFile = destFileMl + "/" + RandomUtil.uuId();
        File parentDir = new File(parentFile);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (inputPath.toLowerCase().endsWith(".pdf")) {
            // 加载PDF文档
            PDDocument pdDocument = PDDocument.load(new File(inputPath));
            try {
                // 获取PDF文档的页数
                int numberOfPages = pdDocument.getNumberOfPages();

                PDFRenderer pdfRenderer = new PDFRenderer(pdDocument);

                // 逐页将PDF转换为图片并存储到列表中
                for (int i = 0; i < numberOfPages; i++) {
                    // With only one file, the pages go straight into the random directory as
                    // 0.jpeg, 1.jpeg and so on.
                    inputPath = parentFile + "/" + i + ".jpeg";
                    BufferedImage image = pdfRenderer.renderImageWithDPI(i, 150);

                    ImageIO.write(image, "JPEG", new File(inputPath));
                    Map<String, PictureRenderData> map = imageToPictureRenderDataMap(image, inputPath);
                    if (!CollectionUtils.isEmpty(map)) {
                        bufferedImages.add(map);
                    }
                }
            } finally {
                pdDocument.close();
            }
        } else {
            Map<String, PictureRenderData> map = imageToPictureRenderDataMap(inputPath);
            if (!CollectionUtils.isEmpty(map)) {
                bufferedImages.add(map);
            }
        }
        return bufferedImages;
    }


    /**
     * Builds a map with one "picture" entry for a local image file. It returns an empty map if the
     * file does not exist or its extension is not one of the four it accepts.
     */
    public static Map<String, PictureRenderData> imageToPictureRenderDataMap(String filePath) throws IOException {
        float pageWidth = PageSize.A4.getWidth();
        float pageHeight = PageSize.A4.getHeight();

        File file = new File(filePath);
        if (!file.exists()) {
            return new HashMap<>();
        }

        Map<String, PictureRenderData> map = new HashMap<>();
        if (filePath.toLowerCase().endsWith(".jpg") || filePath.toLowerCase().endsWith(".png") || filePath.toLowerCase().endsWith(".jpeg") || filePath.toLowerCase().endsWith(".bmp")) {
            BufferedImage image = ImageIO.read(file);
            int width = image.getWidth();
            int height = image.getHeight();
            // Pixel dimensions are compared with A4 in points (595 x 842). An image smaller than
            // the page on both sides keeps its pixel size.
            if (width < pageWidth && height < pageHeight) {
                map.put("picture", Pictures.ofLocal(filePath).size(width, height).center().create());
            } else {
                // The scale comes from the side that overflows more. Example: 1240 x 1754 gives
                // 1240 / 595 ≈ 2.084 against 1754 / 842 ≈ 2.083, so scale = 595 / 1240 and the
                // size becomes 595 x 841 after the cast truncates.
                float scale = width / pageWidth > height / pageHeight ? pageWidth / width : pageHeight / height;
                map.put("picture", Pictures.ofLocal(filePath).size((int) (width * scale), (int) (height * scale)).center().create());
            }
            image.flush();
        }
        return map;
    }

    /**
     * Same sizing as the path-based overload, but it uses an image already in memory for the
     * dimensions. The file at filePath must already exist, because only the path goes into the
     * picture data.
     */
    public static Map<String, PictureRenderData> imageToPictureRenderDataMap(BufferedImage image, String filePath) throws IOException {
        float pageWidth = PageSize.A4.getWidth();
        float pageHeight = PageSize.A4.getHeight();
        // A null image gives an empty map, which callers leave out of their lists.
        if (image == null) {
            return new HashMap<>();
        }

        Map<String, PictureRenderData> map = new HashMap<>();
        int width = image.getWidth();
        int height = image.getHeight();
        if (width < pageWidth && height < pageHeight) {
            map.put("picture", Pictures.ofLocal(filePath).size(width, height).center().create());
        } else {
            float scale = width / pageWidth > height / pageHeight ? pageWidth / width : pageHeight / height;
            map.put("picture", Pictures.ofLocal(filePath).size((int) (width * scale), (int) (height * scale)).center().create());
        }
        return map;
    }

    /**
     * Merges the given paths, in order, into one A4 PDF in memory. Paths are used as given,
     * without the "biz" root. Files with other extensions are ignored. A file that cannot be
     * opened is logged and skipped.
     */
    public static ByteArrayOutputStream mergePDF(List<String> inputPaths) throws DocumentException, IOException {
        Rectangle pageSize = PageSize.A4;
        Document document = new Document(pageSize);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 合并不同类型的pdf文档
        PdfCopy copy = new PdfCopy(document, byteArrayOutputStream);
        // 打开文档
        document.open();

        // 添加每个单独的PDF到目标PDF文档
        for (String inputPath : inputPaths) {
            if (inputPath.toLowerCase().endsWith(".pdf")) {
                PdfReader pdfReader;
                try {
                    pdfReader = new PdfReader(inputPath);
                } catch (IOException e) {
                    log.error("文件地址不可用");
                    continue;
                }
                // iText page numbers start at 1, so the loop runs up to and including the page
                // count.
                for (int i = 1; i <= pdfReader.getNumberOfPages(); i++) {
                    // 开始一个新页
                    document.newPage();
                    // 导入PDF页面到当前页
                    PdfImportedPage page = copy.getImportedPage(pdfReader, i);
                    copy.addPage(page);
                }
                // 关闭pdf文件
                pdfReader.close();
            } else if (inputPath.toLowerCase().endsWith(".jpg") ||
                    inputPath.toLowerCase().endsWith(".jpeg") ||
                    inputPath.toLowerCase().endsWith(".png") ||
                    inputPath.toLowerCase().endsWith(".bmp")) {
                // 每个图片存在新的文档
                Image image;
                try {
                    image = Image.getInstance(inputPath);
                } catch (BadElementException | IOException e) {
                    log.error("文件地址不可用");
                    continue;
                }
                // 创建新的内存流
                ByteArrayOutputStream pageOutputStream = new ByteArrayOutputStream();

                // Each image is placed on its own zero-margin A4 document, so that it can be
                // imported like any other PDF page.
                Document imageDocument = new Document(PageSize.A4, 0, 0, 0, 0);
                // 添加图片到PDF文档
                PdfWriter.getInstance(imageDocument,
                        pageOutputStream);
                imageDocument.open();
                // 添加图片到当前页
                if (image == null) {
                    continue;
                }
                // A landscape image is turned 90 degrees, so its width is fitted to the page
                // height. Example: 1000 x 500 gives min(842 / 1000, 595 / 500) = 0.842, that is
                // 842 x 421 before rotation. A portrait 500 x 1000 gets the same 0.842 and becomes
                // 421 x 842.
                float scale = 1f;
                // 获取当前图像的宽高
                float width = image.getWidth();
                float height = image.getHeight();
                // 判断是否需要进行图像旋转操作
                if (width > height) {
                    // 图片进行缩放处理
                    scale = Math.min(pageSize.getHeight() / width, pageSize.getWidth() / height);
                    // 图片进行旋转处理
                    image.setRotationDegrees(90f);
                } else {
                    // 图片进行缩放处理
                    scale = Math.min(pageSize.getHeight() / height, pageSize.getWidth() / width);
                    // 图片无需旋转
                }
                // scalePercent expects a percentage, so the factor is multiplied by 100.
                image.scalePercent(scale * 100); // 以百分比缩放图片
                image.setAlignment(Image.ALIGN_CENTER);
                imageDocument.newPage();
                imageDocument.add(image);
                imageDocument.close();

                // 将图片转成pdf,然后在进行页面合并
                PdfReader imageReader = new PdfReader(pageOutputStream.toByteArray());
                // The temporary image PDF is read back from its bytes, and its pages are copied
                // into the merged output.
                int numberOfPages = imageReader.getNumberOfPages();
                for (int i = 1; i <= numberOfPages; i++) {
                    // 导入PDF页面到当前页
                    document.newPage();
                    PdfImportedPage importedPage = copy.getImportedPage(imageReader, i);
                    // 将导入的页添加到目标文档
                    copy.addPage(importedPage);
                }
                // 关闭pdf文件
                imageReader.close();
            }
        }
        // The returned stream holds a complete PDF only after this close.
        document.close();
        return byteArrayOutputStream;
    }


    /**
     * Walks the list from the last entry down to the first. For each entry with files it writes a
     * heading page followed by that entry's files. Entries without files are merged into the
     * heading page of the next earlier entry that has files.
     */
    public static ByteArrayOutputStream mergePDFOfApplication(List<BizBasicFileMlVo> bizBasicFileMlVoList) throws DocumentException, IOException {
        // File paths in the list are relative to this "biz" root.
        String filePath = FilePathUtil.getFilePath("biz");
        Rectangle pageSize = PageSize.A4;
        Document document = new Document(pageSize);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 合并不同类型的pdf文档
        PdfCopy copy = new PdfCopy(document, byteArrayOutputStream);

        // 打开文档
        document.open();

        // Starting from "0" makes the first level-1 heading "1".
        String code = "0";
        int i = bizBasicFileMlVoList.size() - 1;
        // Numbers are given in walk order, not list order. Example: for [A level 1, B level 2, C
        // level 1], each with files, C gets "1", B gets "1.1" and A gets "2".
        while (i >= 0) {
            BizBasicFileMlVo bizBasicFileMlVo = bizBasicFileMlVoList.get(i);
            BizBasicFileMlEntity bizBasicFileMlEntity = bizBasicFileMlVo.getBizBasicFileMlEntity();

            Integer grade = bizBasicFileMlEntity.getGarde();
            code = setSequence(grade, code);
            List<String> mlList = new ArrayList<>();
            mlList.add(code + " " + bizBasicFileMlEntity.getName());


            List<String> fileList = bizBasicFileMlVo.getFileList();
            // 如果为空，就再找前一个
            if (CollectionUtils.isEmpty(fileList)) {
                // Each earlier entry scanned adds its own numbered heading to the same page, in
                // walk order, until one with files is found.
                for (int m = i - 1; m >= 0; m--) {
                    fileList = bizBasicFileMlVoList.get(m).getFileList();
                    BizBasicFileMlEntity bizBasicFileMlEntityTemp = bizBasicFileMlVoList.get(m).getBizBasicFileMlEntity();
                    code = setSequence(bizBasicFileMlEntityTemp.getGarde(), code);
                    mlList.add(code + " " + bizBasicFileMlEntityTemp.getName());
                    if (!CollectionUtils.isEmpty(fileList)) {
                        // Entries down to m are used up here, so the outer loop continues below m.
                        i = m - 1;
                        break;
                    }
                    bizBasicFileMlEntity = bizBasicFileMlEntityTemp;
                }
                // 前面都没有文件，结束循环
                if (CollectionUtils.isEmpty(fileList)) {
                    // No earlier entry has files, so the collected headings still get a page and
                    // the outer loop ends.
                    i = -1;
                    fileList = new ArrayList<>();
                }

            } else {
                i--;
            }

            // 将目录存入pdf中
            // 创建新的内存流
            ByteArrayOutputStream pageOutputStream = new ByteArrayOutputStream();
            // The heading page uses default margins, unlike the zero-margin image pages.
            Document documentTemp = new Document(PageSize.A4);
            PdfWriter.getInstance(documentTemp, pageOutputStream);
            documentTemp.open();
            // 创建一个新页
            documentTemp.newPage();
            // The font is loaded from this path, and the Identity-H encoding lets it print the
            // Chinese heading text.
            BaseFont baseFont = BaseFont.createFont("static/fonts/simkai.ttf", "Identity-H", false); // 设置楷体
            Font font = new Font(baseFont, 15, Font.BOLD);
            // 添加目录内容

            for (int j = 0; j < mlList.size(); j++) {
                String temp = mlList.get(j);
                Paragraph paragraph = new Paragraph(temp, font);
                paragraph.setAlignment(Paragraph.ALIGN_LEFT); // 水平方向居左显示
                paragraph.setIndentationLeft(30);
                if (j == 0) {
                    Chapter chapter = new Chapter(1);
                    chapter.add(paragraph);
                    // Extra space before the first heading, equal to half the page height minus
                    // its leading, places it near the middle of the page. Later headings follow
                    // it.
                    paragraph.setSpacingBefore((PageSize.A4.getHeight() - paragraph.getTotalLeading()) / 2); // 竖直方向居中显示
                }
                documentTemp.add(paragraph);
            }
            // 关闭文档
            documentTemp.close();


            // 获取页面内容
            PdfReader readerTemp = new PdfReader(pageOutputStream.toByteArray());
            // A long heading list can spill onto more than one page, so every page is imported.
            int numberOfPages = readerTemp.getNumberOfPages();
            for (int n = 1; n <= numberOfPages; n++) {
                // 导入PDF页面到当前页
                document.newPage();
                PdfImportedPage importedPage = copy.getImportedPage(readerTemp, n);
                // 将导入的页添加到目标文档
                copy.addPage(importedPage);
            }
            pageOutputStream.close();
            readerTemp.close();


            // 添加每个单独的PDF到目标PDF文档
            for (String inputPath : fileList) {
                // Paths from the list are relative, so the "biz" root is added first. A missing
                // file is skipped.
                inputPath = filePath + inputPath;
                File file = new File(inputPath);
                if (!file.exists()) {
                    continue;
                }
                if (inputPath.toLowerCase().endsWith(".pdf")) {

                    PdfReader pdfReader;
                    try {
                        pdfReader = new PdfReader(inputPath);
                    } catch (IOException e) {
                        log.error("文件地址不可用");
                        continue;
                    }
                    for (int j = 1; j <= pdfReader.getNumberOfPages(); j++) {
                        // 开始一个新页
                        document.newPage();
                        // 导入PDF页面到当前页
                        PdfImportedPage page = copy.getImportedPage(pdfReader, j);
                        copy.addPage(page);
                    }
                    // 关闭pdf文件
                    pdfReader.close();
                } else if (inputPath.toLowerCase().endsWith(".jpg") ||
                        inputPath.toLowerCase().endsWith(".jpeg") ||
                        inputPath.toLowerCase().endsWith(".png") ||
                        inputPath.toLowerCase().endsWith(".bmp")) {
                    // 每个图片存在新的文档
                    Image image;
                    try {
                        image = Image.getInstance(inputPath);
                    } catch (BadElementException | IOException e) {
                        log.error("文件地址不可用");
                        continue;
                    }
                    // 创建新的内存流
                    pageOutputStream = new ByteArrayOutputStream();


                    // Images are laid out and imported the same way as in mergePDF.
                    Document imageDocument = new Document(PageSize.A4, 0, 0, 0, 0);
                    // 添加图片到PDF文档
                    PdfWriter.getInstance(imageDocument,
                            pageOutputStream);
                    imageDocument.open();
                    // 添加图片到当前页
                    if (image == null) {
                        continue;
                    }
                    float scale = 1f;
                    // 获取当前图像的宽高
                    float width = image.getWidth();
                    float height = image.getHeight();

                    // 判断是否需要进行图像旋转操作
                    if (width > height) {
                        // 图片进行缩放处理
                        scale = Math.min(pageSize.getHeight() / width, pageSize.getWidth() / height);
                        // 图片进行旋转处理
                        image.setRotationDegrees(90f);
                    } else {
                        // 图片进行缩放处理
                        scale = Math.min(pageSize.getHeight() / height, pageSize.getWidth() / width);
                        // 图片无需旋转
                    }
                    image.scalePercent(scale * 100); // 以百分比缩放图片
                    image.setAlignment(Image.ALIGN_CENTER);
                    imageDocument.newPage();
                    imageDocument.add(image);
                    imageDocument.close();


                    // 将图片转成pdf,然后在进行页面合并
                    PdfReader imageReader = new PdfReader(pageOutputStream.toByteArray());
                    // The same counter used for the heading pages is reused for the pages of each
                    // image PDF.
                    numberOfPages = imageReader.getNumberOfPages();
                    for (int n = 1; n <= numberOfPages; n++) {
                        // 导入PDF页面到当前页
                        document.newPage();
                        PdfImportedPage importedPage = copy.getImportedPage(imageReader, n);
                        // 将导入的页添加到目标文档
                        copy.addPage(importedPage);
                    }
                    pageOutputStream.close();
                    imageReader.close();
                }
            }

        }
        // Closing finishes the merged PDF in the returned stream.
        document.close();

        return byteArrayOutputStream;
    }

    /**
     * Advances a dotted section number for a heading level. For example, with "2.3", level 1 gives
     * "3", level 2 gives "2.4" and level 3 gives "2.3.1" ("2.0.1" after a plain "2"). Any other
     * level leaves the code unchanged.
     */
    private static String setSequence(Integer grade, String code) {
        // The dot is escaped because split takes a regular expression. A code without a dot
        // becomes a single part.
        String[] tempCode = code.contains(".") ? code.split("\\.") : new String[]{code};
        switch (grade) {
            case 1:
                // The addition runs before the string concatenation, so "2" becomes 3 and then
                // "3". Any deeper parts are dropped.
                code = Integer.parseInt(tempCode[0]) + 1 + "";
                break;
            case 2:
                // A code with no level-2 part starts that level at 1, so "3" becomes "3.1".
                if (tempCode.length < 2) {
                    code = tempCode[0] + "." + 1;
                } else {
                    code = tempCode[0] + "." + (Integer.parseInt(tempCode[1]) + 1);
                }
                break;
            case 3:
                if (tempCode.length < 3) {
                    // With a plain "2" there is no level 2 part yet, so it counts as 0: "2.0.1".
                    code = tempCode[0] + "." + (tempCode.length < 2 ? 0 : tempCode[1]) + "." + 1;
                } else {
                    // Only the third part goes up: "2.3.4" becomes "2.3.5". Any fourth part is
                    // dropped.
                    code = tempCode[0] + "." + tempCode[1] + "." + (Integer.parseInt(tempCode[2]) + 1);
                }
                break;
        }
        return code;
    }
}
