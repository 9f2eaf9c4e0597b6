/*
 * Converts attachment data submitted by the front end into attachment entities tied to one
 * business record.
 */
package jnpf.basic.util;

import java.util.ArrayList;
import java.util.List;

import jnpf.basic.entity.BizCertificateManageAttachment;
import jnpf.basic.module.BizAttachmentModule;

import org.springframework.beans.BeanUtils;

/**
 * 业务对象转换
 */
public class BizClassTransformUtil {

    /**
     * 上传附件转为管控业务附件，并绑定到业务数据；入参为 null 时返回空列表
     */
    public static List<BizCertificateManageAttachment> transformBizAttachmentModuleToBizCertificateManageAttachment(List<BizAttachmentModule> modules, String bizId, String bizType) {
        List<BizCertificateManageAttachment> list = new ArrayList<>();
        if (modules == null) {
            return list;
        }
        for (BizAttachmentModule module : modules) {
            BizCertificateManageAttachment attachment = new BizCertificateManageAttachment();
            // Copies properties whose names and types match, such as fileType, fileName, fileUrl
            // and fileExtension. bizId and bizType are set afterwards, so the arguments decide
            // them.
            BeanUtils.copyProperties(module, attachment);
            attachment.setBizId(bizId);
            attachment.setBizType(bizType);
            list.add(attachment);
        }
        return list;
    }
}
