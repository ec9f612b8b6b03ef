/*
 * One-row totals table under CalModel, with the same column count so the columns line up. keisan
 * counts marks per day, keeping 外 apart from the other marks. It also sums both amount columns and
 * averages the counts over the days that have any mark. getValueAt shows the counts and amounts, a
 * blank for the day-count column, and 給付費 in the last column.
 */
package brisara;

import javax.swing.table.AbstractTableModel;

// 表の下の合計の1行
public class SumModel extends AbstractTableModel {
	CalModel calModel;
	int[] sums = new int[0];
	int[] sisetugaiSums = new int[0];
	int sum, sisetugaiSum;
	float heikin, sisetugaiHeikin;
	int souHiyou, riyousya, kyuuhuhi;
	// 自治体助成額などは、この表には入力の欄が無い
	int jititai, tokubetu, syoguu, keikakuhi;

	SumModel(CalModel calModel) {
		this.calModel = calModel;
	}

	// 日ごとの人数（施設外は別に）、金額の合計、平均人数を計算する
	void keisan() {
		int getumatu = calModel.getGetumatu();
		// Indexed by column number: day d is at index d, and the amounts are at getumatu + 1 and +
		// 2. Index 0 is unused.
		sums = new int[calModel.getColumnCount()];
		sisetugaiSums = new int[calModel.getColumnCount()];
		for (int row = 0; row < calModel.getRowCount(); row++) {
			for (int day = 1; day <= getumatu; day++) {
				String mark = (String) calModel.getValueAt(row, day);
				if (mark.equals("外")) {
					sisetugaiSums[day]++;
				} else if (!mark.isEmpty()) {
					sums[day]++;
				}
			}
			sums[getumatu + 1] += calModel.kingakus.get(row)[0];
			sums[getumatu + 2] += calModel.kingakus.get(row)[1];
		}
		sum = 0;
		sisetugaiSum = 0;
		int days = 0;
		for (int day = 1; day <= getumatu; day++) {
			sum += sums[day];
			sisetugaiSum += sisetugaiSums[day];
			// A day counts when it has any mark, including 外. Example: two ○ on day 1 and one 外 on
			// day 2 give sum 2, sisetugaiSum 1 and days 2, so heikin is 1.0 and sisetugaiHeikin is
			// 0.5.
			if (sums[day] + sisetugaiSums[day] > 0) {
				days++;
			}
		}
		heikin = days > 0 ? (float) sum / days : 0;
		sisetugaiHeikin = days > 0 ? (float) sisetugaiSum / days : 0;
		riyousya = sums[getumatu + 1];
		souHiyou = sums[getumatu + 2];
		// Equals the sum of the rows' 給付費 column.
		kyuuhuhi = souHiyou - riyousya;
	}

	public int getRowCount() {
		return 1;
	}

	public int getColumnCount() {
		return calModel.getColumnCount();
	}

	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return "合計";
		}
		if (col == getColumnCount() - 1) {
			return kyuuhuhi;
		}
		// The 算定日数 column, when present, is blank.
		return col <= calModel.getGetumatu() + 2 ? sums[col] : "";
	}
}
