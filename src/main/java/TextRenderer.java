import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Вывод текста шрифтом телефона
 */
public final class TextRenderer {

	/**
	 * Рисует текст, разбитый по пробелам на строки не шире width, строки идут одна под другой от
	 * точки (x, y) с привязкой anchor
	 *
	 * @param g      Графический объект
	 * @param text   Текст
	 * @param x      Координата X
	 * @param y      Координата Y
	 * @param width  Наибольшая ширина строки
	 * @param anchor Привязка
	 * @param color  Цвет
	 */
	public static void drawWrapped(Graphics g, String text, int x, int y, int width, int anchor, int color) {
		Font font = g.getFont();
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		int pos = 0;
		// A word wider than width keeps a line of its own.
		while (pos <= text.length()) {
			int end = text.indexOf(' ', pos);
			if (end < 0)
				end = text.length();
			String word = text.substring(pos, end);
			if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			if (line.length() > 0)
				line.append(' ');
			line.append(word);
			pos = end + 1;
		}
		lines.addElement(line.toString());
		int height = font.getHeight();
		// drawString refuses VCENTER, so the block is centred on y here and drawn from its top.
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= lines.size() * height / 2;
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
		}
		g.setColor(color);
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i), x, y + i * height, anchor);
	}
}
