/*
 * JUnit tests that drive Main and CalBox against a fresh in-memory Derby database each time. They
 * cover data surviving a restart, printing, the click cycle of marks, and how a stored kind change
 * applies month by month.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;

import org.junit.jupiter.api.Test;

class MainTest {
	static int n;

	static DataBase db() throws Exception {
		// Each call bumps n, so every DataBase gets its own memory database. The DataBase
		// constructor reads this property.
		System.setProperty("brisara.db", "jdbc:derby:memory:main" + (n++) + ";create=true");
		return new DataBase();
	}

	// 空のデータベースで起動し、事業所を設定し、記号と金額を保存して、起動し直しても残り、印刷される
	@Test
	void startLoadsTheMonthStoresMarksAndPrints() throws Exception {
		DataBase base = db();
		Main main = new Main(base, 2026, 12);
		// With an empty database, office no is 0 and the name is null, so the label is "0" plus
		// the spacing only.
		assertEquals("0　　", main.nLabel.getText());
		main.office.no = 1310000001L;
		main.office.name = "さくら作業所";
		main.office.syuruis.add(46);
		OfficeYM.setOffice(base, main.office);
		main.saveUser("山田太郎", 46, 0, null, false);
		assertEquals("1310000001　　さくら作業所", main.nLabel.getText());
		main.calBox.step(0, 3);
		// The month has 31 days, so column 32 is 利用者負担額.
		main.calBox.calModel.setValueAt("1500", 0, 32);

		Main again = new Main(base, 2026, 12);
		assertEquals("○", again.calBox.calModel.getValueAt(0, 3));
		assertEquals(1500, again.calBox.calModel.getValueAt(0, 32));
		assertEquals(1, again.calBox.sumModel.sums[3]);
		assertTrue(PrintMainTest.print(again).contains("山田太郎 ○ 1,500 0 1\n"));

		again.move(1);
		assertEquals("2027年（令和9年）1月", again.ymLabel.getText());
		assertEquals("1310000001　　さくら作業所", again.nLabel.getText());
		// The next month has no marks stored.
		assertEquals("", again.calBox.calModel.getValueAt(0, 3));
	}

	// クリックで ○ → 外 → 在 → 空白、児童は ○ と空白
	@Test
	void clickStepsTheMark() throws Exception {
		Main main = new Main(db(), 2026, 12);
		main.saveUser("山田太郎", 46, 0, null, false);
		main.saveUser("児童", 63, 0, null, false);
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			main.calBox.step(0, 1);
			main.calBox.step(1, 1);
			marks.append(main.calBox.calModel.getValueAt(0, 1)).append(main.calBox.calModel.getValueAt(1, 1)).append(',');
		}
		// Adult then child after each round: ○ and ○; 外 and blank; 在 and ○; then blank and blank.
		assertEquals("○○,外,在○,,", marks.toString());
	}

	// 変更日の月より前は前の種類、後は後の種類、その月は両方（1日なら後の種類だけ）
	@Test
	void kindChangeFollowsTheChangeDay() throws Exception {
		Main main = new Main(db(), 2026, 11);
		main.saveUser("途中", 45, 46, Date.valueOf("2026-12-16"), false);
		main.saveUser("一日", 45, 46, Date.valueOf("2026-12-01"), false);
		// Each row covers one month, starting the month before the change. Before the change both
		// users keep 45. In the change month the mid-month user splits, while the day-1 user
		// already has 46. After that both have 46.
		int[][] expected = {{45, 0, 45, 0}, {45, 46, 46, 0}, {46, 0, 46, 0}};
		for (int[] kinds : expected) {
			User first = main.calBox.calModel.users.get(0);
			User second = main.calBox.calModel.users.get(1);
			assertArrayEquals(kinds, new int[] {first.serviceSyuruiCode, first.serviceSyuruiCode1,
					second.serviceSyuruiCode, second.serviceSyuruiCode1});
			// Only a mid-month split produces KyuhuMeisaiMulti.
			assertEquals(kinds[1] > 0, main.calBox.meisais.get(0) instanceof KyuhuMeisaiMulti);
			main.move(1);
		}
	}
}
