/*
 * Holds the filters for a paged query of other-event records, added to the paging and sorting
 * fields inherited from Pagination, with plain accessors and value-based equals, hashCode and
 * toString over the three fields declared here.
 */
package jnpf.manage.pagination;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import jnpf.base.Pagination;

@ApiModel("其他事项分页查询对象")
public class BizOtherEventPagination extends Pagination {

    @ApiModelProperty("授权联系人")
    private String applicationPerson;

    @ApiModelProperty("申请时间")
    private List<String> applicationDates;
    @ApiModelProperty("事项描述")
    private String eventMemo;

    public String getApplicationPerson(){
        return this.applicationPerson;
    }

    public List<String> getApplicationDates(){
        return this.applicationDates;
    }

    public String getEventMemo(){
        return this.eventMemo;
    }

    public void setApplicationPerson(String applicationPerson){
        this.applicationPerson = applicationPerson;
    }

    public void setApplicationDates(List<String> applicationDates){
        this.applicationDates = applicationDates;
    }

    public void setEventMemo(String eventMemo){
        this.eventMemo = eventMemo;
    }

    /**
     * Compares only the three fields declared here, so two objects that differ only in inherited
     * paging fields are equal. A null field equals only null.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BizOtherEventPagination)) return false;
        final BizOtherEventPagination other = (BizOtherEventPagination) o;
        if (!other.canEqual(this)) return false;
        final Object this$applicationPerson = this.getApplicationPerson();
        final Object other$applicationPerson = other.getApplicationPerson();
        if (this$applicationPerson == null ? other$applicationPerson != null : !this$applicationPerson.equals(other$applicationPerson))
            return false;
        final Object this$applicationDates = this.getApplicationDates();
        final Object other$applicationDates = other.getApplicationDates();
        if (this$applicationDates == null ? other$applicationDates != null : !this$applicationDates.equals(other$applicationDates))
            return false;
        final Object this$eventMemo = this.getEventMemo();
        final Object other$eventMemo = other.getEventMemo();
        if (this$eventMemo == null ? other$eventMemo != null : !this$eventMemo.equals(other$eventMemo)) return false;
        return true;
    }

    /**
     * Lets a subclass that overrides this refuse equality, so equals stays symmetric when only one
     * side is a subclass.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof BizOtherEventPagination;
    }

    /**
     * Folds the three fields with multiplier 59, using 43 for a null field. With all three null
     * the result is ((1*59+43)*59+43)*59+43 = 357642. It hashes the same fields equals compares,
     * so the two stay consistent.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $applicationPerson = this.getApplicationPerson();
        result = result * PRIME + ($applicationPerson == null ? 43 : $applicationPerson.hashCode());
        final Object $applicationDates = this.getApplicationDates();
        result = result * PRIME + ($applicationDates == null ? 43 : $applicationDates.hashCode());
        final Object $eventMemo = this.getEventMemo();
        result = result * PRIME + ($eventMemo == null ? 43 : $eventMemo.hashCode());
        return result;
    }

    /**
     * Lists only the fields declared here, not the inherited paging fields.
     */
    public String toString() {
        return "BizOtherEventPagination(applicationPerson=" + this.getApplicationPerson() + ", applicationDates=" + this.getApplicationDates() + ", eventMemo=" + this.getEventMemo() + ")";
    }
}
