/*
 * Drives the application endpoints through the controller and two child services directly, seeding
 * through ApplicationTestBase and checking results with SQL. Each test first resets the tables
 * with seedCompany, so rows never leak between tests. CHILDREN pairs each child table with the
 * column that holds the application id, and childCount turns such a pair into a count query used
 * to check that delete removes, and copy reproduces, every child table.
 */
package jnpf.application;

import static com.alibaba.fastjson.JSONObject.parseObject;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import jnpf.application.entity.BizCertificateApplicationManagePersonEntity;
import jnpf.application.entity.BizCertificateApplicationOrganizationalEntity;
import jnpf.application.module.BizCertificateApplicationManagePersonModule;
import jnpf.application.module.BizCertificateApplicationOrganizationalModule;
import jnpf.application.service.BizCertificateApplicationManagePersonService;
import jnpf.application.service.BizCertificateApplicationOrganizationalService;
import jnpf.basic.module.BizAttachmentModule;

import org.junit.jupiter.api.Test;

/**
 * A1-A7 through the controller, A11 and A12 through their services.
 */
class ApplicationCrudTest extends ApplicationTestBase {

    /** Child tables (after biz_certificate_) with their application id column. */
    private static final String[] CHILDREN = ("application_attachment:F_BIZ_ID,application_address_relation:F_APPLICATION_ID,"
            + "application_cultivate:F_APPLICATION_ID,application_project:F_APPLICATION_ID,application_manage_person:F_APPLICATION_ID,"
            + "application_organizational:F_APPLICATION_ID,of_application:F_APPLICATION_ID").split(",");

    /**
     * Organizational data is saved through this service, not through an HTTP call.
     */
    @Resource
    private BizCertificateApplicationOrganizationalService organizationalService;
    @Resource
    private BizCertificateApplicationManagePersonService managePersonService;

    @Test
    void insertCopiesMatchingCompanyAttachmentsAndAddresses() throws Exception {
        seedCompany();
        // A grade list of 甲级,乙级 also covers a 甲级 application.
        fileType(YZ, "甲级,乙级", "KGGDQK");
        fileType(YZ, "甲级", "YZGSZZJGT");
        // Three company attachments: KGGDQK and YZGSZZJGT match file types seeded above, JGZM
        // matches none.
        jdbc.update("insert into biz_certificate_manage_attachment (F_ID,F_BIZ_ID,F_BIZ_TYPE,F_FILE_TYPE,F_FILE_URL) values "
                + "('1','c','资质单位','KGGDQK','/1'),('2','c','资质单位','YZGSZZJGT','/2'),('3','c','资质单位','JGZM','/3')");
        String id = application(YZ, "甲级");
        // Only /1 and /2 are copied; /3 has no matching file type.
        assertEquals(asList("/1", "/2"), jdbc.queryForList(
                "select F_FILE_URL from biz_certificate_application_attachment where F_BIZ_ID=? order by 1", String.class, id));
        assertEquals(asList("朝阳路2号", "海淀路1号"), addresses(id));
        // no certificate type, grade or business type: one blank search group
        assertEquals(200, post(URL + "insertApplicationData", new JSONObject()).getIntValue("code"));
    }

    @Test
    void listQueryAndUpdatesShowInQueryById() throws Exception {
        seedCompany();
        String id = application(YZ, "甲级");
        application(JG, "一级");
        // The keyword 印制 occurs only in the YZ certificate type, so the total is 1 and the row is
        // the YZ application.
        JSONObject page = post(URL + "sliceQueryApplication", parseObject("{'keyword':'印制'}")).getJSONObject("data");
        assertEquals(1, page.getJSONObject("pagination").getIntValue("total"));
        assertEquals(id, page.getJSONArray("list").getJSONObject(0).getString("id"));
        // One row per page sorted ascending by certificateType; the JG application is expected
        // first.
        page = post(URL + "sliceQueryApplication", parseObject("{'pageSize':1,'sidx':'certificateType','sort':'asc'}")).getJSONObject("data");
        assertEquals(JG, page.getJSONArray("list").getJSONObject(0).getString("certificateType"));

        // Status is changed by id and read back through queryById.
        assertEquals(200, post(URL + "updateApplicationById", parseObject("{'id':'" + id + "','status':2}")).getIntValue("code"));
        assertEquals(2, query(id).getIntValue("status"));
        // Without an id the update is refused with a message instead of a code 200.
        assertEquals("参数传递错误!", post(URL + "updateApplicationById", parseObject("{'status':3}")).getString("msg"));

        // The basic update replaces the address list and, as asserted below, leaves bmZjName null.
        assertEquals(true, post(URL + "updateApplicationBasicById", parseObject("{'applicationId':'" + id + "','applicationPerson':'李四',"
                + "'equityInfo':'甲持股60%','applicationReason':'扩大业务','addressRelations':[{'addressType':'secret','address':'新址'}]}")).get("data"));
        JSONObject application = query(id);
        assertEquals(asList("李四", "甲持股60%", "扩大业务"), asList(application.getString("applicationPerson"),
                application.getString("equityInfo"), application.getString("applicationReason")));
        assertNull(application.getString("bmZjName"));
        // The two addresses copied at insert are replaced by the single one sent.
        assertEquals(singletonList("新址"), addresses(id));
    }

