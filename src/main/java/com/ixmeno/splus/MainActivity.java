package com.ixmeno.splus;

import com.peltarex.unity3d.game.SplusUnityPlayerActivity;

/**
 * 游戏主 Activity（闪屏后打开，通知点击后回到这里）
 */
public class MainActivity extends SplusUnityPlayerActivity {
}
