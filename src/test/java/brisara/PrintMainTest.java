/*
 * Checks the PDF that Main prints for one month. open() saves one Office in a new in-memory
 * database and opens Main on it. Each test adds users with saveUser, sets day cells by repeated
 * calBox.step calls and amounts with setKingaku, then print() extracts the PDF text with PDFBox
 * and looks for substrings. The expected layout differs by the office's and users' kinds (45, 46,
 * 53, 55) and by the employment flag passed to saveUser.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Date;
import java.util.Arrays;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class PrintMainTest {
	/**
	 * Counter that gives each open() its own database name.
	 */
	static int n;

	// 事業所を保存した新しいデータベースで、その月のウィンドウを開く
	static Main open(int year, int month, Integer... syuruis) throws Exception {
		System.setProperty("brisara.db", "jdbc:derby:memory:print" + (n++) + ";create=true");
		DataBase base = new DataBase();
		Office office = new Office();
		office.year = year;
		office.month = month;
		office.no = 1310000001L;
		office.name = "さくら作業所";
		office.ken = "東京都";
		office.city = "港区";
		office.syuruis.addAll(Arrays.asList(syuruis));
		OfficeYM.setOffice(base, office);
		// Main is built on the same base and month, so it reads the office saved just above.
		return new Main(base, year, month);
	}

	// 日の欄を count 回クリックする
	static void click(Main main, int row, int day, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// Each step call advances the cell's mark once; counts 1, 2 and 3 print as ○, 外 and 在
			// in the first test.
			main.calBox.step(row, day);
		}
	}

	static String print(Main main) throws Exception {
		File file = main.print();
		try (PDDocument pdf = Loader.loadPDF(file)) {
			// Line endings are turned into \n so the assertions, which use \n, match on any
			// platform.
			return new PDFTextStripper().getText(pdf).replace("\r\n", "\n");
		} finally {
			// The temporary PDF is deleted in finally, even when loading or text extraction fails.
			file.delete();
		}
	}

	// 日の欄の記号、金額、算定日数、日ごとの人数（施設外は2行目）、合計と平均の行
	@Test
	void printsUsersMarksAndSums() throws Exception {
		Main main = open(2026, 12, 46);
		main.saveUser("山田太郎", 46, 0, null, false);
		main.saveUser("鈴木花子", 46, 0, null, false);
		click(main, 0, 1, 1);
		click(main, 0, 2, 2);
		click(main, 0, 3, 3);
		click(main, 1, 1, 1);
		click(main, 1, 2, 1);
		// Column 32 sums to 利用者負担額 and column 33 to 合計金額: 1,000 + 2,000 = 3,000 and 10,000 +
		// 20,000 = 30,000, so the claim is 30,000 − 3,000 = 27,000.
		main.calBox.setKingaku(0, 32, 1000);
		main.calBox.setKingaku(0, 33, 10000);
		main.calBox.setKingaku(1, 32, 2000);
		main.calBox.setKingaku(1, 33, 20000);
		String text = print(main);
		assertTrue(text.contains("2026 年(令和 8 年) 12 月分"));
		assertTrue(text.contains("1310000001　さくら作業所"));
		assertTrue(text.contains("山田太郎 ○ 外 在 1,000 10,000 3\n"));
		assertTrue(text.contains("鈴木花子 ○ ○ 2,000 20,000 2\n"));
		assertTrue(text.contains("合計人数・額 2\n0\n1\n1\n1\n0\n0\n0\n"));
		assertTrue(text.contains("3,000 30,000 5\n"));
		// Averages divide by the 3 days with use: 4/3 → 1.3 inside and 1/3 → 0.3 outside.
		assertTrue(text.contains("合計延べ人数(施設内)：4人　(施設外)：1人　"
				+ "平均人数(施設内)：1.3人　(施設外)：0.3人　　"
				+ "給付費請求額：27,000円 + 利用者負担額：3,000円 = 合計金額：30,000円"));
	}

	// 45 は平日と休日の時間で総利用時間と平均を出し、非雇用は "--"
	@Test
	void printsUsageTimesFor45() throws Exception {
		Main main = open(2026, 12, 45);
		main.office.startTime = Office.time(9, 0);
		main.office.endTime = Office.time(15, 0);
		main.office.startTime2 = Office.time(10, 0);
		main.office.endTime2 = Office.time(12, 30);
		OfficeYM.setOffice(main.base, main.office);
		main.saveUser("山田太郎", 45, 0, null, false);
		// The true flag makes this user's time columns print as "--", and the user is left out of
		// the time totals.
		main.saveUser("鈴木花子", 45, 0, null, true);
		click(main, 0, 1, 1); // 火曜 9:00-15:00
		click(main, 0, 5, 2); // 土曜 10:00-12:30
		click(main, 1, 1, 1);
		String text = print(main);
		// 6 hours on Tuesday plus 2.5 hours on Saturday give 8.50 in total and 4.25 over 2 days.
		assertTrue(text.contains("山田太郎 ○ 外 0 0 2 8.50 4.25\n"));
		assertTrue(text.contains("鈴木花子 ○ 0 0 1 -- --"));
		assertTrue(text.contains("0 0 3 8.50 4.25\n"));
		assertTrue(text.contains("合計延べ人数(施設内)：2人　(施設外)：1人"));
	}

	// 53, 54 は総費用額だけで、利用者負担額・算定日数の列と下の行が無い
	@Test
	void printsTotalCostLayoutFor53() throws Exception {
		Main main = open(2019, 5, 53);
		main.saveUser("山田太郎", 53, 0, null, false);
		click(main, 0, 1, 1);
		main.calBox.setKingaku(0, 33, 12345);
		String text = print(main);
		assertTrue(text.contains("2019 年(令和 1 年) 5 月分"));
		assertTrue(text.contains("総費用額\n山田太郎 ○ 12,345\n"));
		assertTrue(text.contains("合計人数・額 1 0 0"));
		assertFalse(text.contains("負担額"));
		assertFalse(text.contains("算定日数"));
		assertFalse(text.contains("合計延べ人数"));
	}

	// 55 は利用者と合計金額の2列
	@Test
	void printsTwoColumnsFor55() throws Exception {
		Main main = open(2019, 4, 55);
		main.saveUser("山田太郎", 55, 0, null, false);
		click(main, 0, 1, 1);
		main.calBox.setKingaku(0, 32, 500);
		String text = print(main);
		// April 2019 is still 平成 31; the earlier test shows May 2019 as 令和 1.
		assertTrue(text.contains("2019 年(平成 31 年) 4 月分"));
		assertTrue(text.contains("利用者 合計\n金額\n山田太郎 500\n合計金額 500\n"));
		assertFalse(text.contains("○"));
	}

	// 45 と 55 の事業所は日の表で、45 の利用者には時間、55 の利用者には合計金額
	@Test
	void printsDayTableFor45With55() throws Exception {
		Main main = open(2026, 12, 45, 55);
		main.saveUser("甲", 45, 0, null, false);
		main.saveUser("乙", 55, 0, null, false);
		click(main, 0, 1, 1); // 火曜 8:30-17:00
		main.calBox.setKingaku(1, 33, 5000);
		String text = print(main);
		assertTrue(text.contains("1\n火"));
		assertTrue(text.contains("甲 ○ 0 0 1 8.50 8.50\n"));
		assertTrue(text.contains("乙 0 5,000 0 -- --"));
		// The total day count is followed by the A-type share in parentheses, and the time totals
		// come only from the kind-45 user.
		assertTrue(text.contains("0 5,000 1(A型1) 8.50 8.50\n"));
	}

	// 合計の平均利用時間：数える 45 の利用が無ければ 0、53 と並ぶ 45 は利用者と同じ
	@Test
	void printsTotalAverageWithoutNaN() throws Exception {
		Main main = open(2026, 12, 45);
		main.saveUser("甲", 45, 0, null, true);
		click(main, 0, 1, 1);
		String text = print(main);
		// The only use belongs to a user whose time is not counted, so the average prints 0
		// instead of the NaN that 0/0 would give.
		assertTrue(text.contains("0 0 1 0.00 0\n"));
		assertFalse(text.contains("NaN"));

		main = open(2026, 12, 45, 53);
		main.saveUser("甲", 45, 0, null, false);
		click(main, 0, 1, 1);
		text = print(main);
		assertTrue(text.contains("甲 ○ 0 8.50 8.50\n"));
		assertTrue(text.matches("(?s).*\n合計人数・額 1( 0)+ 8\\.50 8\\.50\n.*"));
		assertFalse(text.contains("Infinity"));
	}

	// 月の途中で 45 から 46 に変わる利用者：時間は 45 の日だけ、算定日数は両方
	@Test
	void printsUserWhoseKindChangesInTheMonth() throws Exception {
		Main main = open(2026, 12, 45, 46);
		// The user is kind 45 until the change date and 46 from it, so day 10 adds 8.50 hours,
		// while day 20 counts only toward the 2 days.
		main.saveUser("山田太郎", 45, 46, Date.valueOf("2026-12-16"), false);
		click(main, 0, 10, 1); // 45, 木曜 8:30-17:00
		click(main, 0, 20, 1); // 46
		String text = print(main);
		assertTrue(text.contains("山田太郎 ○ ○ 0 0 2 8.50 8.50\n"));
		assertTrue(text.contains("2(A型1) 8.50 8.50\n"));
	}
}
