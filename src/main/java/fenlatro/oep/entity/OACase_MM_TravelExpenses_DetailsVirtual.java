/*
 * One cost line of a travel-expense case: where the trip started, where it ended and how much it
 * cost, tied to its case by CaseID. The amount is a boxed Double, so summing lines needs a null
 * check; for example, lines of 120.5 and 80.0 total 200.5.
 */
package fenlatro.oep.entity;

import java.io.Serializable;

/**
 * 差旅费用明细
 */
public class OACase_MM_TravelExpenses_DetailsVirtual implements Serializable {
    private Integer SysID;
    private Integer CaseID; //事务
    private String BeginAddress; //出发地
    private String EndAddress; //到达地
    private Double ExpenseAmount; //金额
    private Integer CreatedBy;

    /**
     * Set when attaching the line to a case; SysID has no setter here.
     */
    public void setCaseID(Integer caseID) {
        this.CaseID = caseID;
    }

    public String getBeginAddress() {
        return BeginAddress;
    }

    public void setBeginAddress(String beginAddress) {
        this.BeginAddress = beginAddress;
    }

    public String getEndAddress() {
        return EndAddress;
    }

    public void setEndAddress(String endAddress) {
        this.EndAddress = endAddress;
    }

    public Double getExpenseAmount() {
        return ExpenseAmount;
    }

    public void setExpenseAmount(Double expenseAmount) {
        this.ExpenseAmount = expenseAmount;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }
}
