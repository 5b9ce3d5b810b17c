/*
 * Builds a four-by-four GridBagLayout of read-only text fields and labels, whose row-0 and
 * column-0 labels and field tooltips come from packed strings passed through
 * StringDecoder.translate. Callers push values in through the setTime methods, which turn a
 * millisecond count into text with formatTime, and through setStatus. updateForMode reads
 * MidiSupport.mode to enable or disable the lower six fields and to swap the row-1 tooltips.
 * applyTheme copies colours and borders from Theme. Both re-read shared static state, so they must
 * be called again whenever that state changes.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Panel that shows formatted times in a 4x4 grid of labels and read-only text fields.

public final class TimePanel2 extends JPanel {
	/**
	 * The nine value fields form a 3x3 block in columns 1 to 3 and rows 1 to 3, numbered left to
	 * right, then top to bottom; time1 to time3 are row 1.
	 */
	private JTextField time1;
	private JTextField time2;
	private JTextField time3;
	private JTextField time4;
	private JTextField time5;
	private JTextField time6;
	private JTextField time7;
	private JTextField time8;
	private JTextField time9;
	
	/**
	 * label1 to label3 head columns 1 to 3 in row 0; statusLabel, label4 and label5 head rows 1 to
	 * 3 in column 0, which has no row-0 cell.
	 */
	private JLabel label1;
	private JLabel label2;
	private JLabel label3;
	private JLabel statusLabel;
	private JLabel label4;
	private JLabel label5;
	
	/**
	 * One GridBagConstraints object is reused for every component. setConstraints stores a copy,
	 * so each change below affects only components added after it, and any setting not reset
	 * carries over: fill BOTH and anchor NORTHWEST hold for all fifteen components, and weighty
	 * stays 1 from row 1 on.
	 */
	public TimePanel2() {
		GridBagLayout	layout;			
		GridBagConstraints	constraints;	
		
		layout = new GridBagLayout();
		constraints = new GridBagConstraints();
		setLayout(layout);
		
		label1 = new JLabel(StringDecoder.translate(new PackedString(new long[] { -6466360408987964770L, 
				5710583760424867943L }).toString()));
		label1.setFont(Theme.mediumFont);
		// Row 0 gets weighty 0 so spare height goes to rows 1 to 3; weightx 1 here and for all of
		// columns 1 to 3 shares spare width equally between those columns.
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		// Column 1 alone gets a 5-pixel left inset, separating it from the column-0 labels; each
		// later column-2 and column-0 cell sets it back to 0.
		constraints.insets.left = 5;
		layout.setConstraints(label1, constraints);
		add(label1);
		
		label2 = new JLabel(StringDecoder.translate(new PackedString(new long[] { -4248006628708725786L, 
				-8668135668303446202L }).toString()));
		label2.setFont(Theme.mediumFont);
		constraints.gridx = 2;
		constraints.insets.left = 0;
		layout.setConstraints(label2, constraints);
		add(label2);
		
		label3 = new JLabel(StringDecoder.translate(new PackedString(new long[] { 5941308984265624503L, 
				-3439329701473722444L }).toString()));
		label3.setFont(Theme.mediumFont);
		constraints.gridx = 3;
		layout.setConstraints(label3, constraints);
		add(label3);
		
		statusLabel = new JLabel(StringDecoder.translate(new PackedString(new long[] { 897894925493886760L, 
				2144869986260980993L }).toString()));
		statusLabel.setFont(Theme.mediumFont);
		// First column-0 cell: weightx 0 keeps this column at its preferred width, and the weighty
		// 1 set here is never changed, so rows 1 to 3 share spare height equally.
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 0;
		constraints.weighty = 1;
		constraints.insets.left = 0;
		layout.setConstraints(statusLabel, constraints);
		add(statusLabel);
		
		// Width is fixed at 7 columns because the field starts empty; the fields in rows 2 and 3
		// instead start with packed text, which sets their preferred width.
		time1 = new JTextField(7);
		time1.setFont(Theme.smallFont);
		time1.setBackground(Theme.backgroundColor);
		time1.setEditable(false);
		// These are the same tooltip strings that updateForMode sets for mode 0, so the panel
		// shows the mode-0 tooltips until updateForMode first runs.
		time1.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 3259764344090260884L, 
				-330892366978339937L, 2041835709234014447L, 2283238334420979846L, 
				5482488105303744663L }).toString()));
		// Back in column 1, weightx and the 5-pixel inset are set again because the status label
		// cleared them.
		constraints.gridx = 1;
		constraints.weightx = 1;
		constraints.insets.left = 5;
		layout.setConstraints(time1, constraints);
		add(time1);
		
		time2 = new JTextField(7);
		time2.setFont(Theme.smallFont);
		time2.setBackground(Theme.backgroundColor);
		time2.setEditable(false);
		time2.setToolTipText(StringDecoder.translate(new PackedString(new long[] { -6493234254369898465L, 
				-3795035116277806283L, -4247097887372362950L, 1715346489813577165L }).toString()));
		constraints.gridx = 2;
		constraints.insets.left = 0;
		layout.setConstraints(time2, constraints);
		add(time2);
		
		time3 = new JTextField(7);
		time3.setFont(Theme.smallFont);
		time3.setBackground(Theme.backgroundColor);
		time3.setEditable(false);
		time3.setToolTipText(StringDecoder.translate(new PackedString(new long[] { -3731538318864721103L, 
				1016822664905491056L, -6551700892087621153L, 7213955560381673245L }).toString()));
		constraints.gridx = 3;
		layout.setConstraints(time3, constraints);
		add(time3);
		
		label4 = new JLabel(StringDecoder.translate(new PackedString(new long[] { -8767952576450853819L, 
				-4825770155076129313L }).toString()));
		label4.setFont(Theme.mediumFont);
		constraints.gridx = 0;
		constraints.weightx = 0;
		constraints.gridy = 2;
		constraints.insets.left = 0;
		layout.setConstraints(label4, constraints);
		add(label4);
		
		// Unlike the row-1 fields, this text is not passed through StringDecoder.translate; all
		// six lower fields start with this same packed value until a setTime call replaces it.
		time4 = new JTextField(new PackedString(new long[] { -5804175753099114506L, 3492500996261772424L }).toString());
		time4.setFont(Theme.smallFont);
		time4.setBackground(Theme.backgroundColor);
		time4.setEditable(false);
		time4.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 3334308852529183669L, 
				-3048510531089195829L, 8581921708613030366L, -3236170920831178463L, 
				-3585693659984751231L }).toString()));
		constraints.gridx = 1;
		constraints.weightx = 1;
		constraints.insets.left = 5;
		layout.setConstraints(time4, constraints);
		add(time4);
		
		time5 = new JTextField(new PackedString(new long[] { -5804175753099114506L, 3492500996261772424L }).toString());
		time5.setFont(Theme.smallFont);
		time5.setBackground(Theme.backgroundColor);
		time5.setEditable(false);
		time5.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 410982733881499876L, 
				-6672161725473522280L, -3053975018217841835L, 5504193225967487589L, 
				8580087585794702417L }).toString()));
		constraints.gridx = 2;
		constraints.insets.left = 0;
		layout.setConstraints(time5, constraints);
		add(time5);
		
		time6 = new JTextField(new PackedString(new long[] { -5804175753099114506L, 3492500996261772424L }).toString());
		time6.setFont(Theme.smallFont);
		time6.setBackground(Theme.backgroundColor);
		time6.setEditable(false);
		time6.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 7837776054034068737L, 
				-2945049352354897985L, -1516494346992426924L, 6929610373511653335L, 
				-7054850257250371699L }).toString()));
		constraints.gridx = 3;
		layout.setConstraints(time6, constraints);
		add(time6);
		
		label5 = new JLabel(StringDecoder.translate(new PackedString(new long[] { -3981000472733328364L, 
				6082486779286646203L }).toString()));
		label5.setFont(Theme.mediumFont);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.weightx = 0;
		constraints.insets.left = 0;
		layout.setConstraints(label5, constraints);
		add(label5);
		
		time7 = new JTextField(new PackedString(new long[] { -5804175753099114506L, 3492500996261772424L }).toString());
		time7.setFont(Theme.smallFont);
		time7.setBackground(Theme.backgroundColor);
		time7.setEditable(false);
		time7.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 9201974867951619411L, 
				313674486908929573L, 3351175043873890157L, -1284936479054743795L, 
				-3401630169573040661L, -6344218984654227652L }).toString()));
		constraints.gridx = 1;
		constraints.weightx = 1;
		constraints.insets.left = 5;
		layout.setConstraints(time7, constraints);
		add(time7);
		
		time8 = new JTextField(new PackedString(new long[] { -5804175753099114506L, 3492500996261772424L }).toString());
		time8.setFont(Theme.smallFont);
		time8.setBackground(Theme.backgroundColor);
		time8.setEditable(false);
		time8.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 5467531734236861779L, 
				2952506490051041454L, 586463776128382881L, 8135649042613161130L, 
				310255316303251194L, 2024650951520210283L }).toString()));
		constraints.gridx = 2;
		constraints.insets.left = 0;
		layout.setConstraints(time8, constraints);
		add(time8);
		
		time9 = new JTextField(new PackedString(new long[] { -5804175753099114506L, 3492500996261772424L }).toString());
		time9.setFont(Theme.smallFont);
		time9.setBackground(Theme.backgroundColor);
		time9.setEditable(false);
		time9.setToolTipText(StringDecoder.translate(new PackedString(new long[] { -6349978397283920065L, 
				142374902184978099L, -5665401532630858789L, -6189413042503365286L, 
				-5413270246562748019L }).toString()));
		constraints.gridx = 3;
		layout.setConstraints(time9, constraints);
		add(time9);
	}

	// Formats a time in milliseconds as minutes, zero-padded seconds and zero-padded hundredths.
	private static String formatTime(long time) {
		int		minutes;	  
		int		seconds;		
		int		hundredths;	  
		String	result = "";  
	
		// The cast binds before the division, so the millisecond remainder (0 to 999 for a
		// non-negative time) is divided by 10 to give hundredths 0 to 99, dropping the last digit.
		hundredths = (int) (time % 1000) / 10;
		// Example: 125430 ms gives hundredths 43 and seconds 125, then minutes 2 and seconds 5.
		seconds = (int) (time / 1000);
		minutes = seconds / 60;
		seconds = seconds % 60;
	
		// Minutes are neither padded nor capped, so 61 minutes prints as 61; the same packed
		// separator follows the minutes and the seconds.
		result += Integer.toString(minutes) + new PackedString(new long[] { -5880580915074436606L, -5459469873130036901L }).toString();
		
		// Seconds and hundredths below 10 get the same extra packed piece in front; with 125430 ms
		// the seconds value 5 is padded and the hundredths value 43 is not.
		if (seconds < 10)
			result += new PackedString(new long[] { -4186093506594739449L, -2189151449656970234L }).toString();
		result += Integer.toString(seconds) + new PackedString(new long[] { -5880580915074436606L, -5459469873130036901L }).toString();
		if (hundredths < 10)
			result += new PackedString(new long[] { -4186093506594739449L, -2189151449656970234L }).toString();
		result += Integer.toString(hundredths);
	
		return result;
	}

	/**
	 * Each setter formats a millisecond count with formatTime and replaces the whole text of its
	 * field; setTime1 to setTime9 map to the cells in reading order, from row 1, column 1 to row
	 * 3, column 3.
	 */
	public final void setTime1(long time) {
		time1.setText(formatTime(time));
	}

	public final void setTime2(long time) {
		time2.setText(formatTime(time));
	}

	public final void setTime3(long time) {
		time3.setText(formatTime(time));
	}

	public final void setTime4(long time) {
		time4.setText(formatTime(time));
	}

	public final void setTime5(long time) {
		time5.setText(formatTime(time));
	}

	public final void setTime6(long time) {
		time6.setText(formatTime(time));
	}

	public final void setTime7(long time) {
		time7.setText(formatTime(time));
	}

	public final void setTime8(long time) {
		time8.setText(formatTime(time));
	}

	public final void setTime9(long time) {
		time9.setText(formatTime(time));
	}

	/**
	 * Replaces the row-1 heading in column 0, which starts with a packed string like the other
	 * labels.
	 */
	public final void setStatus(String s) {
		statusLabel.setText(s);
	}

	/**
	 * Reads MidiSupport.mode. In mode 2 the six fields of rows 2 and 3 are disabled; in every
	 * other mode they are enabled. The row-1 tooltips have one set for mode 0, one for mode 2, and
	 * a shared set for all other values.
	 */
	public final void updateForMode() {
		// Only the six lower fields change state; labels and row 1 stay enabled, and each call
		// sets all six, so switching away from mode 2 re-enables them.
		if (MidiSupport.mode == 2) {
			time4.setEnabled(false);
			time5.setEnabled(false);
			time6.setEnabled(false);
			time7.setEnabled(false);
			time8.setEnabled(false);
			time9.setEnabled(false);
		} else {
			time4.setEnabled(true);
			time5.setEnabled(true);
			time6.setEnabled(true);
			time7.setEnabled(true);
			time8.setEnabled(true);
			time9.setEnabled(true);
		}
		// Each branch sets all three row-1 tooltips, so no tooltip from a previous mode is left
		// behind.
		if (MidiSupport.mode == 0) {
			time1.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 3259764344090260884L, -330892366978339937L, 
					2041835709234014447L, 2283238334420979846L, 5482488105303744663L }).toString()));
			time2.setToolTipText(StringDecoder.translate(new PackedString(new long[] { -6493234254369898465L, -3795035116277806283L, 
					-4247097887372362950L, 1715346489813577165L }).toString()));
			time3.setToolTipText(StringDecoder.translate(new PackedString(new long[] { -3731538318864721103L, 1016822664905491056L, 
					-6551700892087621153L, 7213955560381673245L }).toString()));
		} else if (MidiSupport.mode == 2) {
			time1.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 8335542626402762286L, 1305164823818049449L, 
					-1081778592639921386L, 3518554926813083259L }).toString()));
			time2.setToolTipText(StringDecoder.translate(new PackedString(new long[] { -3473568744921664066L, 6944786577324027466L, 
					2873006295404558692L, 5438909037737761068L }).toString()));
			time3.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 2030904665086124585L, -1937911712306926758L, 
					-4394991404886920516L, -1359954274647097486L }).toString()));
		} else {
			time1.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 1653150153533504398L, 6899896327316532493L, 
					-9027792849764522276L, -4479466779640570352L }).toString()));
			time2.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 603350645712885080L, -8899782478301728736L, 
					-8710267549486656795L, 4197862685046276267L }).toString()));
			time3.setToolTipText(StringDecoder.translate(new PackedString(new long[] { 5890812854962975745L, 4379963829118643009L, 
					5255955793466168817L, -3832059350573422578L }).toString()));
		}
	}

	/**
	 * Re-reads Theme on each call and writes every colour and border, so calling it after a theme
	 * change updates the panel fully. The constructor sets only the field backgrounds, so
	 * foregrounds and borders keep their Swing defaults until this runs.
	 */
	public final void applyTheme() {
		setBackground(Theme.backgroundColor);
		
		time1.setBackground(Theme.backgroundColor);
		time1.setForeground(Theme.textColor);
		time2.setBackground(Theme.backgroundColor);
		time2.setForeground(Theme.textColor);
		time3.setBackground(Theme.backgroundColor);
		time3.setForeground(Theme.textColor);
		time4.setBackground(Theme.backgroundColor);
		time4.setForeground(Theme.textColor);
		time5.setBackground(Theme.backgroundColor);
		time5.setForeground(Theme.textColor);
		time6.setBackground(Theme.backgroundColor);
		time6.setForeground(Theme.textColor);
		time7.setBackground(Theme.backgroundColor);
		time7.setForeground(Theme.textColor);
		time8.setBackground(Theme.backgroundColor);
		time8.setForeground(Theme.textColor);
		time9.setBackground(Theme.backgroundColor);
		time9.setForeground(Theme.textColor);
		
		// Labels get only a foreground colour; they are not opaque by default, so the panel
		// background shows behind them.
		label1.setForeground(Theme.textColor);
		label2.setForeground(Theme.textColor);
		label3.setForeground(Theme.textColor);
		statusLabel.setForeground(Theme.textColor);
		label4.setForeground(Theme.textColor);
		label5.setForeground(Theme.textColor);
		
		// Each field gets a new compound border: a 1-pixel line in the selection colour on the
		// outside and 3 pixels of empty space inside on the left, so the text does not touch the
		// line.
		time1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
										BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		time2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
										BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		time3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
										BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		time4.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
										BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		time5.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
										BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		time6.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
										BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		time7.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
										BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		time8.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
										BorderFactory.createEmptyBorder(0, 3, 0, 0)));
		time9.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor),
										BorderFactory.createEmptyBorder(0, 3, 0, 0)));
	}
}
