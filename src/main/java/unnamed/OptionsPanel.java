/*
 * Builds a settings panel with three check boxes, whose item events go to the MainDialog given to
 * the constructor, and a numeric spinner whose value divided by 1000 is written to the shared
 * static ChordData.zoomFactor. Three sub-panels are stacked in one GridBag column: the check
 * boxes, the spinner with a label beside it, and an empty filler panel. The zoom value is copied
 * both when the spinner changes and when its text field loses focus.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Panel with three check boxes and a spinner for the zoom value
 *  @see unnamed.ChordData
 */
public final class OptionsPanel extends JPanel implements FocusListener, ChangeListener{
	public JCheckBox mirrorCheck;
	public JCheckBox labelsCheck;
	public JCheckBox highlightCheck;
	public JSpinner zoomSpinner;
	/**
	 * The model receives every check box change through addItemListener, so it must implement
	 * ItemListener; this panel itself handles the spinner's change and focus events.
	 */
	public OptionsPanel(final MainDialog model) {
		final GridBagLayout gb = new GridBagLayout();
		final GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(gb);
		JPanel p1 = new JPanel();
			final GridBagLayout gb1 = new GridBagLayout();
			final GridBagConstraints gbc1 = new GridBagConstraints();
			p1.setLayout(gb1);
			mirrorCheck = new JCheckBox(StringDecoder.decode(new PackedString(new long[]{-8593157347929172932L,-6550653168208226700L,-1312284263758359972L,7809190516587778047L}).toString()));
			mirrorCheck.addItemListener(model);
			mirrorCheck.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-6375578379544396574L,1938158852093507577L,-6287956600194465507L,-6073342676862808567L,3999199446878832418L,3203942160984331207L}).toString()));
			gbc1.gridx = 0; gbc1.gridy = 0;
			gbc1.weightx = 1; gbc1.weighty = 1;
			gbc1.anchor = GridBagConstraints.NORTHWEST;
			gbc1.fill = GridBagConstraints.NONE;
			gb1.setConstraints(mirrorCheck, gbc1);
			p1.add(mirrorCheck);
			labelsCheck = new JCheckBox(StringDecoder.decode(new PackedString(new long[]{-5461089491427999979L,6935659800431637294L,4807056368106863604L,6994452575930183646L,7338753755696010859L}).toString()));
			labelsCheck.addItemListener(model);
			labelsCheck.setToolTipText(StringDecoder.decode(new PackedString(new long[]{1256792417627892263L,-3851822967097338307L,-3083860684457900809L,-2314621374914488940L,1784152398527771124L,1384024082516022812L,-6451879647036972438L,-6273333430869011055L,-1905407404756585253L,5276934944151636863L}).toString()));
			// The same gbc1 is reused, so column, weights, anchor and fill carry over from the
			// first box; setting the top inset to 5 here also leaves it in place for the third
			// box.
			gbc1.gridy = 1;
			gbc1.insets.top = 5;
			gb1.setConstraints(labelsCheck, gbc1);
			p1.add(labelsCheck);
			highlightCheck = new JCheckBox(StringDecoder.decode(new PackedString(new long[]{-6524841977452919086L,-4066231242612478303L,1232963741935483972L,8076286116712412392L}).toString()));
			highlightCheck.addItemListener(model);
			highlightCheck.setToolTipText(StringDecoder.decode(new PackedString(new long[]{8542273733118624857L,-459010940349635229L,-2745103069196413194L,4818305809998930597L,2581255563413821119L,7797319968748485412L,-6622960351520717669L}).toString()));
			gbc1.gridy = 2;
			gb1.setConstraints(highlightCheck, gbc1);
			p1.add(highlightCheck);
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1; gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		// This top inset of 5 stays in gbc and so also applies to p2 and p3 below.
		gbc.insets.top = 5;
		gb.setConstraints(p1, gbc);
		this.add(p1);
		JPanel p2 = new JPanel();
			final GridBagLayout gb2 = new GridBagLayout();
			final GridBagConstraints gbc2 = new GridBagConstraints();
			p2.setLayout(gb2);
			// Start value 1000, range 250 to 2000 in steps of 1, so zoomFactor stays between 0.25
			// and 2.0 and starts at 1.0.
			zoomSpinner = new JSpinner(new SpinnerNumberModel(1000,250,2000,1));
			zoomSpinner.setToolTipText(StringDecoder.decode(new PackedString(new long[]{7721622771851214786L,49172004041103829L,3399855539419300561L,-104838274471232124L,2700187642795701063L,-4780916080058853219L}).toString()));
			zoomSpinner.addChangeListener(this);
			((JSpinner.DefaultEditor)zoomSpinner.getEditor()).getTextField().addFocusListener(this);
			gbc2.gridx = 0; gbc2.gridy = 0;
			gbc2.weightx = 1;
			gbc2.weighty = 1;
			gbc2.anchor = GridBagConstraints.NORTHWEST;
			gbc2.fill = GridBagConstraints.HORIZONTAL;
			gb2.setConstraints(zoomSpinner, gbc2);
			p2.add(zoomSpinner);
			JLabel l2 = new JLabel(new PackedString(new long[]{618961381404030893L,-1977661888688792163L,-4097968418171688129L,5569538197750260040L,2135831396763025304L}).toString());
			gbc2.gridx = 1;
			// Weight 0 keeps the label at its natural width, so the horizontally filled spinner
			// takes the spare space; the left inset of 5 separates the two.
			gbc2.weightx = 0;
			gbc2.insets.left = 5;
			gb2.setConstraints(l2, gbc2);
			p2.add(l2);
		gbc.gridy = 1;
		gb.setConstraints(p2, gbc);
		this.add(p2);
		// With weighty 1 this empty panel takes all spare height, keeping the two panels above
		// pressed to the top.
		JPanel p3 = new JPanel();
		gbc.gridy = 2;
		gbc.weighty = 1;
		gb.setConstraints(p3, gbc);
		this.add(p3);
	}
	@Override
	public final void stateChanged(ChangeEvent event) {
		if (event.getSource() == zoomSpinner) {
			// When the spinner component itself holds focus, focus is handed to its editor's text
			// field, whose focusLost handler copies the value again later.
			if (zoomSpinner.hasFocus())
				((JSpinner.DefaultEditor)zoomSpinner.getEditor()).getTextField().grabFocus();
			// A spinner value of 1500 gives 1500/1000 = 1.5f.
			ChordData.zoomFactor = ((Number)zoomSpinner.getValue()).floatValue()/1000;
		}
	}
	/**
	 * Nothing to do on gain; only focus loss matters.
	 */
	@Override
	public final void focusGained(FocusEvent event) {
	}
	@Override
	public final void focusLost(FocusEvent event) {
		// Reads the spinner's current model value, so text typed but not yet committed to the
		// model is not picked up here.
		if (event.getSource() == ((JSpinner.DefaultEditor)zoomSpinner.getEditor()).getTextField())
			ChordData.zoomFactor = ((Number)zoomSpinner.getValue()).floatValue()/1000;
	}
}
