package cn.qualemex.common.ui;

import android.support.v4.app.FragmentActivity;

/**
 * SDK 界面的基类（以 Fragment 切换界面）
 */
public class MEBaseActivity extends FragmentActivity {
}
