/*
 * Builds a modeless dialog: a bold heading and five text lines down column 0, a close button at
 * the top of column 1, and a nested panel holding two half-size images at the bottom. One
 * GridBagConstraints object is reused for every cell, so each component takes the field values as
 * changed so far, and insets set for one row carry on to later rows until reset. Clicking the
 * button runs actionPerformed here, while the extra key binding runs AboutCloseAction; both end in
 * dispose. Visible text comes from PackedString, most of it passed through StringDecoder.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
The about dialog.
**/

public final class AboutDialog extends JDialog implements ActionListener
{
	/**
	 * Kept as a field so actionPerformed can tell clicks on this button from other event sources.
	 */
	private JButton closeButton;

	public AboutDialog (JFrame parent)
	{
		super (parent);

		// Created before the button so it can be stored in the button's action map further down.
		AboutCloseAction closeAction = new AboutCloseAction (this);

		// Joins two texts with a space; the second one is also used on its own as the heading.
		setTitle (StringDecoder.decode (new PackedString (new long[] {-1996625136194686062L, -1433110038270207556L}).toString( )) + " " + new PackedString (new long[] {-2827971205942599476L, -8843556049562782416L}).toString( ));

		// Closing from the window frame disposes the dialog instead of only hiding it.
		setDefaultCloseOperation (DISPOSE_ON_CLOSE);

		// setConstraints stores a copy of the constraints, so later edits to c do not move
		// components that were already added.
		GridBagLayout g = new GridBagLayout( );
		GridBagConstraints c = new GridBagConstraints( );
		getContentPane( ).setLayout (g);

		JLabel headingLabel = new JLabel (new PackedString (new long[] {-2827971205942599476L, -8843556049562782416L}).toString( ));
		headingLabel.setHorizontalAlignment (SwingConstants.LEFT);
		headingLabel.setFont (new Font ("SansSerif", Font.BOLD, 14));

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = c.NORTHWEST;
		c.fill = c.HORIZONTAL;
		// These 5-pixel top and left insets also apply to the version label below, which sets only
		// gridy.
		c.insets.top = 5;
		c.insets.left = 5;
		g.setConstraints (headingLabel, c);
		getContentPane( ).add (headingLabel);

		JLabel versionLabel = new JLabel (StringDecoder.decode (new PackedString (new long[] {384485670005644504L, -5171272034954341661L}).toString( )) + " 9.0.5");
		versionLabel.setHorizontalAlignment (SwingConstants.LEFT);

		c.gridy = 1;
		g.setConstraints (versionLabel, c);
		getContentPane( ).add (versionLabel);

		JLabel detailLabel = new JLabel (StringDecoder.decode (new PackedString (new long[] {8207722030694982945L, 1123949069005495303L, 346340673237660630L, 8821246782420183455L, -8793572595894985454L}).toString( )));
		detailLabel.setHorizontalAlignment (SwingConstants.LEFT);

		c.gridy = 2;
		// From row 2 on, the top inset is 0, so the detail, notice and later lines sit directly
		// under one another.
		c.insets.top = 0;
		g.setConstraints (detailLabel, c);
		getContentPane( ).add (detailLabel);

		JLabel noticeLabel = new JLabel (StringDecoder.decode (new PackedString (new long[] {2967129726713084157L, -4923771598387498549L, -2927702165702925681L, 9016063986274282662L}).toString( )));
		noticeLabel.setHorizontalAlignment (SwingConstants.LEFT);

		c.gridy = 3;
		// Leaves a 10-pixel gap under the notice line; the gap is set back to 0 for the next row.
		c.insets.bottom = 10;
		g.setConstraints (noticeLabel, c);
		getContentPane( ).add (noticeLabel);

		JLabel infoLabel = new JLabel (StringDecoder.decode (new PackedString (new long[] {-3520056858802936572L, -5898662058895383170L, -8971000980039042229L, -1453293792357930674L, 6496315307271457071L, 3697538823643792628L, 4082088179369635857L}).toString( )));
		infoLabel.setHorizontalAlignment (SwingConstants.LEFT);

		c.gridy = 4;
		c.insets.bottom = 0;
		g.setConstraints (infoLabel, c);
		getContentPane( ).add (infoLabel);

		JLabel highlightedLabel = new JLabel (StringDecoder.decode (new PackedString (new long[] {890022232195205175L, -7904200550047245350L, -3257855658560406516L, 3143920972838531075L}).toString( )));
		highlightedLabel.setHorizontalAlignment (SwingConstants.LEFT);
		// Shown in blue, unlike the other text lines.
		highlightedLabel.setForeground (Color.blue);

		c.gridy = 5;
		g.setConstraints (highlightedLabel, c);
		getContentPane( ).add (highlightedLabel);

		closeButton = new JButton (StringDecoder.decode (new PackedString (new long[] {-3955735618274394793L, 834385154956576926L}).toString( )));
		closeButton.addActionListener (this);
		// The WHEN_IN_FOCUSED_WINDOW map makes the key stroke work while focus is anywhere in the
		// dialog. The input-map key and the action-map key are built from the same longs, so they
		// match and the binding reaches closeAction.
		closeButton.getInputMap (closeButton.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke (new PackedString (new long[] {8558021554060735535L, 9110824742252984742L}).toString( )),
			new PackedString (new long[] {-8067306559538541492L, 5659120421074432462L, 1961997931289120858L}).toString( ));
		closeButton.getActionMap( ).put (new PackedString (new long[] {-8067306559538541492L, 5659120421074432462L, 1961997931289120858L}).toString( ), closeAction);

		// weightx 0 gives all extra width to column 0; the left inset of 5 is still in effect from
		// the heading.
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0;
		c.insets.right = 5;
		c.insets.bottom = 0;
		c.insets.top = 5;
		g.setConstraints (closeButton, c);
		getContentPane( ).add (closeButton);

		JPanel imagePanel = new JPanel( );

		GridBagLayout g2 = new GridBagLayout( );
		GridBagConstraints c2 = new GridBagConstraints( );
		imagePanel.setLayout (g2);

		// Each image is shown at half its size using integer division, e.g. a 201×100 icon is
		// shown at 100×50.
		ImageIcon leftIcon = new ImageIcon (getClass( ).getResource
			(new PackedString (new long[] {-7704949987354861094L, 5321326410426617831L, -5183676217052719381L, -3758316232089991314L, -2011098805449242545L, 6362197669705774777L, -9178284331922698369L, 8349260785894297336L}).toString( )));
		JLabel leftImageLabel = new JLabel (new ImageIcon (leftIcon.getImage( ).getScaledInstance (leftIcon.getIconWidth( ) / 2, leftIcon.getIconHeight( ) / 2,
			Image.SCALE_SMOOTH)));
		c2.gridx = 0;
		c2.gridy = 0;
		c2.weightx = 0;
		c2.weighty = 1;
		c2.anchor = c2.NORTHWEST;
		// Uses the BOTH constant through c; it is the same static value c2 would give.
		c2.fill = c.BOTH;
		g2.setConstraints (leftImageLabel, c2);
		imagePanel.add (leftImageLabel);

		ImageIcon rightIcon = new ImageIcon (getClass( ).getResource
			(new PackedString (new long[] {1414864818115865736L, -7284495826587968966L, -5705096636426160238L, -5036804970148592630L, 5864800175824438824L, 5888342604105131330L, -5973937762556925181L, 6242567113053832823L}).toString( )));
		JLabel rightImageLabel = new JLabel (new ImageIcon (rightIcon.getImage( ).getScaledInstance (rightIcon.getIconWidth( ) / 2, rightIcon.getIconHeight( ) / 2,
			Image.SCALE_SMOOTH)));

		c2.gridx = 1;
		// c2 keeps its row and weights from the left image and only gains a 5-pixel gap before the
		// right image.
		c2.insets.left = 5;
		g2.setConstraints (rightImageLabel, c2);
		imagePanel.add (rightImageLabel);

		// With weighty 1, the image panel takes the spare height. gridwidth keeps its default, so
		// the panel fills only column 0, with 20 pixels above it and the right inset reset to 0.
		c.gridx = 0;
		c.gridy = 6;
		c.weightx = 1;
		c.weighty = 1;
		c.insets.bottom = 5;
		c.insets.right = 0;
		c.insets.top = 20;
		g.setConstraints (imagePanel, c);
		getContentPane( ).add (imagePanel);

		// Sizes the dialog to the preferred sizes of everything added above.
		pack( );
	}

	/**
	Responds to the close button.
	**/

	public final void actionPerformed (ActionEvent e)
	{
		// Only the close button's own event closes the dialog; events from other sources are
		// ignored.
		if (e.getSource( ) == closeButton)
			dispose( );
	}
}
