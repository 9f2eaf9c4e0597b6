/*
 * Checks which step codes the controller's missingData reports for certificate-application book
 * data, and that createApplicationBook refuses an application whose data is incomplete. The codes
 * helper builds a complete book map for a certificate type. Each test case then breaks one part of
 * that map through a Consumer, passes it to missingData and collects the codes it adds into a
 * sorted set. Expected values are also built as TreeSets by set, so only which codes appear
 * matters, not their order or repeats.
 */
package jnpf.application;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import javax.annotation.Resource;

import jnpf.application.controller.BizCertificateApplicationController;
import jnpf.application.entity.BizCertificateApplicationCultivateEntity;
import jnpf.application.entity.BizCertificateApplicationEntity;
import jnpf.application.entity.BizCertificateApplicationOrganizationalEntity;
import jnpf.application.entity.BizCertificateApplicationProjectEntity;
import jnpf.basic.entity.BizCompanyEntity;

import org.junit.jupiter.api.Test;

/**
 * The step codes of missingData, and createApplicationBook refusing incomplete data.
 */
class MissingDataTest extends ApplicationTestBase {

    /**
     * missingData is called on this bean directly, not over HTTP, so the map can hold entity
     * objects instead of JSON.
     */
    @Resource
    private BizCertificateApplicationController controller;

    @Test
    void jgStepCodes() throws Exception {
        // An untouched map must give no codes. The later cases rely on this: each breaks exactly
        // one item, so any code they see comes from that item.
        assertEquals(set(), codes(JG, m -> { }));
        assertEquals(set("4"), codes(JG, m -> application(m).setApplicationPersonTel(null)));
        assertEquals(set("2"), codes(JG, m -> application(m).setCertificateGrade(null)));
        // Replacing the organizational entry with null, not removing the key, is expected to give
        // the same code 4 as a missing telephone or founding date.
        assertEquals(set("4"), codes(JG, m -> m.put("organizational", null)));
        // The map holds Object values, so the company is cast back before its founding date is
        // cleared.
        assertEquals(set("4"), codes(JG, m -> ((BizCompanyEntity) m.get("company")).setCompanyCreatedDate(null)));
    }

    @Test
    void yzAndJcStepCodes() throws Exception {
        // each field is checked on its own: a complete application gives no code
        assertEquals(set(), codes(YZ, m -> { }));
        // The same missing telephone gives code 3 here but 4 for JG, so the step code depends on
        // the certificate type.
        assertEquals(set("3"), codes(YZ, m -> application(m).setApplicationPersonTel(null)));
        // An empty string counts as missing, just as null does.
        assertEquals(set("3"), codes(YZ, m -> application(m).setBmZrName("")));
        assertEquals(set("2"), codes(YZ, m -> application(m).setCertificateType(null)));
        assertEquals(set("3"), codes(YZ, m -> m.put("secretAddress", "")));
        // Three cultivation records dated 2022-01-01, 2023-01-01 and 2023-06-01 give code 5. The
        // baseline's three records, one year apart from 2021, give none, so the dates decide and
        // not the count.
        assertEquals(set("5"), codes(YZ, m -> m.put("cultivates", ApplicationDataDealUtil.transformApplicationCultivateString(
                asList(cultivate("2022-01-01"), cultivate("2023-01-01"), cultivate("2023-06-01"))))));
        // A project string built from a null list gives code 9, while the baseline's one empty
        // project gives none.
        assertEquals(set("9"), codes(YZ, m -> m.put("projects", ApplicationDataDealUtil.transformProjectString(null))));
        // keys without a step code do not count on their own
        assertEquals(set(), codes(YZ, m -> m.put("managePersons", Collections.emptyList())));
    }

    @Test
    void createApplicationBookRefusesIncompleteData() throws Exception {
        seedCompany();
        String id = application(YZ, "甲级");
        // The id travels in the query string and the body is null.
        JSONObject result = post(URL + "createApplicationBook?id=" + id, null);
        assertEquals("数据填写信息不完整", result.getString("msg"));
        // The data field arrives as a JSON string and is parsed a second time to reach type and
        // info.
        JSONObject data = JSONObject.parseObject(result.getString("data"));
        assertEquals(YZ, data.getString("type"));
        // The info codes are copied into a TreeSet so the comparison ignores the order the
        // endpoint lists them in.
        assertEquals(set("3", "5", "9"), new TreeSet<>(data.getJSONArray("info")));
    }

    /** Codes for the complete book data of the type after the change. */
    private Set<Object> codes(String type, Consumer<Map<String, Object>> change) throws Exception {
        // fastjson accepts single-quoted JSON. The fields are filled so that an unchanged map
        // yields no codes, as the first assertion of each test expects.
        BizCertificateApplicationEntity application = JSONObject.parseObject("{'applicationDate':'2024-03-01','applicationType':'首次申请',"
                + "'applicationPerson':'张三','applicationPersonTel':'1','certificateGrade':'甲级','bmZjName':'王','bmZrName':'赵'}",
                BizCertificateApplicationEntity.class);
        // The type is set apart from the JSON so that one baseline serves every certificate type.
        application.setCertificateType(type);
        BizCompanyEntity company = new BizCompanyEntity();
        company.setName("测试单位");
        company.setCompanyCreatedDate(new Date());
        Map<String, Object> map = new HashMap<>();
        map.put("application", application);
        map.put("company", company);
        map.put("organizational", new BizCertificateApplicationOrganizationalEntity());
        // JG maps carry only application, company and organizational entries. The other types also
        // get cultivations, projects and two addresses, which the YZ cases then break one at a
        // time.
        if (!JG.equals(type)) {
            map.put("cultivates", ApplicationDataDealUtil.transformApplicationCultivateString(
                    asList(cultivate("2021-01-01"), cultivate("2022-01-01"), cultivate("2023-01-01"))));
            map.put("projects", ApplicationDataDealUtil.transformProjectString(
                    Collections.singletonList(new BizCertificateApplicationProjectEntity())));
            map.put("secretAddress", "海淀路1号");
            map.put("businessAddress", "朝阳路2号");
        }
        // The change runs after the map is complete, so it can overwrite or null any entry,
        // including ones added above.
        change.accept(map);
        Set<Object> missing = new TreeSet<>();
        // The first two arguments are fresh collections the test never reads; only missing is
        // inspected.
        controller.missingData(new HashMap<>(), new HashSet<>(), missing, map, type);
        return missing;
    }

    private static BizCertificateApplicationEntity application(Map<String, Object> map) {
        return (BizCertificateApplicationEntity) map.get("application");
    }

    private static BizCertificateApplicationCultivateEntity cultivate(String date) {
        BizCertificateApplicationCultivateEntity cultivate = new BizCertificateApplicationCultivateEntity();
        // java.sql.Date.valueOf takes only yyyy-MM-dd and throws IllegalArgumentException for
        // other forms.
        cultivate.setCultivateDate(java.sql.Date.valueOf(date));
        return cultivate;
    }

    private static Set<Object> set(Object... codes) {
        // A TreeSet makes equality order-free. It throws ClassCastException if the codes are of
        // mixed types; every code here is a String.
        return new TreeSet<>(asList(codes));
    }
}
