/*
 * Runs the game as a cocos2d-x activity and keeps the last created instance in a static field that
 * getActivity returns; nothing clears that field on destroy.
 */
package com.prirovik;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PriroVik extends Cocos2dxActivity {
    private static PriroVik activity = null;

    public static Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }
}
