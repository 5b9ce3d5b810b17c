/*
 * Startup routine that applies the skin and theme, then copies the theme's fonts and colours into
 * static fields of the effect, generator and local UI classes. It next chooses window decoration
 * from system properties, then creates, maximizes and shows the main window and publishes it
 * through static fields. Finally it disposes the launch frame. When arguments were given, a named
 * background thread loads them into the main window. All static styling is assigned before the
 * main window is created.
 */
package unnamed;

import com.evdelor.Orinj;
import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;
import com.evdelor.oreffect.EffectSkin;
import com.evdelor.oreffect.WorkingFolder;
import com.evdelor.orgenerator.GeneratorFont;
import com.evdelor.orgenerator.GeneratorGraph;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JFrame;

public final class StartupTask implements Runnable {
    
    private JFrame frame;
    private String[] args;
    
    public StartupTask(JFrame window, String[] argList) {
        frame = window;
        args = argList;
    }
    
    public final void run() {
        // Skin comes first because Theme.applyTheme and everything below read values it sets.
        ThemeManager.applySkin(AppSettings.pageLimit);
        Theme.applyTheme();
        // The effect and generator libraries keep their own static fonts and colours, so each one
        // is copied here from the Theme values that applyTheme has just set.
        EffectFont.LARGEFONT = Theme.largeFont;
        EffectFont.MEDIUMFONT = Theme.mediumFont;
        EffectFont.SMALLFONT = Theme.smallFont;
        EffectFont.SMALLERFONT = Theme.tinyFont;
        GeneratorFont.LARGEFONT = Theme.largeFont;
        GeneratorFont.MEDIUMFONT = Theme.mediumFont;
        GeneratorFont.SMALLFONT = Theme.smallFont;
        GeneratorFont.SMALLERFONT = Theme.tinyFont;
        EffectGraph.BACKGROUND = Theme.charcoal;
        EffectGraph.FOREGROUND = Theme.focusColor;
        GeneratorGraph.BACKGROUND = Theme.charcoal;
        GeneratorGraph.FOREGROUND = Theme.focusColor;
        
        
        LafDefaults.installDefaults();
        
        EffectSkin.DARK = Theme.themeEnabled;
        
        ItemList2.font = Theme.smallFont;
        
        LabelStyle.font = Theme.smallFont;
        // darkModes is indexed by the current skin; only dark skins switch label text to white,
        // and other skins keep the existing foreground.
        if (ThemeManager.darkModes[ThemeManager.skin]) LabelStyle.foreground = Color.white;
        TitleStyle.font = Theme.smallFont;
        WaveformPanel.labelFont = Theme.mediumFont;
        LabelGrid.labelFont = Theme.smallFont;
        HighlightButton.defaultColor = Theme.secondaryBorderColor;
        HighlightButton.activeColor = Theme.focusColor;
        EffectDialog.highlightColor = Theme.buttonColor;
        HighlightButton.fillEnabled = false;
        LoopControls.blackColor = Theme.white;
        LoopControls.redColor = Theme.focusColor;
        LoopControls.darkRedColor = Theme.highlightColor;
        
        
        // An absent property defaults to an empty string, so lowerValue is never null and the
        // indexOf test below simply finds nothing.
        String propertyValue = System.getProperty(new PackedString(new long[]{-8365774795073758314L, 870964755713823646L}).toString(), "");
        String lowerValue = propertyValue.toLowerCase();
        
        // Decorated frames are turned on when the second property is set at all, whatever its
        // value, or when the first property's value contains a fixed substring, compared in lower
        // case.
        if (System.getProperty(new PackedString(new long[]{-4866578407797339564L, 8059337806140636220L, 445788075019027689L}).toString()) != null) {
            // This must run before the main window is constructed, because the setting only
            // affects frames created after the call.
            JFrame.setDefaultLookAndFeelDecorated(true);
        } else if (lowerValue.indexOf(new PackedString(new long[]{-3332968562877820677L, 4911912600988127110L}).toString()) >= 0) {
            JFrame.setDefaultLookAndFeelDecorated(true);
        }
        // Set before any settings are read, because SettingsProvider picks its preferences node
        // from this class.
        AppInfo.mainClass = Orinj.class;
        Envelope mainWindow;
        (mainWindow = new Envelope()).setExtendedState(Frame.MAXIMIZED_BOTH);
        mainWindow.setVisible(true);
        // These static fields are how other classes reach the main window, so code that uses them
        // must run after this point.
        MidiSupport.mainWindow = mainWindow;
        Dialogs.mainWindow = mainWindow;
        WaveformPanel.dialogParent = mainWindow;
        
        
        WorkingFolder.WORKING_FOLDER = SharedText.text;
        FormatChoices.bitDepths = AudioFormatOptions.bitDepths;
        FormatChoices.encodingNames = AudioFormatOptions.encodingNames;
        FormatChoices.sampleRates = AudioFormatOptions.sampleRates;
        FormatChoices.channelModes = AudioFormatOptions.channelModes;
        
        EffectChain.version = 0;
        
        // The launch frame is disposed only after the main window is already visible.
        frame.dispose();
        // Loading runs on its own thread, so run returns without waiting for it; with no
        // arguments, nothing is loaded.
        if (args.length > 0) {
            Thread t;
            (t = new Thread(
                    new FileLoader(mainWindow, args))).setName(new PackedString(new long[]{-4982225126292958318L, -4570312802927683284L}).toString());
            t.start();
        }
    }
}
