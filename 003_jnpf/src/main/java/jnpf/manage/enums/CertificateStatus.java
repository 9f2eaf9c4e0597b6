/*
 * Certificate statuses, each code being the text stored in the status column.
 */
package jnpf.manage.enums;

/**
 * 证照状态
 */
public enum CertificateStatus {

    /**
     * 失效：不计入重复证照
     */
    SX("失效");

    private final String code;

    CertificateStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
