/*
 * Starts the Spring Boot application with @Async support and registers every mapper interface in a
 * package ending in .mapper under jnpf. It also supplies the MyBatis-Plus interceptor that paged
 * queries rely on.
 */
package jnpf;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 启动类
 */
@EnableAsync
@SpringBootApplication
@MapperScan("jnpf.**.mapper")
public class JnpfApplication {

    public static void main(String[] args) {
        SpringApplication.run(JnpfApplication.class, args);
    }

    /**
     * 分页插件
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Paged queries are rewritten in the MariaDB dialect. Without this bean, MyBatis-Plus Page
        // arguments would not limit the rows returned.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
