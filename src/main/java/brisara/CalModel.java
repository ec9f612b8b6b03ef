/*
 * Table model over CalBox's parallel lists. Column 0 is the name, columns 1 to getumatu are days,
 * then come 利用者負担額, 合計金額, an optional 算定日数 and finally 給付費. Day cells show marks through
 * Main.getJissekiStrValue, amount cells read kingakus, and only the two amount columns accept
 * edits, which go to CalBox.setKingaku.
 */
package brisara;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

// 利用者ごとの行に、日ごとの実績と金額を並べる表
public class CalModel extends AbstractTableModel {
	/**
	 * Indexed by col - getumatu - 1. The last column is handled separately, so 算定日数 is used only
	 * when that column exists.
	 */
	private static final String[] NAMES = {"利用者負担額", "合計金額", "算定日数"};
	CalBox calBox;
	int getumatu;
	boolean noSantei; // 53, 54 の事業所は算定日数の列が無い
	List<User> users = new ArrayList<User>();
	List<CalRowItem> calRowItems = new ArrayList<CalRowItem>();
	List<int[]> kingakus = new ArrayList<int[]>(); // 利用者負担額, 合計金額

	CalModel(CalBox calBox) {
		this.calBox = calBox;
	}

	int getGetumatu() {
		return getumatu;
	}

	public int getRowCount() {
		return users.size();
	}

	public int getColumnCount() {
		// For a 31-day month there are 36 columns with the day count (34 is 算定日数, 35 is 給付費), or
		// 35 columns without it, where 34 is 給付費.
		return getumatu + (noSantei ? 4 : 5);
	}

	public String getColumnName(int col) {
		if (col == 0) {
			return "氏名";
		}
		if (col <= getumatu) {
			return Integer.toString(col);
		}
		if (col == getColumnCount() - 1) {
			return "給付費";
		}
		return NAMES[col - getumatu - 1];
	}

	public Class<?> getColumnClass(int col) {
		// Columns after the days report Integer, so they use the editor CalBox registered for
		// Integer.
		return col > getumatu ? Integer.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col == getumatu + 1 || col == getumatu + 2;
	}

	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return users.get(row).name;
		}
		if (col <= getumatu) {
			return Main.getJissekiStrValue(calRowItems.get(row).jisseki[col - 1],
					calRowItems.get(row).jissekiJ[col - 1], users.get(row).serviceSyuruiCode);
		}
		int[] kingaku = kingakus.get(row);
		if (col <= getumatu + 2) {
			return kingaku[col - getumatu - 1];
		}
		if (col == getColumnCount() - 1) {
			// 給付費 is 合計金額 minus 利用者負担額, for example 10000 − 1000 = 9000.
			return kingaku[1] - kingaku[0];
		}
		// This line is reached only for the 算定日数 column. It relies on keisan having rebuilt
		// meisais to match the rows.
		return calBox.meisais.get(row).hontaiRiyouNissuu;
	}

	// 金額の欄の入力を保存する。数字でなければ何も保存しない
	public void setValueAt(Object value, int row, int col) {
		try {
			calBox.setKingaku(row, col, Integer.parseInt(value.toString().trim()));
		} catch (NumberFormatException e) {
			calBox.main.message("金額は数字で入力してください。");
		} catch (Exception e) {
			calBox.main.error(e);
		}
	}
}
