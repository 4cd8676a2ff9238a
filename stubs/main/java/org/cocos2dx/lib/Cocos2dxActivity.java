package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): it keeps the running game's Context. */
public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets only the context; the engine's onCreate also builds a GL view.
        sContext = this;
    }

    @Override
    protected void onDestroy() {
        if (sContext == this) {
            sContext = null;
        }
        super.onDestroy();
    }
}
