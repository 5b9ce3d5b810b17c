/*
 * Fills the Swing UIManager defaults table with this theme's delegate class names, colors, fonts,
 * borders and one icon, one put per key, grouped by component kind. Every key string is produced
 * at run time by PackedString.toString from a long array. installDefaults must run before
 * components are created or their UI is refreshed, because delegates that are already installed
 * keep the values they read at that time. Two entries depend on a system property that is read
 * partway through the method; every other put runs unconditionally, in the order written.
 */
package unnamed;

import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import util.laf.ButtonUILAF;
import util.laf.CheckBoxMenuItemUILAF;
import util.laf.CheckBoxUILAF;
import util.laf.ComboBoxUILAF;
import util.laf.LabelUILAF;
import util.laf.MenuBarUILAF;
import util.laf.MenuItemUILAF;
import util.laf.MenuUILAF;
import util.laf.RadioButtonMenuItemUILAF;
import util.laf.RadioButtonUILAF;
import util.laf.RootPaneUILAF;
import util.laf.SliderUILAF;
import util.laf.SpinnerUILAF;
import util.laf.TabbedPaneUILAF;
import util.laf.TextFieldUILAF;
import util.laf.ToggleButtonUILAF;
import util.laf.ToolBarUILAF;

/**
 * Sets all UI defaults for this theme.
 * Specifies LAFs and default colors.
 */
