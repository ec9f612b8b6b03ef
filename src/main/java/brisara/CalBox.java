/*
 * Shows one month as a table with one row per user: the name, one column per day, then the amount
 * columns, with a one-row totals table fixed below it. load reads the users, daily marks and
 * amounts for Main's year and month into CalModel's parallel lists, which are matched by row
 * index. step and setKingaku each change one cell and write it back through store. keisan then
 * rebuilds the per-user details and the totals. CalModel, SumModel and the print code all read
 * these same lists and meisais, so every list must hold one entry per row, in the users' order.
 */
package brisara;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

// 月の利用者と実績の表、その下に合計の行
public class CalBox extends JPanel {
	Main main;
	/**
	 * Field initializers run in order, so calModel must exist before sumModel, which is built from
	 * it.
	 */
	CalModel calModel = new CalModel(this);
	JTable calTable = new JTable(calModel);
	SumModel sumModel = new SumModel(calModel);
	JTable sumTable = new JTable(sumModel);
	/**
	 * Holds one detail per row, rebuilt by keisan. CalModel reads hontaiRiyouNissuu from it for
	 * the day-count column.
	 */
	List<KyuhuMeisai> meisais = new ArrayList<KyuhuMeisai>();
	private List<Integer> henkouDays = new ArrayList<Integer>(); // 月の途中の変更日、無ければ0

