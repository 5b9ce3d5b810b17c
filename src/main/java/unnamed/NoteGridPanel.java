/*
 * Paints a chord's notes either on a one-octave keyboard or on a fretboard, choosing by
 * ChordData.instrument. Every value it draws from comes from ChordData's static fields: scale
 * notes, root, tuning, fret count, fret offset, direction and colors. So a caller changes
 * ChordData and then calls repaint. All geometry comes from fixed cells: keys 30 pixels wide on a
 * 31-pixel pitch, fret columns 45 pixels wide, and strings 30 pixels apart. Notes get a filled
 * 22x15 oval with their name, and a 26x19 ring marks the root and the fifth.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public final class NoteGridPanel extends JPanel {
	private ChordPanel chordPanel;

	public NoteGridPanel(ChordPanel parent) {
		chordPanel = parent;
	}

	//overridden method from javax.swing.JPanel
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Instrument index 1 selects the keyboard view; every other index draws a fretboard from
		// that instrument's tuning and fret count.
		if (ChordData.instrument == 1) {
			//keyboard view
			g.setColor(ChordData.whiteKeyColor);
			for (int i = 0; i < 7; i++) {
				//only painting rectangles for the white keys
				g.fillRect(5 + 31 * i, 5, 30, 120);
			}
			g.setColor(ChordData.blackKeyColor);
			for (int i = 0; i < 7; i++) {
				// Each black key sits half a key right of white key i and is skipped after keys 2
				// and 6, leaving five; at 90 high against 120, the white keys show below them.
				if (i != 2 && i != 6) {
					//only painting rectangles for the black keys
					g.fillRect(5 + 31 * i + 30 / 2, 5, 30, 90);
				}
			}
			for (int i = 0; i < ChordData.scaleNotes.length; i++) {
				short note = ChordData.scaleNotes[i];
				// Text height and descent are used to center each label vertically; the descent is
				// line-metrics height minus ascent.
				int textHeight = (int) g.getFontMetrics().getStringBounds(Integer.toString(100), g).getHeight();
				LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics((new PackedString(new long[] {-5127168551052715050L, 918055907388226860L})).toString(), g);
				int descent = (int) (lineMetrics.getHeight() - lineMetrics.getAscent());
				//label and indicator position, defaulting to the lower row
				int x = 0;
				int ovalX = 0;
				// Defaults to the lower row, with the oval top at 108 and the baseline near 123,
				// below the black keys. Example: text height 16 and descent 4 give y = 123 - (7 -
				// 6) = 122.
				int y = 123 - (30 / 4 - (textHeight - descent) / 2);
				int ovalY = 108;
				double labelWidth = g.getFontMetrics().getStringBounds(StringDecoder.decode(ChordData.noteNames[note]), g).getWidth();
				// Each pitch class has a fixed key center; the label is centered on it and the
				// oval starts 11 to its left. Example: note 0 sits on white key 5, center 5 + 31*5
				// + 15 = 175, oval x 164. Notes 1, 4, 6, 9 and 11 move to the upper row on black
				// keys, with the baseline near 93 and the oval top at 78.
				switch (note) {
				case 0:
					x = 175 - (int) (labelWidth / 2.0);
					ovalX = 164;
					break;
				case 1:
					x = 191 - (int) (labelWidth / 2.0);
					y = 93 - (30 / 4 - (textHeight - descent) / 2);
					ovalX = 180;
					ovalY = 78;
					break;
				case 2:
					x = 206 - (int) (labelWidth / 2.0);
					ovalX = 195;
					break;
				case 3:
					x = 20 - (int) (labelWidth / 2.0);
					ovalX = 9;
					break;
				case 4:
					x = 36 - (int) (labelWidth / 2.0);
					y = 93 - (30 / 4 - (textHeight - descent) / 2);
					ovalX = 25;
					ovalY = 78;
					break;
				case 5:
					x = 51 - (int) (labelWidth / 2.0);
					ovalX = 40;
					break;
				case 6:
					x = 67 - (int) (labelWidth / 2.0);
					y = 93 - (30 / 4 - (textHeight - descent) / 2);
					ovalX = 56;
					ovalY = 78;
					break;
				case 7:
					x = 82 - (int) (labelWidth / 2.0);
					ovalX = 71;
					break;
				case 8:
					x = 113 - (int) (labelWidth / 2.0);
					ovalX = 102;
					break;
				case 9:
					x = 129 - (int) (labelWidth / 2.0);
					y = 93 - (30 / 4 - (textHeight - descent) / 2);
					ovalX = 118;
					ovalY = 78;
					break;
				case 10:
					x = 144 - (int) (labelWidth / 2.0);
					ovalX = 133;
					break;
				case 11:
					x = 160 - (int) (labelWidth / 2.0);
					y = 93 - (30 / 4 - (textHeight - descent) / 2);
					ovalX = 149;
					ovalY = 78;
					break;
				}
				g.setColor(ChordData.noteColor);
				g.fillOval(ovalX, ovalY, 45 / 2, 30 / 2);
				g.setColor(ChordData.noteTextColor);
				g.drawString(StringDecoder.decode(ChordData.noteNames[note]), x, y);
				// The ring is 4 pixels larger than the oval and offset by 2, so it surrounds it.
				if (note == ChordData.rootNote) {
					g.setColor(ChordData.rootColor);
					g.drawOval(ovalX - 2, ovalY - 2, 26, 19);
				}
				// For seven-note scales, entry 4 is ringed as the fifth, in the perfect-fifth
				// color when it is 7 semitones above the root. The -5 case covers the wrap past
				// 12: root 9 with note 4 gives -5. Otherwise it takes the other fifth color.
				if (note == ChordData.scaleNotes[4] && ChordData.scaleNotes.length == 7) {
					if (note - ChordData.rootNote == 7 || note - ChordData.rootNote == -5) {
						g.setColor(ChordData.perfectFifthColor);
					} else {
						g.setColor(ChordData.otherFifthColor);
					}
					g.drawOval(ovalX - 2, ovalY - 2, 26, 19);
				}
				// Eight-note scales instead ring any note exactly a perfect fifth above the root.
				if (ChordData.scaleNotes.length == 8) {
					if (note - ChordData.rootNote == 7 || note - ChordData.rootNote == -5) {
						g.setColor(ChordData.perfectFifthColor);
						g.drawOval(ovalX - 2, ovalY - 2, 26, 19);
					}
				}
			}
		} else {
			// Shows two frets before the offset, clamped at -1 so the open strings and nut appear:
			// offset 0 or 1 gives -1, and offset 5 gives 3.
			int startFret = Math.max(ChordData.fretOffset - 2, -1);
			int y = 5;
			y = y + (int) g.getFontMetrics().getHeight();
			// Strings are 30 apart with 5 pixels of margin above and below, so six strings give
			// 30*5 + 10 = 160.
			int height = 30 * (ChordData.tunings[ChordData.instrument].length - 1) + 10;
			int width = ChordData.fretCounts[ChordData.instrument] * 45 + 10;
			g.setColor(ChordData.fretNumberColor);
			// Each of the fretCounts+1 fret lines is labelled i + startFret + 1, the fret whose
			// column ends at it; with startFret -1 the labels start at 0 on the nut. When
			// leftToRight is false, x is measured back from 5 + width, so the numbers run right to
			// left.
			for (int i = 0; i <= ChordData.fretCounts[ChordData.instrument]; i++) {
				Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(Integer.toString(i + startFret + 1), g);
				int strumLabelWidth = (int) stringBounds.getWidth();
				if (ChordData.leftToRight) {
					g.drawString(Integer.toString(i + startFret + 1), 5 + 45 * (i + 1) - strumLabelWidth / 2, y);
				} else {
					g.drawString(Integer.toString(i + startFret + 1), 5 + width - (45 + 45 * i + strumLabelWidth / 2), y);
				}
			}
			// Leaves a 2-pixel gap below the numbers; y is now the neck's top edge for everything
			// drawn below.
			y = y + 2;
			g.setColor(ChordData.neckColor);
			if (ChordData.leftToRight) {
				g.fillRect(5 + 45, y, ChordData.fretCounts[ChordData.instrument] * 45 + 10, height);
			} else {
				g.fillRect(5 + width - 45 - (ChordData.fretCounts[ChordData.instrument] * 45 + 10), y, ChordData.fretCounts[ChordData.instrument] * 45 + 10, height);
			}
			// When startFret is 0 or more, the first column holds a real fret rather than open
			// strings, so the neck color, and the string lines further down, are extended over it.
			if (startFret >= 0) {
				if (ChordData.leftToRight) {
					g.fillRect(5, y, 50, height);
				} else {
					g.fillRect(width - 45, y, 50, height);
				}
			}
			g.setColor(ChordData.fretColor);
			// Each fret line is two pixels wide, drawn as two adjacent one-pixel lines.
			for (int i = 0; i <= ChordData.fretCounts[ChordData.instrument]; i++) {
				if (ChordData.leftToRight) {
					g.drawLine(5 + 45 * i + 45, y, 5 + 45 * i + 45, y + height);
					g.drawLine(5 + 45 * i + 45 + 1, y, 5 + 45 * i + 45 + 1, y + height);
				} else {
					g.drawLine(5 + width - (45 * i + 45), y, 5 + width - (45 * i + 45), y + height);
					g.drawLine(5 + width - (45 * i + 45 + 1), y, 5 + width - (45 * i + 45 + 1), y + height);
				}
			}
			// The nut is drawn only when the window starts at the open strings.
			if (startFret == -1) {
				//add nut
				g.setColor(ChordData.nutColor);
				if (ChordData.leftToRight) {
					g.fillRect(5 + 45, y, 1, height);
				} else {
					g.fillRect(5 + width - 45, y, 1, height);
				}
			}
			g.setColor(ChordData.stringColor);
			for (int i = 0; i < ChordData.tunings[ChordData.instrument].length; i++) {
				if (ChordData.leftToRight) {
					g.drawLine(5 + 45, y + 5 + 30 * i, 5 + 45 + ChordData.fretCounts[ChordData.instrument] * 45 + 10, y + 5 + 30 * i);
					g.drawLine(5 + 45, y + 5 + 30 * i + 1, 5 + 45 + ChordData.fretCounts[ChordData.instrument] * 45 + 10, y + 5 + 30 * i + 1);
				} else {
					g.drawLine(5 + width - 45, y + 5 + 30 * i, width - (5 + 45 + ChordData.fretCounts[ChordData.instrument] * 45 + 10), y + 5 + 30 * i);
					g.drawLine(5 + width - 45, y + 5 + 30 * i + 1, width - (5 + 45 + ChordData.fretCounts[ChordData.instrument] * 45 + 10), y + 5 + 30 * i + 1);
				}
			}
			if (startFret >= 0) {
				for (int i = 0; i < ChordData.tunings[ChordData.instrument].length; i++) {
					if (ChordData.leftToRight) {
						g.drawLine(5, y + 5 + 30 * i, 5 + 45, y + 5 + 30 * i);
						g.drawLine(5, y + 5 + 30 * i + 1, 5 + 45, y + 5 + 30 * i + 1);
					} else {
						g.drawLine(5 + width, y + 5 + 30 * i, width - 50, y + 5 + 30 * i);
						g.drawLine(5 + width, y + 5 + 30 * i + 1, width - 50, y + 5 + 30 * i + 1);
					}
				}
			}
			Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(Integer.toString(100), g);
			int strumLabelHeight = (int) stringBounds.getHeight();
			LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics((new PackedString(new long[] {-5127168551052715050L, 918055907388226860L})).toString(), g);
			int leading = (int) (lineMetrics.getHeight() - lineMetrics.getAscent());
			String note;
			//paint only the positions whose note belongs to the chord
			for (int i = 0; i < ChordData.tunings[ChordData.instrument].length; i++) {
				// j runs from startFret to startFret + fretCounts; j of -1 has no fret and is
				// skipped.
				for (int j = startFret; j <= startFret + ChordData.fretCounts[ChordData.instrument]; j++) {
					if (j >= 0) {
						int note_temp;
						// The pitch class of string i at fret j is the fret mod 12 plus the
						// open-string tuning, reduced below 12. Example: tuning 7 at fret 17 gives
						// 5 + 7 = 12, then 0.
						note_temp = j % 12;
						note_temp = note_temp + ChordData.tunings[ChordData.instrument][i];
						while (note_temp >= 12) {
							note_temp = note_temp - 12;
						}
						boolean matches = false;
						for (int k = 0; k < ChordData.scaleNotes.length; k++) {
							if (ChordData.scaleNotes[k] == note_temp) {
								matches = true;
								break;
							}
						}
						if (matches) {
							// The fret at startFret itself would fall in column -1, left of the
							// drawn area, so it is skipped; the first column shows fret startFret
							// + 1.
							if (startFret >= 0 && j == startFret) {
								continue;
							} else {
								g.setColor(ChordData.noteColor);
								if (ChordData.leftToRight) {
									// Column j - startFret - 1 is centered at 5 + 45*column + 22,
									// and the oval starts 11 left of that center and 7 above the
									// string. Example: startFret -1 and j 0 put the oval at x 16,
									// left of the nut.
									g.fillOval(5 + 45 * (j - startFret - 1) + 45 / 2 - 45 / 2 / 2, y + 30 * i + 5 - 30 / 2 / 2, 45 / 2, 30 / 2);
								} else {
									g.fillOval(5 + width - (45 * (j - startFret - 1) + 45 / 2 + 45 / 2 / 2), y + 30 * i + 5 - 30 / 2 / 2, 45 / 2, 30 / 2);
								}
								g.setColor(ChordData.noteTextColor);
								note = StringDecoder.decode(ChordData.noteNames[note_temp]);
								int x = (int) g.getFontMetrics().getStringBounds(note, g).getWidth();
								if (ChordData.leftToRight) {
									// The baseline is pushed down by half of text height minus
									// descent, so the label sits centered on the string line.
									g.drawString(note, 5 + 45 * (j - startFret - 1) + 45 / 2 - x / 2, y + 30 * i + 5 + (strumLabelHeight - leading) / 2);
								} else {
									g.drawString(note, 5 + width - (45 * (j - startFret - 1) + 45 / 2 + x / 2), y + 30 * i + 5 + (strumLabelHeight - leading) / 2);
								}
								if (note_temp == ChordData.rootNote) {
									g.setColor(ChordData.rootColor);
									if (ChordData.leftToRight) {
										g.drawOval(5 + 45 * (j - startFret - 1) + 45 / 2 - 45 / 2 / 2 - 2, y + 30 * i + 5 - 30 / 2 / 2 - 2, 26, 19);
									} else {
										g.drawOval(5 + width - (45 * (j - startFret - 1) + 45 / 2 + 45 / 2 / 2 + 2), y + 30 * i + 5 - 30 / 2 / 2 - 2, 26, 19);
									}
								}
								// Seven-note scales ring entry 4 as the fifth and five-note scales
								// ring entry 3, colored by whether it lies 7 semitones above the
								// root; eight-note scales, handled below, ring any perfect fifth.
								if ((note_temp == ChordData.scaleNotes[4] && ChordData.scaleNotes.length == 7) || ((note_temp == ChordData.scaleNotes[3] && ChordData.scaleNotes.length == 5))) {
									if (note_temp - ChordData.rootNote == 7 || note_temp - ChordData.rootNote == -5) {
										g.setColor(ChordData.perfectFifthColor);
									} else {
										g.setColor(ChordData.otherFifthColor);
									}
									if (ChordData.leftToRight) {
										g.drawOval(5 + 45 * (j - startFret - 1) + 45 / 2 - 45 / 2 / 2 - 2, y + 30 * i + 5 - 30 / 2 / 2 - 2, 26, 19);
									} else {
										g.drawOval(5 + width - (45 * (j - startFret - 1) + 45 / 2 + 45 / 2 / 2 + 2), y + 30 * i + 5 - 30 / 2 / 2 - 2, 26, 19);
									}
								}
								if (ChordData.scaleNotes.length == 8) {
									if (note_temp - ChordData.rootNote == 7 || note_temp - ChordData.rootNote == -5) {
										g.setColor(ChordData.perfectFifthColor);
										if (ChordData.leftToRight) {
											g.drawOval(5 + 45 * (j - startFret - 1) + 45 / 2 - 45 / 2 / 2 - 2, y + 30 * i + 5 - 30 / 2 / 2 - 2, 26, 19);
										} else {
											g.drawOval(5 + width - (45 * (j - startFret - 1) + 45 / 2 + 45 / 2 / 2 + 2), y + 30 * i + 5 - 30 / 2 / 2 - 2, 26, 19);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
