/*
 * Turns the child lists of a qualification application into template data. Training and project
 * records are grouped by year into one summary row per year, and any list can be flattened into
 * JSON objects with a 1-based index. Both summary methods use the private year, date, text and
 * amount helpers, which turn null into an empty string or zero, so grouping keys and joined text
 * never contain null. Each call creates its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package jnpf.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import jnpf.application.entity.BizCertificateApplicationCultivateEntity;
import jnpf.application.entity.BizCertificateApplicationProjectEntity;

/**
 * 申请书数据转换：培训、涉密业务按年度汇总为文本行，列表加序号
 */
public class ApplicationDataDealUtil {

    /**
     * 保密教育培训按年度汇总。键为年度（升序，无培训时间的记在 "" 下），值为一行
     * {year, count 培训次数, personCount 参训人次, content 每次培训一行 "yyyy-MM-dd 内容（对象，N人）"}。
     * 例如 2022、2023、2024 年各有培训时有三个键，不足三个年度即视为未填写完整。list 为 null 时返回空 Map。
     */
    public static Map<String, Object> transformApplicationCultivateString(List<BizCertificateApplicationCultivateEntity> list) {
        // A TreeMap keeps years in ascending order. The "" key for undated records sorts before
        // any year.
        Map<String, Object> map = new TreeMap<>();
        if (list == null) {
            return map;
        }
        Map<String, List<BizCertificateApplicationCultivateEntity>> byYear = list.stream()
                .collect(Collectors.groupingBy(c -> year(c.getCultivateDate()), TreeMap::new, Collectors.toList()));
        byYear.forEach((year, cultivates) -> {
            // An ordered JSONObject keeps the keys in insertion order: year, count, personCount,
            // content.
            JSONObject row = new JSONObject(true);
            row.put("year", year);
            row.put("count", cultivates.size());
            // Null head counts add zero. For example, trainings with 10 and null people give
            // personCount 10.
            row.put("personCount", cultivates.stream().mapToInt(c -> c.getPersonCount() == null ? 0 : c.getPersonCount()).sum());
            // For example, 2023-05-10, "Rules", "Staff", 12 gives "2023-05-10 Rules（Staff，12人）".
            // trim drops the stray space when the date or the content is empty.
            row.put("content", cultivates.stream().map(c -> (date(c.getCultivateDate()) + " " + text(c.getCultivateContent())).trim()
                    + "（" + text(c.getCultivateObject()) + "，" + (c.getPersonCount() == null ? 0 : c.getPersonCount()) + "人）")
                    .collect(Collectors.joining("\n")));
            map.put(year, row);
        });
        return map;
    }

    /**
     * 涉密业务按签订年度汇总。键为年度（升序，无签订日期的记在 "" 下），值为一行
     * {year, count 项目数, amount 合同金额合计（万元）, content 每个项目一行 "项目名称（委托单位，密级，金额万元）"}。
     * list 为 null 时返回空 Map。
     */
    public static Map<String, Object> transformProjectString(List<BizCertificateApplicationProjectEntity> list) {
        Map<String, Object> map = new TreeMap<>();
        if (list == null) {
            return map;
        }
        Map<String, List<BizCertificateApplicationProjectEntity>> byYear = list.stream()
                .collect(Collectors.groupingBy(p -> year(p.getSignDate()), TreeMap::new, Collectors.toList()));
        byYear.forEach((year, projects) -> {
            JSONObject row = new JSONObject(true);
            row.put("year", year);
            row.put("count", projects.size());
            // Null amounts count as zero. For example, 12.50 + 7.5 = 20.00; stripTrailingZeros
            // makes it 2E+1, and toPlainString prints "20".
            row.put("amount", projects.stream().map(ApplicationDataDealUtil::amount).reduce(BigDecimal.ZERO, BigDecimal::add)
                    .stripTrailingZeros().toPlainString());
            // Each project's amount is stripped the same way, so 3.50 prints as "3.5万元".
            row.put("content", projects.stream().map(p -> text(p.getProjectName()) + "（" + text(p.getProjectClient()) + "，"
                    + text(p.getSecretLevel()) + "，" + amount(p).stripTrailingZeros().toPlainString() + "万元）")
                    .collect(Collectors.joining("\n")));
            map.put(year, row);
        });
        return map;
    }

    /**
     * 每行转为 JSONObject（日期为 yyyy-MM-dd 文本），并加从 1 起的序号 index。list 为 null 时返回空列表。
     */
    public static <T> List<JSONObject> addSequenceField(List<T> list) {
        List<JSONObject> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            // The object is serialized with dates as yyyy-MM-dd and parsed back into a JSONObject.
            // By fastjson's defaults, null fields are left out of the result.
            JSONObject row = JSON.parseObject(JSON.toJSONStringWithDateFormat(list.get(i), "yyyy-MM-dd"));
            // The index starts at 1, so the first element gets 1 and the n-th gets n.
            row.put("index", i + 1);
            result.add(row);
        }
        return result;
    }

    private static BigDecimal amount(BizCertificateApplicationProjectEntity project) {
        return project.getContractAmount() == null ? BigDecimal.ZERO : project.getContractAmount();
    }

    private static String year(Date date) {
        // Formats in the JVM's default time zone, so a date near midnight on New Year's can fall
        // into a neighbouring year.
        return date == null ? "" : new SimpleDateFormat("yyyy").format(date);
    }

    private static String date(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
