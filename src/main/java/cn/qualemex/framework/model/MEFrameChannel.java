/*
 * Catalogs the distribution channels the framework can run under, giving each a numeric code, a
 * short label and six fully qualified class names for that channel's implementation classes.
 * Callers turn a constant identifier into a channel with getChannel, which falls back to UnKNOWN,
 * and then read the public fields. The class-name tables live in the nested ChannelInterface
 * class, and each constant's constructor stores a reference to one of them. Nothing here loads the
 * named classes; the strings are only data.
 */
package cn.qualemex.framework.model;

/**
 * Declaration order fixes ordinal() and the order of values(), so both follow this listing rather
 * than the code values.
 */
public enum MEFrameChannel {

	/**
	 * UnKNOWN gets an empty table, so reading interfaces for it yields length 0 rather than six
	 * slots; its code of -1 is the only negative one.
	 */
	UnKNOWN(-1, "Unknown", ChannelInterface.UNKNOWN_INTERFACE),

	LENOVO(50, "lenovo", ChannelInterface.LENOVO_INTERFACE),

	OPPO(51, "oppo", ChannelInterface.OPPO_INTERFACE),

	/**
	 * FACEBOOK also gets an empty table, so it carries a code and label but no implementation
	 * class names.
	 */
	FACEBOOK(52, "facebook", ChannelInterface.FACEBOOK_INTERFACE),

	XIAOMI(53, "xm", ChannelInterface.XIAOMI_INTERFACE),

	UC(54, "uc", ChannelInterface.UC_INTERFACE),

	ANZHI(57, "anzhi", ChannelInterface.ANZHI_INTERFACE),

	QIHOO(58, "wan", ChannelInterface.QIHOO_INTERFACE),

	QQ_MSDK(59, "tencent", ChannelInterface.QQ_INTERFACE),

	WANDOUJIA(60, "wdj", ChannelInterface.WANDOUJIA_INTERFACE),

	BAIDU(61, "baidu", ChannelInterface.BAIDU_INTERFACE),

	CMCC(66, "cmcc", ChannelInterface.CMCC_INTERFACE),
	
	ATME(0x63, "atme", ChannelInterface.ATME_INTERFACE),

	MEIZU(65, "meizu", ChannelInterface.MEIZU_INTERFACE),

	HUAWEI(69, "huawei", ChannelInterface.HUAWEI_INTERFACE),

	BUBUGAO(72, "bubugao", ChannelInterface.BUBUGAO_INTERFACE),

	YOUKU(74, "youku", ChannelInterface.YOUKU_INTERFACE),

	PPS(75, "pps", ChannelInterface.PPS_INTERFACE),

	DANGLE(76, "dangle", ChannelInterface.DANGLE_INTERFACE),

	/**
	 * From here on most codes are written in hex: 0x4C is 76, and 0x4D through 0x59 run from 77 to
	 * 89, so KUWO's decimal 90 continues the sequence.
	 */
	TOUTIAO(0x4C, "toutiao", ChannelInterface.TOUTIAO_INTERFACE),


	/**
	 * Constants from here on pass ChannelInterface fields named without the _INTERFACE suffix; the
	 * constructor treats both naming styles the same.
	 */
	YINGYONGHUI(0x4D,"yingyonghui",ChannelInterface.YINGYONGHUI),

	MUZHIWAN(0x4E,"muzhiwan",ChannelInterface.MUZHIWAN),

	JINLI(0x4F,"jinli",ChannelInterface.JINLI),

	PIPAWANG(0X50,"pipawang",ChannelInterface.PIPAWANG),

	SOUGOU(0X51,"sougou",ChannelInterface.SOUGOU),

	EWAN(0X52,"yiwan",ChannelInterface.EWAN),

	YOUJIU(0X53,"youjiu",ChannelInterface.YOUJIU),

	HAIMA(0X54,"haima",ChannelInterface.HAIMA),

	LESHI(0X55,"letv",ChannelInterface.LESHI),

	OUWAN(0X56,"ouwan",ChannelInterface.OUWAN),

	M4399(0X57,"4399",ChannelInterface.M4399),

	HTC(0X58,"htc",ChannelInterface.HTC),

	KUGOU(0X59,"kugou",ChannelInterface.KUGOU),

	KUWO(90,"kuwo",ChannelInterface.KUWO),

	SHOUMENG(91,"shoumeng",ChannelInterface.SHOUMENG),

	MUMAYI(92,"mumayi",ChannelInterface.MUMAYI),

