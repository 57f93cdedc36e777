/*
 * Binds one class summary per list row on the tuition-fees payment screen: a title, the term the
 * class is in now, its active student count and its unpaid student count. The current term is
 * worked out on each bind from the row's enrol year and month and the school year and month the
 * owning activity holds in schoolYearMonthInfo at that moment. Any missing value falls back to 0
 * or an empty string.
 */
package fenlatro.oep.module.oep.tuitionFeesPayment

import android.annotation.SuppressLint
import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fenlatro.oep.R
import fenlatro.oep.entity.SGTuitionFeesPaymentClassesVirtual
import fenlatro.oep.utils.spannableString.SpannableStringUtil

@SuppressLint("SetTextI18n")
class SGTuitionFeesPaymentClassAdapter(private val activity: SGTuitionFeesPaymentActivity)
    : BaseQuickAdapter<SGTuitionFeesPaymentClassesVirtual, BaseViewHolder>(R.layout.activity_sg_tuition_fees_payment_ls_it) {

    override fun convert(helper: BaseViewHolder, item: SGTuitionFeesPaymentClassesVirtual) {
        // The title joins year, month name and class name; for example 2023, "X" and "A" give
        // "2023X - A", and a missing year shows as 0.
        helper.setText(R.id.tvClassName, "${item?.majoringRuleEnrolYear ?: 0}${item?.majoringRuleEnrolMonthName ?: ""} - ${item?.className ?: ""}")
                .setTextColor(R.id.tvClassName, Color.parseColor("#000000"))

        // Uses the class's own enrol date, so different rows can be in different terms under the
        // same current school month.
        val curTerm = SGTuitionFeesPaymentActivity.getCurTermName(item?.enrolYear ?: 0,
                item?.enrolMonth ?: 0,
                activity?.schoolYearMonthInfo?.current?.schoolYear ?: 0,
                activity?.schoolYearMonthInfo?.current?.schoolMonth ?: 0)
        // Each of the three rows below is built the same way, as a fixed label in #bbbbbb followed
        // by its value in #000000.
        helper.setText(R.id.tvClassCurTerm,
                SpannableStringUtil.getBuilder("所处学期：")
                        .setForegroundColor(Color.parseColor("#bbbbbb"))
                        .append("$curTerm")
                        .setForegroundColor(Color.parseColor("#000000"))
                        .create())

        helper.setText(R.id.tvClassStuCount,
                SpannableStringUtil.getBuilder("班级学生：")
                        .setForegroundColor(Color.parseColor("#bbbbbb"))
                        .append("${item?.classActiveStudentCount ?: 0}")
                        .setForegroundColor(Color.parseColor("#000000"))
                        .create())

        helper.setText(R.id.tvUnpaid,
                SpannableStringUtil.getBuilder("欠费：")
                        .setForegroundColor(Color.parseColor("#bbbbbb"))
                        .append("${item?.CurrentPastPaymentTermUnpaidActiveStudentCount ?: 0}")
                        .setForegroundColor(Color.parseColor("#000000"))
                        .create())
    }
}
