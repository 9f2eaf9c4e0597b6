/*
 * Lists managed business types, each pairing a Chinese label with a short uppercase abbreviation.
 */
package jnpf.basic.enums;

/**
 * @description: 管控业务类型
 */
public enum ManageBusinessTypeEnum {

    COMPANY("资质单位", "ZZDW"),
    APPLICATION("资质申请", "ZZSQ"),
    ZZZS("资质证书", "ZZZS"),
    ZDZX("主动注销", "ZDZX"),
    NDZJ("年度自检报告", "NDZJBG"),
    ZZBG("资质变更", "ZZBG"),
    XMBA("项目备案", "XMBA"),
    SMRYBA("涉密人员备案", "SMRYBA"),
    QT_EVENT("其他事项", "QTEVENT"),
    SJTB("数据同步", "SJTB");

    private String code;
    private String name;

    /**
     * The first argument is stored as code and the second as name. So APPLICATION.getCode()
     * returns the Chinese label, which the file-type service compares with bizType.
     */
    ManageBusinessTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
