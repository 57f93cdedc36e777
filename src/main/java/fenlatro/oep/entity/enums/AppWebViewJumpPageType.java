package fenlatro.oep.entity.enums;

/**
 * App 中以网页打开的页面类型（服务器按类型给出页面地址）
 */
public enum AppWebViewJumpPageType {
    DGRSLearningSituationSummaryPage,//学情汇总
    DGRSQuestionnaireSurveyPage//问卷调查
}
