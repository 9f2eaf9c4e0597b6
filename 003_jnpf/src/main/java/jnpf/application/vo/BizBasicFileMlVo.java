/*
 * Carries one material directory row together with the paths of the files stored under it.
 */
package jnpf.application.vo;

import java.util.List;

import jnpf.application.entity.BizBasicFileMlEntity;

import lombok.Data;

/**
 * 申请附件材料目录及其图片附件路径
 */
@Data
public class BizBasicFileMlVo {

    //相对附件根目录的路径
    private List<String> fileList;

    private BizBasicFileMlEntity bizBasicFileMlEntity;
}
