/*
 * Exiting happens in two halves: exit stores the caller's callback and asks the SDK, on the UI
 * thread, to run its exit flow. The answer arrives at gameInter, which AnzhiWrapper.init registers
 * with the SDK.
 */
package com.qualemex.game;

import android.app.Activity;
import android.content.Context;

import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEExiter;

import com.priravan.usercenter.sdk.AnzhiUserCenter;
import com.priravan.usercenter.sdk.inter.AzOutGameInter;

/**
 * 安智联运渠道的退出
 */
public class AnzhiExiter implements MEExiter {

    private static MEExitCallback mCallback;

    @Override
    public void exit(Context paramActivity, MEExitCallback paramMEExitCallback) {
        mCallback = paramMEExitCallback;
        ((Activity) paramActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnzhiUserCenter.getInstance().azoutGame(true);
            }
        });
    }

    public static AzOutGameInter gameInter = new AzOutGameInter() {

        @Override
        public void azOutGameInter(int returnCodes) {
            // Only code 0 finishes the exit: the floating icon is removed when mainActivity is
            // set, then the stored callback runs; other codes leave the game running and never
            // call back.
            switch (returnCodes) {
                case 0:
                    if (AnzhiWrapper.mainActivity != null) {
                        AnzhiUserCenter.getInstance().removeFloaticon(AnzhiWrapper.mainActivity);
                    }
                    mCallback.onExit();
                    break;
                default:
                    break;
            }
        }
    };
}
