/*
 * Lists attachment type codes that the material-type configuration does not contain. There is one
 * constant.
 */
package jnpf.application.enums;

/**
 * 资质申请中不在资料类型配置里的附件类型
 */
public enum ApplicationOtherBizFileTypeEnum {

    /**
     * 已签字盖章的资质申请书（回传后才可导出）
     */
    APPLICATION_FILE_TYPE("QZGZSQS");

    /**
     * The code stored as an attachment's fileType.
     */
    private final String code;

    ApplicationOtherBizFileTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
