/*
 * Starts the program and holds the month being shown. main opens the database before building the
 * Swing frame. The Main constructor builds the buttons and CalBox, then calls load, which picks
 * the Office for the month and refreshes the labels and the table. move, saveUser, editOffice and
 * resetOffice each end with load, so the screen is reread from the database. Every button runs
 * through button, which turns input parse failures into a message and other exceptions into an
 * error dialog. print writes the month to a PDF through PrintMain.
 */
package brisara;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// 起動と、月の利用表のウィンドウ
public class Main extends JPanel {
	DataBase base;
	Office office;
	int year, month;
	JLabel ymLabel = new JLabel();
	JLabel nLabel = new JLabel();
	CalBox calBox;

	public static void main(String[] args) throws Exception {
		// The database opens on the main thread before any window, so a failure ends startup
		// without a frame.
		DataBase base = new DataBase();
		Calendar now = Calendar.getInstance();
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("利用表");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// Calendar.MONTH is zero-based, hence the + 1.
			frame.add(new Main(base, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
			frame.setSize(1400, 500);
			frame.setVisible(true);
		});
	}

	Main(DataBase base, int year, int month) {
		super(new BorderLayout());
		this.base = base;
		this.year = year;
		this.month = month;
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(button("前月", () -> move(-1)));
		top.add(ymLabel);
		top.add(button("翌月", () -> move(1)));
		top.add(nLabel);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bottom.add(button("利用者追加", this::addUser));
		bottom.add(button("事業所設定", this::editOffice));
		bottom.add(button("事業所リセット", this::resetOffice));
		bottom.add(button("印刷", () -> message(print().getAbsolutePath() + " に印刷しました。")));
		// calBox is created before load runs, because load calls calBox.load.
		calBox = new CalBox(this);
		add(top, BorderLayout.NORTH);
		add(calBox, BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);
		load();
	}

	// 表示する月の事業所情報（無ければ近い月のもの）と表を読み込む
	void load() {
		// Asks OfficeYM with false first and with true only when that gives nothing. If both give
		// nothing, a default Office is made for this month.
		office = OfficeYM.getOffice(base, year, month, false);
		if (office == null) {
			office = OfficeYM.getOffice(base, year, month, true);
		}
		if (office == null) {
			office = new Office();
			office.year = year;
			office.month = month;
		}
		ymLabel.setText(year + "年（" + getGengou(year, month) + getNen(year, month) + "年）" + month + "月");
		nLabel.setText(office.no + "　　" + (office.name == null ? "" : office.name));
		try {
			// A failure here is reported after the labels have already been updated for the new
			// month.
			calBox.load();
		} catch (Exception e) {
			error(e);
		}
	}

	void move(int months) {
		// YearMonth carries the year over, so month 12 plus 1 becomes month 1 of the next year.
		YearMonth ym = YearMonth.of(year, month).plusMonths(months);
		year = ym.getYear();
		month = ym.getMonthValue();
		load();
	}

	void addUser() throws Exception {
		JTextField name = new JTextField();
		JTextField code = new JTextField();
		JTextField code1 = new JTextField();
		JTextField henkou = new JTextField();
		JCheckBox hikoyou = new JCheckBox();
		// The dialog returns false on cancel, and then nothing is saved.
		if (!dialog("利用者追加", new String[] {"氏名", "サービス種類コード", "変更後のサービス種類コード",
				"変更日（2026-04-15）", "非雇用"}, name, code, code1, henkou, hikoyou)) {
			return;
		}
		if (name.getText().trim().isEmpty()) {
			message("氏名を入力してください。");
			return;
		}
		// A blank kind makes parseInt fail with NumberFormatException, and a bad date makes
		// Date.valueOf throw IllegalArgumentException. button shows both as an input message. A
		// blank later kind is stored as 0, and a blank change date as null.
		saveUser(name.getText().trim(), Integer.parseInt(code.getText().trim()),
				code1.getText().isBlank() ? 0 : Integer.parseInt(code1.getText().trim()),
				henkou.getText().isBlank() ? null : Date.valueOf(henkou.getText().trim()), hikoyou.isSelected());
	}

	void saveUser(String name, int syurui, int syurui1, Date henkou, boolean hikoyou) throws Exception {
		// MAX over no rows is SQL NULL, which getInt returns as 0, so the first user gets ID 1.
		ResultSet rs = base.s.executeQuery("SELECT MAX(利用者ID) FROM 利用者テーブル");
		rs.next();
		int id = rs.getInt(1) + 1;
		rs.close();
		// The six values follow the column order of 利用者テーブル.
		PreparedStatement ps = base.con.prepareStatement("INSERT INTO 利用者テーブル VALUES (?, ?, ?, ?, ?, ?)");
		ps.setInt(1, id);
		ps.setString(2, name);
		ps.setInt(3, syurui);
		ps.setInt(4, syurui1);
		ps.setDate(5, henkou);
		ps.setInt(6, hikoyou ? 1 : 0);
		ps.executeUpdate();
		ps.close();
		load();
	}

