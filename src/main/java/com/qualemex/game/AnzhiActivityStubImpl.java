/*
 * Hooks activity creation: after the base onCreate runs, it initializes the AnzhiWrapper singleton
 * with the main activity, which sets up the channel SDK.
 */
package com.qualemex.game;

import android.app.Activity;

import cn.qualemex.framework.sdk.MEActivityStubBase;

/**
 * 重写activity的方法,在activity被创建时,启用初始化
 */
public class AnzhiActivityStubImpl extends MEActivityStubBase {

    public static final String TAG = AnzhiActivityStubImpl.class.getSimpleName();

    @Override
    public void onCreate(Activity mainActivity) {
        super.onCreate(mainActivity);
        AnzhiWrapper.instance().init(mainActivity);
    }

}
