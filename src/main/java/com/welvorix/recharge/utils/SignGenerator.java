/*
 * Builds a request signature from a millisecond time and a map of form values. generateSign joins
 * the values in sorted-key order, then createKvpo hashes the time and the joined values with MD5
 * and keeps only a tail of each hex digest. The tail length comes from computeOffset, which mixes
 * the time with a weekday number taken in GMT+8. The sign is the MD5 of the two tails joined. An
 * exception anywhere inside that chain, a null time included, ends in a null sign.
 */
package com.welvorix.recharge.utils;

import java.io.Serializable;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 签名生成的工具类
 */
public class SignGenerator {

	/**
	 * 返回生成得一个sign
	 */
	public static String generateSign(Long time, Map<String, String> params) {
		String appendStr = concatValues(params);
		try {
			KVPO kvpo = createKvpo(time, appendStr);
			if(kvpo.getKey().length() > 7 || kvpo.getValue().length() > 7) {  //如果keyValue长大于7 不合要求 ,对齐计算出来的 key和value长度肯定不会大于7
				return null;
			}
			return Md5Util.md5(kvpo.getKey() + kvpo.getValue());
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取星期几的编号   周日为7， 周一为1， 周六为6
	 */
	private static Integer getWeekdayFactor(Date date) {
		Integer[] WEEKDAY_FACTORS = {7, 1, 2, 3, 4, 5, 6};
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		if(date != null) cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the index is 0 to 6: Sunday
		// gives 7, Monday 1 and Saturday 6.
		int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if(day < 0) day = 0;
		return WEEKDAY_FACTORS[day];
	}

	/**
	 * 生成签名用的键值对
	 * @param time
	 * @param appendkey  拼加好参数
	 * @return
	 * @throws ParseException
	 */
	private static KVPO createKvpo(Long time,String appendkey) throws ParseException{
		Date midNight = truncateToDate(time);
		Integer offset       = computeOffset(midNight, time);
		String    key         = Md5Util.md5(String.valueOf(time)).substring(offset);
		String   value		  = Md5Util.md5(appendkey + time).substring(offset);
		KVPO kvpo = new KVPO(key, value);
		return kvpo;
	}
	
	private static Integer computeOffset(Date midNight, long time) {
		Integer weekday = getWeekdayFactor(midNight);
		// The tail length is the time mod the weekday number, with 0 turned into 7, so it lies
		// between 1 and 7 and the offset between 25 and 31 of the 32 hex digits. Example: weekday
		// 5 and time 1234 give 4, offset 28 and a four-character tail. On Monday the factor is 1,
		// so every time gives 7.
		Integer remainder = (int) (time % weekday);
		remainder = remainder == 0 ? 7 : remainder;
		return 32 - remainder;
	}
	
	private static Date truncateToDate(long time) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// Formatting to whole seconds and parsing back keeps the time of day and drops only the
		// milliseconds.
		String d = sdf.format(time);
		Date midNight = sdf.parse(d);
		return midNight;
	}

	private static class KVPO implements Serializable {
		private static final long serialVersionUID = -4561614073697244848L;
		private String key;
		private String value;

		KVPO (String k,String v){
			this.key = k;
			this.value = v;
		}

		public String getKey() {
			return key;
		}
		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return "KVPO [key=" + key + ", value=" + value + "]";
		}
	}

	/**
	 * 连接参数map中的value
	 * @param map
	 * @return
	 */
	private static String concatValues(Map<String, String> map) {
		String appendStr="";
		List<String> list = new ArrayList<String>(map.keySet());
		Collections.sort(list);//参数排序(排除time和sign)
		for (int i = 0; i < list.size(); i++) {
			String k = list.get(i);
			// Keys are sorted so the joined string does not depend on map order. The empty key,
			// sign and time are left out, and a null value is joined as the text null.
			if("".equals(k) || "sign".equals(k) || "time".equals(k)){
				continue;
			}else{
				appendStr=appendStr+map.get(k);
			}
		}
		return appendStr;
	}

	private static class Md5Util {
		public static final String md5(String str) {
			char HEX_DIGITS[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
			try {
				byte[] strTemp = str.getBytes();
				MessageDigest mdTemp = MessageDigest.getInstance("MD5");
				mdTemp.update(strTemp);

				byte[] md = mdTemp.digest();
				int j = md.length;
				char str2[] = new char[j * 2];
				int k = 0;
				for (int i = 0; i < j; i++) {
					byte byte0 = md[i];
					str2[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
					str2[k++] = HEX_DIGITS[byte0 & 0xf];
				}
				return new String(str2);
			} catch (Exception e) {
				return null;
			}
		}
	}
}
