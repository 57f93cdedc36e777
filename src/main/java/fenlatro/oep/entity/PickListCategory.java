/*
 * Names of drop-down list categories, each holding a string that value() returns.
 */
package fenlatro.oep.entity;

/**
 * 下拉列表类别
 */
public enum PickListCategory {
    Schooltime("Schooltime"),
    MessageStatus("MessageStatus"),
    MessageCategory("MessageCategory"),
    DocumentType("DocumentType"),
    Gender("Gender"),
    IDType("IDType"),
    OADocumentSecurity("OADocumentSecurity");

    private String value = "";

    /**
     * Each string equals its constant's name, so value() and name() give the same text for every
     * constant.
     */
    private PickListCategory(String value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    public String value() {
        return this.value;
    }
}
