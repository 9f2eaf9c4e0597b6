/*
 * Keys shared by the template tags and the export data map, one constant per section of the
 * application document.
 */
package jnpf.application.enums;

/**
 * 申请书数据的键（模板标签与导出数据共用）
 */
public enum CompanyApplicationDataKey {

    //资质申请
    APPLICATION("application"),
    //单位信息
    COMPANY("company"),
    //组织机构
    ORGANIZATIONAL("organizational"),
    //保密教育培训
    CULTIVATES("cultivates"),
    //涉密业务
    PROJECTS("projects"),
    //管理人员
    MANAGE_PERSONS("managePersons"),
    //已取得资质
    CERTIFICATES("certificates"),
    //保密制度（无对应数据表，数据中不放此键）
    BM_SYSTEMS("bmSystems");

    /**
     * The string used both as the tag name and as the map key.
     */
    private final String code;

    CompanyApplicationDataKey(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
