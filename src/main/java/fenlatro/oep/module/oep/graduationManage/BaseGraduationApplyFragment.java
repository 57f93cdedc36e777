/*
 * Shared base for graduation-application screens. onCreate reads a parameter ID and a serialized
 * graduation record from the arguments. initCommonView injects views and fills the read-only
 * student, major and class labels from the host GraduationManageActivity. setStatementUI builds
 * the statement text from a pick list's DisplayName and its numbered Item fields. Submitting
 * requires a phone number and a confirmation dialog, then passes the phone and remark to
 * onSubmitClicked, which subclasses override. syncUpdateStudentMobile pushes a new phone number to
 * the server and caches it locally only when the update succeeds.
 */
package fenlatro.oep.module.oep.graduationManage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.StdPickListBLL;
import fenlatro.oep.bll.StdStudentsBLL;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.entity.EduGraduationVirtual;
import fenlatro.oep.entity.EduMajoringRuleVirtual;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.entity.StdStudents;
import fenlatro.oep.entity.StdStudentsVirtual;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.view.dialog.SimpleAlertDialog;

/**
 * Views are injected only in initCommonView, so subclasses must call it with their inflated layout
 * before calling setApplyUI or setStatementUI.
 */
public abstract class BaseGraduationApplyFragment extends BaseGraduationFragment {

    /**
     * Argument key for the serialized EduGraduationVirtual read in onCreate.
     */
    public static final String ARG_EDU_GRADUTION = "arg_edu_graduationVirtual";
    /**
     * Argument key for the graduation parameter ID.
     */
    public static final String ARG_GRADUATION_PARAMETER_ID = "arg_graduation_parameter_id";
    /**
     * Stays 0 when no arguments were given or the key is absent.
     */
    public int mGraduationParameterID; //预设毕业审核参数ID
    @ViewInject(R.id.tvRuleName)
    private TextView tvRuleName; //专业名称：
    @ViewInject(R.id.tvSex)
    private TextView tvSex; //性别：
    @ViewInject(R.id.tvName)
    private TextView tvName; //姓名：
    @ViewInject(R.id.tvStudentNo)
    private TextView tvStudentNo; //学号：
    @ViewInject(R.id.tvEnrolSemester)
    private TextView tvEnrolSemester; //入学学期：
    @ViewInject(R.id.tvHeadTeacher)
    private TextView tvHeadTeacher; //班主任：
    @ViewInject(R.id.tvClassName)
    private TextView tvClassName;//班级名称：
    @ViewInject(R.id.tvMajoringLevel)
    private TextView tvMajoringLevel; //专业层次：

    @ViewInject(R.id.etPhoneNum)
    private EditText etPhoneNum;
    @ViewInject(R.id.imgDocumentPhoto)
    private ImageView imgDocumentPhoto; //证件照片
    @ViewInject(R.id.etRemark)
    private TextView etRemark;
    @ViewInject(R.id.tvStatement)
    private TextView tvStatement;
    @ViewInject(R.id.tvSubmit)
    private TextView tvSubmit;

    private StdPickListBLL mPickListBLL = null;
    private StdStudentsBLL studentsBLL = null;

