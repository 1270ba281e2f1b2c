/*
 * Keeps the signed-in user's id, nickname, token and full UserInfo in memory and mirrors them into
 * KvStore, so the getters can refill empty fields from storage. setUserInfo and createOffConfig
 * populate the session; both store the user as JSON and pass unlock_vip_num to
 * ad.util.UserSession. getOnLineConfig and getOnLineTips never return null and substitute empty
 * beans. reset clears memory and storage and blanks the API host.
 */
package app.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.api.ApiConfig;
import app.device.NumberUtils;

import ad.util.KvStore;

import i.x.user.bean.Config;
import i.x.user.bean.TipsData;
import i.x.user.bean.UserInfo;

import java.util.List;

public class UserSession {

	public static volatile  UserSession instance;

	public String userid;

	public String nickname;

	public String token;

	public String progress;

    public UserInfo userInfo;

	public static UserSession getInstance() {
		synchronized (UserSession.class) {
			synchronized (UserSession.class) {
				if (null == instance) {
					instance = new UserSession();
				}
			}
		}
		return instance;
	}

	public void setUserid(String userid) {
		KvStore.getInstance().putString("userid", userid);
		this.userid = userid;
	}

	public void setNickname(String nickname) {
		KvStore.getInstance().putString("nickname", nickname);
		this.nickname = nickname;
	}

	public void setToken(String token) {
		KvStore.getInstance().putString("token", token);
		this.token = token;
	}

    /**
     * When any limit package is installed, popup_cpm_num and unlock_vip_num are forced to "0"
     * before storing, so setVipConfig then receives 0. A null app config yields a null list, for
     * which hasBlackPackage returns false, so getApp_config is only dereferenced when it exists.
     */
    public void setUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			setUserid(userInfo.getUserid());
			setNickname(userInfo.getNickname());
			setToken(userInfo.getUsertoken());
			Config appConfig = userInfo.getApp_config();
			List<String> limitPackage = appConfig != null ? appConfig.getLimit_package() : null;
			if (ConfigManager.getInstance().hasBlackPackage(limitPackage)) {
				userInfo.getApp_config().setPopup_cpm_num("0");
				userInfo.getApp_config().setUnlock_vip_num("0");
			}
			this.userInfo = userInfo;
			KvStore.getInstance().putString("user", JSON.toJSONString(userInfo));
			// adv_status is stored as true only when limit_ad equals "1". getOnLineConfig reads
			// the userInfo assigned above, so this must follow that assignment.
			KvStore.getInstance().putBoolean("adv_status", TextUtils.equals("1", getOnLineConfig().getLimit_ad()));

			ad.util.UserSession.getInstance().setVipConfig(NumberUtils.parseInt(getOnLineConfig().getUnlock_vip_num()));
		}
	}

    /**
     * An empty cached value, including the empty string left by reset, triggers a reload from
     * KvStore on each call.
     */
    public String getUserid() {
        if (TextUtils.isEmpty(this.userid)) {
            userid = KvStore.getInstance().getString("userid");
        }
        return userid;
    }

	/**
	 * An empty or "0" argument falls back to the stored progress, which may be null; any other
	 * value is returned unchanged.
	 */
	public String getProgress(String defaultProgress) {
		if (TextUtils.isEmpty(defaultProgress) || "0".equals(defaultProgress)) {
			return progress;
		}
		return defaultProgress;
	}

	public String getNickname() {
        if (TextUtils.isEmpty(this.nickname)) {
            nickname = KvStore.getInstance().getString("nickname");
        }
        return nickname;
    }

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getToken() {
        if (TextUtils.isEmpty(this.token)) {
            token = KvStore.getInstance().getString("token");
        }
        return token;
    }

    /**
     * Parses the stored JSON only when nothing is cached; with nothing stored, a new empty
     * UserInfo is returned each time and is not cached.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
			String userString = KvStore.getInstance().getString("user");
			if (!TextUtils.isEmpty(userString)) {
				userInfo = JSON.parseObject(userString, UserInfo.class);
			}
        }
        return userInfo != null ? userInfo : new UserInfo();
    }

	/**
	 * Builds an offline user from the ad.util session's id, nickname and avatar with an empty
	 * Config, then stores it like setUserInfo but without the limit-package check or adv_status.
	 */
	public UserInfo createOffConfig() {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserid(ad.util.UserSession.getInstance().getUserid());
		userInfo.setNickname(ad.util.UserSession.getInstance().getNickname());
		userInfo.setAvatar(ad.util.UserSession.getInstance().getAvatar());
		userInfo.setApp_config(new Config());
		setUserid(userInfo.getUserid());
		setNickname(userInfo.getNickname());
		setToken(userInfo.getUsertoken());
		this.userInfo = userInfo;
		KvStore.getInstance().putString("user", JSON.toJSONString(userInfo));
		ad.util.UserSession.getInstance().setVipConfig(NumberUtils.parseInt(getOnLineConfig().getUnlock_vip_num()));
		return userInfo;
	}

	public TipsData getOnLineTips() {
		TipsData tipsData = getOnLineConfig().getTips_data();
		return tipsData != null ? tipsData : new TipsData();
	}

    public Config getOnLineConfig() {
        Config config = getUserInfo().getApp_config();
        return config != null ? config : new Config();
    }

	public void reset() {
		userid = "";
		nickname = "";
		token = "";
		userInfo = null;
		KvStore.getInstance().putString("userid", "");
		KvStore.getInstance().putString("nickname", "");
		KvStore.getInstance().putString("token", "");
		KvStore.getInstance().putString("user", "");

		ApiConfig.getInstance().setApiHost("");
	}
}
