/*
 * Builds one landscape A4 PDF page from the calendar screen's data: a centred year/month title, a
 * right-aligned line taken from a label, a table with one row per user, a totals row, and for most
 * kind sets a summary paragraph of counts and amounts. out reads state inherited from Printer
 * (year, month, office, calBox, meisais, font, getCell) and writes into the Document given to the
 * constructor. The codes in office.syuruis switch columns on or off: 52 or 55 as the only code,
 * the presence of 53 or 54, and the presence of 45. The width array, header, user rows and totals
 * row all test the same conditions, so every row fills exactly tableCols cells.
 */
package brisara;

import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Calendar;
import java.util.Formatter;

/**
 * Writes into a Document the caller owns; out opens it but never closes it, so the caller ends the
 * document.
 */
public class PrintMain extends Printer {
	private Document doc;
	private PdfWriter pdfwriter;

	public PrintMain(Document doc, PdfWriter pdfwriter) {
		this.doc = doc;
		this.pdfwriter = pdfwriter;
	}

	/**
	 * Builds the page in one pass. Any exception from iText or from the models is wrapped in a
	 * RuntimeException, so callers handle no checked exceptions.
	 */
	void out() {
		try {
			// Size and margins are set before open, so the first page already takes the rotated A4
			// layout.
			doc.resetHeader();
			doc.setPageSize(PageSize.A4.rotate());
			doc.setMargins(30, 30, 15, 10);
			doc.open();

			// title
			Paragraph p = new Paragraph(year + " \u5e74("
					+ Main.getGengou(year, month) + " " +
					Main.getNen(year, month) + " \u5e74) " + Integer
					.toString(month) + " \u6708\u5206", font(16));
			p.setAlignment(Element.ALIGN_CENTER);
			doc.add(p);

			// office name line
			String s = calBox.main.nLabel.getText().replaceAll("\u3000\u3000", "\u3000");
			Paragraph p1 = new Paragraph(s, font(10));
			p1.setAlignment(Element.ALIGN_RIGHT);
			p1.setSpacingBefore(8);
			doc.add(p1);

			int row = calBox.calTable.getRowCount();

			boolean joByoutoH = false;
			// true when kind 52 or kind 55 is the only kind
			if (office.syuruis.size() == 1 && (office.syuruis.contains(52) || office.syuruis.contains(55))) {
				joByoutoH = true;
			}

			int tableCols;
			Table t = null;

			if (joByoutoH) {
				// only the user name and total columns
				tableCols = 2;
				t = new Table(tableCols);
			}
			else {
				// Worked widths with neither 53 nor 54 and baseCols 32: tableCols is 33, wi[1..29]
				// are 1 and wi[30..32] are 3.5, giving 33 entries. With 53 or 54 the loop stops
				// one index later and only one wide column follows. Code 45 adds two more wide
				// entries.
				int baseCols = calBox.calTable.getColumnCount() - 2;
				if (!office.syuruis.contains(53) && !office.syuruis.contains(54)) {
					tableCols = baseCols + 1;
				}
				else {
					tableCols = baseCols;
				}
				if (office.syuruis.contains(45)) {
					tableCols += 2;
				}

				t = new Table(tableCols);
				float[] wi = new float[tableCols];
				wi[0] = 5f;
				int i = 1;
				if (!office.syuruis.contains(53) && !office.syuruis.contains(54)) {
					for (; i < baseCols - 2; i++) {
						wi[i] = 1f;
					}

					wi[i++] = 3.5f;
					wi[i++] = 3.5f;
					wi[i++] = 3.5f;
				}
				else {
					for (; i < baseCols - 1; i++) {
						wi[i] = 1f;
					}

					wi[i++] = 3.5f;
				}

				if (office.syuruis.contains(45)) {
					wi[i++] = 3.5f;
					wi[i++] = 3.5f;
				}

				t.setWidths(wi);
			}

			t.setOffset(8f);
			t.setWidth(100);
			t.setBorderWidth(1);
			t.setPadding(1);

			// header row
			t.addCell(getCell("\u5229\u7528\u8005", 10, 1f, 10f));

			// col0 is the number of day columns. The day loops run from 1 to col0, and jisseki
			// arrays are read at index day-1.
			int col0 = calBox.calModel.getGetumatu();
			// day number and weekday for each day of the month
			if (!joByoutoH) {
				// Index 0 is filler, so Calendar.DAY_OF_WEEK values 1 to 7 index the array
				// directly.
				String[] wn = {
						"0", "\u65e5", "\u6708", "\u706b", "\u6c34", "\u6728", "\u91d1",
						"\u571f"};
				Calendar cal = Calendar.getInstance();
				for (int i = 1; i <= col0; i++) {
					// All three fields are set on each pass; MONTH is zero-based in Calendar,
					// hence month - 1.
					cal.set(Calendar.YEAR, year);
					cal.set(Calendar.MONTH, month - 1);
					cal.set(Calendar.DAY_OF_MONTH, i);
					int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
					t.addCell(getCell(Integer.toString(i) + '\n' + wn[dayOfWeek], 10, 2f, 10));
				}
			}

			if (!joByoutoH && !office.syuruis.contains(53)
					&& !office.syuruis.contains(54)) {
				t.addCell(getCell("\u5229\u7528\u8005\n\u8ca0\u62c5\u984d", 10, 1f, 10f));
			}

			if (!office.syuruis.contains(53) && !office.syuruis.contains(54)) {
				t.addCell(getCell("\u5408\u8a08\n\u91d1\u984d", 10, 1f, 10f));
			}
			else {
				t.addCell(getCell("\u7dcf\u8cbb\u7528\u984d", 10, 1f, 10f));
			}

			if (!joByoutoH && !office.syuruis.contains(53)
					&& !office.syuruis.contains(54)) {
				t.addCell(getCell("\u672c\u4f53\u5831\u916c\n\u7b97\u5b9a\u65e5\u6570", 10, 1f, 10));
			}

			if (office.syuruis.contains(45)) {
				t.addCell(getCell("\u7dcf\n\u5229\u7528\u6642\u9593", 10, 1f, 10f));
				t.addCell(getCell("\u5e73\u5747\n\u5229\u7528\u6642\u9593", 10, 1f, 10f));
			}

			Cell cell = null;
			// Running totals for the totals row: fukusikans adds each user's jKaisu, abi1 adds
			// riyouCount0 of kind-45 users, and abi1Jikan adds their minutes.
			int fukusikans = 0, abi1Jikan = 0, abi1 = 0;
			// one row per user
			for (int i = 0; i < row; i++) {

				float graFil = 1f;
				// Rows 0, 2, 4 and so on get the 0.96 gray fill, so rows alternate in shade.
				if (i % 2 == 0) {
					graFil = 0.96f;
				}

				int col = 0;
				cell = getCell( (String) calBox.calModel.getValueAt(i, col++),
							   10, 2f, 10);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setGrayFill(graFil);
				t.addCell(cell);

				// col advances even when joByoutoH prints no day cells, so col is col0+1
				// afterwards in both cases and later getValueAt calls read the right model
				// columns.
				for (; col <= col0; col++) {
					if (!joByoutoH) {
						cell = getCell(Main.getJissekiStrValue(
								calBox.calModel.calRowItems.get(i)
								.jisseki[col - 1],
								calBox.calModel.calRowItems.get(i)
								.jissekiJ[col - 1],
								calBox.calModel.users.get(i).serviceSyuruiCode),
							   10, 2f, 10);
						cell.setGrayFill(graFil);
						t.addCell(cell);
					}
				}

				if (!joByoutoH && !office.syuruis.contains(53)
					&& !office.syuruis.contains(54)) {
					StringBuilder sb = new StringBuilder();
					Formatter fm = new Formatter(sb);
					// "%,d" groups digits, so 12345 prints as 12,345; the model value must be an
					// integral number or format throws.
					fm.format("%,d", calBox.calModel.getValueAt(i,
						col++));
					cell = getCell(fm.toString(), 10, 2f, 10);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setGrayFill(graFil);
					t.addCell(cell);
				}
				else {
					// Skips the model column that is not printed, so the next read still lands on
					// the total column at col0+2.
					col++;
				}

				StringBuilder sb = new StringBuilder();
				Formatter fm = new Formatter(sb);
				fm.format("%,d",
						  calBox.calModel.getValueAt(i, col++));
				cell = getCell(fm.toString(), 10, 2f, 10);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				cell.setGrayFill(graFil);
				t.addCell(cell);

				// meisais must be in the same order as the model rows, because index i is used for
				// both.
				KyuhuMeisai km = meisais.get(i);
				KyuhuMeisai km0 = km;
				int startday=1;
				int endday = col0;
				// users with two service kinds: pick the part that belongs to kind 45
				if (km.user.serviceSyuruiCode1 > 0) {
					if (km.user.serviceSyuruiCode == 45) {
						km0 = ((KyuhuMeisaiMulti) km).meisais.get(0);
						endday = ((KyuhuMeisaiMulti) km).endIs[0];
					}
					else if (km.user.serviceSyuruiCode1 == 45) {
						km0 = ((KyuhuMeisaiMulti) km).meisais.get(1);
						startday = ((KyuhuMeisaiMulti) km).endIs[0] + 1;
					}
				}
				int riyouCount0 =km0.riyouCount;

				if (!joByoutoH && !office.syuruis.contains(53)
					&& !office.syuruis.contains(54)) {
					String tstr = "";

					int jKaisu = 0;
					// A two-kind user's day count is the sum of both parts' hontaiRiyouNissuu.
					if(km.user.serviceSyuruiCode1 > 0){
						jKaisu=((KyuhuMeisaiMulti) km).meisais.get(0).hontaiRiyouNissuu
							+((KyuhuMeisaiMulti) km).meisais.get(1).hontaiRiyouNissuu;
					}else{
						jKaisu=km.hontaiRiyouNissuu;
					}
					fukusikans += jKaisu;

					tstr += Integer.toString(jKaisu);

					cell = getCell(tstr, 10, 2f, 10);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setGrayFill(graFil);
					t.addCell(cell);
				}

				// total and average usage time
				if (office.syuruis.contains(45)) {
					// && binds tighter than ||, so a user gets "-- " when neither code is 45, or
					// when hikoyou is set. The same cell is added twice to fill both time columns.
					if (km.user.serviceSyuruiCode != 45 &&
						km.user.serviceSyuruiCode1 != 45
						|| km.user.hikoyou) {
						cell = getCell("-- ", 10, 2f, 10);
						cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						cell.setGrayFill(graFil);
						t.addCell(cell);
						t.addCell(cell);
					}
					else {
						abi1 += riyouCount0;
						if (riyouCount0 > 0) {
							int minute = 0;
							for (int day = startday; day <= endday; day++) {
								int jk = km0.jisseki[day - 1];
								// A day counts only when its jisseki value has at least one of
								// bits 0x0001, 0x0010 or 0x0040 set.
								if (jk > 0 && ( ( (jk & 0x0001) == 1) ||
												( (jk & 0x0010) == 16) ||
												( (jk & 0x0040) == 64))) {
									// sTime and eTime are keyed by day number. eTime is read
									// without a null check whenever sTime has an entry.
									Calendar calS = km0.sTime.get(day);
									if (calS != null) {
										Calendar calE = km0.eTime.get(day);
										// The millisecond gap divided by 60000 truncates to whole
										// minutes: 9:00 to 15:30 is 23,400,000 ms, which is 390
										// minutes.
										minute += (int) ( (calE.
																  getTimeInMillis() -
																  calS.
																  getTimeInMillis()) /
														 60000);
									}
								}
							}

							abi1Jikan += minute;
							// 390 minutes gives 6.50 hours; with riyouCount0 = 2, the average cell
							// shows 3.25.
							float j = minute / 60f;
							cell = getCell(String.format("%.2f", j),
										   10, 2f, 10);
							cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cell.setGrayFill(graFil);
							t.addCell(cell);

							cell = getCell(String.format("%.2f", j / riyouCount0),
										   10, 2f, 10);
							cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cell.setGrayFill(graFil);
							t.addCell(cell);
						}
						else {
							// With no counted uses, both cells show 0 instead of a quotient with a
							// zero divisor.
							cell = getCell("0", 10, 2f, 10);
							cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
							cell.setGrayFill(graFil);
							t.addCell(cell);
							t.addCell(cell);
						}
					}
				}
			}

			// empty separator row
			cell = new Cell();
			// A single cell spanning all tableCols columns forms a blank row.
			cell.setColspan(tableCols);
			t.addCell(cell);

			// totals row
			if (joByoutoH) {
				t.addCell(getCell("\u5408\u8a08\u91d1\u984d", 10, 2f, 10));
			}
			else {
				t.addCell(getCell("\u5408\u8a08\u4eba\u6570\u30fb\u984d", 10, 2f,
								  10));
			}

			int col;
			for (col = 1; col <= col0; col++) {
				if (!joByoutoH) {
					// sums is indexed by day number. When sisetugaiSum > 0, each day cell shows
					// sums above sisetugaiSums on two lines.
					if (calBox.sumModel.sisetugaiSum > 0) {
						t.addCell(getCell(Integer.toString(calBox.sumModel.sums[col])
								+ "\n"
								+ Integer.toString(calBox.sumModel.sisetugaiSums[col]),
								10, 2f, 10));
					}
					else {
						t.addCell(getCell(Integer.toString(calBox.sumModel.sums[col]),
								10, 2f, 10));
					}
				}
			}

			if (!joByoutoH && !office.syuruis.contains(53)
				&& !office.syuruis.contains(54)) {
				StringBuilder sb = new StringBuilder();
				Formatter fm = new Formatter(sb);
				fm.format("%,d", calBox.sumModel.sums[col]);
				cell = getCell(fm.toString(), 10, 2f, 10);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				t.addCell(cell);
			}
			// The loop leaves col at col0+1, the burden total. This increment runs whether or not
			// that total was printed, so the next read uses col0+2.
			col++;

			StringBuilder sb = new StringBuilder();
			Formatter fm = new Formatter(sb);
			fm.format("%,d", calBox.sumModel.sums[col]);
			cell = getCell(fm.toString(), 10, 2f, 10);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			t.addCell(cell);

			if (!joByoutoH && !office.syuruis.contains(53)
				&& !office.syuruis.contains(54)) {
				String tstr = Integer.toString(fukusikans);
				// If the office has several kinds including 45, abi1 is appended in parentheses
				// after the day-count total.
				if (office.syuruis.size() > 1 &&
					office.syuruis.contains(45)) {
					cell = getCell(tstr + "(A\u578b" + Integer.toString(abi1) +
								   ')',
								   10, 2f, 10);
				}
				else {
					cell = getCell(tstr, 10, 2f, 10);
				}
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				t.addCell(cell);
			}

			if (office.syuruis.contains(45)) {
				// The overall average is total hours divided by the summed use counts of all
				// kind-45 users, not an average of the per-user averages.
				float j = abi1Jikan / 60f;
				cell = getCell(String.format("%.2f", j),
							   10, 2f, 10);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				t.addCell(cell);

				// with no counted use, 0 as in the user rows
				cell = getCell(abi1 > 0 ? String.format("%.2f",
								   j / abi1) : "0", 10, 2f, 10);
				cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				t.addCell(cell);
			}

			doc.add(t);

			// summary line below the table
			if (!joByoutoH && !office.syuruis.contains(53)
				&& !office.syuruis.contains(54)) {
				// The label texts change when sisetugaiSum > 0, which also adds the matching count
				// and average parts.
				String tstr = "\u5408\u8a08\u5ef6\u3079\u4eba\u6570\uff1a";
				if (calBox.sumModel.sisetugaiSum > 0) {
					tstr = "\u5408\u8a08\u5ef6\u3079\u4eba\u6570(\u65bd\u8a2d\u5185)\uff1a";
				}
				StringBuilder s2 = new StringBuilder(tstr);
				s2.append(calBox.sumModel.sum);

				s2.append("\u4eba\u3000");

				if (calBox.sumModel.sisetugaiSum > 0) {
					s2.append("(\u65bd\u8a2d\u5916)\uff1a");
					s2.append(calBox.sumModel.sisetugaiSum);
					s2.append("\u4eba\u3000");
				}

				if (calBox.sumModel.sisetugaiSum > 0) {
					s2.append("\u5e73\u5747\u4eba\u6570(\u65bd\u8a2d\u5185)\uff1a");
				}
				else {
					s2.append("\u5e73\u5747\u4eba\u6570\uff1a");
				}

				sb = new StringBuilder();
				fm = new Formatter(sb);
				// Averages are printed with one decimal place.
				fm.format("%.1f", calBox.sumModel.heikin);
				s2.append(fm.toString());
				s2.append("\u4eba\u3000");

				if (calBox.sumModel.sisetugaiSum > 0) {
					s2.append("(\u65bd\u8a2d\u5916)\uff1a");

					sb = new StringBuilder();
					fm = new Formatter(sb);
					fm.format("%.1f", calBox.sumModel.sisetugaiHeikin);
					s2.append(fm.toString());
					s2.append("\u4eba\u3000");
				}

				int souHiyou = calBox.sumModel.souHiyou;
				int kyuuhuhi = calBox.sumModel.kyuuhuhi;
				int riyousya = calBox.sumModel.riyousya;
				int jititai = calBox.sumModel.jititai;
				int tokubetu = calBox.sumModel.tokubetu;
				int syoguu = calBox.sumModel.syoguu;
				int keikakuhi = calBox.sumModel.keikakuhi;

				sb = new StringBuilder();
				fm = new Formatter(sb);
				fm.format("\u3000\u7d66\u4ed8\u8cbb\u8acb\u6c42\u984d\uff1a%,d\u5186 + \u5229\u7528\u8005\u8ca0\u62c5\u984d\uff1a%,d\u5186",
						kyuuhuhi, riyousya
						);
				s2.append(fm.toString());

				// Each optional amount is appended only when it is positive, so a zero never
				// appears as a term.
				if (jititai > 0) {
					sb = new StringBuilder();
					fm = new Formatter(sb);
					fm.format(" + \u81ea\u6cbb\u4f53\u52a9\u6210\u984d\uff1a%,d\u5186", jititai);
					s2.append(fm.toString());
				}
				if (tokubetu > 0) {
					sb = new StringBuilder();
					fm = new Formatter(sb);
					fm.format(" + \u7279\u5225\u5bfe\u7b56\u8cbb\uff1a%,d\u5186", tokubetu);
					s2.append(fm.toString());
				}
				if (syoguu > 0) {
					sb = new StringBuilder();
					fm = new Formatter(sb);
					fm.format(" + \u51e6\u9047\u6539\u5584\u52a9\u6210\u91d1\uff1a%,d\u5186", syoguu);
					s2.append(fm.toString());
				}
				if (keikakuhi > 0) {
					sb = new StringBuilder();
					fm = new Formatter(sb);
					fm.format(" + \u8a08\u753b\u76f8\u8ac7\u652f\u63f4\u7d66\u4ed8\u8cbb\uff1a%,d\u5186", keikakuhi);
					s2.append(fm.toString());
				}

				sb = new StringBuilder();
				fm = new Formatter(sb);
				// The final figure is souHiyou + tokubetu + syoguu + keikakuhi; for example,
				// 100,000 + 2,000 + 0 + 0 prints as 102,000. kyuuhuhi, riyousya and jititai are
				// shown as terms but are not added here.
				fm.format(" = \u5408\u8a08\u91d1\u984d\uff1a%,d\u5186",
						souHiyou + tokubetu + syoguu + keikakuhi);
				s2.append(fm.toString());

				p1 = new Paragraph(s2.toString(), font(10));
				p1.setAlignment(Element.ALIGN_RIGHT);
				p1.setSpacingBefore(8);
				doc.add(p1);
			}

			// back to portrait for the following pages
			doc.setPageSize(PageSize.A4);
			doc.setMargins(30, 30, 30, 30);
		}
		catch (Exception e) {
			// The cause is kept, so the original iText or model exception still shows in the stack
			// trace.
			throw new RuntimeException(e);
		}
	}
}
