/*
 * Builds an eighteen-entry popup menu in three groups divided by two white separators: five main
 * items, six items whose labels share one decoded prefix followed by a space and a distinct
 * decoded suffix, and seven action items. Every label is decoded from a PackedString while the
 * menu is built. Keyboard mnemonics are attached only when a system property does not start with a
 * given prefix, and only for characters that are letters. One SequenceEditor receives the action
 * events of all eighteen items, so the event is its only clue to which item was chosen.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public final class ContextMenu2 extends JPopupMenu
{
	/**
	 * Field initializers run before this body, so the five main items are already in the menu when
	 * it starts. The body then appends separator1, the second group, separator2 and the actions.
	 * Menu order is exactly this call order, so moving an add call moves the entry.
	 */
	public ContextMenu2(SequenceEditor actionListener)
	{
		// Trennlinie hinzufügen
		separator1.setBackground(Theme.white);
		// Adding separator1 here, not in its initializer, places it after the five main items that
		// the field initializers already appended.
		add(separator1);

		// Zweite Gruppe von Einträgen hinzufügen
		groupItem1 = add(StringDecoder.decode(new PackedString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) + " " + StringDecoder.decode(new PackedString(new long[]{8752133730864812512L, 7995592739911606236L}).toString()));
		groupItem2 = add(StringDecoder.decode(new PackedString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) + " " + StringDecoder.decode(new PackedString(new long[]{-3385973249479540768L, 8110013954847051867L, -8644792505697222789L}).toString()));
		groupItem3 = add(StringDecoder.decode(new PackedString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) + " " + StringDecoder.decode(new PackedString(new long[]{7004172447460323105L, 7607566549627807799L, -1585595615300264689L}).toString()));
		groupItem4 = add(StringDecoder.decode(new PackedString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) + " " + StringDecoder.decode(new PackedString(new long[]{1696334111020984825L, 5525859891377008099L, 8276511857389836873L}).toString()));
		groupItem5 = add(StringDecoder.decode(new PackedString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) + " " + StringDecoder.decode(new PackedString(new long[]{-5447750376152144426L, -9092027092425378899L, -4852826239738518484L}).toString()));
		groupItem6 = add(StringDecoder.decode(new PackedString(new long[]{-457146199506867191L, 4215783927388670664L, -1629174198219451451L}).toString()) + " " + StringDecoder.decode(new PackedString(new long[]{-7565627366183420055L, -561504091490570284L, 7635273336508887382L}).toString()));
		// Unlike separator1, this separator is created in the body, styled the same way and
		// appended after the sixth group item.
		separator2 = new JSeparator();
		separator2.setBackground(Theme.white);
		add(separator2);

		// Aktionen hinzufügen
		actionItem1 = add(StringDecoder.decode(new PackedString(new long[]{-6792604294822879760L, 4880745913572183314L, -7024134096859701402L, -2410560631479389474L}).toString()));
		actionItem2 = add(StringDecoder.decode(new PackedString(new long[]{-2358748786572534120L, -639596176950863150L, -941972015107637104L, -7434426263106332272L}).toString()));
		actionItem3 = add(StringDecoder.decode(new PackedString(new long[]{-6227896961785082141L, -3688637362206507971L, -6534907501677319976L, -1371033501045217328L}).toString()));
		actionItem4 = add(StringDecoder.decode(new PackedString(new long[]{7101725603522717788L, 575859843448619502L, -5140860740991638462L, 1352376697909254199L}).toString()));
		actionItem5 = add(StringDecoder.decode(new PackedString(new long[]{3113325866655705784L, 879275126537582826L, 2198540878702964962L, -7023558740154940129L}).toString()));
		actionItem6 = add(StringDecoder.decode(new PackedString(new long[]{-6735949752273259294L, -367123131643109883L, 3082976537518065027L}).toString()));
		actionItem7 = add(StringDecoder.decode(new PackedString(new long[]{2146601470134888822L, -2703596020397501004L, 3187420327366157112L, 2142488955098100186L}).toString()));

		// Mnemonics abhängig von einer Systemeigenschaft setzen
		if(!System.getProperty(new PackedString(new long[]{1567338517436872777L, 1910055095527897118L}).toString(), "").toLowerCase().startsWith(new PackedString(new long[]{-5999503947065750272L, 2110215203695336626L}).toString()))
		{
			// Hauptgruppe
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{1515865209904084077L, -4715894280317546538L}).toString())))
			{
				// This block only runs when the system property read above, taken as the empty
				// string if unset and then lowercased, does not start with the given prefix.
				// Within it, an item gets a mnemonic only if its decoded character is a letter;
				// otherwise it keeps none.
				firstItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{2438386119127301292L, -3279418296691554078L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-4130443212266854585L, 7429264579363151768L}).toString())))
			{
				secondItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-4130443212266854585L, 7429264579363151768L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-5617099442921276086L, 5632336552050449456L}).toString())))
			{
				thirdItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-5617099442921276086L, 5632336552050449456L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-8865614327040736165L, -3570759924529071526L}).toString())))
			{
				fourthItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-8865614327040736165L, -3570759924529071526L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2617259237666390582L, -4619557638921705433L, 8758702109539528577L}).toString())))
			{
				fifthItem.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{2617259237666390582L, -4619557638921705433L, 8758702109539528577L}).toString()));
			}

			// Aktionen
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-610142771729530312L, -8929366611536387679L, 1451107499544828641L, -8973734666484526071L}).toString())))
			{
				// The action group follows the same rule. setMnemonic(char) turns a lowercase
				// letter into the matching upper-case key code, so the case of the decoded letter
				// does not matter.
				actionItem1.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-610142771729530312L, -8929366611536387679L, 1451107499544828641L, -8973734666484526071L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{1853197816093599313L, 9205376479823232144L, -6808254076751096881L}).toString())))
			{
				actionItem2.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{1853197816093599313L, 9205376479823232144L, -6808254076751096881L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{2365608914378787234L, -3470485630454944939L, 5258223955869449040L}).toString())))
			{
				actionItem3.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{2365608914378787234L, -3470485630454944939L, 5258223955869449040L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{7101725603522717788L, 575859843448619502L, -5140860740991638462L, 1352376697909254199L}).toString())))
			{
				actionItem4.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{7101725603522717788L, 575859843448619502L, -5140860740991638462L, 1352376697909254199L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{6369091843505327942L, 3751655836385569835L, 2083487179576812107L, 3153857727731269479L}).toString())))
			{
				actionItem5.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{6369091843505327942L, 3751655836385569835L, 2083487179576812107L, 3153857727731269479L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{-4013517936362402186L, -1130439489721052419L, -4131872109026064359L}).toString())))
			{
				actionItem6.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{-4013517936362402186L, -1130439489721052419L, -4131872109026064359L}).toString()));
			}
			if(Character.isLetter(StringDecoder.decodeChar(new PackedString(new long[]{3130633033132304667L, 3164309001498268758L, 7145831019695677326L, -4127121465569643285L}).toString())))
			{
				actionItem7.setMnemonic(StringDecoder.decodeChar(new PackedString(new long[]{3130633033132304667L, 3164309001498268758L, 7145831019695677326L, -4127121465569643285L}).toString()));
			}
		}

		// Action-Listener anhängen
		this.firstItem.addActionListener(actionListener);
		// All eighteen items share the one listener. Each item gets exactly one registration, so
		// wiring thirdItem after fourthItem and fifthItem changes nothing.
		this.secondItem.addActionListener(actionListener);
		this.fourthItem.addActionListener(actionListener);
		this.fifthItem.addActionListener(actionListener);
		this.thirdItem.addActionListener(actionListener);

		// Zweite Gruppe anhängen
		groupItem1.addActionListener(actionListener);
		groupItem2.addActionListener(actionListener);
		groupItem3.addActionListener(actionListener);
		groupItem4.addActionListener(actionListener);
		groupItem5.addActionListener(actionListener);
		groupItem6.addActionListener(actionListener);

		// Actionoptionen anhängen
		actionItem1.addActionListener(actionListener);
		actionItem2.addActionListener(actionListener);
		actionItem3.addActionListener(actionListener);
		actionItem4.addActionListener(actionListener);
		actionItem5.addActionListener(actionListener);
		actionItem6.addActionListener(actionListener);
		actionItem7.addActionListener(actionListener);

		// Zähler
		selectedCount   = 0;
		savedCount      = 0;
	}

	// Hauptgruppe
	public JMenuItem firstItem = this.add(StringDecoder.decode(new PackedString(new long[]{-4528885201627770687L, -1119535745700852672L}).toString()));
	/**
	 * Each initializer calls this.add while the object is being built, which is what puts the main
	 * group at the top of the menu; the fields keep the returned items for the mnemonic and
	 * listener steps.
	 */
	public JMenuItem secondItem = this.add(StringDecoder.decode(new PackedString(new long[]{-1826631446866923279L, 2950186769289150468L}).toString()));
	public JMenuItem thirdItem = this.add(StringDecoder.decode(new PackedString(new long[]{6485638076554815837L, 8570709843132744951L}).toString()));
	public JMenuItem fourthItem = this.add(StringDecoder.decode(new PackedString(new long[]{-7261980438085612363L, 7507526326772762371L}).toString()));
	public JMenuItem fifthItem = this.add(StringDecoder.decode(new PackedString(new long[]{-4748857030948484987L, 852924970785504790L, 8970081507992454250L}).toString()));

	// Zweite Gruppe
	public JMenuItem groupItem1;
	/**
	 * The second-group and action fields stay null until the constructor body assigns them.
	 */
	public JMenuItem groupItem2;
	public JMenuItem groupItem3;
	public JMenuItem groupItem4;
	public JMenuItem groupItem5;
	public JMenuItem groupItem6;

	// Aktionen
	public JMenuItem actionItem1;
	public JMenuItem actionItem2;
	public JMenuItem actionItem3;
	public JMenuItem actionItem4;
	JMenuItem actionItem5;
	JMenuItem actionItem6;
	JMenuItem actionItem7;

	// Trennlinien
	JSeparator separator1 = new JSeparator();
	/**
	 * separator2 is only assigned in the constructor, after the second group has been added.
	 */
	JSeparator separator2;

	// Zähler
	private int selectedCount;
	private int savedCount;
}
