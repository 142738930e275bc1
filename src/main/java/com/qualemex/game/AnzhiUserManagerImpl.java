/*
 * Adapts the framework's user-manager calls to AnzhiUserCenter: login, logout, the user center
 * view and game-info submission are forwarded, and changing account is a logout followed by a
 * fresh login. Login and logout results are not returned here. They arrive in AnzhiWrapper's SDK
 * callback, which reports them through the static userListener, so setUserListener must be called
 * before login.
 */
package com.qualemex.game;

import android.app.Activity;
import android.os.Bundle;

import cn.qualemex.common.interfaces.MEUserListener;
import cn.qualemex.common.interfaces.MEUserManager;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEFrameVar;

import com.priravan.usercenter.sdk.AnzhiUserCenter;
import com.priravan.usercenter.sdk.item.UserGameInfo;

/**
 * 用户登录接口实现
 */
public class AnzhiUserManagerImpl extends MEUserManager {

    private static AnzhiUserManagerImpl uniqueInstance = null;

    public static AnzhiUserManagerImpl instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new AnzhiUserManagerImpl();
        }
        return uniqueInstance;
    }

    @Override
    public void login(Activity paramActivity, Bundle paramBundle) {
        AnzhiUserCenter.getInstance().login(paramActivity, true);
    }

    @Override
    public void logout(Activity paramActivity, Bundle paramBundle) {
        AnzhiUserCenter.getInstance().logout(paramActivity);
    }

    public static MEUserListener userListener;

    @Override
    public void setUserListener(Activity paramActivity, MEUserListener paramMEUserListener) {
        userListener = paramMEUserListener;
    }

    @Override
    public void submitExtendData(Activity paramActivity, Bundle paramBundle) {

        // The profile takes nick and uid from the framework's current user and the area from its
        // service id, while level and role name come from the roleLevel and roleName bundle keys;
        // memo is sent empty.
        UserGameInfo info = new UserGameInfo();
        info.setNickName(MEFrameVar.mUser.uNick);
        info.setUid(MEFrameVar.mUser.uid);
        info.setAppName(MEUtils.getGameName(paramActivity));
        info.setGameArea(MEFrameVar.mServiceId);
        info.setGameLevel(paramBundle.getString("roleLevel"));
        info.setUserRole(paramBundle.getString("roleName"));
        info.setMemo("");
        AnzhiUserCenter.getInstance().submitGameInfo(paramActivity, info);

    }

    @Override
    public void userCenter(Activity paramActivity, Bundle paramBundle) {
        AnzhiUserCenter.getInstance().viewUserInfo(paramActivity);
    }

    /**
     * All capability flags report true, so the framework offers the user center, account switching
     * and logout.
     */
    @Override
    public boolean isHasUserCenter() {
        return true;
    }

    @Override
    public void changeAccount(Activity paramActivity, Bundle paramBundle) {
        AnzhiUserCenter.getInstance().logout(paramActivity);
        AnzhiUserCenter.getInstance().login(paramActivity, true);
    }

    @Override
    public boolean isSupportChangeAccount() {
        return true;
    }

    @Override
    public boolean isSupportLogout(Activity context, Bundle paramBundle) {
        return true;
    }

}
