/*
 * Binds one row per term for a single student: a term heading, the payable and paid amounts, the
 * payment date and the payee. The heading highlights the term the class is in now.
 * CommonHelper.GetSchoolTerm finds that term from the activity's classInfo enrol year and month
 * and its current school year and month. The value is recomputed on every bind, even though it
 * only depends on activity state.
 */
package fenlatro.oep.module.oep.tuitionFeesPayment

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fenlatro.oep.R
import fenlatro.oep.module.oep.tuitionFeesPayment.SGTuitionFeesPaymentDetailStudentActivity.TermEntity
import fenlatro.oep.utils.CommonHelper
import fenlatro.oep.utils.spannableString.SpannableStringUtil

class SGTuitionFeesPaymentDetailStudentAdapter(private val activity: SGTuitionFeesPaymentDetailStudentActivity)
    : BaseQuickAdapter<TermEntity, BaseViewHolder>(R.layout.activity_sg_tuition_fees_payment_detail_student_ls_it) {

    override fun convert(helper: BaseViewHolder, item: TermEntity) {
        val tv = helper.getView<TextView>(R.id.tvTerm)

        val curTerm = CommonHelper.GetSchoolTerm(
                activity?.classInfo?.enrolYear ?: 0,
                activity?.classInfo?.enrolMonth ?: 0,
                activity?.schoolYearMonthInfo?.current?.schoolYear ?: 0,
                activity?.schoolYearMonthInfo?.current?.schoolMonth ?: 0
        )

        // The term number is converted by int2chineseNum and placed inside the heading text.
        val termIndexChartInfo = CommonHelper.int2chineseNum(item?.term ?: 0)
        val builder: SpannableStringUtil.Builder =  SpannableStringUtil.getBuilder("第${termIndexChartInfo ?: ""}学期")
                .setForegroundColor(Color.parseColor("#000000"))
        // A current term of 0 or less highlights no row. The else branch resets the background
        // because a recycled view would otherwise keep an earlier row's highlight.
        if (curTerm > 0 && item?.term != null && curTerm == item?.term) {
            builder.append("（当前学期）").setForegroundColor(Color.parseColor("#666666"))
            tv.setBackgroundColor(Color.parseColor("#F7F1BE"))
        } else {
            tv.setBackgroundColor(Color.parseColor("#ffffff"))
        }

        tv.text = builder.create()

        // Amounts are converted to Double before formatting. A missing date or payee shows as
        // empty text after its label.
        helper.setText(R.id.tvPayableTerm,"应缴学费：${SGTuitionFeesPaymentActivity.amountFormat(item?.payableTerm?.toDouble())}")
                .setText(R.id.tvPaidInTerm,"已缴学费：${SGTuitionFeesPaymentActivity.amountFormat(item?.paidInTerm?.toDouble())}")
                .setText(R.id.tvPaidInTermDate,"缴费日期：${CommonHelper.date2Str(item?.paidInTermDate, "yyyy-MM-dd") ?: ""}")
                .setText(R.id.tvTermPayeeName,"收费人：${item?.termPayeeName ?: ""}")


    }
}
