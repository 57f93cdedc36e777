/*
 * Numeric codes for OA case types; only one type, code 1, is defined.
 */
package fenlatro.oep.emun;

public enum OACaseType {
    OACase_MM_FileCirculation(1);

    private int value = 0;

    OACaseType(int value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    /**
     * Returns OACase_MM_FileCirculation for 1 and null for any other value.
     */
    public static OACaseType valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return OACase_MM_FileCirculation;
            default:
                return null;
        }
    }

    public int value() {
        return this.value;
    }
}
