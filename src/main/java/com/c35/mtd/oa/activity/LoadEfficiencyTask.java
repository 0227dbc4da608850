/*
 * Background task that fetches the user's efficiency figures and caches them in the activity's
 * SharedPreferences. onPreExecute swaps the refresh icon for a spinner and shows the progress
 * dialog. doInBackground queries ConfigHelper and, on success, stores each efficiency field plus
 * an update time. onPostExecute reloads the screen from that cache or shows a failure toast, then
 * restores the refresh button and closes the dialog.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.BaseResult;
import com.c35.mtd.oa.service.ConfigHelper;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.ToastUtil;

final class LoadEfficiencyTask extends
    AsyncTask {

  final MyEfficiencyActivity activity;
  
  LoadEfficiencyTask(MyEfficiencyActivity activity) {
    this.activity = activity;
  }
  
  @Override
  protected final void onPreExecute() {
    activity.refreshButton.setIconVisibility(View.GONE);
    activity.refreshButton.setProgressVisibility(View.VISIBLE);
    activity.progressDialog.show();
  }

  @Override
  protected final Object doInBackground(Object... params) {
    com.c35.mtd.oa.entity.MyEfficiencyResponse result = ConfigHelper.getConfigHelper(activity).getCompanyInfo(OAApp.getUserName(activity));

    if (result != null && result.success) {
      com.c35.mtd.oa.entity.EfficiencyData eff = result.efficiency;
      SharedPreferences.Editor editor = activity.prefs.edit();
      editor.putInt("operateFlag", eff.operateFlag);
      editor.putInt("monthAverage", eff.monthAverage);
      editor.putInt("dayAverageIsRaise", eff.dayAverageIsRaise);
      editor.putString("deptRanking", eff.deptRanking);
      editor.putInt("deptRankingIsRaise", eff.deptRankingIsRaise);
      editor.putString("ranking", eff.ranking);
      editor.putInt("rankingIsRaise", eff.rankingIsRaise);
      editor.putString("monthArchiveNum", eff.monthArchiveNum);
      editor.putInt("efficiencyGrade", eff.efficiencyGrade);
      editor.putString("efficiencyGradeTitle", eff.efficiencyGradeTitle);
      editor.putString("update_time", CommonUtils.getCurrentDate());
      // commit writes synchronously, so the values are in place before onPostExecute calls
      // loadEfficiency.
      editor.commit();
    } else
      MyEfficiencyActivity.onLoadEfficiencyFailed(activity);
    return result;
  }

  @Override
  protected final void onPostExecute(Object result) {
    BaseResult baseResult = (BaseResult) result;
    // A null result shows no toast here; the button and dialog are still reset below.
    if (baseResult != null) {
      if (baseResult.success)
        activity.loadEfficiency();
      else
        ToastUtil.showToast(R.string.gotten_my_efficiency_fail);
    }
    
    activity.refreshButton.setIconVisibility(View.VISIBLE);
    activity.refreshButton.setProgressVisibility(View.GONE);
    activity.progressDialog.cancel();
  }
}
