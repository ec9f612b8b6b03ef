/*
 * Counts one user's marked days over a day range, judging each mark by a given kind. For days
 * whose jisseki is one of the three marks, it stores that day's start and end times. Weekend days
 * use the office's second pair of times. KyuhuMeisaiMulti combines two of these for a split month.
 */
package brisara;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

// 利用者1人の、日の範囲の利用日数と利用時間
public class KyuhuMeisai {
	User user;
	int[] jisseki;
	int riyouCount;
	int hontaiRiyouNissuu;
	Map<Integer, Calendar> sTime = new HashMap<Integer, Calendar>();
	Map<Integer, Calendar> eTime = new HashMap<Integer, Calendar>();

	/**
	 * Used by KyuhuMeisaiMulti, which fills the fields itself.
	 */
	KyuhuMeisai() {
	}

	// startDay から endDay までを、サービス種類 syurui として数える
	KyuhuMeisai(User user, int syurui, CalRowItem item, Office office, int year, int month,
			int startDay, int endDay) {
		this.user = user;
		this.jisseki = item.jisseki;
		for (int day = startDay; day <= endDay; day++) {
			// The mark is judged by the syurui argument, not by the user's own kind, so each half
			// of a split month uses its own kind. A child's ○ from jissekiJ counts.
			if (!Main.getJissekiStrValue(item.jisseki[day - 1], item.jissekiJ[day - 1], syurui).isEmpty()) {
				riyouCount++;
				hontaiRiyouNissuu++;
			}
			int jk = item.jisseki[day - 1];
			// Times come only from jisseki values, so a child's jissekiJ mark adds to the counts
			// but gets no times.
			if (jk == 0x1 || jk == 0x10 || jk == 0x40) {
				// Calendar months are zero-based, hence month - 1.
				Calendar cal = new GregorianCalendar(year, month - 1, day);
				int wd = cal.get(Calendar.DAY_OF_WEEK);
				boolean kyuujitu = wd == Calendar.SATURDAY || wd == Calendar.SUNDAY;
				sTime.put(day, at(cal, kyuujitu ? office.startTime2 : office.startTime));
				eTime.put(day, at(cal, kyuujitu ? office.endTime2 : office.endTime));
			}
		}
	}

	// その日の、指定の時刻
	private static Calendar at(Calendar day, Calendar time) {
		// The clone keeps the date. Only the hour and minute are taken from the time, and the day
		// calendar's seconds are already zero.
		Calendar cal = (Calendar) day.clone();
		cal.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		return cal;
	}
}
