package cn.qualemex.common.ui;

import android.support.v4.app.Fragment;

/**
 * SDK 界面 Fragment 的基类
 */
public class MEBaseFragment extends Fragment {
}
