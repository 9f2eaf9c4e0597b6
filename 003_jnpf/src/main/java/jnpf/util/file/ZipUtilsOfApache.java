/*
 * Adds one stream at a time to an Ant zip stream as a named entry.
 */
package jnpf.util.file;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 压缩包写入
 */
public class ZipUtilsOfApache {

    /**
     * 把流写成压缩包中的一个条目（条目名按 UTF-8），读完即关闭该流；压缩包流不结束、不关闭，由调用方 finish/close
     */
    public static void doCompress(InputStream inputStream, String entryName, ZipOutputStream zipOutputStream) throws IOException {
        // Set on every call so non-ASCII entry names, such as Chinese ones, are written as UTF-8.
        zipOutputStream.setEncoding("UTF-8");
        zipOutputStream.putNextEntry(new ZipEntry(entryName));
        // The try block closes the source even when copying fails; closeEntry is then skipped and
        // the exception propagates.
        try (InputStream in = inputStream) {
            IOUtils.copy(in, zipOutputStream);
        }
        // Closing the entry lets the caller add the next one to the same stream.
        zipOutputStream.closeEntry();
    }
}
