/*
 * Turns a numeric channel id into the fully qualified name of that channel's SDK implementation
 * class. As a side effect, it records which in-game features the channel allows by writing flags
 * into the shared FuctionManager instance. Callers get only the class name back; the feature
 * switches are read later from FuctionManager. Any flag read before this method runs still holds
 * its default or a value set earlier. One switch picks a package-and-class suffix and usually
 * calls setValue with six flags. The suffix is then joined to the common base package, logged and
 * returned.
 */
package com.android.splus.sdk.apiinterface;

/** 
 * 每个渠道的SDK加载 接口
 */
public class ClassConstants {
	/**
	 * 根据渠道号返回渠道SDK实现类的全名，并设置该渠道开放的功能：
	 * 进入用户中心
	 * 进入论坛
	 * 切换帐号
	 * 退出登录（注销）
     * 浮动按钮
     * 退出游戏
	 * 这些功能点是否开放是针对渠道的，而不是针对游戏的
	 * 类名固定格式，如下：
	 * 	  case 0:
	 * 		className = "_test._Test";
	 * 		FuctionManager.getFuctionManager().setValue(true, true, true, true, true, true);
	 * 		break;
	 *
	 * @param bid 渠道号
	 * @return 渠道SDK实现类的全名
	 */
    public static String getClassPackName(int bid) {
        // Starts empty, so an id with no matching case returns only the base package with a
        // trailing dot.
        String className = "";
        // Each case sets className and, in most cases, all six flags. Because setValue overwrites
        // all six every time, the flags after a call reflect only the last setValue that ran.
        // Cases that never call setValue are the exception.
        switch (bid) {
   	  	case 0:
   	  		className = "_test._Test";
   	  		// Every setValue call uses this argument order: user center, forum, switch account,
   	  		// logout, float button, exit game. Here the test channel enables all six.
   	  		FuctionManager.getFuctionManager().setValue(true, true, true, true, true, true);
			break;
		case 2:
			className = "_91._91";
			FuctionManager.getFuctionManager().setValue(true, true, true, true, true, true);
			break;
		// Ids 93, 151 and 58 fall through to one shared class and one flag set: (false, false,
		// true, false, false, true) turns on only switch account and exit game.
		case 93://TW
		case 151://TW
		case 58:// 台湾渠道
			className = "_tw._TW";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, true);
			break;
		case 83://efunfun
			className = "_efunfun._Efunfun";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, true);
			break;
		case 3:// UC
			className = "_uc._UC";
			FuctionManager.getFuctionManager().setValue(true, true, false, true, false, true);
			break;
		case 4:// 360
			className = "_360._360";
			FuctionManager.getFuctionManager().setValue(false, true, true, false, false, true);
			// For 360 the setValue call above turns on forum, switch account and exit game. This
			// is the only place in the switch that sets the share flag. setValue never resets that
			// flag, so it stays true on the singleton for every later lookup in the same process.
			FuctionManager.getFuctionManager().setShareSdk(true);
			break;
		case 6:// 小米
			className = "_xiaomi._XIAOMI";
			// An all-false call like this one still matters, because it clears any flags left on
			// by a channel resolved earlier on the same singleton.
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		// Oppo returns a class name without calling setValue. The six switches therefore keep
		// whatever the singleton already held: false on a fresh instance, or the previous
		// channel's values if this method ran before.
		case 9:// oppo
			className = "_oppo._OPPO";
			break;
		case 10:// 豌豆荚
			className = "_wdj._WDJ";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, false);
			break;
		case 15:// 华为
			className = "_huawei._HUAWEI";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 16:// 应用宝
			// Setting the flags before className, as this case and a few others do, does not
			// change the result; the two steps are independent.
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, false);
			className = "_tencent._Tencent";
			break;
		case 17:// 联想
			className = "_lenovo._LENOVO";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 21:
			className = "_kk._KK";
			// Only the float button is enabled for this id: the fifth argument is the only true
			// one.
			FuctionManager.getFuctionManager().setValue(false, false, false, false, true, false);
			break;
		case 22:// 魅族
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			className = "_mz._MZ";
			break;
		case 23:// vivo
			className = "_vivo._VIVO";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, false);
			break;
		case 24:// 百度
			className = "_bd._BD";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, false);
			break;
		case 25:
			className = "_yiwan._YIWAN";
			FuctionManager.getFuctionManager().setValue(true, false, true, false, false, true);
			break;
		case 27:
			className = "_mzw._MZWan";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, false);
			break;
		case 30:// 安智
			className = "_az._AZ";
			FuctionManager.getFuctionManager().setValue(true, false, false, true, false, false);
			break;
		case 32:// 京力
			className = "_jingli._JingLi";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 34:
			className = "_bykr._BYKR";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, false);
			break;
		case 37:
			FuctionManager.getFuctionManager().setValue(true, false, false, true, false, true);
			className = "_37wan._37Wan";
			break;
		case 26:
			FuctionManager.getFuctionManager().setValue(true, false, true, true, false, false);
			className = "_ouwan._OUWAN";
			break;
		// Like ids 9, 5, 333 and 336, this id yields a class name but leaves the flags untouched.
		case 39:
			className = "_3g._3GGame";
			break;
		case 40:
			// This picks _mmy._MMYGame, a different class from the _mmy._MMY chosen for id 129,
			// although both ids get the same flags (user center and logout on).
			className = "_mmy._MMYGame";
			FuctionManager.getFuctionManager().setValue(true, false, false, true, false, false);
			break;
		case 47:
			className = "_unipay._UniPay";
			FuctionManager.getFuctionManager().setValue(false, false, true, true, false, false);
			break;
		// Ids 50 and 98 share one class with every flag off.
		case 50:
		case 98:
			className = "_r2._R2";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 53:// 新浪
			className = "_sina._Sina";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, false);
			break;
		case 54:
			className = "_you49._You49";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, true);
			break;
		case 59:// YAYA渠道
			className = "_yaya._YAYA";
			FuctionManager.getFuctionManager().setValue(true, false, false, false, false, false);
			break;
		case 44:
			className = "_g4399._G4399";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, true);
			break;
		case 42:
			className = "_jolo._JOLO";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, false);
			break;
		case 43:
			className = "_mshop._MShop";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, false);
			break;
		case 60:
			className = "_lewan._LeWan";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, true, true);
			break;
		case 62:
			// There is no break here, so execution falls into the 152 case. Its setValue replaces
			// all six values, so id 62 ends with exactly the same class and flags as 152.
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			// 继续执行152的设置
		case 152:// atm
			// Reached both for id 152 and by fall-through from 62. Only exit game is enabled.
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, true);
			className = "_atm._ATM";
			break;
		case 65:
			className = "_shoumeng._ShouMeng";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, true, false);
			break;
		case 35:
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, true);
			className = "_aiqiyi._Aiqiyi";
			break;
		case 63:
			className = "_yyh._YYH";
			FuctionManager.getFuctionManager().setValue(true, false, false, false, false, false);
			break;
		// Tracing Sougou's arguments through the fixed order gives: user center on, forum off,
		// switch account on, logout off, float button on, exit game on.
		case 45:// 搜狗
			className = "_sougou._Sougou";
			FuctionManager.getFuctionManager().setValue(true, false, true, false, true, true);
			break;
		case 8:
			className = "_gfan._GFAN";// 机锋
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, false);
			break;
		case 5:
			className = "_dl._DL"; // dl
			break;
		case 333:
			className = "_yy._YY";
			break;
		case 336:
			className = "_jinshan._JinShan";
			break;
		case 79:
			className = "_zy._ZY";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, false);
			break;
		case 105:
			className = "_splussdk._SplusSdk";
			FuctionManager.getFuctionManager().setValue(true, false, true, true, false, true);
			break;
        case 104:
            className = "_itools._ITOOLS";
            FuctionManager.getFuctionManager().setValue(true, false, false, true, false, true);
			break;
		case 56:
			className = "_yk._YK";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, true, true);
			break;
		case 76:
			className = "_nmb._NMB";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, true, true);
			break;
		case 102:
			className = "_lhh._LHH";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, true);
			break;
		case 31:
			className = "_kp._KP";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, false);
			break;
		case 33:
			className = "_egame._EGame";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, false);
			break;
		case 48:// MM基地
			className = "_mm._MM";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, false);
			break;
		case 51:// xy
			className = "_xy._XY";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, false, false);
			break;
		case 36:
			className = "_pptv._PPTV";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, true);
			break;
		case 55:
			className = "_tbt._TBT";
			// Every flag except exit game is enabled for this id.
			FuctionManager.getFuctionManager().setValue(true, true, true, true, true, false);
			break;
		case 103:// 果盘
			className = "_guopan._XX";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 106:// 安峰
			className = "_anfeng._ANFENG";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 119:// 酷狗渠道
			className = "_kugo._KUGO";
			FuctionManager.getFuctionManager().setValue(true, false, false, false, false, true);
			break;
		case 41:
			className = "_feiliu._FeiLiu";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 138:
			className = "_lb._LB";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, true);
			break;
		case 90:
			className = "_hiBOX._HiBOX";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, false);
			break;
		case 121:
			className = "_lw._LW";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 112://cc游戏中心
			className = "_cc._CC";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 129://MMY
			className = "_mmy._MMY";
			FuctionManager.getFuctionManager().setValue(true, false, false, true, false, false);
			break;
		case 131:
			className = "_forgame._ForGame";
			FuctionManager.getFuctionManager().setValue(true, false, false, true, false, false);
			break;
		case 122:
			className = "_yumi._YUMI";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, false);
			break;
		case 123:
			className = "_huli._HULI";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 97:
			className = "_jsy._JSY";
			FuctionManager.getFuctionManager().setValue(false, false, true, true, true, true);
			break;
		case 149:
			className = "_yaowan._YAOWAN";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 125:
			className = "_feizhi._FEIZHI";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 96:
			className = "_ldmb._LdMB";
			FuctionManager.getFuctionManager().setValue(true, false, true, true, false, true);
			break;
		case 114:
			className = "_xyouxiqun._XYOUXIQUN";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 127:
			className = "_ql._QL";
			FuctionManager.getFuctionManager().setValue(true, false, false, true, false, true);
			break;
		case 147:
			className = "_jm._JM";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 113:
			className = "_lvanclub._LvanClub";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 115:
			className = "_pj._PJ";
			FuctionManager.getFuctionManager().setValue(true, false, false, false, true, false);
			break;
		case 68:
			className = "_ld._Ld";
			FuctionManager.getFuctionManager().setValue(false, false, true, false, true, false);
			break;
		case 46:
			className = "_bf._BF";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 118:
			className = "_kdbus._KDBUS";
			FuctionManager.getFuctionManager().setValue(false, false, false, true, false, false);
			break;
		case 80:
			className = "_ls._LS";
			FuctionManager.getFuctionManager().setValue(true, false, true, false, true, false);
			break;
		case 81:
			className = "_cb._CB";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, true, true);
			break;
		case 146:
			className = "_qy._QY";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 133:
			className = "_jugame._JUGAME";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 116:
			className = "_kaopu._KAOPU";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 128:
			className = "_qk._QK";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
			break;
		case 120:
			className = "_lffan._LFFAN";
			FuctionManager.getFuctionManager().setValue(false, false, false, false, false, true);
			break;
		case 132:
			className = "_ff._FF";
			FuctionManager.getFuctionManager().setValue(false, false, true, true, false, false);
			break;
            // Ids need not be small or contiguous; 66666, 9999 and 1111 are matched like any other
            // int case label.
            case 66666:
                className = "_kuaifa._KUAIFA";
                FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
                break;
            case 9999:
                className = "_kuaiwan._KUAIWAN";
                FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
                break;
            case 1111:
                className = "_caike._CAIKE";
                FuctionManager.getFuctionManager().setValue(false, false, false, false, false, true);
                break;
            case 117:
                className = "_mgwan._MGWAN";
                FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
				break;
			case 111:
				className = "_caohua._CAOHUA";
				FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
				break;
			case 134:
				className = "_xunlei._XUNLEI";
				FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
				break;
			case 150:
				className = "_qitianledi._QITIANLEDI";
				FuctionManager.getFuctionManager().setValue(false, false, false, false, false, false);
				break;
			// Unmatched ids land here: className stays empty, no flags change, and the caller
			// receives only the bare base package.
			default:
                break;
        }
        // Logs the full name under the tag "test"; the same string is rebuilt for the return
        // below.
        SDKLog.d("test", "className:com.android.splus.sdk." + className);
        // For example, id 3 gives com.android.splus.sdk._uc._UC, and id 62 gives
        // com.android.splus.sdk._atm._ATM.
        return "com.android.splus.sdk." + className;
    }
}