	KOUDAI(93,"koudai",ChannelInterface.KOUDAI),

	BENSHOUJI(94,"benshouji",ChannelInterface.BENSHOUJI),

	AIPAI(95,"zuihuiwan",ChannelInterface.AIPAI),

	YOULONG(96,"youlong",ChannelInterface.YOULONG),

	BAOFENG(97,"baofeng",ChannelInterface.BAOFENG),

	COOLPAD(98,"kupai",ChannelInterface.COOLPAD),

	PAOJIAO(99,"paojiao",ChannelInterface.PAOJIAO),

	PPTV(100,"pptv",ChannelInterface.PPTV),

	KAOPU(101,"kaopu",ChannelInterface.KAOPU),

	DUANZI(102,"neihanduanzi",ChannelInterface.DUANZI),
	
	GUOPAN(103,"guopan",ChannelInterface.GUOPAN),
	
	PENGYOUWAN(104,"pengyouwan",ChannelInterface.PENGYOUWAN),
	
	LIEBAO(105,"liebao",ChannelInterface.LIEBAO),
	
	YUMI(106,"yumi",ChannelInterface.YUMI),
	
	TANGTENG(107,"tangteng",ChannelInterface.TANGTENG),
	
	YOUXIQUN(108,"youxiqun",ChannelInterface.YOUXIQUN),
	
	SINA(109,"sina",ChannelInterface.SINA),
	
	QXZ(110,"qixiazi",ChannelInterface.QXZ),
	
	/**
	 * The semicolon ends the constant list, which Java requires before the fields and methods that
	 * follow.
	 */
	AIYOUXI(111,"aiyouxi",ChannelInterface.AIYOUXI);
	
	
	
	
	/**
	 * Set once by the constructor; nothing in this file writes it afterwards.
	 */
	public int code;

	/**
	 * This label is separate from Enum.name(): XIAOMI.name is "xm", while XIAOMI.name() returns
	 * "XIAOMI". getChannel matches only the latter, so passing "xm" yields UnKNOWN.
	 */
	public String name;

	/**
	 * Holds a reference to one of ChannelInterface's arrays, not a copy, so every reader sees the
	 * same array object and a write into it is visible to all readers. Its length is 6 for every
	 * constant except UnKNOWN and FACEBOOK, where it is 0.
	 */
	public String[] interfaces;

	/**
	 * Enum constructors are implicitly private; this one runs once per constant during class
	 * initialization, in declaration order.
	 */
	MEFrameChannel(int code, String name, String[] interfaces) {
		this.code = code;
		this.name = name;
		this.interfaces = interfaces;
	}

	/**
	 * Looks up a constant by its identifier, exactly and case-sensitively: "XIAOMI" gives XIAOMI,
	 * while "Xiaomi" or "xm" gives UnKNOWN, and "UnKNOWN" matches the fallback constant itself.
	 */
	public static MEFrameChannel getChannel(String name) {
		try {
			// valueOf throws IllegalArgumentException for an unmatched identifier and
			// NullPointerException for null. Catching Exception folds both into the fallback, so
			// this method never returns null.
			return MEFrameChannel.valueOf(name);
		} catch (Exception e) {
			return MEFrameChannel.UnKNOWN;
		}
	}

	/**
	 * Keeping the tables in a nested class lets the constant arguments above refer to them. The
	 * nested class is initialized on first access, while the constants are being built, whereas
	 * static fields declared in the enum itself would still be null at that point. The private
	 * fields stay reachable from the enclosing enum because Java allows that access within one
	 * top-level class.
	 */
	public static class ChannelInterface {

		private static final String UNKNOWN_INTERFACE[] = {};

		/**
		 * Each table keeps a fixed slot layout, judged by how the tables fill their positions: 0
		 * activity stub, 1 user manager, 2 charger, 3 exiter, 4 analytics, 5 an extra class. An
		 * empty string marks an unused slot. This table names classes in cn.qualemex.framework.impl
		 * and fills only the first three slots.
		 */
		private static final String ATME_INTERFACE[] = { "cn.qualemex.framework.impl.MEActivityStubImpl", "cn.qualemex.framework.impl.MEUserManagerImpl", "cn.qualemex.framework.impl.MEChargerImpl", "", "", "" };

		private static final String FACEBOOK_INTERFACE[] = {};

