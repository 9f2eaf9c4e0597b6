/*
 * Qualification types, each code being the Chinese qualification name stored as certificateType.
 */
package jnpf.manage.enums;

/**
 * 资质类型（code 为资质名称，与申请书模板名一致）
 */
public enum CertificateType {

    JG("军工保密资格"),
    YZ("国家秘密载体印制资质"),
    JC("涉密信息系统集成资质");

    private final String code;

    CertificateType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
