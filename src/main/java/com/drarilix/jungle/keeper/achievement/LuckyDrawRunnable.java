/*
 * When run, it records in the shared preferences that the lucky draw happened, along with the
 * given date text. It saves achievement ranks into the same edit, commits it, and then opens
 * MyLuckyPanActivity from the given activity.
 */
package com.drarilix.jungle.keeper.achievement;

import android.content.Intent;
import android.content.SharedPreferences;

import com.selsavio.gzdx.lookwan.MyLuckyPanActivity;
import com.drarilix.jungle.keeper.uc.model.GameManager;

class LuckyDrawRunnable implements Runnable {
    final MyGameActivity activity;
    LuckyDrawRunnable(final MyGameActivity activity, String dateText)
    {
        this.activity = activity;
        this.dateText = dateText;
    }
    @Override
    public void run() {
        

        GameManager.sharedDirector();
        SharedPreferences.Editor edit = GameManager.Instance().defaults.edit();
        edit.putBoolean("isLuckyDraw", true);
        edit.putString("isDate", dateText);
        
        GameManager.sharedDirector();
        GameManager.Instance().UserAchievement.saveRanks(edit);
        // The commit runs before the new activity starts, so the flag, date and ranks are written
        // first.
        edit.commit();
        Intent intent = new Intent();
        intent.setClass(activity, MyLuckyPanActivity.class);
        activity.startActivity(intent);
    }
    private final String dateText;

}