		/**
		 * A table with an exiter class fills slots 0 to 3 and leaves 4 and 5 empty, as here.
		 */
		private static final String LENOVO_INTERFACE[] = { "com.qualemex.game.LXActivityStubImpl", "com.qualemex.game.LXUserManagerImpl", "com.qualemex.game.LXCharger", "com.qualemex.game.LXExiter", "", "" };

		private static final String OPPO_INTERFACE[] = { "com.qualemex.game.OPPOActivityStubImpl", "com.qualemex.game.OPPOUserManagerImpl", "com.qualemex.game.OPPOCharger", "com.qualemex.game.OPPOExiter", "", "" };

		private static final String UC_INTERFACE[] = { "com.qualemex.game.UCActivityStubImpl", "com.qualemex.game.UCUserManagerImpl", "com.qualemex.game.UCCharger", "com.qualemex.game.UCExiter", "", "" };

		/**
		 * A table without an exiter leaves slot 3 empty as well; XIAOMI fills only slots 0 to 2.
		 */
		private static final String XIAOMI_INTERFACE[] = { "com.qualemex.game.XMActivityStubImpl", "com.qualemex.game.XMUserManagerImpl", "com.qualemex.game.XMCharger", "", "", "" };

		private static final String BAIDU_INTERFACE[] = { "com.qualemex.game.BDActivityStubImpl", "com.qualemex.game.BDUserManagerImpl", "com.qualemex.game.BDCharger", "", "", "" };

		private static final String WANDOUJIA_INTERFACE[] = { "com.qualemex.game.WDJActivityStubImpl", "com.qualemex.game.WDJUserManagerImpl", "com.qualemex.game.WDJCharger", "", "", "" };

		private static final String QIHOO_INTERFACE[] = { "com.qualemex.game.QHActivityStubImpl", "com.qualemex.game.QHUserManagerImpl", "com.qualemex.game.QHCharger", "com.qualemex.game.QHExiter", "", "" };

		private static final String CMCC_INTERFACE[] = { "com.qualemex.game.CMCCActivityStubImpl", "com.qualemex.game.CMCCUserManagerImpl", "com.qualemex.game.CMCCCharger", "", "", "" };

		private static final String MEIZU_INTERFACE[] = { "com.qualemex.game.MeizuActivityStubImpl", "com.qualemex.game.MeizuUserManagerImpl", "com.qualemex.game.MeizuCharger", "", "", "" };

		private static final String QQ_INTERFACE[] = { "com.qualemex.game.QQActivityStubImpl", "com.qualemex.game.QQUserManagerImpl", "com.qualemex.game.QQCharger", "", "", "" };

		private static final String HUAWEI_INTERFACE[] = { "com.qualemex.game.HuaweiActivityStubImpl", "com.qualemex.game.HuaweiUserManagerImpl", "com.qualemex.game.HuaweiCharger", "", "", "" };

		private static final String ANZHI_INTERFACE[] = { "com.qualemex.game.AnzhiActivityStubImpl", "com.qualemex.game.AnzhiUserManagerImpl", "com.qualemex.game.AnzhiCharger", "com.qualemex.game.AnzhiExiter", "", "" };

		private static final String BUBUGAO_INTERFACE[] = { "com.qualemex.game.VIVOActivityStubImpl", "com.qualemex.game.VIVOUserManagerImpl", "com.qualemex.game.VIVOCharger", "com.qualemex.game.VIVOExiter", "", "" };

		/**
		 * PPS is one of two tables, the other being AIPAI, that fill slot 4 with an analytics
		 * class.
		 */
		private static final String PPS_INTERFACE[] = { "com.qualemex.game.PPSActivityStubImpl", "com.qualemex.game.PPSUserManagerImpl", "com.qualemex.game.PPSCharger", "com.qualemex.game.PPSExiter", "com.qualemex.game.PPSAnalytics", "" };

		private static final String YOUKU_INTERFACE[] = { "com.qualemex.game.YoukuActivityStubImpl", "com.qualemex.game.YoukuUserManagerImpl", "com.qualemex.game.YoukuCharger", "com.qualemex.game.YoukuExiter", "", "" };

		private static final String DANGLE_INTERFACE[] = { "com.qualemex.game.DLActivityStubImpl", "com.qualemex.game.DLUserManagerImpl", "com.qualemex.game.DLCharger", "com.qualemex.game.DLExiter", "", "" };

		private static final String TOUTIAO_INTERFACE[] = { "com.qualemex.game.TTActivityStubImpl", "com.qualemex.game.TTUserManagerImpl", "com.qualemex.game.TTCharger", "", "", "" };


