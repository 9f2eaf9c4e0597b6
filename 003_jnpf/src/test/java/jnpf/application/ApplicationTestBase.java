package jnpf.application;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

import jnpf.TestBase;
import jnpf.util.FilePathUtil;

/**
 * Data for the application tests: a company with a secret and a business address, applications
 * made through the controller, and their child rows.
 */
abstract class ApplicationTestBase extends TestBase {

    static final String URL = "/api/biz/bizCertificateApplication/";
    static final String JG = "军工保密资格";
    static final String YZ = "国家秘密载体印制资质";

    /** Empties the tables, then adds the company, its two addresses and the file /h3/f.png. */
    void seedCompany() throws Exception {
        for (String table : ("company,company_address,certificate_manage_attachment,basic_file_type,certificate_application,"
                + "certificate_application_attachment,certificate_application_address_relation,certificate_application_cultivate,"
                + "certificate_application_project,certificate_of_application,certificate_application_manage_person,"
                + "certificate_application_organizational").split(",")) {
            jdbc.update("delete from biz_" + table);
        }
        jdbc.update("insert into biz_company (F_ID,F_NAME,F_COMPANY_CREATED_DATE) values ('c','测试单位','2010-05-01')");
        jdbc.update("insert into biz_company_address (F_ID,F_ADDRESS_TYPE,F_ADDRESS) values ('s','secret','海淀路1号'),('b','business','朝阳路2号')");
        File file = new File(FilePathUtil.getFilePath("biz") + "/h3/f.png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
    }

    /** A mandatory application file type of the certificate type and grade. */
    void fileType(String type, String grade, String code) {
        jdbc.update("insert into biz_basic_file_type (F_ID,F_BIZ_TYPE,F_CERTIFICATE_TYPE,F_CERTIFICATE_GRADE,F_FILE_CODE,F_FILE_TYPE,F_MUST_REQUEST)"
                + " values (?,'资质申请',?,?,?,?,1)", code + type, type, grade, code, code + "名称");
    }

    void attachment(String applicationId, String code) {
        jdbc.update("insert into biz_certificate_application_attachment (F_ID,F_BIZ_ID,F_FILE_TYPE,F_FILE_URL,F_FILE_EXTENSION,F_FILE_NAME)"
                + " values (?,?,?,'/h3/f.png','png','f.png')", applicationId + code, applicationId, code);
    }

    /** Inserts a complete application through the controller and returns its id. */
    String application(String type, String grade) throws Exception {
        JSONObject application = JSONObject.parseObject("{'applicationDate':'2024-03-01','applicationType':'首次申请','applicationPerson':'张三',"
                + "'applicationPersonTel':'13800000000','bmZjName':'王总监','bmZrName':'赵主任'}");
        application.put("certificateType", type);
        application.put("certificateGrade", grade);
        return post(URL + "insertApplicationData", application).getJSONObject("data").getString("id");
    }

    /** The organizational row, three years of training, a project, a manager and a certificate. */
    void children(String id) {
        jdbc.update("insert into biz_certificate_application_organizational (F_ID,F_APPLICATION_ID,F_COMMITTEE_LEADER) values (?,?,'周主任')", id + "o", id);
        for (int year = 2021; year <= 2023; year++) {
            jdbc.update("insert into biz_certificate_application_cultivate (F_ID,F_APPLICATION_ID,F_CULTIVATE_DATE,F_CULTIVATE_CONTENT) values (?,?,?,'保密法培训')",
                    id + year, id, year + "-06-01");
        }
        jdbc.update("insert into biz_certificate_application_project (F_ID,F_APPLICATION_ID,F_PROJECT_NAME) values (?,?,'试卷印制')", id + "p", id);
        jdbc.update("insert into biz_certificate_application_manage_person (F_ID,F_APPLICATION_ID,F_NAME) values (?,?,'孙经理')", id + "m", id);
        jdbc.update("insert into biz_certificate_of_application (F_ID,F_APPLICATION_ID,F_CERTIFICATE_NAME) values (?,?,'许可证')", id + "c", id);
    }
}
