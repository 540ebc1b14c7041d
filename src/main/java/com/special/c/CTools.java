package com.special.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.special.tetris_mobile_sdels_dt.YActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class CTools
{
	private static MediaPlayer mediaPlayer;// 音乐播放器
	private static SoundPool soundPool;// 声音池
	private static int soundPoolID[];// 声音池ID

	// 初始化音乐播放器
	private static void initMediaPlayer(int soundID)
	{
		mediaPlayer = MediaPlayer.create(YActivity.Activity, soundID);
	}

	// 关闭音乐播放器
	public static void mediaPlayerClose()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	// 播放指定音乐
	public static void mediaPlayerPlay(int soundID, boolean isLoop)
	{
		// A soundID of 0 means no music is played.
		if (soundID != 0)
		{
			// A track that still plays is stopped and released first.
			mediaPlayerClose();
			initMediaPlayer(soundID);
			mediaPlayer.setLooping(isLoop);
			mediaPlayer.start();
		}
	}

	// 初始化声音池
	public static void initSoundPool(int[] soundID)
	{
		// Only the first call loads sounds. Later calls are ignored until soundPoolClose.
		if (soundID == null || soundPool != null)
		{
			return;
		}
		soundPool = new SoundPool(soundID.length, AudioManager.STREAM_MUSIC, 0);

		soundPoolID = new int[soundID.length];
		for (byte i = 0; i < soundID.length; i++)
		{
			soundPoolID[i] = soundPool.load(YActivity.Activity, soundID[i], 1);
		}
	}

	// 关闭声音池
	public static void soundPoolClose()
	{
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
			soundPoolID = null;
		}
	}

	// 停止播放指定序号音乐
	public static void soundPoolStop(int soundID)
	{
		if (soundPool != null)
		{
			soundPool.stop(soundPoolID[soundID]);
		}
	}

	// 播放指定序号音乐，以及播放次数和速率
	public static void soundPoolPlay(int soundID, int loop, float rate)
	{
		if (soundPool != null)
		{
			// soundID is an index into the array given to initSoundPool, not a resource ID.
			soundPool.play(soundPoolID[soundID], 2f, 1f, 0, loop, rate);
		}
	}

	// 生成随机数，生成范围是，最小值<=随机数<最大值
	public static int random(int min, int max)
	{
		// min is inclusive and max exclusive: random(3, 7) yields 3 to 6.
		return (int) (Math.random() * (max - min) + min);
	}

	// 几率随机，参数为百分百的概率
	public static boolean random(int i)
	{
		// i of 0 or less is never true; 100 or more is always true.
		return Math.random() * 100 < i;
	}

	// 重新排序素组
	public static void shuffle(int[] values)
	{
		ArrayList<Integer> al = new ArrayList<Integer>();
		for (int i = 0; i < values.length; i++)
		{
			al.add(values[i]);
		}
		Collections.shuffle(al);
		for (int i = 0; i < values.length; i++)
		{
			values[i] = al.get(i);
		}
	}

	// 获得互质数组（输入数组值变成互质数组）
	public static void relativelyPrimeNums(int[] values)
	{
		int tempMaxDivisor = getMaxDivisor(values);
		for (int i = 0; i < values.length; i++)
		{
			// Divides every element by the common factor, e.g. {12, 18} becomes {2, 3}.
			values[i] = values[i] / tempMaxDivisor;
		}
	}

	// 获得数组最大公约数
	public static int getMaxDivisor(int[] values)
	{
		ArrayList<ArrayList<Integer>> tempList = new ArrayList<ArrayList<Integer>>();
		for (int i : values)
		{
			tempList.add(getAllDivisor(i));
		}

		int tempReturn = 1;
		// values must hold at least one element. A single element yields the product of all its
		// factors, i.e. the value itself when it is 2 or more.
		ArrayList<Integer> temp = tempList.get(0);

		for (int i = 0; i < temp.size(); i++)
		{
			int tempSaveIndex[] = new int[tempList.size() - 1];// 用于储存相同因子在后面多个数组中的序号，无论是否满足下面条件
			for (int j = 0; j < tempSaveIndex.length; j++)
			{
				// A negative index marks "not found in that list"; the check below rejects the
				// factor if any entry stays negative.
				tempSaveIndex[j] = -99;
			}

			for (int j = 1; j < tempList.size(); j++)
			{
				ArrayList<Integer> _temp = tempList.get(j);
				for (int k = 0; k < _temp.size(); k++)
				{
					if (temp.get(i).equals(_temp.get(k)))
					{
						tempSaveIndex[j - 1] = k;
						break;
					}
				}
			}
			boolean tempIs = true;
			for (int _temp : tempSaveIndex)
			{
				if (_temp < 0)
				{
					tempIs = false;
					break;
				}
			}

			if (tempIs)
			{
				tempReturn *= temp.get(i);
				// A common factor is removed from the first list and stepping i back rechecks the
				// same slot. The matched copy is removed from every other list, so each repeated
				// prime pairs only once. For example {12, 18} gives [2,2,3] and [2,3,3], and the
				// result is 2*3 = 6.
				temp.remove(i--);
				for (int j = 1; j < tempList.size(); j++)
				{
					tempList.get(j).remove(tempSaveIndex[j - 1]);
				}
			}
		}
		return tempReturn;
	}

	// 返回指定数字因子集
	public static ArrayList<Integer> getAllDivisor(int original)
	{
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for (int i = 2; i <= original; i++)
		{
			if (original % i == 0)
			{
				temp.add(i);
				original /= i;
				// Retrying the same divisor collects repeated primes in ascending order, e.g. 12
				// gives [2,2,3]. Values below 2 give an empty list.
				i--;
			}
		}
		return temp;
	}

	private static short strY = 0;// 文字轮播放效果偏移值
	private static String strTemp = "";// 储存上一句话
	private static int lengthStrpaint = 0;// 逐句子出现效果显示的长度
	private static byte alphaType;// 场景切换alpha变化状态(0代表当前是+alpha，1代表当前都是-alpha)
	private static boolean isChangeState;// 场景切换状态
	private static byte count;// 定时变量

	/**
	 * 滚动字符串显示功能函数
	 * 
	 * @param _x
	 *            左上角X坐标
	 * @param _y
	 *            左上角Y坐标
	 * @param _w
	 *            宽度
	 * @param _h
	 *            高度
	 * @param _str
	 *            获得处理前字符串：接收可执行字符串
	 * @param _c
	 *            获得绘图对象
	 * @param paint
	 *            获得画笔对象
	 * @param isDrawAll
	 *            获得文框是否开启显示全部文字（此参数不等用于不绘制超预期文字）
	 * @return 反馈全部文字绘制完成（当且仅当全部文字循环一次显示完毕，返回true，其他时候永远返回false）
	 */
	public static boolean drawStr(int _x, int _y, int _w, int _h, String _str, Canvas _c, Paint paint, boolean isDrawAll)
	{
		_c.save();
		// The extra pixel keeps the right and bottom edges inside the clip.
		_c.clipRect(_x, _y, _x + _w + 1, _y + _h + 1);
		char[] c = _str.toCharArray();
		short fontW = (short) paint.getTextSize();
		short fontH = (short) (fontW + 2);
		// 每行文字数
		short row = (short) (_w / fontW);
		// 框内能显示的行数
		short count = (short) (_h / fontH);
		short countX = 0;// 统计X轴
		short countY = 0;// 统计Y轴
		short offsetY = 0;// 偏移字符串显示在文框指定位置
		short countAll = 0;// 统计全部
		// _w must be at least the text size, otherwise row is 0 and the division throws. When
		// scrolling, text starts one box height lower so it enters from the bottom.
		offsetY = (short) (isDrawAll || _str.length() / row > count ? _h : 0);// 文字超长或者一次性显示全部行数时文框Y偏移计算

		// A string other than the last one drawn starts its scroll or reveal again. This key is
		// shared by the scrolling and reveal overloads.
		if (!strTemp.equals(_str))
		{
			strTemp = _str;
			strY = isDrawAll ? 0 : offsetY;// 字符串初始化偏移值
		}

		for (short i = 0; i < _str.length(); i++, countAll++)
		{
			// '^' forces a line break and restarts the wrap count.
			if (c[i] == '^')
			{
				countY++;
				countX = 0;
				countAll = 0;
			}
			else
			{
				if (countAll % row == 0 && countAll > 0)
				{
					countY++;
					countX = 0;
				}
				_c.drawText(String.valueOf(c[i]), _x + countX * fontW, _y - fontH + strY + countY * fontH + offsetY, paint);
				countX++;

			}
		}

		_c.restore();

		if (isDrawAll || countY > count)
		{
			// Resets once the last line has moved above the box. Otherwise the text rises 2 pixels
			// per call.
			if (strY <= -(countY * fontH + fontH + offsetY))
			{
				strY = isDrawAll ? 0 : offsetY;
				return true;
			}
			else
			{
				strY -= 2;
			}
		}

		return false;

	}

	/**
	 * 斜杠换行字符串显示功能函数
	 * 
	 * @param _x
	 *            左上角X坐标
	 * @param _y
	 *            左上角Y坐标
	 * @param _w
	 *            宽度
	 * @param _str
	 *            获得处理前字符串：接收可执行字符串
	 * @param _c
	 *            获得绘图对象
	 * @param paint
	 *            获得画笔对象
	 */
	public static void drawStr(int _x, int _y, int _w, String _str, Canvas _c, Paint paint)
	{
		char[] c = _str.toCharArray();
		short fontW = (short) paint.getTextSize();
		short fontH = fontW;
		// 每行文字数
		short row = (short) (_w / fontW);
		short countX = 0;// 统计X轴
		short countY = 0;// 统计Y轴
		short countAll = 0;// 统计全部

		for (short i = 0; i < _str.length(); i++, countAll++)
		{
			if (c[i] == '^' || c[i] == '/')
			{
				countY++;
				countX = 0;
				countAll = 0;
			}
			else
			{
				if (countAll % row == 0 && countAll > 0)
				{
					countY++;
					countX = 0;
				}
				_c.drawText(String.valueOf(c[i]), _x + countX * fontW, _y + countY * fontH, paint);
				countX++;

			}
		}
	}

	/**
	 * 逐字显示字符串功能函数
	 * 
	 * @param _x
	 *            左上角X坐标
	 * @param _y
	 *            左上角Y坐标
	 * @param _w
	 *            宽度
	 * @param _str
	 *            获得处理前字符串：接收可执行字符串
	 * @param _c
	 *            获得绘图对象
	 * @param paint
	 *            获得画笔对象
	 * @param time
	 *            每个字符显示的间隔时间
	 * @param isLengthMax
	 *            设置直接显示完整字符串
	 * @return 显示全部完成
	 */
	public static boolean drawStr(int _x, int _y, int _w, String _str, Canvas _c, Paint paint, byte time, boolean isLengthMax)
	{
		if (!strTemp.equals(_str))
		{
			lengthStrpaint = 0;// 初始化逐句子显示的长度
			strTemp = _str;
		}

		String str = _str.substring(0, Math.min(lengthStrpaint, _str.length()));
		char[] c = str.toCharArray();
		short fontW = (short) paint.getTextSize();
		short fontH = (short) (fontW + 2);
		// 每行文字数
		short row = (short) (_w / fontW);
		short countX = 0;// 统计X轴
		short countY = 0;// 统计Y轴

		for (short i = 0; i < str.length(); i++)
		{
			if (c[i] == '^' || c[i] == '/')
			{
				countY++;
				countX = 0;
			}
			else
			{
				if (countX % row == 0 && countX > 0)
				{
					countY++;
					countX = 0;
				}
				_c.drawText(String.valueOf(c[i]), _x + countX * fontW, _y + countY * fontH, paint);
				countX++;
			}
		}

		// 逐句子显示，初始化值为0~所有句子长度

		if (time == 0)
		{
			// A zero interval would divide by zero in the modulo below.
			time = 1;
		}

		// The counter cycles 0 to 101 and is shared by every caller; with time 3 a new character
		// appears every third call.
		if (count % time == 0)
		{
			lengthStrpaint = Math.min(++lengthStrpaint, _str.length());
		}

		if (isLengthMax)
		{
			lengthStrpaint = _str.length();
		}

		count = count > 100 ? 0 : ++count;

		if (lengthStrpaint == _str.length())
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 * 绘制数字
	 * 
	 * @param _mG
	 *            获得绘图对象
	 * @param img
	 *            获得数字图片
	 * @param imgW
	 *            获得数字图片宽
	 * @param imgH
	 *            获得数字图片高
	 * @param strNum1
	 *            获得要绘制的左边数字字符串
	 * @param strNum2
	 *            获得要绘制的右边数字字符串
	 * @param _x
	 *            获得绘制的中心X坐标
	 * @param _y
	 *            获得绘制的Y坐标
	 */
	public static void drawNum(Canvas _mG, float _x, float _y, String strNum1, String strNum2, Bitmap img, int imgW, int imgH)
	{
		float x = _x - (imgW >> 1);// 假定X坐标从左到右方向定住两个数字，初始值为中心X坐标减数字宽的一半
		// 在中心绘制分隔符号（数字图片中第11个字符）

		_mG.save();
		_mG.clipRect(x, _y, x + imgW, _y + imgH);
		// The separator is cell index 10 of the digit strip. Shifting the strip left by ten cells
		// under a one-cell clip shows only that cell. With imgW 20 and x 100, the strip starts at
		// -100, so cell 10 covers 100 to 120.
		_mG.drawBitmap(img, x - imgW * 10, _y, null);
		_mG.restore();// 恢复原刷状态

		// The left number is centred half its own width left of the separator's left edge, so it
		// ends exactly at the separator.
		drawNum(_mG, x - (strNum1.length() * imgW >> 1), _y, strNum1, img, imgW, imgH);// X轴数字真实中心点偏移，刷绘左边数字字符

		// The shift applies to the whole product. With a three-digit right number and imgW 20, x
		// moves right by (3+2)*20/2 = 50.
		x += (strNum2.length() + 2) * imgW >> 1;// 核查相应的位移完毕以后，恢复X轴坐标下一个数字中心点，再加数字宽两倍（左边一个数字，中间一个分隔符号）宽的一半

		drawNum(_mG, x, _y, strNum2, img, imgW, imgH);
	}

	/**
	 * 所有字符均相同宽度
	 * 
	 * @param _mG
	 *            获得绘图对象
	 * @param img
	 *            获得数字图片
	 * @param imgW
	 *            获得数字图片宽
	 * @param imgH
	 *            获得数字图片高
	 * @param strNum
	 *            获得要绘制的数字字符串
	 * @param _x
	 *            获得绘制的中心X坐标
	 * @param _y
	 *            获得绘制的Y坐标
	 */
	public static void drawNum(Canvas _mG, float _x, float _y, String strNum, Bitmap img, int imgW, int imgH)
	{
		float x = _x - (strNum.length() * imgW >> 1);// 假定X坐标从左到右方向定住数字和符合，初始值为中心X坐标减数字宽的一半
		for (byte i = 0; i < strNum.length(); i++)
		{
			int numTemp = Integer.parseInt(String.valueOf(strNum.charAt(i)));
			_mG.save();
			_mG.clipRect(x + i * imgW, _y, x + i * imgW + imgW, _y + imgH);
			// Offsetting the strip by the digit's value lands that digit's cell in clip slot i.
			// Every character must be 0-9, or parseInt throws NumberFormatException.
			_mG.drawBitmap(img, x + (i - numTemp) * imgW, _y, null);
			_mG.restore();// 恢复原刷状态
		}
	}

	/**
	 * 所有字符均相同宽度，字距可控制
	 * 
	 * @param _mG
	 *            获得绘图对象
	 * @param img
	 *            获得数字图片
	 * @param imgW
	 *            获得数字图片宽
	 * @param imgH
	 *            获得数字图片高
	 * @param strNum
	 *            获得要绘制的数字字符串
	 * @param _x
	 *            获得绘制的中心X坐标
	 * @param _y
	 *            获得绘制的Y坐标
	 * @param _distance
	 *            每个数字之间的间隔
	 */
	public static void drawNum(Canvas _mG, float _x, float _y, String strNum, Bitmap img, int imgW, int imgH, int _distance)
	{
		float x = _x - (strNum.length() * (imgW + _distance) >> 1);// 假定X坐标从左到右方向定住数字和符合，初始值为中心X坐标减数字宽的一半
		for (byte i = 0; i < strNum.length(); i++)
		{
			int numTemp = Integer.parseInt(String.valueOf(strNum.charAt(i)));
			_mG.save();
			_mG.clipRect(x + i * (imgW + _distance), _y, x + i * (imgW + _distance) + imgW, _y + imgH);
			// The strip offset adds i * _distance so the chosen cell lines up with the spaced clip
			// slot.
			_mG.drawBitmap(img, x + (i - numTemp) * imgW + i * _distance, _y, null);
			_mG.restore();// 恢复原刷状态
		}
	}

	/**
	 * 读取图片
	 * 
	 * @param path
	 *            图片的相对路径
	 * @return 图片
	 */
	public static Bitmap initBitmap(String path)
	{
		Bitmap img = null;
		InputStream is;
		try
		{
			is = YActivity.Activity.getAssets().open(path);
			img = BitmapFactory.decodeStream(is);
			is.close();

		}
		catch (IOException e)
		{
			// Returns null when the asset cannot be opened.
			Log.e("", "找不到" + path);
			e.printStackTrace();
		}
		return img;
	}

	/**
	 * 读取图片
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            图片的ID
	 * @return 图片
	 */
	public static Bitmap readBitMap(Context context, int resId)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel but drops transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
		try
		{
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * 读取文件
	 * 
	 * @param filePath
	 *            文件的相对路径
	 * @return 文件串
	 */
	public static String readFile(String filePath)
	{
		String strReturn = null;
		InputStream is;
		try
		{
			is = YActivity.Activity.getAssets().open(filePath);
			int size = is.available();
			// 读取前将字节流读取缓存
			byte[] bufferArray = new byte[size];
			is.read(bufferArray);
			is.close();
			// The whole asset is decoded as UTF-8; null is returned on IOException.
			strReturn = new String(bufferArray, "UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return strReturn;
	}

	/**
	 * 获得第一个中括孤里面的一维变量值
	 * 
	 * @param strText
	 *            输入的范围：二维数组字符串
	 * @return 变量值
	 */

	public static int getInter(String strText)
	{
		int tempReturnInter = 0;

		if (strText == null || strText == "")
		{
			return 0;
		}

		String tempText = strText.replaceAll("(//.*|//*.*/*/)", "");
		// Whitespace is removed only after comments. Reversed, joined lines would let a "//"
		// comment swallow the data that follows.
		tempText = tempText.replaceAll("\\s+", "");
		int tempStart = tempText.indexOf('[');
		int tempEnd = tempText.lastIndexOf(']');

		if (tempStart >= 0 && tempEnd >= 0)
		{
			tempText = tempText.substring(tempStart + 1, tempEnd);
			// Anything other than a plain integer between the first '[' and last ']' yields 0.
			// "a[5]" gives 5, but "a[3][4]" leaves "3][4" and gives 0.
			if (tempText.matches("[+-]?\\d+"))
			{
				tempReturnInter = Integer.parseInt(tempText);
			}
		}
		return tempReturnInter;
	}

	/**
	 * 获得第一个中括孤里面的一维数组值
	 * 
	 * @param strText
	 *            输入的范围：二维数组字符串
	 * @return 一维变量值
	 */

	public static int[] get1DIntegerArray(String strText)
	{
		int[] tempReturnData = null;
		if (strText == null || strText == "")
		{
			return null;
		}

		String tempText = strText.replaceAll("(//.*|//*.*/*/)", "");
		tempText = tempText.replaceAll("\\s+", "");
		int tempStart = tempText.indexOf('{');
		int tempEnd = tempText.lastIndexOf('}');

		if (tempStart >= 0 && tempEnd >= 0)
		{
			tempText = tempText.substring(tempStart, tempEnd + 1);
			if (!tempText.startsWith("{") || !tempText.endsWith("}"))
			{
				return null;
			}
			// A trailing comma is accepted: "{1,2,}" parses as {1, 2}.
			if (tempText.endsWith(",}"))
			{
				tempText = tempText.replace(",}", "}");
			}

			tempText = tempText.replaceAll("[}{]", "");
			String[] tempStrData = tempText.split(",");
			tempReturnData = new int[tempStrData.length];
			for (int i = 0; i < tempReturnData.length; i++)
			{
				tempText = tempStrData[i];
				if (tempText.matches("[+-]?\\d+"))
				{
					tempReturnData[i] = Integer.parseInt(tempText);
				}
				else
				{
					// One non-integer element makes the whole result null; "{}" also gives null,
					// since splitting leaves one empty string.
					tempReturnData = null;
					System.out.println("非法数据" + tempText);
					break;
				}
			}
		}
		return tempReturnData;
	}

	/**
	 * 获得一个二维数组
	 * 
	 * @param strText
	 *            输入的范围：二维数组字符串
	 * @return 二维数组
	 */
	public static int[][] get2DIntegerArray(String strText)
	{
		int[][] tempData = null;
		if (strText == null || strText == "")
		{
			return null;
		}

		long tempTime = System.currentTimeMillis();

		String tempText = strText.replaceAll("(//.*|//*.*/*/)", "");
		tempText = tempText.replaceAll("\\s+", "");
		int tempStart = tempText.indexOf('{');
		int tempEnd = tempText.lastIndexOf('}');

		if (tempStart >= 0 && tempEnd >= 0)
		{
			tempText = tempText.substring(tempStart + 1, tempEnd);
			if (tempText.endsWith("},"))
			{
				tempText = tempText.substring(0, tempText.length() - 1);
			}
			if (!tempText.startsWith("{") || !tempText.endsWith("}"))
			{
				return null;
			}
			// With whitespace and comments already removed, "//" cannot occur in the data, so it
			// serves as the row separator. "{1,2},{3}" splits into "{1,2}" and "{3}".
			tempText = tempText.replace("},{", "}//{");
			String[] tempStrData = tempText.split("//");
			tempData = new int[tempStrData.length][];
			for (int i = 0; i < tempData.length; i++)
			{
				tempData[i] = get1DIntegerArray(tempStrData[i]);
			}
			tempTime = System.currentTimeMillis() - tempTime;
			System.out.println("get2DIntegerArray耗时" + tempTime + "毫秒");
		}
		return tempData;
	}

	/**
	 * 获得一个二维数组
	 * 
	 * @param strText
	 *            输入二维数组字符串
	 * @return 二维数组
	 */
	public static byte[][] get2DByteArray(String strText)
	{
		byte[][] tempByteData = null;
		int[][] tempIntegerData = get2DIntegerArray(strText);
		if (tempIntegerData != null)
		{
			tempByteData = new byte[tempIntegerData.length][];
			for (int i = 0; i < tempByteData.length; i++)
			{
				// An empty or non-integer row (null from get1DIntegerArray) becomes an empty row.
				tempByteData[i] = new byte[tempIntegerData[i] == null ? 0 : tempIntegerData[i].length];
				for (byte j = 0; j < tempByteData[i].length; j++)
				{
					// The cast keeps only the low 8 bits, so 200 becomes -56.
					tempByteData[i][j] = (byte) tempIntegerData[i][j];
				}
				tempIntegerData[i] = null;
			}
			tempIntegerData = null;
		}
		return tempByteData;
	}

	/**
	 * 画布扇形剪切
	 * 
	 * @param canvas
	 *            画布
	 * @param _x
	 *            扇形X中心坐标
	 * @param _y
	 *            扇形Y中心坐标
	 * @param radius
	 *            半径
	 * @param fromDegree
	 *            开始角度
	 * @param endDegree
	 *            结束角度
	 */
	public static void clipSector(Canvas canvas, int _x, int _y, int radius, float fromDegree, float endDegree)
	{
		Path tempPath = new Path();
		RectF rectf = new RectF(_x - radius, _y - radius, _x + radius, _y + radius);
		// Path.addArc takes a sweep, so endDegree is the span measured from fromDegree. The line
		// back to the centre closes the wedge.
		tempPath.addArc(rectf, fromDegree, endDegree);
		tempPath.lineTo(_x, _y);
		canvas.clipPath(tempPath);
	}

	/**
	 * 获得恰好的图片（去四角透明边）
	 * 
	 * @param img
	 *            图片
	 * @return 裁剪后的图片
	 */
	public static Bitmap imgCut(Bitmap img)
	{
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		int[] argb = new int[imgW * imgH];
		img.getPixels(argb, 0, imgW, 0, 0, imgW, imgH);
		int smallnumX = imgW;
		int smallnumY = imgH;
		int maxnumX = 0;
		int maxnumY = 0;
		for (int y = 0; y < imgH; y++)
		{
			for (int x = 0; x < imgW; x++)
			{
				int alpha = argb[y * imgW + x];
				// Any pixel with a nonzero ARGB value counts as content, not only its alpha bits.
				if (alpha != 0)
				{
					smallnumX = Math.min(smallnumX, x);
					smallnumY = Math.min(smallnumY, y);
					maxnumX = Math.max(maxnumX, x);
					maxnumY = Math.max(maxnumY, y);
				}
			}
		}
		// Both end pixels are content, so each side counts one more.
		int w = maxnumX - smallnumX + 1;
		int h = maxnumY - smallnumY + 1;
		img = Bitmap.createBitmap(img, smallnumX, smallnumY, w, h);
		return img;
	}

	/**
	 * 获得参数位图相对原点坐标
	 * 
	 * @param img
	 *            获得的图片
	 * @param cxy
	 *            获得存储结果的数组
	 */
	public static void imgRelativeOrigin(Bitmap img, short[] cxy)
	{
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		int[] argb = new int[imgW * imgH];
		img.getPixels(argb, 0, imgW, 0, 0, imgW, imgH);
		for (short y = 0; y < imgH; y++)
		{
			for (short x = 0; x < imgW; x++)
			{
				int alpha = argb[y * imgW + x];
				// 按无符号比较，使不透明像素也能被识别
				if ((alpha & 0xFFFFFFFFL) > 0x22000000L)
				{
					cxy[0] = (short) ((y * imgW + x) % imgW);

					cxy[1] = (short) ((y * imgW + x) / imgW);

					return;
				}
			}
		}

		// For a fully transparent image cxy is left unchanged; only a message is printed.
		System.out.println("参数图片为" + imgW + "*" + imgH + "透明图");

	}

	/**
	 * 设置场景变化
	 */
	public static void setChangeState()
	{
		alphaType = 0;
		isChangeState = true;

	}

	/**
	 * 纯黑色场景切换
	 * 
	 * @param _c
	 *            画布
	 */
	public static void drawBlack(Canvas _c)
	{
		if (!isChangeState)
		{
			return;
		}
		switch (alphaType)
		{
		case 0:
			// Fading in goes 0, 40, ... 240, then clamps at 255 and starts fading out.
			// isChangeState() is true only while alpha sits exactly at 255, which lasts until the
			// next drawBlack call.
			alpha += 40;
			if (alpha > 255)
			{
				alpha = 255;
				alphaType = 1;
			}
			break;

		case 1:
			alpha -= 40;
			if (alpha < 0)
			{
				alpha = 0;
				alphaType = 0;
				isChangeState = false;
			}
			break;

		}

		// 颜色int类型16进制方式是FFFFFFFF（ARGB）
		_c.drawColor(alpha << 24);
	}

	private static int alpha;// 切换场景指定alpha值

	/**
	 * 获得切换状态
	 * 
	 * @return 黑布完全显示，说明过渡达到切换条件
	 */
	public static boolean isChangeState()
	{
		return isChangeState && alpha == 255;
	}

	/**
	 * 判断触点是否在矩形区域内(不含边界)
	 * 
	 * @param x
	 *            获得触点的X坐标
	 * @param y
	 *            获得触点的Y坐标
	 * @param _x
	 *            获得矩形左上角X坐标
	 * @param _y
	 *            获得矩形左上角Y坐标
	 * @param _w
	 *            获得矩形的宽
	 * @param _h
	 *            获得矩形的高
	 * @return 触点在矩形区域内
	 */
	public static boolean isPointInRect(float x, float y, float _x, float _y, float _w, float _h)
	{
		// Edges are excluded here, unlike RectF.contains, which includes the left and top edges.
		return x > _x && y > _y && x < _x + _w && y < _y + _h;
	}

	/**
	 * 判断触点是否在矩形区域内
	 * 
	 * @param x
	 *            获得触点的X坐标
	 * @param y
	 *            获得触点的Y坐标
	 * @param rectF
	 *            触点的矩形
	 * @return 是否在Rect内
	 */
	public static boolean isPointInRect(float x, float y, RectF rectF)
	{
		return rectF.contains(x, y);
	}

	/**
	 * 获得触点滑动角度
	 * 
	 * @param x
	 *            获得触点的X坐标
	 * @param y
	 *            获得触点的Y坐标
	 * @return 触点滑动角度
	 */
	public static float getAngle_Touch(float x, float y)
	{
		float angle = (float) (Math.atan2(y, x) * 180 / Math.PI);
		// Maps atan2 output to (0, 360]. A point on the positive x axis gives 360, not 0.
		return angle > 0 ? angle : 360 + angle;
	}

	/**
	 * 二维数组旋转
	 * 
	 * @param array
	 *            旋转前二维数组
	 * @param angle
	 *            旋转角度
	 * @return 旋转后二维数组
	 */
	public static byte[][] ArrayRotation(byte[][] array, int angle)
	{
		// Only whole quarter turns count: 450 gives one turn, and angles below 90 or negative give
		// none. The array is changed in place and must be square.
		int tempCountRotation = angle / 90 % 4;
		while (tempCountRotation > 0)
		{
			// 90度旋转，先斜来个对角镜像，再水平上下镜像一次。
			Mirroring_TB(Mirroring_TL_BR(array));
			tempCountRotation--;
		}
		return array;
	}

	/**
	 * 二维数组平面的90度旋转
	 * 
	 * @param array
	 *            旋转前的数组
	 * @return 旋转后的数组
	 */
	public static byte[][] ArrayRotation_90(byte[][] array)
	{
		byte[][] tempReturnArray = null;
		if (array.length == array[0].length)// 二维数组内的数组个数与单个数据长度一样
		{
			tempReturnArray = new byte[array.length][array[0].length];

			for (byte i = 0; i < tempReturnArray.length; i++)
			{
				for (byte j = 0; j < tempReturnArray[i].length; j++)
				{
					// The square branch copies first because ArrayRotation works in place and
					// would otherwise change the caller's array. Transpose then vertical flip is
					// also a counterclockwise turn.
					tempReturnArray[i][j] = array[i][j];
				}
			}

			tempReturnArray = ArrayRotation(tempReturnArray, 90);

		}
		else
		// 二维数组内的数组个数与单个数据长度不一样
		{
			tempReturnArray = new byte[array[0].length][array.length];

			for (byte i = 0; i < tempReturnArray.length; i++)
			{
				for (byte j = 0; j < tempReturnArray[i].length; j++)
				{
					// Non-square input goes into a new array of swapped dimensions, rotated
					// counterclockwise. For example [[1,2,3],[4,5,6]] becomes [[3,6],[2,5],[1,4]].
					tempReturnArray[i][j] = array[j][tempReturnArray.length - 1 - i];
				}
			}
		}

		return tempReturnArray;
	}

	/**
	 * 二维数组平面上下镜像
	 * 
	 * @param array
	 *            镜像前的二维数组
	 * @return 镜像后的二维数组
	 */
	public static byte[][] Mirroring_TB(byte[][] array)
	{
		// 上下对应行交换数据即可。
		int rowCount = array.length;
		int colCount = array[0].length;

		// With an odd row count the middle row stays in place.
		for (byte i = 0; i < rowCount / 2; i++)
		{
			for (byte j = 0; j < colCount; j++)
			{
				byte temp = array[i][j];
				array[i][j] = array[rowCount - 1 - i][j];
				array[rowCount - 1 - i][j] = temp;
			}
		}
		return array;
	}

	/**
	 * 二维数组平面左右镜像
	 * 
	 * @param array
	 *            镜像前素组
	 * @return 镜像后的数组
	 */
	public static byte[][] Mirroring_LR(byte[][] array)
	{
		// 左右对应列交换数据即可。
		int rowCount = array.length;
		int colCount = array[0].length;

		for (byte i = 0; i < rowCount; i++)
		{
			for (byte j = 0; j < colCount / 2; j++)
			{
				byte temp = array[i][j];
				array[i][j] = array[i][colCount - 1 - j];
				array[i][colCount - 1 - j] = temp;
			}
		}
		return array;
	}

	/**
	 * 二维数组平面的左上至右下的对角线镜像
	 * 
	 * @param array
	 *            镜像前的数组
	 * @return 镜像后的数组
	 */
	public static byte[][] Mirroring_TL_BR(byte[][] array)
	{
		int rowCount = array.length;
		int colCount = array[0].length;
		if (rowCount != colCount)
		{
			System.out.println("array非对称数组，无法对角线镜像");
		}

		for (byte i = 0; i < rowCount; i++)
		{
			// Starting j at i swaps each pair once; starting at 0 would swap every pair twice and
			// undo the mirror.
			for (byte j = i; j < colCount; j++)
			{
				byte temp = array[i][j];
				array[i][j] = array[j][i];
				array[j][i] = temp;
			}
		}
		return array;
	}

	/**
	 * 二维数组平面右上至左下的对角线镜像
	 * 
	 * @param array
	 *            镜像前数组
	 * @return 镜像后数组
	 */
	public static byte[][] Mirroring_TR_BL(byte[][] array)
	{
		int rowCount = array.length;
		int colCount = array[0].length;
		if (rowCount != colCount)
		{
			System.out.println("array非对称数组，无法对角线镜像");
		}

		for (byte i = 0; i < rowCount; i++)
		{
			// Limiting j to colCount - i visits each anti-diagonal pair once. Cells on the
			// anti-diagonal swap with themselves.
			for (byte j = 0; j < colCount - i; j++)
			{
				byte temp = array[i][j];
				array[i][j] = array[colCount - 1 - j][rowCount - 1 - i];
				array[colCount - 1 - j][rowCount - 1 - i] = temp;
			}
		}
		return array;
	}

	/**
	 * 控制台输出数组，
	 * 
	 * @param array
	 *            打印的数组
	 */
	public static void PrintArray(byte[][] array)
	{
		for (byte i = 0; i < array.length; i++)
		{
			String str = "{";
			for (byte j = 0; j < array[i].length; j++)
			{
				str += array[i][j] + ", ";
			}
			str += "},\n";
			System.out.println(str);
		}
	}

}
