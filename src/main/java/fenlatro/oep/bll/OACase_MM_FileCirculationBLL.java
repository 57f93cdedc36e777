/*
 * File circulation case calls: a detail fetch by case id, an audit call and a save call that both
 * send entity lists under Entities, and a list query filtered by a map. The save reply is read as
 * HttpResponseMessage<Boolean, Integer> through a type token, while the audit call returns a plain
 * Boolean.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.OACase_MM_FileCirculation;
import fenlatro.oep.entity.OACase_MM_FileCirculationDetailsVirtual;
import fenlatro.oep.entity.OACase_MM_FileCirculationVirtual;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 文件传阅事务
 */
public class OACase_MM_FileCirculationBLL {

    /**
     * 事务详情：事务、附件和处理记录
     */
    public OACase_MM_FileCirculationDetailsVirtual GetOACase_MM_FileCirculationDetails(String caseId) {
        return WebServiceHelper.Invoke(OACase_MM_FileCirculationDetailsVirtual.class, "GetOACase_MM_FileCirculationDetails", "CaseID", caseId);
    }

    /**
     * 审批（处理）事务：转到 NodeID 节点由 FollowupUser 跟进（0 为完结），并记下处理记录
     */
    public Boolean AuditingOACase_MM_FileCirculation(ArrayList<OACase_MM_FileCirculation> entities) {
        // Same argument shape as the save call; only the service method name selects auditing.
        return WebServiceHelper.Invoke(Boolean.class, "AuditingOACase_MM_FileCirculation", "Entities", entities);
    }

    /**
     * 保存事务（SysID 为空的新增）；新增的事务的 SysID 在 ExtraContent
     */
    public HttpResponseMessage<Boolean, Integer> SettingOACase_MM_FileCirculation(ArrayList<OACase_MM_FileCirculation> entities) {
        // The Integer type argument is the type used to read the extra content, which carries the
        // new SysID.
        return WebServiceHelper.Invoke(new JSONTypeToken<HttpResponseMessage<Boolean, Integer>>() {
        }.getType(), "SettingOACase_MM_FileCirculation", "Entities", entities);
    }

    /**
     * 符合条件的事务，如 FollowupUser：等该用户处理的
     */
    public ArrayList<OACase_MM_FileCirculationVirtual> GetOACase_MM_FileCirculationAllListWhere(HashMap<String, Object> where) {
        // The map is sent whole under Where, so any key it holds becomes part of the filter.
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<OACase_MM_FileCirculationVirtual>>() {
        }.getType(), "GetOACase_MM_FileCirculationAllListWhere", "Where", where);
    }
}