	CalBox(Main main) {
		super(new BorderLayout());
		this.main = main;
		calTable.getTableHeader().setReorderingAllowed(false);
		// The text-field editor hands the typed text to CalModel.setValueAt as a String, and
		// setValueAt parses it.
		calTable.setDefaultEditor(Integer.class, new DefaultCellEditor(new JTextField()));
		calTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = calTable.rowAtPoint(e.getPoint());
				int col = calTable.columnAtPoint(e.getPoint());
				// Only day columns 1 to getumatu step on a click. The name column and the amount
				// columns are ignored here; the amount columns are edited through the cell editor
				// instead.
				if (row >= 0 && col >= 1 && col <= calModel.getGetumatu()) {
					try {
						step(row, col);
					} catch (Exception ex) {
						// A failed save is shown in a dialog instead of escaping into the Swing
						// event thread.
						CalBox.this.main.error(ex);
					}
				}
			}
		});
		add(new JScrollPane(calTable), BorderLayout.CENTER);
		// The totals table sits outside the scroll pane, and load gives both tables the same
		// column widths so their columns line up.
		add(sumTable, BorderLayout.SOUTH);
	}

	// 表示する月の利用者、実績、金額を読み込む
	void load() throws SQLException {
		LocalDate first = LocalDate.of(main.year, main.month, 1);
		int getumatu = first.lengthOfMonth();
		// getumatu is set first because CalModel.getColumnCount and every day loop depend on it.
		calModel.getumatu = getumatu;
		// When the office lists kind 53 or 54, CalModel leaves out the day-count column.
		calModel.noSantei = main.office.syuruis.contains(53) || main.office.syuruis.contains(54);
		calModel.users.clear();
		calModel.calRowItems.clear();
		calModel.kingakus.clear();
		// henkouDays is cleared together with the model lists so that it stays parallel to them.
		henkouDays.clear();
		// Maps 利用者ID to row index. The 実績 and 請求額 rows arrive in any order, and this map finds the
		// row for each.
		Map<Integer, Integer> rows = new HashMap<Integer, Integer>();

		ResultSet rs = main.base.s.executeQuery("SELECT * FROM 利用者テーブル ORDER BY 利用者ID");
		while (rs.next()) {
			User user = new User();
			user.id = rs.getInt("利用者ID");
			user.name = rs.getString("氏名");
			user.serviceSyuruiCode = rs.getInt("サービス種類コード");
			user.hikoyou = rs.getInt("非雇用") > 0;
			int code1 = rs.getInt("サービス種類コード1");
			Date henkou = rs.getDate("変更日");
			int henkouDay = 0;
			if (code1 > 0 && henkou != null) {
				// 変更日の月より後は変更後の種類、変更日の月は変更日が1日でなければ両方
				LocalDate date = henkou.toLocalDate();
				// A change on the 1st of the shown month, or in any earlier month, counts as
				// already in effect, so the later kind applies all month and henkouDay stays 0. A
				// change on day 16 of the shown month fails this test and reaches the next branch,
				// which gives henkouDay 16. A change in a later month matches neither branch, so
				// the first kind is kept.
				if (date.withDayOfMonth(1).isBefore(first) || date.equals(first)) {
					user.serviceSyuruiCode = code1;
				} else if (date.withDayOfMonth(1).equals(first)) {
					user.serviceSyuruiCode1 = code1;
					henkouDay = date.getDayOfMonth();
				}
			}
			// The row index is the list size before the add, so it matches the position the user
			// is about to take.
			rows.put(user.id, calModel.users.size());
			calModel.users.add(user);
			calModel.calRowItems.add(new CalRowItem(getumatu));
			// The array holds 利用者負担額 and 合計金額 and starts at zero, so a user with no 請求額 row shows
			// 0 for both.
			calModel.kingakus.add(new int[2]);
			henkouDays.add(henkouDay);
		}
		rs.close();

		PreparedStatement ps = main.base.con.prepareStatement(
				"SELECT * FROM 実績テーブル WHERE 日付 BETWEEN ? AND ?");
		ps.setDate(1, Date.valueOf(first));
		ps.setDate(2, Date.valueOf(first.withDayOfMonth(getumatu)));
		rs = ps.executeQuery();
		while (rs.next()) {
			CalRowItem item = calModel.calRowItems.get(rows.get(rs.getInt("利用者ID")));
			int day = rs.getDate("日付").toLocalDate().getDayOfMonth();
			// Arrays are indexed by day minus one. Days with no row stay 0, which shows as a blank
			// mark.
			item.jisseki[day - 1] = rs.getInt("実績");
			item.jissekiJ[day - 1] = rs.getInt("実績J");
		}
		ps.close();

		// 年月 is keyed by the first day of the month, which is the same value setKingaku stores.
		ps = main.base.con.prepareStatement("SELECT * FROM 請求額テーブル WHERE 年月 = ?");
		ps.setDate(1, Date.valueOf(first));
		rs = ps.executeQuery();
		while (rs.next()) {
			int[] kingaku = calModel.kingakus.get(rows.get(rs.getInt("利用者ID")));
			kingaku[0] = rs.getInt("利用者負担額");
			kingaku[1] = rs.getInt("合計金額");
		}
		ps.close();

		keisan();
		// The structure change comes after keisan because the column count can differ from the
		// previous month (month length, noSantei).
		calModel.fireTableStructureChanged();
		sumModel.fireTableStructureChanged();
		// A structure change rebuilds the columns and loses their widths, so the widths are set
		// again here. For example, in a 30-day month column 30 gets 28 and column 31 gets 90.
		for (JTable table : new JTable[] {calTable, sumTable}) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				table.getColumnModel().getColumn(col).setPreferredWidth(
						col == 0 ? 120 : col <= getumatu ? 28 : 90);
			}
		}
	}

	// 日の欄のクリック：記号を順に進めて保存する（児童は ○ と空白）
	void step(int row, int day) throws SQLException {
		// For children, the click toggles jissekiJ between 0 and 1. For others, it cycles jisseki
		// 0 → 0x1 (○) → 0x10 (外) → 0x40 (在) → 0, and any other stored value goes to 0.
		CalRowItem item = calModel.calRowItems.get(row);
		int syurui = calModel.users.get(row).serviceSyuruiCode;
		if (syurui == 61 || syurui == 63 || syurui == 64) {
			item.jissekiJ[day - 1] = 1 - item.jissekiJ[day - 1];
		} else {
			int jk = item.jisseki[day - 1];
			item.jisseki[day - 1] = jk == 0 ? 0x1 : jk == 0x1 ? 0x10 : jk == 0x10 ? 0x40 : 0;
		}
		// Both values of the day are written together, so the value that was not stepped is kept
		// as it was.
		store("実績テーブル", "日付", calModel.users.get(row).id, LocalDate.of(main.year, main.month, day),
				item.jisseki[day - 1], item.jissekiJ[day - 1]);
		keisan();
	}

	// 利用者負担額・合計金額の欄の入力を保存する
	void setKingaku(int row, int col, int value) throws SQLException {
		int[] kingaku = calModel.kingakus.get(row);
		// For a 31-day month, column 32 maps to index 0 (利用者負担額) and column 33 to index 1 (合計金額).
		// CalModel.isCellEditable allows only these two columns, so the index is always 0 or 1.
		kingaku[col - calModel.getGetumatu() - 1] = value;
		store("請求額テーブル", "年月", calModel.users.get(row).id, LocalDate.of(main.year, main.month, 1),
				kingaku[0], kingaku[1]);
		keisan();
	}

	/**
	 * Replaces the row by deleting and then inserting. This works whether or not the row existed,
	 * and the (利用者ID, date) primary key would reject a second insert. The two int values go into
	 * the table's third and fourth columns.
	 */
	private void store(String table, String dateColumn, int id, LocalDate date, int value1, int value2)
			throws SQLException {
		PreparedStatement ps = main.base.con.prepareStatement(
				"DELETE FROM " + table + " WHERE 利用者ID = ? AND " + dateColumn + " = ?");
		ps.setInt(1, id);
		ps.setDate(2, Date.valueOf(date));
		ps.executeUpdate();
		ps.close();
		ps = main.base.con.prepareStatement("INSERT INTO " + table + " VALUES (?, ?, ?, ?)");
		ps.setInt(1, id);
		ps.setDate(2, Date.valueOf(date));
		ps.setInt(3, value1);
		ps.setInt(4, value2);
		ps.executeUpdate();
		ps.close();
	}

	// 明細と合計を作り直す
	private void keisan() {
		// Refilled with one detail per row, in the same order as users.
		meisais.clear();
		for (int row = 0; row < calModel.users.size(); row++) {
			User user = calModel.users.get(row);
			CalRowItem item = calModel.calRowItems.get(row);
			// A user with a mid-month change gets a split detail. Everyone else gets one detail
			// over days 1 to getumatu with their current kind.
			if (henkouDays.get(row) > 0) {
				meisais.add(new KyuhuMeisaiMulti(user, item, main.office, main.year, main.month,
						henkouDays.get(row), calModel.getGetumatu()));
			} else {
				meisais.add(new KyuhuMeisai(user, user.serviceSyuruiCode, item, main.office, main.year,
						main.month, 1, calModel.getGetumatu()));
			}
		}
		// The totals are recomputed first, then both tables are told to redraw.
		sumModel.keisan();
		calModel.fireTableDataChanged();
		sumModel.fireTableDataChanged();
	}
}
