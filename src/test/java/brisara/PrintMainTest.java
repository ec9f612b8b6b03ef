package brisara;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class PrintMainTest {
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
		office.syuruis.addAll(java.util.Arrays.asList(syuruis));
		OfficeYM.setOffice(base, office);
		return new Main(base, year, month);
	}

	// 日の欄を count 回クリックする
	static void click(Main main, int row, int day, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			main.calBox.step(row, day);
		}
	}

	static String print(Main main) throws Exception {
		File file = main.print();
		try (PDDocument pdf = Loader.loadPDF(file)) {
			return new PDFTextStripper().getText(pdf);
		} finally {
			//file.delete();
		}
	}

	@Test
	void printsUsersMarksAndSums() throws Exception {
		Main main = open(2026, 12, 46);
		main.saveUser("山田太郎", 46, 0, null, false);
		main.saveUser("鈴木花子", 46, 0, null, false);
		main.load();
		click(main, 0, 1, 1);
		click(main, 0, 2, 2);
		click(main, 0, 3, 3);
		click(main, 1, 1, 1);
		click(main, 1, 2, 1);
		main.calBox.setKingaku(0, 32, 1000);
		main.calBox.setKingaku(0, 33, 10000);
		main.calBox.setKingaku(1, 32, 2000);
		main.calBox.setKingaku(1, 33, 20000);
		String text = print(main);
		System.out.println(text);
	}
}
