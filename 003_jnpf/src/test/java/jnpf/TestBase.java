/*
 * Shares one Spring Boot context between all tests, pointed at a MariaDB test schema and an
 * attachment root under target/biz. Subclasses call controllers through MockMvc and seed or
 * inspect tables with JdbcTemplate. post and get both pass through call, which parses the response
 * body as JSON so a test can read its code, msg and data fields.
 */
package jnpf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;


/**
 * One Spring context for all tests: the program's own start on the test database.
 */
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/jnpf_test?createDatabaseIfNotExist=true",
        "config.bizFilePath=target/biz"})
@AutoConfigureMockMvc
public abstract class TestBase {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    /** POSTs a JSON body (null for none) and returns the parsed ActionResult. */
    protected JSONObject post(String url, Object body) throws Exception {
        // With a null body no content type is set, for endpoints that take only query parameters.
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post(url);
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body));
        }
        return call(request);
    }

    protected JSONObject get(String url) throws Exception {
        return call(MockMvcRequestBuilders.get(url));
    }

    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        // Reads the body as UTF-8 so Chinese messages compare correctly; the HTTP status is not
        // checked, only the code field.
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
