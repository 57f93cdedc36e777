/*
 * Adds the reader's name, department ID and department name to a reader record, so chosen readers
 * can be listed and grouped by department. The added fields are plain mutable properties and are
 * serialized along with the base fields.
 */
package fenlatro.oep.entity;

import java.io.Serializable;

/**
 * 文件传阅对象（含姓名、部门）
 */
public class OACase_MM_FileCirculation_ReaderVirtual extends OACase_MM_FileCirculation_Reader implements Serializable {
    private String ReaderName; //阅读人姓名
    private Integer OrganizationID; //部门
    private String OrganizationFullName; //部门名称

    public String getReaderName() {
        return ReaderName;
    }

    public void setReaderName(String readerName) {
        this.ReaderName = readerName;
    }

    public Integer getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(Integer organizationID) {
        this.OrganizationID = organizationID;
    }

    public String getOrganizationFullName() {
        return OrganizationFullName;
    }

    public void setOrganizationFullName(String organizationFullName) {
        this.OrganizationFullName = organizationFullName;
    }

}
