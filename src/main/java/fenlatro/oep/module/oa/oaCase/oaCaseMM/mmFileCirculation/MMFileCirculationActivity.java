/*
 * File-circulation form: the content input holds the file number, and the spinner the security
 * level loaded from a pick list. The row shows a reader count and opens
 * MMFileCirculationReadersActivity, whose lsReader result replaces mlsReader. check validates the
 * file number and fills mEntity. save then creates the case and, only if that succeeds, stamps the
 * returned case ID on each reader and saves the readers.
 */
package fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.OACase_MM_FileCirculationBLL;
import fenlatro.oep.bll.OACase_MM_FileCirculation_ReaderBLL;
import fenlatro.oep.bll.StdPickListBLL;
import fenlatro.oep.entity.OACase_MM_FileCirculation;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.MMCaseFormActivity;

/**
 * 新建文件传阅：文件字号、密级和传阅对象
 */
public class MMFileCirculationActivity extends MMCaseFormActivity {

    private static final int REQUEST_CODE_READERS = 101;
    /**
     * Security entries in spinner order; empty until the pick-list load succeeds.
     */
    private ArrayList<StdPickListVirtual> mlsSecurity = new ArrayList<>();
    /**
     * Never null: it is replaced only by a non-null result list.
     */
    private ArrayList<OACase_MM_FileCirculation_ReaderVirtual> mlsReader = new ArrayList<>();
    private final OACase_MM_FileCirculation mEntity = new OACase_MM_FileCirculation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("文件传阅");
        etContent.setHint("文件字号");
        hide(etAmount);
        showReaders();
        // The current list and CanEdit true go to the reader screen; its answer comes back through
        // onActivityResult under REQUEST_CODE_READERS.
        llRow.setOnClickListener(v -> {
            Intent intent = new Intent(this, MMFileCirculationReadersActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("OACaseID", mOACaseID);
            bundle.putBoolean("CanEdit", true);
            bundle.putSerializable("Readers", mlsReader);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_READERS);
        });
        AddTask(new TaskGetSecurity());
        ExecutePendingTask();
    }

    private void showReaders() {
        // For example, three readers show "传阅对象：3人" and none shows "传阅对象：无".
        tvRow.setText(mlsReader.isEmpty() ? "传阅对象：无" : "传阅对象：" + mlsReader.size() + "人");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a result without lsReader, keeps the previous selection.
        if (requestCode == REQUEST_CODE_READERS && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("lsReader") != null) {
            mlsReader = (ArrayList<OACase_MM_FileCirculation_ReaderVirtual>) data.getSerializableExtra("lsReader");
            showReaders();
        }
    }

    @Override
    protected String check() {
        String fileNumber = etContent.getText().toString().trim();
        if (fileNumber.isEmpty()) return "请输入文件字号";
        mEntity.setWorkflowID(mWorkflowID);
        mEntity.setNodeID(mStartNodeID);
        mEntity.setFileNumber(fileNumber);
        int position = mSpinner.getSelectedItemPosition();
        // The spinner position indexes mlsSecurity; -1, or any position outside a list that has
        // not loaded, leaves the security as null.
        mEntity.setSecurity(position < 0 || position >= mlsSecurity.size() ? null : mlsSecurity.get(position).getSysID());
        mEntity.setCreatedBy(mUserID);
        mEntity.setFollowupUser(mUserID);
        return null;
    }

    @Override
    protected Boolean save() {
        ArrayList<OACase_MM_FileCirculation> lsEntity = new ArrayList<>();
        lsEntity.add(mEntity);
        HttpResponseMessage<Boolean, Integer> result = new OACase_MM_FileCirculationBLL().SettingOACase_MM_FileCirculation(lsEntity);
        // A null response returns null and an unsuccessful one returns false, both before any
        // reader is written.
        if (result == null || !Boolean.TRUE.equals(result.getSuccess())) return result == null ? null : false;
        // With no readers, the case save alone decides the result.
        if (mlsReader.isEmpty()) return true;
        // ExtraContent of the case response becomes each reader's case ID before the readers are
        // saved; the case from the first call stays saved even if this second call fails.
        for (OACase_MM_FileCirculation_ReaderVirtual reader : mlsReader) reader.setCaseID(result.getExtraContent());
        return new OACase_MM_FileCirculation_ReaderBLL().SettingOACase_MM_FileCirculation_Reader(new ArrayList<>(mlsReader));
    }

    /**
     * 密级下拉列表：显示名称，按序号对应 mlsSecurity
     */
    private class TaskGetSecurity extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return new StdPickListBLL().GetPickListAllListWhere(PickListCategory.OADocumentSecurity);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Null leaves the spinner without an adapter and mlsSecurity empty, so check stores no
            // security.
            if (result == null) return;
            mlsSecurity = (ArrayList<StdPickListVirtual>) result;
            ArrayList<String> names = new ArrayList<>();
            for (StdPickListVirtual item : mlsSecurity) names.add(item.getDisplayName());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(MMFileCirculationActivity.this, R.layout.support_simple_spinner_dropdown_item, names);
            mSpinner.setAdapter(adapter);
        }
    }
}
