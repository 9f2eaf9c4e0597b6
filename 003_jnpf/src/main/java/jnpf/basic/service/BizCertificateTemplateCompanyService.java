package jnpf.basic.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jnpf.basic.vo.TemplateData;

/**
 * 资质申请书模板渲染
 */
public interface BizCertificateTemplateCompanyService {

    /**
     * 用 object 渲染 inputStream 中的 .docx 模板，tableFieldNameList 中的键按表格行循环
     *
     * @return 渲染后的 .docx
     */
    ByteArrayOutputStream createFileByOutputStream(TemplateData templateData) throws IOException;

    /**
     * 同 createFileByOutputStream，返回可读取渲染结果的流
     */
    InputStream createTemplate(TemplateData templateData) throws IOException;
}
