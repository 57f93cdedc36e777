/*
 * Bundles everything needed to show one file-circulation case: the case with its display names,
 * its attached files and its handling history. Each part is a plain reference and may be null when
 * absent.
 */
package fenlatro.oep.entity;

import java.util.ArrayList;

/**
 * 文件传阅事务详情：事务、附件和处理记录
 */
public class OACase_MM_FileCirculationDetailsVirtual {
    private OACase_MM_FileCirculationVirtual OACase;
    private ArrayList<OACase_MM_FileCirculation_AttachmentsVirtual> OACase_MM_FileCirculation_Attachments;
    private ArrayList<OACase_MM_FileCirculation_HisVirtual> OACase_His;

    public OACase_MM_FileCirculationVirtual getOACase() {
        return OACase;
    }

    public ArrayList<OACase_MM_FileCirculation_AttachmentsVirtual> getOACase_MM_FileCirculation_Attachments() {
        return OACase_MM_FileCirculation_Attachments;
    }

    public ArrayList<OACase_MM_FileCirculation_HisVirtual> getOACase_His() {
        return OACase_His;
    }
}
