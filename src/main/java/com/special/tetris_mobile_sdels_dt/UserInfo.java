/*
 * Persists player progress in a private SharedPreferences file named UserInfo: level, stamina,
 * seeds, bombs, gold fruit, per-level stars, per-level effect flags, scroll position, a cache
 * count and the stamina recovery time. init must be called with a Context before any getter or
 * setter, since all of them go through the static sp field. Single values use typed entries with
 * per-item defaults; per-level data is packed into strings separated by |, and every write commits
 * synchronously.
 */
package com.special.tetris_mobile_sdels_dt;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfo {
	// 当前关卡等级
	public final static String KEY_LEVEL = "KEY_LEVEL";
	// 体力
	public final static String KEY_LIFE = "KEY_LIFE";
	// 当前拥有 的果实的数量
	public final static String KEY_SEED = "KEY_SEED";

	// 关卡的五星数
	public final static String KEY_LEVELSTAR = "KEY_LEVELSTAR";

	// 关卡开启时播放特效
	public final static String KEY_OPENLEVEL = "KEY_OPENLEVEL";
	// 关卡界面垂直方向的滚动条的值
	public final static String KEY_SELECTGROUNDY = "KEY_SELECTGROUNDY";

	// 炸弹
	public final static String KEY_BOMB = "KEY_BOMB";
	// 金苹果
	public final static String KEY_GOLDFRUIT = "KEY_GOLDFRUIT";

	// 默认体力：
	public final static byte default_life = 5;
	// 默认当前的果实数量：
	public final static byte default_seed = 50;
	// 默认炸弹数量：
	public final static byte default_bomb = 3;
	public final static byte default_goldfruit = 3;

	// 体力恢复cd
	public final static int RecoverLifeTime = 600;

	/**
	 * Null until init runs; any accessor called before that throws a NullPointerException.
	 */
	private static SharedPreferences sp = null;

	// KEY_CACHECOUNT 缓存长度
	public final static String KEY_CACHECOUNT = "KEY_CHCHECOUNT";
	// KEY_LIFETIME 体力恢复需要时间
	public final static String KEY_LIFETIME = "KEY_LIFETIME";

	/**
	 * 设置当前等级
	 * 
	 * @param num_current
	 *            当前等级
	 */
	public static void setLevel(int num_current) {
		setIntValue(KEY_LEVEL, num_current);
	}

	/**
	 * 得到当前等级
	 */
	public static int getLevel(int num_default) {
		return getIntValue(KEY_LEVEL, num_default);
	}

	/**
	 * 设置体力
	 * 
	 * @param num_current
	 *            当前体力
	 */
	public static void setLife(int num_current) {
		setIntValue(KEY_LIFE, num_current);
	}

	/**
	 * 得到当前拥有的体力
	 */
	public static int getLife() {
		return getIntValue(KEY_LIFE, default_life);
	}

	/**
	 * 设置果实的数量
	 */
	public static void setSeedNum(int num_current) {
		setIntValue(KEY_SEED, num_current);
	}

	/**
	 * 得到果实的数量
	 */
	public static int getSeedNum() {
		return getIntValue(KEY_SEED, default_seed);
	}

	/**
	 * 设置关卡的五星数，格式为情况分别存，用|隔开每个关卡，用,隔开关卡号和关卡的五星数,第0关星数为0,0|
	 * 
	 * @param indexLevel
	 *            所要设置的关卡号
	 */
	public static void setLevelStar(int indexLevel,
			int num_current) {
		// Entries are index,stars followed by |. The loop pads missing levels: setting level 2 to
		// 3 stars on 0,0| appends 1,0| then 2,0|, then overwrites entry 2, saving 0,0|1,0|2,3|. A
		// negative index throws.
		String strs = getStringValue(KEY_LEVELSTAR,
				"0,0|");
		while (true) {
			// split drops the trailing empty piece, so a string ending in | yields exactly one
			// element per level.
			String[] datas = strs.split("\\|");
			if (datas.length >= indexLevel + 1) {
				// 只改写所要设置的关卡
				datas[indexLevel] = indexLevel + "," + num_current;
				StringBuilder sb = new StringBuilder();
				for (String data : datas) {
					sb.append(data).append("|");
				}
				setStringValue(KEY_LEVELSTAR, sb.toString());
				break;
			} else {
				strs += datas.length + "," + 0 + "|";
			}
		}
	}

	/**
	 * 得到某关卡的五星数
	 * 
	 * @param indexLevel
	 *            所要获取的关卡号
	 */
	public static int getLevelStar(int indexLevel, int num_default) {
		String strs = getStringValue(KEY_LEVELSTAR, "0,0|");
		String[] datas = strs.split("\\|");
		if (datas.length >= indexLevel + 1)
			return Integer.parseInt(datas[indexLevel].split(",")[1]);
		return num_default;
	}

	/**
	 * 得到关卡五星数据
	 */
	public static int[][] getLevelStar(int levelLength) {
		// With nothing stored, the empty default splits into one empty entry that has no comma, so
		// every level reads 0 stars; the first column is always i, not the stored index.
		String strs = getStringValue(KEY_LEVELSTAR, "");
		String[] datas = strs.split("\\|");

		int[][] tempData = new int[levelLength][2];
		for (int i = 0; i < tempData.length; i++) {
			int value = 0;
			if (datas.length > i) {
				String[] s = datas[i].split(",");
				if (s.length == 2)
					value = Integer.parseInt(s[1]);
			}
			tempData[i][0] = i;
			tempData[i][1] = value;
		}
		return tempData;
	}

	/**
	 * 设置各个关卡开启时播放动画的状态，用|隔开每个关卡，0或者1代替，0代表该关卡没有播放过动画，1代表播放过动画
	 * 
	 * @param indexLevel
	 *            关卡号
	 * @param bol_current
	 *            是否播放过该关卡的动画
	 */
	public static void setPlayedOpenLevelEffect(int indexLevel,
			boolean bol_current) {
		// Same padding scheme as setLevelStar, but each entry is a single 0 or 1, e.g. 1|0|.
		String strs = getStringValue(KEY_OPENLEVEL, "0|");
		while (true) {
			String[] datas = strs.split("\\|");
			if (datas.length >= indexLevel + 1) {
				// 只改写所要设置的关卡
				datas[indexLevel] = bol_current ? "1" : "0";
				StringBuilder sb = new StringBuilder();
				for (String data : datas) {
					sb.append(data).append("|");
				}
				setStringValue(KEY_OPENLEVEL, sb.toString());
				break;
			} else {
				strs += "0|";
			}
		}
	}

	/**
	 * 获取关卡动画的状态
	 */
	public static boolean[] getPlayedOpenLevelEffect(int levelLength) {
		String strs = getStringValue(KEY_OPENLEVEL, "");
		String[] datas = strs.split("\\|");

		boolean[] tempData = new boolean[levelLength];
		for (int i = 0; i < tempData.length; i++) {
			boolean value = false;
			if (datas.length > i) {
				String s = datas[i];
				// Only one-character entries are parsed; any non-zero digit counts as played, and
				// empty or longer entries read as false.
				if (s.length() == 1) {
					if (Integer.parseInt(s) == 0)
						value = false;
					else
						value = true;
				}
			}
			tempData[i] = value;
		}
		return tempData;
	}

	/**
	 * 设置关卡界面垂直滚动的距离，为了下次进入关卡界面时，方便处于上次的位置
	 * 
	 * @param groundY
	 */
	public static void setSelectGroundY(int groundY) {
		setIntValue(KEY_SELECTGROUNDY, groundY);
	}

	/**
	 * 得到关卡界面垂直滚动的距离
	 * 
	 * @param num_default
	 */
	public static int getSelectGroundY(int num_default) {
		return getIntValue(KEY_SELECTGROUNDY, num_default);
	}

	/**
	 * 设置炸弹数量
	 */
	public static void setBombNum(int num_current) {
		setIntValue(KEY_BOMB, num_current);
	}

	/**
	 * 得到炸弹数量
	 */
	public static int getBombNum() {
		return getIntValue(KEY_BOMB, default_bomb);
	}

	/**
	 * 设置金苹果数量
	 */
	public static void setGoldFruitNum(int num_current) {
		setIntValue(KEY_GOLDFRUIT, num_current);
	}

	/**
	 * 得到金苹果的数量
	 */
	public static int getGoldFruitNum() {
		return getIntValue(KEY_GOLDFRUIT, default_goldfruit);
	}

	/**
	 * 缓存的长度
	 */
	public static void setCacheCount(int num_current) {
		setIntValue(KEY_CACHECOUNT, num_current);
	}

	/**
	 * 得到缓存长度
	 */
	public static int getCacheCount(int num_default) {
		return getIntValue(KEY_CACHECOUNT, num_default);
	}

	/**
	 * 记录体力恢复时间（CD）
	 */
	public static void setLifeTime(String num_current) {
		setStringValue(KEY_LIFETIME, num_current);
	}

	/**
	 * 得到体力恢复时间（CD）
	 */
	public static String getLifeTime(String num_default) {
		return getStringValue(KEY_LIFETIME, num_default);
	}

	/**
	 * 存储int类型的值
	 */
	private static void setIntValue(String keyName, int value) {
		// commit writes synchronously on the calling thread, so the value is on disk when this
		// returns.
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(keyName, value);
		edit.commit();
	}

	/**
	 * 得到相应的值
	 */
	private static int getIntValue(String keyName, int value) {
		return sp.getInt(keyName, value);
	}

	/**
	 * 存储string类型的值
	 */
	private static void setStringValue(String keyName, String value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(keyName, value);
		edit.commit();
	}

	/**
	 * 得到相应的string类型值
	 */
	private static String getStringValue(String keyName, String value) {
		return sp.getString(keyName, value);
	}

	/**
	 * 操作UserInfo之前操作，需要利用此函数进行初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// MODE_PRIVATE limits the file to this app; every accessor uses this one handle.
		sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	}

}
