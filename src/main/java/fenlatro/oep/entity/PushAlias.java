/*
 * Plain holder for a push alias and its alias type, both strings that stay null until set.
 */
package fenlatro.oep.entity;

/**
 * 推送的别名
 */
public class PushAlias {
    private String Alias = null;//别名
    private String AliasType = null;//别名类型

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public String getAliasType() {
        return AliasType;
    }

    public void setAliasType(String aliasType) {
        AliasType = aliasType;
    }
}
