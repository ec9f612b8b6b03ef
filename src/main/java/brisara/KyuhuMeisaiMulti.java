/*
 * Splits a month at the change day into two details: days 1 to henkouDay − 1 with the first kind,
 * and henkouDay to month end with the later kind. It then adds up their counts and merges their
 * times. For a change on day 16 of a 31-day month, the ranges are 1–15 and 16–31.
 */
package brisara;

import java.util.ArrayList;
import java.util.List;

// 月の途中でサービス種類が変わる利用者：変更日の前と後の2つの明細
public class KyuhuMeisaiMulti extends KyuhuMeisai {
	List<KyuhuMeisai> meisais = new ArrayList<KyuhuMeisai>();
	int[] endIs;

	KyuhuMeisaiMulti(User user, CalRowItem item, Office office, int year, int month,
			int henkouDay, int getumatu) {
		this.user = user;
		this.jisseki = item.jisseki;
		endIs = new int[] {henkouDay - 1, getumatu};
		meisais.add(new KyuhuMeisai(user, user.serviceSyuruiCode, item, office, year, month, 1, endIs[0]));
		meisais.add(new KyuhuMeisai(user, user.serviceSyuruiCode1, item, office, year, month, henkouDay, getumatu));
		for (KyuhuMeisai km : meisais) {
			riyouCount += km.riyouCount;
			hontaiRiyouNissuu += km.hontaiRiyouNissuu;
			sTime.putAll(km.sTime);
			eTime.putAll(km.eTime);
		}
	}
}