	// 事業所の設定を、表示している月の分として保存する
	void editOffice() {
		JTextField no = new JTextField(Long.toString(office.no));
		JTextField name = new JTextField(office.name);
		JComboBox<String> ken = new JComboBox<String>(City.kens);
		ken.setSelectedItem(office.ken);
		JTextField city = new JTextField(office.city);
		// Removes brackets and spaces from List.toString, so [45, 46] becomes "45,46".
		JTextField syuruis = new JTextField(office.syuruis.toString().replaceAll("[\\[\\] ]", ""));
		JTextField[] times = new JTextField[4];
		Calendar[] cals = {office.startTime, office.endTime, office.startTime2, office.endTime2};
		for (int i = 0; i < 4; i++) {
			times[i] = new JTextField(String.format("%d:%02d", cals[i].get(Calendar.HOUR_OF_DAY),
					cals[i].get(Calendar.MINUTE)));
		}
		if (!dialog("事業所設定", new String[] {"事業所番号", "名称", "都道府県", "市町村",
				"サービス種類（例 45,46）", "開始時間", "終了時間", "休日開始時間", "休日終了時間"},
				no, name, ken, city, syuruis, times[0], times[1], times[2], times[3])) {
			return;
		}
		// Every field is parsed before any office field is assigned, so one bad entry leaves
		// office unchanged.
		long number = Long.parseLong(no.getText().trim());
		Calendar[] parsed = new Calendar[4];
		for (int i = 0; i < 4; i++) {
			// The pattern H:mm accepts both 8:30 and 17:00. A parse failure throws
			// DateTimeParseException, which button reports.
			LocalTime t = LocalTime.parse(times[i].getText().trim(), DateTimeFormatter.ofPattern("H:mm"));
			parsed[i] = Office.time(t.getHour(), t.getMinute());
		}
		List<Integer> codes = new ArrayList<Integer>();
		// Blank pieces are skipped, so an empty field gives an empty list and "45,,46" gives [45,
		// 46].
		for (String code : syuruis.getText().split(",")) {
			if (!code.isBlank()) {
				codes.add(Integer.parseInt(code.trim()));
			}
		}
		office.no = number;
		office.name = name.getText().trim();
		office.ken = (String) ken.getSelectedItem();
		office.city = city.getText().trim();
		office.syuruis.clear();
		office.syuruis.addAll(codes);
		office.startTime = parsed[0];
		office.endTime = parsed[1];
		office.startTime2 = parsed[2];
		office.endTime2 = parsed[3];
		OfficeYM.setOffice(base, office);
		load();
	}

	void resetOffice() {
		if (JOptionPane.showConfirmDialog(this, year + "年" + month + "月の事業所設定を削除しますか？",
				"事業所リセット", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			// After the reset, load looks the office up again as usual.
			OfficeYM.reset(base, office);
			load();
		}
	}

	// 表示している月の利用表を、作業フォルダのPDFに出力する
	File print() throws Exception {
		// Written to the working directory, named with a four-digit year and a two-digit month.
		File file = new File(String.format("利用表%04d%02d.pdf", year, month));
		Document doc = new Document();
		PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
		PrintMain printMain = new PrintMain(doc, writer);
		printMain.year = year;
		printMain.month = month;
		printMain.office = office;
		printMain.calBox = calBox;
		printMain.meisais = calBox.meisais;
		// out reads calBox.meisais as last built by keisan. doc.close then finishes the file.
		printMain.out();
		doc.close();
		return file;
	}

	static String getGengou(int year, int month) {
		// 平成 covers all earlier years and months 1 to 4 of 2019; 令和 starts from month 5.
		return year < 2019 || (year == 2019 && month <= 4) ? "平成" : "令和";
	}

	static int getNen(int year, int month) {
		// For example, 2020 is 令和, and 2020 − 2018 gives year 2.
		return getGengou(year, month).equals("平成") ? year - 1988 : year - 2018;
	}

	// 日の記号：児童（61, 63, 64）は実績Jが1なら○、それ以外は実績から
	static String getJissekiStrValue(int jisseki, int jissekiJ, int serviceSyuruiCode) {
		// For a child, jissekiJ 1 shows ○ whatever jisseki holds. jissekiJ 0 falls through, so a
		// stored jisseki value still shows.
		if ((serviceSyuruiCode == 61 || serviceSyuruiCode == 63 || serviceSyuruiCode == 64) && jissekiJ == 1) {
			return "○";
		}
		// Any other value is blank, and KyuhuMeisai and SumModel count a blank as not used.
		switch (jisseki) {
		case 0x1:
			return "○";
		case 0x10:
			return "外";
		case 0x40:
			return "在";
		default:
			return "";
		}
	}

	void message(String text) {
		JOptionPane.showMessageDialog(this, text);
	}

	void error(Exception e) {
		e.printStackTrace();
		message("エラーが発生しました。\n" + e);
	}

	/**
	 * Lets button take lambdas that throw checked exceptions.
	 */
	interface Job {
		void run() throws Exception;
	}

	// ボタンの処理：入力が数字・日付・時刻として読めなければ、何も保存しない
	private JButton button(String text, Job job) {
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			try {
				job.run();
			} catch (IllegalArgumentException | DateTimeParseException ex) {
				message("数字・日付・時刻を正しく入力してください。");
			} catch (Exception ex) {
				error(ex);
			}
		});
		return button;
	}

	private boolean dialog(String title, String[] labels, JComponent... fields) {
		// Two-column grid of label and field pairs. labels and fields must match in length and
		// order.
		JPanel panel = new JPanel(new GridLayout(0, 2));
		for (int i = 0; i < labels.length; i++) {
			panel.add(new JLabel(labels[i]));
			panel.add(fields[i]);
		}
		return JOptionPane.showConfirmDialog(this, panel, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
	}
}
