/*
 * Lists the export kinds, each pairing a short lowercase code with a Chinese display label. The
 * code need not match the constant name: SECRETPERSON uses "person" and CERTIFICATEINFO uses
 * "certificate".
 */
package jnpf.manage.enums;

/**
 * 统一导出方式
 */
public enum ExportType {

    COMPANY("company", "单位信息"),
    CHANGE("change", "变更记录"),
    RECORD("record", "备案记录"),
    SECRETPERSON("person", "涉密人员"),
    REPORT("report", "年度自检"),
    CANCELLATION("cancellation", "主动注销"),
    CERTIFICATEINFO("certificate", "资质信息"),
    APPLICATION("application", "资质申请"),
    OTHEREVENT("otherevent", "其他事项"),
    UNITANDQUALIFICATIONINFO("unitandqualificationinfo", "单位和资质证书信息"),
    COMPANYADDRESS("companyaddress", "单位地址信息");

    private String code;

    private String message;

    ExportType(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    /**
     * Each enum constant is one shared instance, so a new code set here is seen by every user of
     * that constant for the rest of the run.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
