/*
 * One gift bag: what the gift list shows, the game (app) that holds it, and the key once claimed.
 */
package com.priravan.usercenter.sdk.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parcelable so it can travel in intents and bundles; the no-argument constructor leaves every
 * field at its Java default, 0 or null.
 */
public class GiftbagInfo implements Parcelable {

	private long giftId;
	private String giftName;
	private String giftIcon;
	private String endtime_st;
	private int remainNumber;
	private int allNumber;
	private String gift_txt;
	private String activationKey;
	private String giftdetails;
	private String appId;
	private String appName;
	private String packagename;

	public GiftbagInfo() {
	}

	/** A gift of the server's gift list. */
	public GiftbagInfo(JSONObject js) {
		// optLong, optInt and optString do not throw: a missing key gives 0 for numbers and "" for
		// text, so a gift without "package" gets packagename "" rather than null; gift_txt and
		// activationKey are not read here.
		giftId = js.optLong("id");
		giftName = js.optString("name");
		giftIcon = js.optString("icon");
		endtime_st = js.optString("endtime");
		remainNumber = js.optInt("remain");
		allNumber = js.optInt("all");
		giftdetails = js.optString("details");
		appId = js.optString("appid");
		appName = js.optString("appname");
		packagename = js.optString("package");
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
	 * reordering a field in one method without the other shifts every later value.
	 */
	private GiftbagInfo(Parcel in) {
		giftId = in.readLong();
		giftName = in.readString();
		giftIcon = in.readString();
		endtime_st = in.readString();
		remainNumber = in.readInt();
		allNumber = in.readInt();
		gift_txt = in.readString();
		activationKey = in.readString();
		giftdetails = in.readString();
		appId = in.readString();
		appName = in.readString();
		packagename = in.readString();
	}

	/**
	 * Writes all twelve fields, including gift_txt and activationKey, so a claimed key survives
	 * parcelling.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(giftId);
		out.writeString(giftName);
		out.writeString(giftIcon);
		out.writeString(endtime_st);
		out.writeInt(remainNumber);
		out.writeInt(allNumber);
		out.writeString(gift_txt);
		out.writeString(activationKey);
		out.writeString(giftdetails);
		out.writeString(appId);
		out.writeString(appName);
		out.writeString(packagename);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks this public static field up by the name CREATOR to rebuild the object from a
	 * parcel.
	 */
	public static final Parcelable.Creator<GiftbagInfo> CREATOR = new Parcelable.Creator<GiftbagInfo>() {
		public GiftbagInfo createFromParcel(Parcel in) {
			return new GiftbagInfo(in);
		}

		public GiftbagInfo[] newArray(int size) {
			return new GiftbagInfo[size];
		}
	};

	public long getGiftId() {
		return giftId;
	}

	public void setGiftId(long giftId) {
		this.giftId = giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftIcon() {
		return giftIcon;
	}

	public String getEndtime_st() {
		return endtime_st;
	}

	public int getRemainNumber() {
		return remainNumber;
	}

	public int getAllNumber() {
		return allNumber;
	}

	public String getGift_txt() {
		return gift_txt;
	}

	public void setGift_txt(String gift_txt) {
		this.gift_txt = gift_txt;
	}

	/**
	 * Null for a gift built from JSON until FetchGiftTask sets it after a claim; GiftBagDbHelper
	 * stores it in the gift_key column.
	 */
	public String getActivationKey() {
		return activationKey;
	}

	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}

	public String getGiftdetails() {
		return giftdetails;
	}

	public void setGiftdetails(String giftdetails) {
		this.giftdetails = giftdetails;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackagename() {
		return packagename;
	}
}