    @Test
    void deleteRemovesTheApplicationsWithTheirChildRows() throws Exception {
        seedCompany();
        // Each application gets the standard children and a KGGDQK attachment, so every table in
        // CHILDREN has rows for it.
        List<String> ids = asList(application(YZ, "甲级"), application(JG, "一级"), application(YZ, "乙级"));
        for (String id : ids) {
            children(id);
            attachment(id, "KGGDQK");
        }
        assertEquals(true, post(URL + "deleteByIds", ids.subList(0, 2)).get("data"));
        // Only the third id remains in the application table.
        assertEquals(ids.subList(2, 3), jdbc.queryForList("select F_ID from biz_certificate_application", String.class));
        for (String table : CHILDREN) {
            assertEquals(0, childCount(table, ids.get(0)) + childCount(table, ids.get(1)), table);
            assertNotEquals(0, childCount(table, ids.get(2)), table);
        }
        // An empty id list is refused with a message.
        assertEquals("参数传递错误！", post(URL + "deleteByIds", Collections.emptyList()).getString("msg"));
    }

    @Test
    void copyHasANewIdAndTheSameChildData() throws Exception {
        seedCompany();
        String id = application(YZ, "甲级");
        children(id);
        attachment(id, "KGGDQK");
        // The id travels in the query string; the data field holds the new application.
        JSONObject copy = post(URL + "copyApplicationData?id=" + id, null).getJSONObject("data");
        String copyId = copy.getString("id");
        assertNotEquals(id, copyId);
        assertEquals("张三", copy.getString("applicationPerson"));
        for (String table : CHILDREN) {
            assertEquals(childCount(table, id), childCount(table, copyId), table);
        }
        assertEquals(addresses(id), addresses(copyId));

        // With the certificate type cleared the copy is refused with an error message.
        jdbc.update("update biz_certificate_application set F_CERTIFICATE_TYPE=null where F_ID=?", id);
        assertEquals("数据错误，请联系管理员！", post(URL + "copyApplicationData?id=" + id, null).getString("msg"));
    }

    @Test
    void organizationalIsOneRowPerApplicationWithItsAttachments() throws Exception {
        seedCompany();
        String id = application(JG, "一级");
        BizCertificateApplicationOrganizationalModule module = new BizCertificateApplicationOrganizationalModule();
        module.setApplicationId(id);
        // The same entity object is reused in the second save, which updates the committee leader.
        module.setBizCertificateApplicationOrganizationalEntity(new BizCertificateApplicationOrganizationalEntity());
        module.getBizCertificateApplicationOrganizationalEntity().setCommitteeLeader("周主任");
        BizAttachmentModule attachment = new BizAttachmentModule();
        attachment.setFileType("JGZZJGT");
        module.setBizAttachmentModules(singletonList(attachment));
        organizationalService.saveOrUpdateDate(module);
        // CHILDREN[0] is the attachment table: the JGZZJGT attachment was stored.
        assertEquals(1, childCount(CHILDREN[0], id));

        module.getBizCertificateApplicationOrganizationalEntity().setCommitteeLeader("吴主任");
        module.setBizAttachmentModules(null);
        // Lists every attachment id, so the second save removes the one added above.
        module.setDelAttachmentIds(jdbc.queryForList("select F_ID from biz_certificate_application_attachment", String.class));
        organizationalService.saveOrUpdateDate(module);
        assertEquals("吴主任", organizationalService.queryByApplicationId(id).getCommitteeLeader());
        // CHILDREN[5] is the organizational table: still one row after the second save.
        assertEquals(1, childCount(CHILDREN[5], id));
        assertEquals(0, childCount(CHILDREN[0], id));
    }

    @Test
    void managePersonsAreSavedInFullWithTheMemo() throws Exception {
        seedCompany();
        String id = application(YZ, "甲级");
        BizCertificateApplicationManagePersonModule module = new BizCertificateApplicationManagePersonModule();
        module.setApplicationId(id);
        module.setBmPersonMemo("共5人");
        module.setBizCertificateApplicationManagePersonEntities(asList(person("孙经理", 1), person("钱主管", 2)));
        managePersonService.saveOrUpdateDateByApplicationId(module);
        // The person with sequence 1 comes back first.
        BizCertificateApplicationManagePersonEntity first = managePersonService.queryByApplicationId(id).get(0);
        assertEquals("孙经理", first.getName());

        module.setBmPersonMemo("共3人");
        // Sending only the first person leaves a single row, so the second person is deleted.
        module.setBizCertificateApplicationManagePersonEntities(singletonList(first));
        managePersonService.saveOrUpdateDateByApplicationId(module);
        assertEquals(singletonList("孙经理"), jdbc.queryForList(
                "select F_NAME from biz_certificate_application_manage_person where F_APPLICATION_ID=?", String.class, id));
        // The memo is read back as bmPersonMemo from queryById.
        assertEquals("共3人", query(id).getString("bmPersonMemo"));
    }

    private JSONObject query(String id) throws Exception {
        return get(URL + "queryById?id=" + id).getJSONObject("data");
    }

    private List<String> addresses(String id) {
        // Ordered by address text so the comparison does not depend on insert order.
        return jdbc.queryForList("select F_ADDRESS from biz_certificate_application_address_relation where F_APPLICATION_ID=? order by 1",
                String.class, id);
    }

    private static BizCertificateApplicationManagePersonEntity person(String name, int sequence) {
        BizCertificateApplicationManagePersonEntity person = new BizCertificateApplicationManagePersonEntity();
        person.setName(name);
        person.setSequence(sequence);
        return person;
    }

    private int childCount(String table, String applicationId) {
        // Splits an entry such as application_attachment:F_BIZ_ID into table suffix and id column,
        // giving a count on biz_certificate_application_attachment where F_BIZ_ID equals the id.
        String[] parts = table.split(":");
        return jdbc.queryForObject("select count(*) from biz_certificate_" + parts[0] + " where " + parts[1] + "=?", Integer.class, applicationId);
    }
}
