/*
 * Binds one student row on the class detail screen, showing the tuition due so far, the amount
 * paid, and either the amount still owed or the amount overpaid. Every figure comes from static
 * helpers on SGTuitionFeesPaymentActivity, fed with the owning activity's schoolYearMonthInfo and
 * the row item. The outstanding balance from getCurPayableTermAmountCount decides both the label
 * text and which status views are shown.
 */
package fenlatro.oep.module.oep.tuitionFeesPayment

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlin.math.absoluteValue

import fenlatro.oep.R
import fenlatro.oep.entity.EduTuitionFeesPayment_SGVirtual
import fenlatro.oep.utils.ViewUtil

class SGTuitionFeesPaymentDetailClassAdapter(private val activity: SGTuitionFeesPaymentDetailClassActivity)
    : BaseQuickAdapter<EduTuitionFeesPayment_SGVirtual, BaseViewHolder>(R.layout.activity_sg_tuition_fees_payment_detail_class_ls_it) {

    override fun convert(helper: BaseViewHolder, item: EduTuitionFeesPayment_SGVirtual) {
        // A null balance is treated as 0.0, which counts as fully paid below.
        var curPayableTermAmountCountDouble = SGTuitionFeesPaymentActivity.getCurPayableTermAmountCount(activity?.schoolYearMonthInfo, item) ?: 0.0

        var paidAmount: String
        var paidAmountInfo: String
        // The sign picks the label: 200.0 shows the owed label with 200.0, while -150.5 shows the
        // overpaid label with 150.5, because the absolute value is formatted.
        when {
            curPayableTermAmountCountDouble >= 0 -> {
                paidAmountInfo = "欠费金额："
                paidAmount = SGTuitionFeesPaymentActivity.amountFormat(curPayableTermAmountCountDouble)
            }
            else -> {
                paidAmountInfo = "多缴金额："
                paidAmount = "${SGTuitionFeesPaymentActivity.amountFormat((curPayableTermAmountCountDouble).absoluteValue)}"
            }
        }

        helper.setText(R.id.tvStuName, "${item?.studentName ?: ""}")
                .setText(R.id.tvCurNeedPayAmountTotal, "当前应缴学费：${SGTuitionFeesPaymentActivity.amountFormat(SGTuitionFeesPaymentActivity.getCurNeedPayAmountTotal(activity?.schoolYearMonthInfo, item))}")
                .setText(R.id.tvPaidAmountTotal, "已缴学费：${SGTuitionFeesPaymentActivity.amountFormat(item?.let { SGTuitionFeesPaymentActivity.getPaidAmountTotal(item) })}")
                .setText(R.id.tvShouldPayTip, "$paidAmountInfo$paidAmount")
                .setGone(R.id.tvAlreadyPayoff, curPayableTermAmountCountDouble <= 0)
                .setGone(R.id.tvShouldPayTip, curPayableTermAmountCountDouble != 0.00)


        var tvAlreadyPayoff = helper.getView<TextView>(R.id.tvAlreadyPayoff)
        ViewUtil.setShape(tvAlreadyPayoff, "#ffffff", 4, 1, "#F46558")
    }
}
