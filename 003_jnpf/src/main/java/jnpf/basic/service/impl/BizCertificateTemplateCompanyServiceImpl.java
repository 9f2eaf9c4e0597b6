/*
 * Renders .docx templates with poi-tl. A configuration is built per call, the template stream is
 * compiled and filled with the data map, and the result is buffered in memory. Dates shown through
 * text tags become yyyy-MM-dd strings. Each key named in tableFieldNameList renders as a looping
 * table row, with map-valued data flattened to its values first.
 */
package jnpf.basic.service.impl;

import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.deepoove.poi.config.ConfigureBuilder;
import com.deepoove.poi.plugin.table.LoopRowTableRenderPolicy;
import com.deepoove.poi.policy.RenderPolicy;
import com.deepoove.poi.policy.TextRenderPolicy;
import com.deepoove.poi.template.ElementTemplate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import jnpf.basic.service.BizCertificateTemplateCompanyService;
import jnpf.basic.vo.TemplateData;

import org.springframework.stereotype.Service;

/**
 * 资质申请书模板渲染（poi-tl）。文本标签 {{a.b}}，图片 {{@x}}，区块/图片循环 {{?list}}…{{/list}}，
 * 子文档 {{+x}}；tableFieldNameList 中的键在表格中写 {{键}}，其下一行为循环行，单元格写 [字段]。
 * 日期按 yyyy-MM-dd 输出。
 */
@Service
public class BizCertificateTemplateCompanyServiceImpl implements BizCertificateTemplateCompanyService {

    @Override
    public ByteArrayOutputStream createFileByOutputStream(TemplateData templateData) throws IOException {
        // A new SimpleDateFormat is made per conversion because the class is not thread-safe. Only
        // dates in text tags are converted; other data passes through unchanged.
        ConfigureBuilder builder = Configure.builder()
                .addPreRenderDataCastor((policy, data) -> policy instanceof TextRenderPolicy && data instanceof Date
                        ? new SimpleDateFormat("yyyy-MM-dd").format((Date) data) : data);
        // One policy instance is shared by every bound key.
        RenderPolicy tablePolicy = new RowsOfMapValuesPolicy();
        // A null list binds nothing, so no tag loops over table rows.
        if (templateData.getTableFieldNameList() != null) {
            for (String name : templateData.getTableFieldNameList()) {
                builder.bind(name, tablePolicy);
            }
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The input stream and the template are both closed when the block exits, including after
        // a render or write failure. The caller's stream is consumed and closed.
        try (InputStream in = templateData.getInputStream();
             XWPFTemplate template = XWPFTemplate.compile(in, builder.build()).render(templateData.getObject())) {
            template.write(outputStream);
        }
        return outputStream;
    }

    @Override
    public InputStream createTemplate(TemplateData templateData) throws IOException {
        // Copies the whole rendered document into a byte array, so the result is held fully in
        // memory.
        return new ByteArrayInputStream(createFileByOutputStream(templateData).toByteArray());
    }

    /**
     * 表格行循环；数据为 Map 时（如按年度汇总的培训、涉密业务）按其值逐行输出
     */
    private static class RowsOfMapValuesPolicy extends LoopRowTableRenderPolicy {
        @Override
        public void render(ElementTemplate eleTemplate, Object data, XWPFTemplate template) {
            // A map such as {2021: rowA, 2022: rowB} renders as two rows, rowA then rowB, in the
            // map's iteration order, and its keys are dropped. Non-map data is passed on as is.
            super.render(eleTemplate, data instanceof Map ? ((Map<?, ?>) data).values() : data, template);
        }
    }
}