		private static final String YINGYONGHUI[] = { "com.qualemex.game.YYHActivityStubImpl", "com.qualemex.game.YYHUserManagerImpl", "com.qualemex.game.YYHCharger", "", "", "" };

		private static final String MUZHIWAN[] = { "com.qualemex.game.MZWActivityStubImpl", "com.qualemex.game.MZWUserManagerImpl", "com.qualemex.game.MZWCharger", "com.qualemex.game.MZWExiter", "", "" };

		private static final String JINLI[] = { "com.qualemex.game.JinliActivityStubImpl", "com.qualemex.game.JinliUserManagerImpl", "com.qualemex.game.JinliCharger", "", "", "" };

		private static final String PIPAWANG[] = { "com.qualemex.game.PIPAActivityStubImpl", "com.qualemex.game.PIPAUserManagerImpl", "com.qualemex.game.PIPACharger", "com.qualemex.game.PIPAExiter", "", "" };

		private static final String SOUGOU[] = { "com.qualemex.game.SougouActivityStubImpl", "com.qualemex.game.SougouUserManagerImpl", "com.qualemex.game.SougouCharger", "com.qualemex.game.SougouExiter", "", "" };

		private static final String EWAN[] = { "com.qualemex.game.EWANActivityStubImpl", "com.qualemex.game.EWANUserManagerImpl", "com.qualemex.game.EWANCharger", "com.qualemex.game.EWANExiter", "", "" };

		private static final String YOUJIU[] = { "com.qualemex.game.YoujiuActivityStubImpl", "com.qualemex.game.YoujiuUserManagerImpl", "com.qualemex.game.YoujiuCharger", "com.qualemex.game.YoujiuExiter", "", "" };

		private static final String HAIMA[] = { "com.qualemex.game.HaimaActicityStubImpl", "com.qualemex.game.HaimaUserManagerImpl", "com.qualemex.game.HaimaCharger", "", "", "" };

		private static final String LESHI[] = { "com.qualemex.game.LeshiActivityStubImpl", "com.qualemex.game.LeshiUserManagerImpl", "com.qualemex.game.LeshiCharger", "com.qualemex.game.LeshiExiter", "", "" };

		private static final String OUWAN[] = { "com.qualemex.game.OWanActivityStubImpl", "com.qualemex.game.OWanUserManagerImpl", "com.qualemex.game.OWanCharger", "", "", "" };

		private static final String M4399[] = { "com.qualemex.game.M4399ActivityStubImpl", "com.qualemex.game.M4399UserManagerImpl", "com.qualemex.game.M4399Charger", "com.qualemex.game.M4399Exiter", "", "" };

		private static final String HTC[] = { "com.qualemex.game.HTCActivityStubImpl", "com.qualemex.game.HTCUserManagerImpl", "com.qualemex.game.KugouCharger", "", "", "" };

		private static final String KUGOU[] = { "com.qualemex.game.KugouActivityStubImpl", "com.qualemex.game.KugouUserManagerImpl", "com.qualemex.game.KugouCharger", "com.qualemex.game.KugouExiter", "", "" };

		private static final String KUWO[] = { "com.qualemex.game.KuwoActivityStubImpl", "com.qualemex.game.KuwoUserManagerImpl", "com.qualemex.game.KuwoCharger", "com.qualemex.game.KuwoExiter", "", "" };

		private static final String SHOUMENG[] = { "com.qualemex.game.ShoumengActivityStubImpl", "com.qualemex.game.ShoumengUserManagerImpl", "com.qualemex.game.ShoumengCharger", "", "", "" };

		private static final String MUMAYI[] = { "com.qualemex.game.MumayiActivityStubImpl", "com.qualemex.game.MumayiUserManagerImpl", "com.qualemex.game.MumayiCharger", "com.qualemex.game.MumayiExiter", "", "" };

		private static final String KOUDAI[] = { "com.qualemex.game.KoudaiActivityStubImpl", "com.qualemex.game.KoudaiUserManagerImpl", "com.qualemex.game.KoudaiCharger", "com.qualemex.game.KoudaiExiter", "", "" };

		private static final String BENSHOUJI[] = { "com.qualemex.game.BenshoujiActivityStubImpl", "com.qualemex.game.BenshoujiUserManagerImpl", "com.qualemex.game.BenshoujiCharger", "", "", "" };

