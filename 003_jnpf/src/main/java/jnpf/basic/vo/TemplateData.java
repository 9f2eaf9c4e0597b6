package jnpf.basic.vo;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 模板渲染参数
 */
@Data
public class TemplateData {

    /**
     * 按表格行循环渲染的数据键
     */
    private List<String> tableFieldNameList;

    /**
     * 渲染数据
     */
    private Map<String, Object> object;

    /**
     * .docx 模板
     */
    private InputStream inputStream;

    /**
     * 是否单位自有模板（调用方均传 false，使用传入的模板流）
     */
    private boolean templateFlag;

    /**
     * 生成文件名（不含扩展名）
     */
    private String fileName;
}