public class LafDefaults {
    /**
     * Installs themed defaults into the <code>UIManager</code>.
     */
    public static void installDefaults() {
        // root pane
        UIManager.getDefaults().put(
                new PackedString(new long[]{-8066773486167852078L, -2041200412870059055L, 7842910034251609457L}).toString(),
                RootPaneUILAF.class.getName()
        );
        // label
        UIManager.getDefaults().put(
                new PackedString(new long[]{-3877589373033226074L, -6960157138695731441L}).toString(),
                LabelUILAF.class.getName()
        );
        // Theme values are captured by reference when this call runs, so reassigning a Theme field
        // afterwards leaves this entry pointing at the old object until installDefaults is called
        // again.
        UIManager.getDefaults().put(
                new PackedString(new long[]{4658632138271121445L, -1382058718916829591L, -2111428697752334298L}).toString(),
                Theme.textColor
        );
        // Like every put in this method, this replaces whatever the active look and feel had
        // stored under the same key rather than merging with it, so calling installDefaults after
        // switching look and feel re-applies the theme.
        UIManager.getDefaults().put(
                new PackedString(new long[]{1908243943244427568L, 2369083714708617376L, -4542808665886339165L, -1930358876900810076L}).toString(),
                Theme.disabledTextColor
        );
        // Theme.largeFont is reused by the label, text field, buttons, check box, tab pane and
        // combo box groups, so all those entries reference one and the same object; giving one
        // group a different font means putting a different value for that group only.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-6226989658196621553L, -6243604560225474847L, -3822085640759239320L}).toString(),
                Theme.largeFont
        );
        // panel
        UIManager.getDefaults().put(
                new PackedString(new long[]{-8597876238351937344L, 7222060401701433333L}).toString(),
                ThemedPanelUI.class.getName()
        );
        // Delegate entries such as ThemedPanelUI just above are stored as class-name strings, as
        // throughout this method, so UIDefaults loads the class only when a component actually
        // resolves its delegate rather than at install time.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-6545029828949795844L, -4657962756998034359L, -2163281102236682718L}).toString(),
                Theme.backgroundColor
        );
        // createEmptyBorder() has zero insets on all sides, so this entry takes up no space around
        // the panel.
        UIManager.getDefaults().put(
                new PackedString(new long[]{7999150855242666194L, 8736105837150354651L, 7286521803044129732L}).toString(),
                BorderFactory.createEmptyBorder()
        );
        // text field
        UIManager.getDefaults().put(
                new PackedString(new long[]{-667285075742932235L, 8516207405994590987L, 3793501168941452512L}).toString(),
                TextFieldUILAF.class.getName()
        );
        // The text field group gets a highlight color, a text color, a disabled text color, a
        // padded border and the shared large font, in that order.
        UIManager.getDefaults().put(
                new PackedString(new long[]{2309396108370202745L, 9077368576318138872L, 5951853435421760933L, -5359115754206418444L}).toString(),
                Theme.highlightColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{2381195013916740019L, 366349741690572996L, 6331229938291454195L, 5146266196216924856L}).toString(),
                Theme.textColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-6559286198066034879L, -8057481607849605195L, -6154578844550135948L, -6608195789481872041L, -4820356550787630096L}).toString(),
                Theme.disabledTextColor
        );
        // RoundedBorder is the outer part and paints the outline, but it does not override
        // getBorderInsets, so AbstractBorder's zero insets apply; the inner 4-pixel empty border
        // alone gives total insets of 0 + 4 = 4 on each side, which keeps text clear of the drawn
        // line. Each call creates new border objects, so no instance is shared with the combo box
        // border below.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-1608190652352063875L, 6871731167803807655L, -7485822580967641387L}).toString(),
                BorderFactory.createCompoundBorder(
                        new RoundedBorder(),
                        BorderFactory.createEmptyBorder(4,4,4,4)
                )
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-2734491252326260295L, -1611486980997738828L, 80211182522729391L}).toString(),
                Theme.largeFont
        );
        // further defaults only apply when the system property contains neither value
        String propertyValue = System.getProperty(
                new PackedString(new long[]{-8437975004277874009L, -8881139391506725261L}).toString(),
                new PackedString(new long[]{-7073935148806643832L, -9079283067205014455L}).toString());
        // getProperty returns its second argument when the property is unset, so propertyValue
        // then holds that fallback text. Lower-casing with Locale.ENGLISH makes the substring
        // tests below case-insensitive without depending on the default locale, whose case rules
        // (the Turkish dotted and dotless i, for example) could change the result.
        propertyValue = propertyValue.toLowerCase(Locale.ENGLISH);
        // Both indexOf calls must return -1 for the block to run. A match on either substring
        // anywhere in the value, not only as a whole word, skips the block and leaves those two
        // keys holding whatever the current look and feel already stored.
        if(propertyValue.indexOf(new PackedString(new long[]{9036452648873271971L, -9189973870957422610L}).toString()) < 0 &&
                propertyValue.indexOf(new PackedString(new long[]{-8894631408758598959L, -1606969098618144390L}).toString()) < 0) {
            // These two puts are the only conditional entries in the method. If installDefaults is
            // called again after the property changes, entries from an earlier call stay in place,
            // because nothing here removes them.
            UIManager.getDefaults().put(
                    new PackedString(new long[]{-8659993887605034571L, -5998181435868971357L, -4352943523240853969L, 2444438097992534448L, 2005546053239673089L, 4185200486607613713L}).toString(),
                    Theme.highlightColor
            );
            UIManager.getDefaults().put(
                    new PackedString(new long[]{-4518599683029794141L, 1026019943409432198L, -7803450358289771179L, 6016632136411975408L, -1208135562628066811L}).toString(),
                    Theme.textColor
            );
        }
        // This entry sits outside the if-block, so the font is installed whatever the property
        // holds.
        UIManager.getDefaults().put(
                new PackedString(new long[]{4445415386322892044L, 7290451303805985033L, -2874143289681385409L, 8062617086293692460L}).toString(),
                Theme.largeFont
        );
        // menu bar
        UIManager.getDefaults().put(
                new PackedString(new long[]{2957905385200562223L, 4749928541366626037L, 7648660314034465448L}).toString(),
                MenuBarUILAF.class.getName()
        );
        // The menu bar gets a zero-inset empty border, so no outline or padding is added around
        // it.
        UIManager.getDefaults().put(
                new PackedString(new long[]{893208580692309199L, 2494555507912704220L, -1539175224007819432L}).toString(),
                BorderFactory.createEmptyBorder()
        );
        // menu
        UIManager.getDefaults().put(
                new PackedString(new long[]{1348703354062829876L, -4953436610765576281L}).toString(),
                MenuUILAF.class.getName()
        );
        // The menu, menu item, check box menu item and radio button menu item groups share one
        // pattern: pureWhite, then charcoal, then pureWhite twice. Only the plain menu item group
        // adds a fifth entry with disabledTextColor, and only the menu group adds an icon.
        UIManager.getDefaults().put(
                new PackedString(new long[]{3611117133576385645L, -8460035760600140871L, 320316435596001012L}).toString(),
                Theme.pureWhite
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-6523052232183579915L, 8420163771112653710L, -6507384495778460764L}).toString(),
                Theme.charcoal
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{5911457844488365622L, 1851219804682077340L, -1442149397958827921L, -6145400746291794096L, 4489939076537560596L}).toString(),
                Theme.pureWhite
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{1021327392905235316L, 8783460395484969817L, -6336005223985528405L, 2950838178184819278L, 1665456592316471556L, 1117826444384782115L}).toString(),
                Theme.pureWhite
        );
        // The icon is loaded eagerly, at install time. getResource resolves a relative path
        // against LafDefaults's package (a leading slash makes it absolute on the classpath) and
        // returns null when nothing is found. ImageIcon's URL constructor then throws
        // NullPointerException, which aborts installDefaults so none of the later groups are
        // installed.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-3196181190175868256L, 626093946088152705L, -688376727295785460L}).toString(),
                new ImageIcon(LafDefaults.class.getResource(
                        new PackedString(new long[]{-7590541924512385316L, -8347247056711457228L, -6088894772920650821L, 944469076837348887L, -1933393287635174080L}).toString()
                ))
        );
        // menu item
        UIManager.getDefaults().put(
                new PackedString(new long[]{-546522229032039639L, 7358011885262291468L, -4748374235970312907L}).toString(),
                MenuItemUILAF.class.getName()
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-8395947735952321353L, -7335111660196718434L, -4032853714238345898L, -6024219138333768118L}).toString(),
                Theme.pureWhite
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-1228597039576977183L, -8397638110065196989L, 5184363609387564468L, 3679779771942305920L}).toString(),
                Theme.charcoal
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{5777914082144740699L, 7976673142434414708L, -8348828019750213418L, -6776264287333168814L, -6060330578739010394L}).toString(),
                Theme.pureWhite
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-1309685678215792679L, -3044242975764408572L, 2542795401459358796L, 8097495054479478285L, -7683026580503983863L, -6305712802731837902L}).toString(),
                Theme.pureWhite
        );
        // A disabled text color appears only in this menu item group, not in the check box or
        // radio button menu item groups that follow.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-6991455234819940189L, -8458405158524436153L, -4019419829100020111L, -3843553304058295062L, 4719616890359773750L}).toString(),
                Theme.disabledTextColor
        );
        // check box menu item
        UIManager.getDefaults().put(
                new PackedString(new long[]{-1104648009892771420L, 7571156316206673289L, 2721468876714295967L, 7300016235548173147L}).toString(),
                CheckBoxMenuItemUILAF.class.getName()
        );
        // This check box menu item group, like the radio button menu item group below it, repeats
        // the menu colors without a disabled-text entry.
        UIManager.getDefaults().put(
                new PackedString(new long[]{7121094394638316036L, 394340662942766293L, -7388100385968662957L, 3510011457408214339L, -8435071965315444104L}).toString(),
                Theme.pureWhite
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{4171324406415019499L, 2318007922805050421L, 7855205351818630551L, -8579599526480648290L, -8113296597048375201L}).toString(),
                Theme.charcoal
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-8160375306961386277L, 1762779706227309244L, 1422007123235092671L, 4635072985121827502L, -6775610441836937725L, -1405567526976503071L}).toString(),
                Theme.pureWhite
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-1120254619147485190L, -185766520122912825L, -1518496789383233434L, 8294921690645349063L, 2092867676201308866L, 380837937415975464L, -4487498158695402943L}).toString(),
                Theme.pureWhite
        );
        // radio button menu item
        UIManager.getDefaults().put(
                new PackedString(new long[]{-9043741936748429809L, 1093636479117508416L, 8996228499089819393L, 8686412119658147356L}).toString(),
                RadioButtonMenuItemUILAF.class.getName()
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-5243760363609316208L, 1631319247331687592L, -8465900938770872268L, 91391541033997080L, 3134398400039853056L}).toString(),
                Theme.pureWhite
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{2029653165447075633L, 6604963541702801418L, -6861268154738172047L, 4277489726248234691L, 1448574682111638174L}).toString(),
                Theme.charcoal
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-548667038706112213L, 5504675353059024566L, -343675617964815516L, -4429551283643405361L, -7503079927983519197L, -5113673034274310141L, -1863628163135112878L}).toString(),
                Theme.pureWhite
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{6484548000244310763L, 22018342218378557L, -5125377456618782177L, -9116651191038308960L, 4081168035778458473L, -901525127954093017L, -8865771471534962577L, 7561413215880779659L}).toString(),
                Theme.pureWhite
        );
        // buttons
        UIManager.getDefaults().put(
                new PackedString(new long[]{-8202105771205143796L, -7690489814670681227L}).toString(),
                ButtonUILAF.class.getName()
        );
        // The plain button group gets the shared large font directly after its delegate.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-9112302136443443010L, 5454369133919738451L, -6025015189300396064L}).toString(),
                Theme.largeFont
        );
        // Toggle and radio buttons get their own delegate classes under the buttons heading. Only
        // the radio-button delegate is followed by a font entry; toggle buttons get no font or
        // color here.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-7236424962497705560L, 4406319560576394411L, -8922169824881710504L}).toString(),
                ToggleButtonUILAF.class.getName()
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{1554048501087577874L, 8849198038162651282L, 145074935455703720L}).toString(),
                RadioButtonUILAF.class.getName()
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{6454714434206767053L, -3112721644363455070L, 1710189853931808882L}).toString(),
                Theme.largeFont
        );
        // check box
        UIManager.getDefaults().put(
                new PackedString(new long[]{4101623775095286380L, -1971043778454543740L, 427452779587886783L}).toString(),
                CheckBoxUILAF.class.getName()
        );
        // The check box group has two font entries, and both hold the same Theme.largeFont object.
        UIManager.getDefaults().put(
                new PackedString(new long[]{9056181338708489692L, 7623901578738326253L, 2765772295221985288L}).toString(),
                Theme.largeFont
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-5870463906022467167L, -2989397091402086063L, -3250450983691754083L}).toString(),
                Theme.largeFont
        );
        // slider
        UIManager.getDefaults().put(
                new PackedString(new long[]{-7863785199632974949L, -40097652039209748L}).toString(),
                SliderUILAF.class.getName()
        );
        // The slider gets the background color and the disabled text color, with no font entry.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-3849905313905923588L, -1167499085928393594L, 5474693486957749726L, 8369277160189729237L}).toString(),
                Theme.backgroundColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{2213140246827971848L, -5834851421484750084L, 3759784325530676027L}).toString(),
                Theme.disabledTextColor
        );
        // tab pane
        UIManager.getDefaults().put(
                new PackedString(new long[]{8983969307447788731L, -1310093921003119625L, 4209374996416976715L}).toString(),
                TabbedPaneUILAF.class.getName()
        );
        // In the tab pane group, five entries use Theme.backgroundColor, two use textColor, one
        // uses buttonColor, one uses largeFont and one uses a Boolean.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-404476558080348816L, 1645565061390532902L, -6221213853425393196L, -2806146109855615350L}).toString(),
                Theme.backgroundColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{3226263563106114637L, -2216958056374266317L, 7301219274544345617L, -363881352020386006L}).toString(),
                Theme.textColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{4782261231925855505L, -7689685013604153314L, -2103118960626533084L, -5000509337242871727L, -6707487347164164862L}).toString(),
                Theme.backgroundColor
        );
        // Boolean.FALSE is stored as an object, not as a string. If this key is read through
        // UIManager.getBoolean, false is also the answer for a missing key, so the entry only
        // changes behavior where the active look and feel had stored TRUE.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-3849124403973158608L, -3515519952957694583L, 9180616730504432589L, -8255864703629052759L}).toString(),
                Boolean.FALSE
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-8411941607947814188L, 1392291738536638776L, 6705627583131346971L, -4325338886665302951L}).toString(),
                Theme.backgroundColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-3758470407582295899L, -6391326470538115844L, -3284274139538917968L, -413434766587242098L}).toString(),
                Theme.backgroundColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{4599024006003397504L, 9175656055580861028L, -2149982427180840812L, -1673732389767072173L}).toString(),
                Theme.backgroundColor
        );
        // This is the only use of Theme.buttonColor in the method.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-3617944583812329419L, 7065839255228886217L, -6988046618613619002L, 4093582647979133197L}).toString(),
                Theme.buttonColor
        );
        // The text color appears twice in the tab pane group, once before the Boolean entry and
        // once here.
        UIManager.getDefaults().put(
                new PackedString(new long[]{8066471097939461979L, -148124813783570007L, -1177523946690824061L, -2522698265657384162L, -881734448641807129L}).toString(),
                Theme.textColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{8314209089224280844L, -4177766251393672135L, -4134570657676812374L}).toString(),
                Theme.largeFont
        );
        // spinner
        UIManager.getDefaults().put(
                new PackedString(new long[]{2394011330244546842L, -2322629370817186326L, -3975411217790061460L}).toString(),
                SpinnerUILAF.class.getName()
        );
        // combo box
        UIManager.getDefaults().put(
                new PackedString(new long[]{1759639588516301618L, 2336687937357828933L, -7016854116916436807L}).toString(),
                ComboBoxUILAF.class.getName()
        );
        // Two combo box entries take Theme.highlightColor in a row. Between the spinner and combo
        // box delegates there are no spinner colors or fonts, so spinners keep the look and feel's
        // own values for those.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-5748149344316158056L, 6564361458691201754L, 1702113714247462180L, 7464464940132965178L}).toString(),
                Theme.highlightColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{6705476565216291875L, -3465324694622129202L, 580007220280744998L, -4988804698537549439L, 3798928059619034412L}).toString(),
                Theme.highlightColor
        );
        // This is the same RoundedBorder outline as the text field, but with 1 pixel of inner
        // padding instead of 4, so the combo box insets total 0 + 1 = 1 on each side.
        UIManager.getDefaults().put(
                new PackedString(new long[]{4111101150845213848L, -5108171615684774535L, 4132572905034046692L}).toString(),
                BorderFactory.createCompoundBorder(
                        new RoundedBorder(),
                        BorderFactory.createEmptyBorder(1,1,1,1)
                )
        );
        // The remaining combo box entries pair text and disabled text colors with the shared large
        // font, then set background colors alongside one more text color.
        UIManager.getDefaults().put(
                new PackedString(new long[]{2296088307251222366L, -4959215607270906688L, -2573812552331553929L, 7872698115682952312L}).toString(),
                Theme.textColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-1357279915697433044L, 610992426137613104L, -7891423519684342625L, -1724666720904061534L, 5380339361390679301L}).toString(),
                Theme.disabledTextColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{5852229064930847411L, -3229312369118550844L, 2185714620706850077L}).toString(),
                Theme.largeFont
        );
        // Three of the combo box entries after the font use Theme.backgroundColor, and one uses
        // textColor.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-3399860097760070120L, 6057782259697738802L, 5786223171172544763L, -5038009936361740433L}).toString(),
                Theme.backgroundColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{1068091289547074847L, -159512008128468498L, 6192426626661785603L, 1314433850536363670L, 7761685830425608421L}).toString(),
                Theme.textColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-6470647675786891193L, -4868966236316487265L, 5968247639660726393L, 8547449997804140554L, -8753257522803396816L}).toString(),
                Theme.backgroundColor
        );
        UIManager.getDefaults().put(
                new PackedString(new long[]{-8084992431009234757L, 7454577495323751979L, -5507906175477164327L, -659713279185740234L}).toString(),
                Theme.backgroundColor
        );
        // tool bar
        UIManager.getDefaults().put(
                new PackedString(new long[]{-566633462560050911L, 8706967351839082393L, -2502860401460551137L}).toString(),
                ToolBarUILAF.class.getName()
        );
        // The tool bar group ends the method. Its delegate is registered by name like the others
        // and gets only the background color.
        UIManager.getDefaults().put(
                new PackedString(new long[]{-266468432702306729L, 5538270127508174979L, 2492494889381570586L, -4791173210710868613L}).toString(),
                Theme.backgroundColor
        );
    }
}
