/*
 * One user's marks for a month, in two arrays indexed by day minus one.
 */
package brisara;

// 利用者1人の、月の日ごとの実績
public class CalRowItem {
	int[] jisseki;
	int[] jissekiJ;

	CalRowItem(int getumatu) {
		jisseki = new int[getumatu];
		jissekiJ = new int[getumatu];
	}
}
