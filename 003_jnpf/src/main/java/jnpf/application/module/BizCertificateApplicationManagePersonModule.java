/*
 * Carries one request to replace the management staff of a certificate application: the
 * application id, the complete staff list and a free-text memo about staff working in the
 * certificate business, plus the attachment lists inherited from the base module. The save service
 * writes the memo onto the application row, deletes every existing staff row and inserts this
 * list, so the list must be the full set and not only the changes. equals, hashCode and toString
 * use only the three fields declared here.
 */
package jnpf.application.module;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import jnpf.application.entity.BizCertificateApplicationManagePersonEntity;

@ApiModel(value = "资质申请管理人员")
public class BizCertificateApplicationManagePersonModule extends AttachmentOperationBaseModule{

    /**
     * Required by the save service, which returns false without writing anything when this is null
     * or blank; it is also forced onto every staff entity before saving.
     */
    @ApiModelProperty(value = "资质申请数据ID")
    private String applicationId;
    /**
     * Treated as the complete set: a null or empty list leaves the application with no management
     * staff, because the old rows are deleted first.
     */
    @ApiModelProperty(value = "资质申请管理人员信息（管理人员必须全量传入）")
    private List<BizCertificateApplicationManagePersonEntity> bizCertificateApplicationManagePersonEntities;

    /**
     * Written onto the application row by the save service each time it runs, replacing the stored
     * memo.
     */
    @ApiModelProperty(value = "从事资质业务相关人员")
    private String bmPersonMemo;

    public String getApplicationId() {
        return this.applicationId;
    }

    public List<BizCertificateApplicationManagePersonEntity> getBizCertificateApplicationManagePersonEntities() {
        return this.bizCertificateApplicationManagePersonEntities;
    }

    public String getBmPersonMemo() {
        return this.bmPersonMemo;
    }

    public void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }

    public void setBizCertificateApplicationManagePersonEntities(final List<BizCertificateApplicationManagePersonEntity> bizCertificateApplicationManagePersonEntities) {
        this.bizCertificateApplicationManagePersonEntities = bizCertificateApplicationManagePersonEntities;
    }

    public void setBmPersonMemo(final String bmPersonMemo) {
        this.bmPersonMemo = bmPersonMemo;
    }

    /**
     * Compares the three declared fields null-safely, one after another; inherited attachment
     * fields are ignored, so two modules that differ only in attachments compare equal. The
     * canEqual call keeps the result symmetric when a subclass narrows equality.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BizCertificateApplicationManagePersonModule)) return false;
        final BizCertificateApplicationManagePersonModule other = (BizCertificateApplicationManagePersonModule) o;
        if (!other.canEqual(this)) return false;
        final Object this$applicationId = this.getApplicationId();
        final Object other$applicationId = other.getApplicationId();
        if (this$applicationId == null ? other$applicationId != null : !this$applicationId.equals(other$applicationId))
            return false;
        final Object this$bizCertificateApplicationManagePersonEntities = this.getBizCertificateApplicationManagePersonEntities();
        final Object other$bizCertificateApplicationManagePersonEntities = other.getBizCertificateApplicationManagePersonEntities();
        if (this$bizCertificateApplicationManagePersonEntities == null ? other$bizCertificateApplicationManagePersonEntities != null : !this$bizCertificateApplicationManagePersonEntities.equals(other$bizCertificateApplicationManagePersonEntities))
            return false;
        final Object this$bmPersonMemo = this.getBmPersonMemo();
        final Object other$bmPersonMemo = other.getBmPersonMemo();
        if (this$bmPersonMemo == null ? other$bmPersonMemo != null : !this$bmPersonMemo.equals(other$bmPersonMemo))
            return false;
        return true;
    }

    /**
     * A subclass can override this to refuse equality with plain instances of this class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof BizCertificateApplicationManagePersonModule;
    }

    /**
     * Starts at 1 and for each field computes result * 59 plus the field's hash, or 43 when it is
     * null. With all three fields null: (1*59+43)=102, 102*59+43=6061, 6061*59+43=357642.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $applicationId = this.getApplicationId();
        result = result * PRIME + ($applicationId == null ? 43 : $applicationId.hashCode());
        final Object $bizCertificateApplicationManagePersonEntities = this.getBizCertificateApplicationManagePersonEntities();
        result = result * PRIME + ($bizCertificateApplicationManagePersonEntities == null ? 43 : $bizCertificateApplicationManagePersonEntities.hashCode());
        final Object $bmPersonMemo = this.getBmPersonMemo();
        result = result * PRIME + ($bmPersonMemo == null ? 43 : $bmPersonMemo.hashCode());
        return result;
    }

    /**
     * Prints the list through its own toString and leaves out the inherited attachment fields.
     */
    public String toString() {
        return "BizCertificateApplicationManagePersonModule(applicationId=" + this.getApplicationId() + ", bizCertificateApplicationManagePersonEntities=" + this.getBizCertificateApplicationManagePersonEntities() + ", bmPersonMemo=" + this.getBmPersonMemo() + ")";
    }
}
