/*
 * Entry activity that resets its selection state, runs setup, then finishes immediately.
 */
package com.drarilix.jungle.keeper.uc.of;

import android.app.Activity;
import android.os.Bundle;

/**
 * 应用入口．
 * */
public class MainActivity extends Activity
{
    private int[] values;

    private int selectedIndex;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        values = new int[0];
        // -1 means nothing is selected, as the empty values array has no index.
        this.selectedIndex = - 1;

        setup();

        finish();
    }


    @Override protected void onResume()
    {
        super.onResume();
    }


    private void setup()
    {
    }


}
