package jnpf.permission.service;

import org.springframework.stereotype.Service;

/**
 * 权限服务（注入处未调用任何方法）
 */
@Service
public class AuthorizeService {
}