		/**
		 * The analytics class sits in slot 4, after the exiter in slot 3, matching the position
		 * PPS uses.
		 */
		private static final String AIPAI[] = { "com.qualemex.game.AipaiActivityStubImpl", "com.qualemex.game.AipaiUserManagerImpl", "com.qualemex.game.AipaiCharger", "com.qualemex.game.AipaiExiter", "com.qualemex.game.AipaiAnalytics", "" };

		private static final String YOULONG[] = { "com.qualemex.game.YoulongActivityStubImpl", "com.qualemex.game.YoulongUserManagerImpl", "com.qualemex.game.YoulongCharger", "com.qualemex.game.YoulongExiter", "", "" };

		private static final String BAOFENG[] = { "com.qualemex.game.BaofengActivityStubImpl", "com.qualemex.game.BaofengUserManagerImpl", "com.qualemex.game.BaofengCharger", "", "", "" };

		private static final String COOLPAD[] = { "com.qualemex.game.CoolPadActivityStubImpl", "com.qualemex.game.CoolPadUserManagerImpl", "com.qualemex.game.CoolPadCharger", "", "", "" };

		private static final String PAOJIAO[] = { "com.qualemex.game.PaojiaoActivityStubImpl", "com.qualemex.game.PaojiaoUserManagerImpl", "com.qualemex.game.PaojiaoCharger", "", "", "" };

		private static final String PPTV[] = { "com.qualemex.game.PPtvActivityStubImpl", "com.qualemex.game.PPtvUserManagerImpl", "com.qualemex.game.PPtvCharger", "com.qualemex.game.PPtvExiter", "", "" };

		private static final String KAOPU[] = { "com.qualemex.game.KaopuActivityStubImpl", "com.qualemex.game.KaopuUserManagerImpl", "com.qualemex.game.KaopuCharger", "", "", "" };

		private static final String DUANZI[] = { "com.qualemex.game.DuanziActivityStubImpl", "com.qualemex.game.DuanziUserManagerImpl", "com.qualemex.game.DuanziCharger", "", "", "" };

		private static final String SINA[] = { "com.qualemex.game.SinaActivityStubImpl", "com.qualemex.game.SinaUserManagerImpl", "com.qualemex.game.SinaCharger", "com.qualemex.game.SinaExiter", "", "" };

		private static final String GUOPAN[] = { "com.qualemex.game.GuopanActivityStubImpl", "com.qualemex.game.GuopanUserManagerImpl", "com.qualemex.game.GuopanCharger", "com.qualemex.game.GuopanExiter", "", "" };

		private static final String PENGYOUWAN[] = { "com.qualemex.game.PengyouwanActivityStubImpl", "com.qualemex.game.PengyouwanUserManagerImpl", "com.qualemex.game.PengyouwanCharger", "com.qualemex.game.PengyouwanExiter", "", "" };

		private static final String LIEBAO[] = { "com.qualemex.game.LiebaoActivityStubImpl", "com.qualemex.game.LiebaoUserManagerImpl", "com.qualemex.game.LiebaoCharger", "", "", "" };

		private static final String YUMI[] = { "com.qualemex.game.YumiActivityStubImpl", "com.qualemex.game.YumiUserManagerImpl", "com.qualemex.game.YumiCharger", "com.qualemex.game.YumiExiter", "", "" };

		private static final String TANGTENG[] = { "com.qualemex.game.TangtengActivityStubImpl", "com.qualemex.game.TangtengUserManagerImpl", "com.qualemex.game.TangtengCharger", "com.qualemex.game.TangtengExiter", "", "" };

		private static final String YOUXIQUN[] = { "com.qualemex.game.YouxiquanActivityStubImpl", "com.qualemex.game.YouxiquanUserManagerImpl", "com.qualemex.game.YouxiquanCharger", "com.qualemex.game.YouxiquanExiter", "", "" };

		private static final String QXZ[] = { "com.qualemex.game.QxzActivityStubImpl", "com.qualemex.game.QxzUserManagerImpl", "com.qualemex.game.QxzCharger", "com.qualemex.game.QxzExiter", "", "" };

		/**
		 * This is the only table that fills slot 5, and it leaves slot 4 empty, so the filled
		 * slots are not always contiguous and each position has to be checked on its own.
		 */
		private static final String AIYOUXI[] = { "com.qualemex.game.AiyouxiActivityStubImpl", "com.qualemex.game.AiyouxiUserManagerImpl", "com.qualemex.game.AiyouxiCharger", "com.qualemex.game.AiyouxiExiter", "", "com.qualemex.game.AiyouxiExtraClass" };


	}

}
