package br.com.ralviza.lbm.mestre.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.Constants;

/**
 * With justify false it draws like a plain TextView. Otherwise it wraps the text itself and widens
 * the gaps between words so each wrapped line reaches the full view width.
 */
public class TextViewPlus extends TextView {

	public String[] lines;
	public String currentLine;
	public Paint paint = new Paint();
	public float spaceWidth = 0;
	public float cursorX = 0;
	public float cursorY = 0;
	public float lineHeight = 0;
	public float viewWidth = 0;
	public float wordSpacing;
	public float lineSpare;
	public String lineText;
	public String[] lineWords;
	public boolean justify = false;
	public Object[] lineResult;

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!justify) {
			super.onDraw(canvas);
			return;
		}

		paint.setColor(this.getCurrentTextColor());
		paint.setTypeface(this.getTypeface());
		paint.setTextSize(this.getTextSize());

		viewWidth = getWidth();

		// Split the full text up by line-breaks
		lines = getText().toString().split("((?<=\n)|(?=\n))");

		// Get the line height relative to the text size and measure a space
		lineHeight = getLineHeight() - 0.5f;
		// drawText takes the baseline as y, so the first line starts one line height down.
		cursorY = lineHeight;
		spaceWidth = paint.measureText(" ");

		// Draw each line
		for (int i = 0; i < lines.length; i++) {

			currentLine = lines[i];
			cursorX = 0;

			// If its an empty line just skip it
			if (currentLine.length() == 0) {
				continue;
			}

			// Move to a new line it its a line break
			if (currentLine.equals("\n")) {
				cursorY = cursorY + lineHeight;
				continue;
			}

			// Trim off spaces
			currentLine = currentLine.trim();
			if (currentLine.length() == 0) {
				continue;
			}

			// Take as many words as fit into the view width
			lineResult = fillTheLine(currentLine, paint, spaceWidth, viewWidth, Constants.NONE);
			lineText = (String) lineResult[0];
			lineSpare = (Float) lineResult[1];
			// Spare width is shared among the gaps. A wrapped line with 15 spare and two words
			// adds 15 to its single gap. A line that fits whole gets MIN_VALUE and stays
			// unstretched.
			lineWords = lineText.split(" ");

			// Calculate how much extra spacing we need for between each word
			// for the text to fill the width of the TextView
			wordSpacing = (lineSpare != Float.MIN_VALUE) ? lineSpare / (lineWords.length - 1) : Constants.NONE;

			// Draw the words of the line extra spacing
			for (String word : lineWords) {
				canvas.drawText(word, cursorX, cursorY, paint);
				cursorX += paint.measureText(word) + spaceWidth + wordSpacing;
			}

			// Get the remaining line text and move to next line. The cut is made in the trimmed line
			// that lineText was taken from; its trailing space is left for the next trim.
			lines[i] = (lines[i].length() > 0) ? currentLine.substring(lineText.trim().length()) : lines[i];
			cursorY += lines[i].length() > 0 ? lineHeight : 0;
			// Repeats this index with the remaining text until it is empty, then the empty check
			// moves on.
			i--;
		}
	}

	// Returns the words that fit into the width and the width left over,
	// or Float.MIN_VALUE as spare when the whole line fits
	private static Object[] fillTheLine(String line, Paint paint, float spacing, float remainingWidth, int noSpareSpaceLimit) {

		float lineSpare = remainingWidth;
		String lineText = "";

		if (paint.measureText(line) <= remainingWidth) {
			lineText = line;
			lineSpare = Float.MIN_VALUE;
		} else {

			String[] words = line.split("\\s");
			for (String word : words) {
				float wordSize = paint.measureText(word);
				// Example: width 100, space 5, three words of 40. Taking two leaves 100-40-5-40-5
				// = 10. The third would reach -30, so its 40 and the trailing 5 are given back,
				// giving spare 15. A first word wider than the view is still taken, alone, so
				// every line consumes text.
				if ((remainingWidth -= wordSize) <= noSpareSpaceLimit && lineText.length() > 0) {
					remainingWidth += wordSize;
					remainingWidth += spacing;
					lineSpare = remainingWidth;
					break;
				} else
					lineText += word + " ";
				remainingWidth -= spacing;
				lineSpare = remainingWidth;
			}
		}

		Object[] result = new Object[2];
		result[0] = lineText;
		result[1] = lineSpare;
		return result;

	}

	public void setJustifiedText(String text, boolean justify) {
		this.justify = justify;
		super.setText(text);
	}
}
