/*
 * Shows two read-only text fields side by side. The name field starts empty and is not changed
 * here, while the value field shows a decoded prefix followed by packed text. setValue rebuilds
 * the value text around the number, and applyTheme copies the current Theme colours onto both
 * fields. It must be called again after the theme changes, because nothing else updates them.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
A panel indicating what the current value of a property is.
**/

public final class ValueDisplayPanel extends JPanel
{
	private JTextField nameField, valueField;

	public ValueDisplayPanel ( )
	{
		setLayout (new BoxLayout (this, BoxLayout.X_AXIS));

		nameField = new JTextField( );
		nameField.setText ("");
		nameField.setEditable (false);

		valueField = new JTextField( );
		valueField.setText (StringDecoder.decode (new PackedString (new long[] {-1077338683938182538L, -7839659347053922271L}).toString( )) +
			new PackedString (new long[] {8985775074170468819L, -2013135777869240225L}).toString( ));
		valueField.setEditable (false);

		add (nameField);
		add (valueField);
	}

	/**
	 * The result is the decoded prefix, a separator, the number in decimal, and a closing text;
	 * for example, 42 appears as "42" between them.
	 */
	public final void setValue (int value)
	{
		valueField.setText (StringDecoder.decode (new PackedString (new long[] {-1077338683938182538L, -7839659347053922271L}).toString( )) +
			new PackedString (new long[] {-1433189972893288534L, -4514882124797127634L}).toString( ) + Integer.toString (value) +
			new PackedString (new long[] {-5489503557945866273L, -9193872880584995535L}).toString( ));
	}

	public final void applyTheme( )
	{
		this.nameField.setBackground (Theme.highlightColor);
		this.nameField.setForeground (Theme.textColor);

		this.valueField.setBackground (Theme.highlightColor);
		this.valueField.setForeground (Theme.textColor);
	}
}
