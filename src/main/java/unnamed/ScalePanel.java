package unnamed;

import java.awt.Graphics;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/** Draws the selected notes, either on a keyboard diagram or on a grid with one row per tuning entry
 *  @see unnamed.ChordData
 */
public final class ScalePanel extends JPanel {
	private ChordSelectorPanel model;

	public ScalePanel(ChordSelectorPanel model) {
		super();
		this.model = model;
	}

	@Override
	public final void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		// Only instrument 1 gets the keyboard diagram; every other instrument value falls through
		// to the grid, which indexes the tuning and fret tables with it.
		if (ChordData.selectedTuning == 1) {//keyboard diagram
			graphics.setColor(ChordData.whiteKeyColor);
			for (int i = 0; i < 7; i++)//white keys
				graphics.fillRect(5+i*31,5,30,120);
			graphics.setColor(ChordData.blackKeyColor);
			for (int i = 0; i < 7; i++) {//black keys
				// Skipping indices 2 and 6 leaves the usual gaps between black keys; each black
				// key starts half a white key to the right, straddling the boundary.
				if (i == 0 || i == 1 || i == 3 || i == 4 || i == 5)
					graphics.fillRect(5+i*31+30/2,5,30,90);
			}
			for (int i = 0; i < ChordData.selectedNotes.length; i++) {//marks for the selected notes
				short s = ChordData.selectedNotes[i];
				// The height of "100" and the descent of a sample string are used to centre labels
				// vertically inside the circles.
				Rectangle2D r = graphics.getFontMetrics().getStringBounds(Integer.toString(100), graphics);
				int s2 = (int)(r.getHeight());
				LineMetrics lm2 = graphics.getFontMetrics().getLineMetrics(new PackedString(new long[]{-5127168551052715050L,918055907388226860L}).toString(), graphics);
				int s3 = (int)(lm2.getHeight()-lm2.getAscent());
				int x = 0;//where the label is drawn
				int x2 = 0;//where the circle is drawn
				// Baseline for white-key labels: 123 minus a quarter of the key gap, shifted by
				// half the text height net of descent.
				int y = 123-(30/4-(s2-s3)/2);
				int y2 = 108;
				double textW = graphics.getFontMetrics().getStringBounds(StringDecoder.decode(ChordData.noteNames[s]), graphics).getWidth();
				// Each case places the label centred on the circle, x = circle x + 11 - textW/2;
				// note 0 sits on the sixth white key and note 3 on the first, so the diagram
				// starts at note 3.
				switch(s) {
				//notes 1, 4, 6, 9 and 11 are marked higher up than the others
				case 0: x = 175-(int)(textW/2); x2 = 164; break;
				// Black-key notes use the same offsets 30 pixels higher, y2 78 instead of 108.
				case 1: x = 191-(int)(textW/2); y = 93-(30/4-(s2-s3)/2); x2 = 180; y2 = 78; break;
				case 2: x = 206-(int)(textW/2); x2 = 195; break;
				case 3: x = 20-(int)(textW/2); x2 = 9; break;
				case 4: x = 36-(int)(textW/2); y = 93-(30/4-(s2-s3)/2); x2 = 25; y2 = 78; break;
				case 5: x = 51-(int)(textW/2); x2 = 40; break;
				case 6: x = 67-(int)(textW/2); y = 93-(30/4-(s2-s3)/2); x2 = 56; y2 = 78; break;
				case 7: x = 82-(int)(textW/2); x2 = 71; break;
				case 8: x = 113-(int)(textW/2); x2 = 102; break;
				case 9: x = 129-(int)(textW/2); y = 93-(30/4-(s2-s3)/2); x2 = 118; y2 = 78; break;
				case 10: x = 144-(int)(textW/2); x2 = 133; break;
				case 11: x = 160-(int)(textW/2); y = 93-(30/4-(s2-s3)/2); x2 = 149; y2 = 78; break;
				// Any other note value leaves x and x2 at 0, so the mark is drawn at the left edge
				// rather than skipped.
				default: break;
				}
				//draws the circle
				graphics.setColor(ChordData.noteColor);
				// Circles are 22 by 15 pixels; the root ring below is 4 pixels larger and offset
				// by 2 so it surrounds the circle.
				graphics.fillOval(x2,y2,45/2,30/2);
				//draws the label
				graphics.setColor(ChordData.noteTextColor);
				graphics.drawString(StringDecoder.decode(ChordData.noteNames[s]), x, y);
				if (s == ChordData.selectedRoot) {//ring around the root note
					graphics.setColor(ChordData.rootColor);
					graphics.drawOval(x2-2,y2-2,45/2+4,30/2+4);
				}
			}
		}
		else {//grid diagram
			// Position 0 or 1 gives -1, meaning the grid starts at the first column with no extra
			// column on the left; position 5 gives 3, so numbering starts at 4.
			final int affectedOctaves = Math.max(ChordData.selectedPosition-2, -1);//value of the column left of the first numbered one
			final int lineH = graphics.getFontMetrics().getHeight();//height of one line of text
			int leftMargin;//vertical offset of the numbers and of the grid
			leftMargin = lineH+5;
			// Rows are 30 pixels apart, so n rows need 30*(n-1) plus a 10 pixel border.
			final int chordH = 10+30*(ChordData.tunings[ChordData.selectedTuning].length-1);//height of the grid
			// Uses layoutInstrument while the loops below use instrument; the mirrored layout is
			// anchored to this width.
			final int chordW = 10+45*ChordData.fretCounts[ChordData.selectedTuning];
			int rightMargin;//reference for the mirrored layout
			rightMargin = chordW;
			graphics.setColor(ChordData.fretNumberColor);
			// The numbers sit two text lines plus padding below the top.
			leftMargin += lineH+5;
			for (int i = 0; i <= ChordData.fretCounts[ChordData.selectedTuning]; i++) {//column numbers above the grid
				int textW = (int)graphics.getFontMetrics().getStringBounds(Integer.toString(i+affectedOctaves+1), graphics).getWidth();
				if (ChordData.leftToRight)
					graphics.drawString(Integer.toString(i+affectedOctaves+1), 50+45*i-textW/2, leftMargin);
				else
					graphics.drawString(Integer.toString(i+affectedOctaves+1), rightMargin+5-(45+45*i+textW/2), leftMargin);
			}
			// Leaves a 2 pixel gap between the numbers and the grid.
			leftMargin+=2;
			graphics.setColor(ChordData.neckColor);
			if (ChordData.leftToRight) //background
				graphics.fillRect(50, leftMargin, 10+45*ChordData.fretCounts[ChordData.selectedTuning], chordH);
			else
				graphics.fillRect(rightMargin+5-45-(10+45*ChordData.fretCounts[ChordData.selectedTuning]), leftMargin, 10+45*ChordData.fretCounts[ChordData.selectedTuning], chordH);
			if (affectedOctaves >= 0) {//background of the column left of the first numbered one
				if (ChordData.leftToRight)
					graphics.fillRect(5, leftMargin, 45+5, chordH);
				else
					graphics.fillRect(rightMargin-45, leftMargin, 45+5, chordH);
			}
			graphics.setColor(ChordData.fretColor);
			for (int i = 0; i <= ChordData.fretCounts[ChordData.selectedTuning]; i++) {
				if (ChordData.leftToRight) {
					// Each line is drawn twice, one pixel apart, to make it two pixels thick.
					graphics.drawLine(45+5+45*i, leftMargin,45+5+45*i, leftMargin+chordH);//bolder vertical lines
					graphics.drawLine(45+5+45*i+1, leftMargin,45+5+45*i+1, leftMargin+chordH);
				}
				else {
					graphics.drawLine(rightMargin+5-(45+45*i), leftMargin,rightMargin+5-(45+45*i), leftMargin+chordH);//bolder vertical lines
					graphics.drawLine(rightMargin+5-(45+45*i+1), leftMargin,rightMargin+5-(45+45*i+1), leftMargin+chordH);
				}
			}
			// The 1 pixel edge line appears only when there is no extra column on the left.
			if (affectedOctaves == -1) {//edge line when the grid starts at the first column
				graphics.setColor(ChordData.nutColor);
				if (ChordData.leftToRight)
					graphics.fillRect(5+45, leftMargin, 1, chordH);
				else
					graphics.fillRect(rightMargin+5-45, leftMargin, 1, chordH);
			}
			graphics.setColor(ChordData.stringColor);
			// One horizontal line per tuning entry, at 5 plus 30 pixels per row.
			for (int n2 = 0; n2 < ChordData.tunings[ChordData.selectedTuning].length; n2++) {//bolder horizontal lines, one per row
				if (ChordData.leftToRight) {
					graphics.drawLine(45+5, leftMargin+5+30*n2, 50+45*ChordData.fretCounts[ChordData.selectedTuning]+10, leftMargin+5+30*n2);
					graphics.drawLine(45+5, leftMargin+5+30*n2+1, 50+45*ChordData.fretCounts[ChordData.selectedTuning]+10, leftMargin+5+30*n2+1);
				}
				else {
					graphics.drawLine(rightMargin+5-45, leftMargin+5+30*n2, rightMargin+5-(45+45*ChordData.fretCounts[ChordData.selectedTuning]+10), leftMargin+5+30*n2);
					graphics.drawLine(rightMargin+5-45, leftMargin+5+30*n2+1, rightMargin+5-(45+45*ChordData.fretCounts[ChordData.selectedTuning]+10), leftMargin+5+30*n2+1);
				}
			}
			if (affectedOctaves >= 0) {//horizontal lines in the column left of the first numbered one
				for (int n2 = 0; n2 < ChordData.tunings[ChordData.selectedTuning].length; n2++) {
					if (ChordData.leftToRight) {
						graphics.drawLine(5, leftMargin+5+30*n2, 5+45, leftMargin+5+30*n2);
						graphics.drawLine(5, leftMargin+5+30*n2+1, 5+45, leftMargin+5+30*n2+1);
					}
					else {
						graphics.drawLine(rightMargin+5, leftMargin+5+30*n2, rightMargin+5-45, leftMargin+5+30*n2);
						graphics.drawLine(rightMargin+5, leftMargin+5+30*n2+1, rightMargin+5-45, leftMargin+5+30*n2+1);
					}
				}
			}
			Rectangle2D s = graphics.getFontMetrics().getStringBounds(Integer.toString(100), graphics);
			int s2 = (int)(s.getHeight());
			LineMetrics lm = graphics.getFontMetrics().getLineMetrics(new PackedString(new long[]{-5127168551052715050L,918055907388226860L}).toString(), graphics);
			int s3 = (int)(lm.getHeight()-lm.getAscent());
			//drawing notes (circles) and their names inside the grid
			for (int i2 = 0; i2 < ChordData.tunings[ChordData.selectedTuning].length; i2++)
				for (int i = affectedOctaves; i <= affectedOctaves+ChordData.fretCounts[ChordData.selectedTuning]; i++) {
					if (i < 0)
						continue;
					// Column offset plus the row's tuning value, reduced to 0..11; e.g. column 14
					// on a row tuned to 7 gives 2+7 = 9.
					int number = (i%12+ChordData.tunings[ChordData.selectedTuning][i2]);
					while (number >= 12)
						number-= 12;
					boolean intheChord = false;//whether the note is one of the selected notes
					for (int ii = 0; ii < ChordData.selectedNotes.length; ii++)
						if (ChordData.selectedNotes[ii] == number) {
							intheChord = true;
							break;
						}
					if (!intheChord)
						continue;
					// The extra left column is shaded and lined but never gets note marks.
					if (affectedOctaves >= 0 && i == affectedOctaves)//nothing is drawn in the column left of the first numbered one
						;
					else {
						graphics.setColor(ChordData.noteColor);
						if (ChordData.leftToRight) {
							// Column i is centred 45*(i-affectedOctaves-1)+22 pixels from x 5; the
							// circle's top-left is 11 pixels left of centre.
							graphics.fillOval(5+45*(i-affectedOctaves-1)+45/2-45/4,
								leftMargin+i2*30+5-30/4,45/2,30/2);
						}
						else {
							graphics.fillOval(rightMargin+5-(45*(i-affectedOctaves-1)+45/2+45/4),
								leftMargin+i2*30+5-30/4,45/2,30/2);
						}
						graphics.setColor(ChordData.noteTextColor);
						int tW = (int)graphics.getFontMetrics().getStringBounds(StringDecoder.decode(ChordData.noteNames[number]), graphics).getWidth();
						if (ChordData.leftToRight) {
							graphics.drawString(StringDecoder.decode(ChordData.noteNames[number]),
								5+45*(i-affectedOctaves-1)+45/2-(tW/2),
								leftMargin+i2*30+5+(s2-s3)/2);
						}
						else {
							graphics.drawString(StringDecoder.decode(ChordData.noteNames[number]),
								rightMargin+5-(45*(i-affectedOctaves-1)+45/2+tW/2),
								leftMargin+i2*30+5+(s2-s3)/2);
						}
						if (number == ChordData.selectedRoot) {//ring around the root note
							graphics.setColor(ChordData.rootColor);
							if (ChordData.leftToRight) {
								graphics.drawOval(5+45*(i-affectedOctaves-1)+45/2-45/4-2,
									leftMargin+i2*30+5-30/4-2,
									45/2+4,30/2+4);
							}
							else {
								graphics.drawOval(rightMargin+5-(45*(i-affectedOctaves-1)+45/2+45/4+2),
											leftMargin+i2*30+5-30/4-2,
											45/2+4,30/2+4);
							}
						}
					}
				}
		}
	}
}
