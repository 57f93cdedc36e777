/*
 * Adds the read-only details of a student to the writable update fields of StdStudents. The added
 * details are name, number, gender, ethnicity, former school, status, address, pinyin name and
 * pictures.
 */
package fenlatro.oep.entity;

/**
 * 学生详细信息
 */
public class StdStudentsVirtual extends StdStudents {
    /**
     * Every added field has only a getter and no initializer, so each one may be null. The ID and
     * phone inherited from the parent are the only writable values.
     */
    private String StudentName; //姓名
    private String StudentNo; //学号
    private String GenderName; //性别
    private String NationalName; //民族
    private String GraduateFrom; //毕业学校
    private String StudentStatusName; //学籍状态
    private String Address; //地址
    /**
     * DocumentPhoto and ImageFile are separate strings, one for the ID photo and one for the
     * profile picture.
     */
    private String DocumentPhoto; //证件照
    private String StudentNameSpell; //姓名拼音
    private String ImageFile; //头像

    public String getStudentName() {
        return StudentName;
    }

    public String getStudentNo() {
        return StudentNo;
    }

    public String getGenderName() {
        return GenderName;
    }

    public String getNationalName() {
        return NationalName;
    }

    public String getGraduateFrom() {
        return GraduateFrom;
    }

    public String getStudentStatusName() {
        return StudentStatusName;
    }

    public String getAddress() {
        return Address;
    }

    public String getDocumentPhoto() {
        return DocumentPhoto;
    }

    public String getStudentNameSpell() {
        return StudentNameSpell;
    }

    public String getImageFile() {
        return ImageFile;
    }
}
