/*
 * Shared state and helpers for PDF output with iText. font builds the HeiseiKakuGo-W5 font with
 * UniJIS-UCS2-H encoding, not embedded, so the PDF viewer supplies the glyphs. getCell wraps text
 * in a cell with a given border width and leading.
 */
package brisara;

import com.lowagie.text.Cell;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.util.List;

// 印刷の共通部分
public class Printer {
	int year, month;
	Office office;
	CalBox calBox;
	List<KyuhuMeisai> meisais;

	// 日本語フォント（埋め込まない）
	Font font(int size) throws DocumentException, IOException {
		return new Font(BaseFont.createFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", BaseFont.NOT_EMBEDDED), size);
	}

	// 罫線の太さと行送りを指定したセル
	Cell getCell(String text, int size, float borderWidth, float leading)
			throws DocumentException, IOException {
		Cell cell = new Cell(new Phrase(leading, text, font(size)));
		cell.setBorderWidth(borderWidth);
		return cell;
	}
}
