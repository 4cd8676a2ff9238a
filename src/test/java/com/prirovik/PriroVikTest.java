/*
 * Checks that launching PriroVik publishes the same instance through both PriroVik.getActivity and
 * Cocos2dxActivity.getContext.
 */
package com.prirovik;

import static org.junit.Assert.assertSame;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PriroVikTest {
    @Test
    public void launchingTheGameMakesItTheRunningActivityAndContext() {
        ActivityController<PriroVik> game = Robolectric.buildActivity(PriroVik.class).setup();
        assertSame(game.get(), PriroVik.getActivity());
        assertSame(game.get(), Cocos2dxActivity.getContext());
        // Destroying clears the Cocos2dxActivity context but not PriroVik's static field.
        game.destroy();
    }
}