    /**
     * Null when the fragment was created without arguments or without a record under
     * ARG_EDU_GRADUTION.
     */
    public EduGraduationVirtual mGraduation = null;
    public CustomAsyncTask mTaskGetStatement = null;  //获取毕业申请管理中的申请声明
    public CustomAsyncTask mTaskSettingApply = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGraduationParameterID = getArguments().getInt(ARG_GRADUATION_PARAMETER_ID, 0);
            mGraduation = (EduGraduationVirtual) getArguments().getSerializable(ARG_EDU_GRADUTION);
        }

        // Hides the host's add-feedback icon while this screen is active.
        showAddFeedBackApplyIc(false);
    }

    /**
     * Null mobile or remark values are shown as empty text through the "" default.
     */
    public void setApplyUI(String mobile, String Remark, StdPickListVirtual stdPickList) {
        etPhoneNum.setText(CommonHelper.getVal(mobile, ""));
        etRemark.setText(CommonHelper.getVal(Remark, ""));
        setStatementUI(stdPickList);
    }

    /**
     * DisplayName comes first, then each non-empty String Item field on its own line. For example,
     * DisplayName "A", Item1 "x", Item2 "" and Item3 "y" give "A\nx\ny". With an empty DisplayName
     * the text begins with a newline.
     */
    public void setStatementUI(StdPickListVirtual stdPickList) {
        StringBuilder sb = new StringBuilder();
        String displayName = null;
        if (stdPickList != null) {
            displayName = CommonHelper.getVal(stdPickList.getDisplayName(), "");
            if (!TextUtils.isEmpty(displayName)) {
                sb.append(displayName);
            }
            // The scan stops at the first missing ItemN, so only consecutively numbered fields
            // starting at Item1 are read.
            for (int i = 1; CommonHelper.hasField(stdPickList, "Item" + i); i++) {
                Object item = CommonHelper.getFieldValue(stdPickList, "Item" + i);
                if (item instanceof String) {
                    String itemVal = (String) item;
                    if (!TextUtils.isEmpty(itemVal)) {
                        sb.append("\n");
                        sb.append(itemVal);
                    }
                }
            }
        }
        // When nothing was collected, including when stdPickList is null, the statement view is
        // hidden.
        if (!TextUtils.isEmpty(sb)) {
            tvStatement.setVisibility(View.VISIBLE);
            tvStatement.setText(sb);
        } else tvStatement.setVisibility(View.GONE);
    }

    public void initCommonView(View view) {
        x.view().inject(this, view);
        // Gives the submit button a primary-colour background with 4dp corners.
        CommonHelper.setViewShape(tvSubmit, R.color.colorPrimary, CommonHelper.dip2px(mContext, 4));
        GraduationManageActivity aty = getAty();

        if (aty != null) {
            StdStudentsVirtual student = aty.getStudent();
            if (student != null) {
                // %S upper-cases its argument, so a student number "ab12" displays as "AB12".
                tvName.setText(String.format("姓名：%S", CommonHelper.getVal(student.getStudentName(), "")));
                tvSex.setText(String.format("性别：%S", CommonHelper.getVal(student.getGenderName(), "")));
                tvStudentNo.setText(String.format("学号：%S", CommonHelper.getVal(student.getStudentNo(), "")));
                CommonHelper.loadImage(mContext, imgDocumentPhoto, student.getDocumentPhoto());
            }
            EduMajoringRuleVirtual eduMajoringRule = aty.getEduMajoringRule();
            if (eduMajoringRule != null) {
                tvRuleName.setText(String.format("专业名称：%S", CommonHelper.getVal(eduMajoringRule.getRuleName(), "")));
                tvMajoringLevel.setText(String.format("专业层次：%S", CommonHelper.getVal(eduMajoringRule.getMajoringLevelName(), "")));
            }
            EduClassesVirtual studentClass = aty.getStudentClass();
            if (studentClass != null) {
                // The year uses %S and the month %s; both fall back to "" when missing.
                tvEnrolSemester.setText(String.format("入学学期：%S年%s月", CommonHelper.getVal(studentClass.getEnrolYear(), ""),
                        CommonHelper.getVal(studentClass.getEnrolMonth(), "")));
                tvHeadTeacher.setText(String.format("班主任：%S", CommonHelper.getVal(studentClass.getHeadteacherName(), "")));
                tvClassName.setText(String.format("班级名称：%S", CommonHelper.getVal(studentClass.getClassName(), "")));
            }
        }
        // Submission is blocked with a toast until a phone number is entered; an empty remark is
        // passed on as "".
        tvSubmit.setOnClickListener(view1 -> {
            if (!TextUtils.isEmpty(etPhoneNum.getText())) {
                SimpleAlertDialog.createConfirmDialog(mContext, "确定提交申请吗？", "",
                        "确定", "取消", (dialog, which) -> {
                            dialog.dismiss();
                            // The fields are read when the user confirms, so edits made while the
                            // dialog is open are included.
                            onSubmitClicked(view1, etPhoneNum.getText().toString()
                                    , !TextUtils.isEmpty(etRemark.getText()) ? etRemark.getText().toString() : "");
                        }, (dialog, which) -> dialog.dismiss()).show();
            } else showToast("请填写号码");
        });
    }

    /**
     * No-op hook that subclasses override to perform the actual submission.
     */
    public void onSubmitClicked(View view, String mobile, String Remark) {

    }

    /**
     * 同步修改学生手机号
     */
    protected Boolean syncUpdateStudentMobile(String mobile) {
        // Only the mobile number, SysID and UpdatedBy are set on the update object, taken from the
        // cached student and user ID.
        StdStudentsVirtual mStudent = PreferencesUtils.getStudent();
        StdStudents updateStd = new StdStudents();
        updateStd.setMobile(mobile);
        updateStd.setSysID(mStudent.getSysID());
        updateStd.setUpdatedBy(PreferencesUtils.getUserID());
        ArrayList<StdStudents> studentArrayList = new ArrayList<>();
        studentArrayList.add(updateStd);
        Boolean updateRet = getStudentsBLL().UpdateStudent(studentArrayList);
        // The result may be null, so the local mobile number is cached only on an explicit true.
        if (updateRet != null && updateRet) {
            PreferencesUtils.saveStudentMobile(mobile);
        }
        // Null or false is passed back unchanged for the caller to handle.
        return updateRet;
    }

    /**
     * Created lazily on first use and then reused.
     */
    protected StdPickListBLL getPickListBLL() {
        if (mPickListBLL == null) {
            mPickListBLL = new StdPickListBLL();
        }
        return mPickListBLL;
    }

    protected StdStudentsBLL getStudentsBLL() {
        if (studentsBLL == null)
            studentsBLL = new StdStudentsBLL();
        return studentsBLL;
    }
}
