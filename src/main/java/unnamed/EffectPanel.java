/*
 * Builds a vertical panel with three labelled header rows above a scroll pane that holds a layer
 * of strip panels, and keeps the strips array index-aligned with the owner's channels. Level and
 * pan edits come from each strip's sliders, from their labels when focus leaves them, or from
 * modal dialogs. Each edit is applied to both the strip and the owner's channel at the same index.
 * When undo is recorded, both are first set back to the previous value and the history entry is
 * pushed before the new value goes in. Reset, read, insert and remove resize the array and add or
 * remove panels in stripLayer to match, while moves and reorder only permute the array. write
 * stores the strip count and then each strip, which is the layout read expects from files that
 * carry a count.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class EffectPanel extends JPanel implements FocusListener, ValueListener {
   /**
    * Component where focus starts: the first strip's title field, set at the end of the
    * constructor.
    */
   public Component firstComponent;
   public JPanel topPanel;
   public JPanel bottomPanel;
   public JPanel midPanel;
   /**
    * Engine whose getChannel(index) receives the same level and pan as strips[index], so array
    * order must match channel order.
    */
   public AudioEngine owner;
   public JLabel topLabel;
   public JScrollPane scrollPane;
   public JLabel midLabel;
   public JPanel spacerPanel;
   public JLabel bottomLabel;
   public JLayeredPane stripLayer;
   /**
    * Ordered strip panels. Every index argument in this class refers to a position in this array,
    * not to a child position in stripLayer.
    */
   public SettingsPanel[] strips;

	  /**
	   * Three header rows are built the same way: a 1-pixel bottom matte border, and a
	   * right-aligned label (alignment 4 is SwingConstants.RIGHT) filling its GridBag cell (fill 1
	   * is BOTH) with 5 pixels on the right. The three callbacks are handed to every strip created
	   * here.
	   */
	  public EffectPanel(AudioEngine owner, EffectCallback firstCallback, EffectCallback secondCallback, EffectCallback thirdCallback) {
   this.topPanel = new JPanel();
   this.topPanel.setMinimumSize(new Dimension(0, 18));
   this.topPanel.setMinimumSize(new Dimension(0, 19));
   Theme.setMatteBorder(this.topPanel, 0, 0, 1, 0);
   this.topLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{7309930377556349805L, -7392525105693301274L}).toString()));
   this.topLabel.setHorizontalAlignment(4);
   this.topLabel.setFont(Theme.mediumFont);
   GridBagLayout layout = new GridBagLayout();
   GridBagConstraints constraints = new GridBagConstraints();
   this.topPanel.setLayout(layout);
   constraints.gridx = 0;
   constraints.gridx = 0;
   constraints.weightx = 1.0D;
   constraints.weighty = 1.0D;
   constraints.insets.right = 5;
   constraints.fill = 1;
   layout.setConstraints(this.topLabel, constraints);
   this.topPanel.add(this.topLabel);
   this.midPanel = new JPanel();
   this.midPanel.setMinimumSize(new Dimension(0, 18));
   this.midPanel.setMinimumSize(new Dimension(0, 19));
   Theme.setMatteBorder(this.midPanel, 0, 0, 1, 0);
   this.midLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{-8006103555672663009L, -7818130957023675237L, 4271140058488979962L}).toString()));
   this.midLabel.setHorizontalAlignment(4);
   this.midLabel.setFont(Theme.mediumFont);
   layout = new GridBagLayout();
   constraints = new GridBagConstraints();
   this.midPanel.setLayout(layout);
   constraints.gridx = 0;
   constraints.gridx = 0;
   constraints.weightx = 1.0D;
   constraints.weighty = 1.0D;
   constraints.insets.right = 5;
   constraints.fill = 1;
   layout.setConstraints(this.midLabel, constraints);
   this.midPanel.add(this.midLabel);
   this.bottomPanel = new JPanel();
   this.bottomPanel.setMinimumSize(new Dimension(0, 18));
   this.bottomPanel.setMinimumSize(new Dimension(0, 20));
   Theme.setMatteBorder(this.bottomPanel, 0, 0, 1, 0);
   this.bottomLabel = new JLabel(StringDecoder.decode(new PackedString(new long[]{2819488763099067755L, 2850079769930150399L}).toString()));
   this.bottomLabel.setHorizontalAlignment(4);
   this.bottomLabel.setFont(Theme.mediumFont);
   layout = new GridBagLayout();
   constraints = new GridBagConstraints();
   this.bottomPanel.setLayout(layout);
   constraints.gridx = 0;
   constraints.gridx = 0;
   constraints.weightx = 1.0D;
   constraints.weighty = 1.0D;
   constraints.insets.right = 5;
   constraints.fill = 1;
   layout.setConstraints(this.bottomLabel, constraints);
   this.bottomPanel.add(this.bottomLabel);
   this.stripLayer = new JLayeredPane();
   // The row layout is given this panel rather than the layered pane.
   this.stripLayer.setLayout(new RowLayout3(this));
   this.stripLayer.setBackground(Theme.charcoal);
   this.stripLayer.setOpaque(true);
   // The strip count comes from MidiSupport.defaultLevel. The last constructor line reads
   // strips[0], so a count of zero would throw ArrayIndexOutOfBoundsException there.
   this.strips = new SettingsPanel[MidiSupport.defaultLevel];
   String decoded = StringDecoder.decode(new PackedString(new long[]{4251816567723250050L, -778643054375175537L}).toString());
   // Every strip title is this prefix plus a 1-based number, so index 0 is titled with the prefix
   // and "1".
   String titlePrefix = decoded + new PackedString(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();

   for(int index = 0; index < this.strips.length; ++index) {
      this.strips[index] = new SettingsPanel(firstCallback, secondCallback, this, thirdCallback, this);
      this.strips[index].setPanelName(titlePrefix + (index + 1));
      this.stripLayer.add(this.strips[index]);
   }

   // Policy 21 is VERTICAL_SCROLLBAR_NEVER and 31 is HORIZONTAL_SCROLLBAR_NEVER, so this pane
   // never shows scroll bars.
   this.scrollPane = new JScrollPane(this.stripLayer, 21, 31);
   this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
   this.scrollPane.setBackground(Theme.backgroundColor);
   this.spacerPanel = new JPanel();
   this.spacerPanel.setMinimumSize(new Dimension(0, 16));
   // Axis 1 is BoxLayout.Y_AXIS, which stacks the header rows, the strip area and the spacer from
   // top to bottom.
   this.setLayout(new BoxLayout(this, 1));
   this.add(this.topPanel);
   this.add(this.midPanel);
   this.add(this.bottomPanel);
   this.add(this.scrollPane);
   this.add(this.spacerPanel);
   this.setFocusTraversalPolicyProvider(true);
   // Tab order inside the panel is delegated to FocusPolicy, which is given this panel.
   this.setFocusTraversalPolicy(new FocusPolicy(this, (byte)0));
   this.owner = owner;
   this.firstComponent = this.strips[0].titleField;
}

/**
 * Resizes the array back to defaultLevel and blanks every panel that is kept. Example with 6 old
 * strips and a default of 4: strips 0 to 3 are cleared and renumbered, and old strips 4 and 5 are
 * taken out of stripLayer. With 2 old strips, both are cleared and 2 new ones are created. Only
 * newly created panels receive the callbacks given here.
 */
public final void resetStrips(EffectCallback firstCallback, EffectCallback secondCallback, EffectCallback thirdCallback) {
   SettingsPanel[] oldStrips = this.strips;
   this.strips = new SettingsPanel[MidiSupport.defaultLevel];
   String decoded = StringDecoder.decode(new PackedString(new long[]{4251816567723250050L, -778643054375175537L}).toString());
   String titlePrefix = decoded + new PackedString(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();

   int index;
   for(int kept = 0; kept < Math.min(oldStrips.length, MidiSupport.defaultLevel); ++kept) {
      this.strips[kept] = oldStrips[kept];
      // The visible title field and the stored name are both set to the same decoded text.
      this.strips[kept].titleField.setText(StringDecoder.decode(new PackedString(new long[]{2659439009716003851L, 8476843472738816611L}).toString()));
      this.strips[kept].name = StringDecoder.decode(new PackedString(new long[]{2659439009716003851L, 8476843472738816611L}).toString());
      this.strips[kept].firstEnabled = false;
      this.strips[kept].secondEnabled = false;
      this.strips[kept].reservedFlag = false;
      this.strips[kept].thirdEnabled = false;
      this.strips[kept].firstToggle.setHighlighted(false);
      this.strips[kept].secondToggle.setHighlighted(false);
      this.strips[kept].thirdToggle.setHighlighted(false);
      // Level and pan go to 0, and so do the last committed values, so later slider or focus
      // events compare against zero.
      this.strips[kept].setLevel(0.0F, false);
      this.strips[kept].setPan(0.0F, false);
      this.strips[kept].lastLevelA = 0.0F;
      this.strips[kept].lastLevelB = 0.0F;
      this.strips[kept].selectButton.setEnabled(false);
      this.strips[kept].applyButton.setEnabled(false);
      this.strips[kept].loopControls.resetMeters();
      this.strips[kept].setPanelName(titlePrefix + (kept + 1));
   }

   // Starts at the old length, so it runs only when the array grew.
   for(index = oldStrips.length; index < MidiSupport.defaultLevel; ++index) {
      this.strips[index] = new SettingsPanel(firstCallback, secondCallback, this, thirdCallback, this);
      this.strips[index].setPanelName(titlePrefix + (index + 1));
      this.stripLayer.add(this.strips[index]);
   }

   // Runs only when the array shrank. It detaches the panels that no longer have a slot.
   for(index = MidiSupport.defaultLevel; index < oldStrips.length; ++index) {
      this.stripLayer.remove(oldStrips[index]);
   }

}

/**
 * On an out-of-range index this logs a message and returns null, so callers must check the result.
 */
public final SettingsPanel getStrip(int index) {
   if (index >= 0 && index < this.strips.length) {
      return this.strips[index];
   } else {
      Logger.log(new PackedString(new long[]{3745393660354112976L, -450616545950891457L, 4141977834558000013L, -2606226704252840391L, -4861176965491782415L, -7153693361266122211L, -5891889053562954737L, 2219975595257704393L}).toString());
      return null;
   }
}

/**
 * Writes the strip count and then each strip in array order. It stops and returns false at the
 * first strip whose writeTo fails, and an IOException is logged and also gives false.
 */
public final boolean write(WriteInterface out) {
   try {
      out.writeInt(this.strips.length);

      for(int index = 0; index < this.strips.length; ++index) {
         if (!this.strips[index].writeTo(out)) {
            return false;
         }
      }

      return true;
   } catch (IOException e) {
      Logger.log(new PackedString(new long[]{6303532556193156633L, 3873328386943710810L, 8891262243764824584L, 8454824933051357159L, -2075481262894300515L, 97898992346314475L}).toString() + e);
      return false;
   }
}

/**
 * The callbacks are used only for panels created when a stored count exceeds the current size.
 */
public final boolean read(ReadInterface in, EffectCallback firstCallback, EffectCallback secondCallback, EffectCallback thirdCallback) {
   try {
      int count = MidiSupport.defaultLevel;
      // Newer files store the number of strips.
      if (DoubleCodec.value >= 7.12D) {
         // A negative count throws into the catch below, so it is logged and false is returned
         // before any strip changes.
         count = in.readInt();
         if (count < 0) {
            throw new IOException("Invalid strip count: " + count);
         }

         // The resize keeps existing panels at their indices, creates numbered panels for new
         // slots and detaches surplus ones, as resetStrips does, but it leaves kept panels
         // uncleared. Their contents are overwritten by readFrom below.
         SettingsPanel[] oldStrips = this.strips;
         this.strips = new SettingsPanel[count];
         String decoded = StringDecoder.decode(new PackedString(new long[]{4251816567723250050L, -778643054375175537L}).toString());
         String titlePrefix = decoded + new PackedString(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();

         int index;
         for(index = 0; index < Math.min(oldStrips.length, count); ++index) {
            this.strips[index] = oldStrips[index];
         }

         for(index = oldStrips.length; index < count; ++index) {
            this.strips[index] = new SettingsPanel(firstCallback, secondCallback, this, thirdCallback, this);
            this.strips[index].setPanelName(titlePrefix + (index + 1));
            this.stripLayer.add(this.strips[index]);
         }

         for(index = count; index < oldStrips.length; ++index) {
            this.stripLayer.remove(oldStrips[index]);
         }
      }

      // Without a stored count, count stays at defaultLevel. If a strip fails, the strips before
      // it have already been read and the array keeps its new size.
      for(int index = 0; index < count; ++index) {
         if (!this.strips[index].readFrom(in)) {
            return false;
         }
      }

      return true;
   } catch (IOException e) {
      Logger.log(new PackedString(new long[]{-1962863712326938879L, 8091825286023358407L, -8522605352630636013L, -3931989591815507985L, -4496313222513896804L, -2009402309045874098L}).toString() + e);
      return false;
   }
}

/**
 * Swaps strips[index] with the one above it in the array only. stripLayer's children are not
 * re-added. Index 0 is left as it is, and an index outside the array is logged.
 */
public final void moveUp(int index) {
   if (index >= 0 && index < this.strips.length) {
      if (index != 0) {
         SettingsPanel previous = this.strips[index - 1];
         this.strips[index - 1] = this.strips[index];
         this.strips[index] = previous;
         this.strips[index - 1].revalidate();
         this.strips[index - 1].repaint();
         this.strips[index].revalidate();
         this.strips[index].repaint();
      }
   } else {
      Logger.log(new PackedString(new long[]{-7977195363618805044L, -4305545156867128001L, -7723929616375199252L, -6900956880200817103L, -6387495231806525782L, 3354880210710205286L, 1272206057244707649L, 6907440575943087204L}).toString());
   }
}

/**
 * Mirror of moveUp: swaps with the next strip. The last index is left as it is, and an index
 * outside the array is logged.
 */
public final void moveDown(int index) {
   if (index >= 0 && index < this.strips.length) {
      if (index != this.strips.length - 1) {
         SettingsPanel next = this.strips[index + 1];
         this.strips[index + 1] = this.strips[index];
         this.strips[index] = next;
         this.strips[index + 1].revalidate();
         this.strips[index + 1].repaint();
         this.strips[index].revalidate();
         this.strips[index].repaint();
      }
   } else {
      Logger.log(new PackedString(new long[]{-2692159923479504921L, -6787370764298470737L, 1735004470278102601L, -8068526842509698450L, 998772423599390456L, -4059864842903236344L, 2108372979558699657L, -1189734756480509876L}).toString());
   }
}

/**
 * order[i] names the old position that moves to position i. For example, with 3 strips, {2,0,1}
 * puts old strip 2 first. The snapshot copy is needed so that reads are not affected by earlier
 * writes. order must hold at least strips.length valid indices, and a repeated index places the
 * same panel in two slots.
 */
public final void reorder(int[] order) {
   SettingsPanel[] copy = new SettingsPanel[this.strips.length];

   int index;
   for(index = 0; index < this.strips.length; ++index) {
      copy[index] = this.strips[index];
   }

   for(index = 0; index < this.strips.length; ++index) {
      this.strips[index] = copy[order[index]];
   }

}

/**
 * Opens a modal gain dialog on the strip's current level, which blocks until it closes. The dialog
 * also gets the channel and the strip as targets. The result is compared with lastLevelA, the last
 * committed level, rather than with levelA.
 */
public final void editGain(int index) {
   LevelListener[] targets = new LevelListener[]{this.owner.getChannel(index), this.strips[index]};
   float previous = this.strips[index].lastLevelA;
   GainDialog dialog = new GainDialog(targets, MidiSupport.mainWindow);
   dialog.setValue(this.strips[index].levelA);
   dialog.setModal(true);
   dialog.setVisible(true);
   if (dialog.getValue() != previous) {
      // Both targets are put back to the previous level, so the undo entry is pushed while they
      // still hold the old value. The dialog value is then applied to the channel and the strip
      // and recorded as committed.
      this.strips[index].setLevel(previous, false);
      this.owner.getChannel(index).setLevel(previous, false);
      UndoHistory.pushEntry(targets, StringDecoder.decode(new PackedString(new long[]{5379114030816562494L, 2304829656110986162L, 3233542379189696983L, 8077040756705044838L}).toString()), (byte)0, 0, new int[]{index});
      this.owner.getChannel(index).setLevel(dialog.getValue(), false);
      this.strips[index].setLevel(dialog.getValue(), false);
      this.strips[index].lastLevelA = dialog.getValue();
      MidiSupport.mainView.select(index);
      MidiSupport.session.apply(false, null);
   }

}

/**
 * Same flow as editGain, but for pan through PanDialog and lastLevelB. This dialog is also
 * positioned over the strip.
 */
public final void editPan(int index) {
   PanControl[] targets = new PanControl[]{this.owner.getChannel(index), this.strips[index]};
   float previous = this.strips[index].lastLevelB;
   PanDialog dialog = new PanDialog(targets, MidiSupport.mainWindow);
   dialog.setValue(this.strips[index].levelB);
   dialog.setLocationRelativeTo(this.strips[index]);
   dialog.setModal(true);
   dialog.setVisible(true);
   if (dialog.getValue() != previous) {
      this.strips[index].setPan(previous, false);
      this.owner.getChannel(index).setPan(previous, false);
      UndoHistory.pushEntry(targets, StringDecoder.decode(new PackedString(new long[]{8840410937868904493L, 5156983696882148204L, -973353925514919055L}).toString()), (byte)0, 0, new int[]{index});
      this.owner.getChannel(index).setPan(dialog.getValue(), false);
      this.strips[index].setPan(dialog.getValue(), false);
      this.strips[index].lastLevelB = dialog.getValue();
      MidiSupport.mainView.select(index);
      MidiSupport.session.apply(false, null);
   }

}

/**
 * An out-of-range index is logged but still used after clamping to 0 through length. For example,
 * with 4 strips, index 7 appends at position 4. An effect strip gets a different title without a
 * number and has its third toggle hidden.
 */
public final void insertStrip(int index, boolean effectStrip, EffectCallback firstCallback, EffectCallback secondCallback, EffectCallback thirdCallback) {
   if (index < 0 || index > this.strips.length) {
      Logger.log(new PackedString(new long[]{1720773362406831589L, -8384598516758347592L, 5283031990711865475L, -5103332699348663441L, -9064522548802659283L, -3729167110636267863L, 6486144073829261349L, -190432641120475138L}).toString());
   }

   index = Math.min(Math.max(index, 0), this.strips.length);
   SettingsPanel strip = new SettingsPanel(firstCallback, secondCallback, this, thirdCallback, this);
   String title = StringDecoder.decode(new PackedString(new long[]{4251816567723250050L, -778643054375175537L}).toString());
   if (effectStrip) {
      title = StringDecoder.decode(new PackedString(new long[]{7687997562753247207L, -433917005428874021L, -7415277142132216806L}).toString());
   }

   strip.setPanelName(title);
   if (effectStrip) {
      strip.thirdToggle.setVisible(false);
   }

   this.stripLayer.add(strip);
   // Builds an array one longer than before: entries below index are kept in place, the new strip
   // goes at index, and the rest shift up one slot. The old array's slots are then nulled.
   SettingsPanel[] newStrips = new SettingsPanel[this.strips.length + 1];

   int position;
   for(position = 0; position < index; ++position) {
      newStrips[position] = this.strips[position];
   }

   newStrips[index] = strip;

   for(position = index + 1; position < newStrips.length; ++position) {
      newStrips[position] = this.strips[position - 1];
   }

   for(position = 0; position < this.strips.length; ++position) {
      this.strips[position] = null;
   }

   this.strips = newStrips;
   this.revalidate();
   this.repaint();
}

/**
 * An out-of-range index is logged and then clamped to 0 through length minus 1. For example, with
 * 4 strips, index -2 removes strip 0. The panel at that index is detached from stripLayer and
 * later entries shift down one slot.
 */
public final void removeStrip(int index) {
   if (index < 0 || index > this.strips.length - 1) {
      Logger.log(new PackedString(new long[]{-7502225326692393904L, 5484745644479204324L, -797295533428575208L, -2098017657394984918L, -8510963422280326577L, -2635599220265005933L, 7608009672971418852L, -8009724214706440072L}).toString());
   }

   index = Math.min(Math.max(index, 0), this.strips.length - 1);
   SettingsPanel[] newStrips = new SettingsPanel[this.strips.length - 1];

   int position;
   for(position = 0; position < index; ++position) {
      newStrips[position] = this.strips[position];
   }

   this.stripLayer.remove(this.strips[index]);

   for(position = index + 1; position < this.strips.length; ++position) {
      newStrips[position - 1] = this.strips[position];
   }

   for(position = 0; position < this.strips.length; ++position) {
      this.strips[position] = null;
   }

   this.strips = newStrips;
   this.revalidate();
   this.repaint();
}

/**
 * Unlike getStrip, this does not check the index, so an index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
public final void refreshStrip(int index) {
   this.strips[index].toggleExpanded();
}

/**
 * Slider values are in the level's own units. With undo requested and a changed value, both
 * targets are reset to previous before the entry is pushed. The value is then clamped to plus or
 * minus 40, so 55 becomes 40, and applied to the strip and the channel.
 */
private void applyVolume(int index, float value, float previous, boolean recordUndo) {
   if (recordUndo && value != previous) {
      LevelListener[] targets = new LevelListener[]{this.owner.getChannel(index), this.strips[index]};
      this.strips[index].setLevel(previous, false);
      this.owner.getChannel(index).setLevel(previous, false);
      UndoHistory.pushEntry(targets, StringDecoder.decode(new PackedString(new long[]{5379114030816562494L, 2304829656110986162L, 3233542379189696983L, 8077040756705044838L}).toString()), (byte)0, 0, new int[]{index});
   }

   value = Math.min(40.0F, Math.max(value, -40.0F));
   this.strips[index].setLevel(value, false);
   this.owner.getChannel(index).setLevel(value, false);
   if (value != previous) {
      MidiSupport.session.apply(false, null);
   }

}

/**
 * Pan arrives scaled by 100. It is divided by 100 before use and clamped to the range -1 to 1, so
 * 150 becomes 1.0 and -30 becomes -0.3. The undo path resets the targets to previous divided by
 * 100.
 */
private void applyPan(int index, float value, float previous, boolean recordUndo) {
   if (recordUndo && value != previous) {
      PanControl[] targets = new PanControl[]{this.owner.getChannel(index), this.strips[index]};
      this.strips[index].setPan(previous / 100.0F, false);
      this.owner.getChannel(index).setPan(previous / 100.0F, false);
      UndoHistory.pushEntry(targets, StringDecoder.decode(new PackedString(new long[]{928801661097915213L, -3889598720209452803L, -7561860658708460826L}).toString()), (byte)0, 0, new int[]{index});
   }

   value = Math.min(1.0F, Math.max(value / 100.0F, -1.0F));
   this.strips[index].setPan(value, false);
   this.owner.getChannel(index).setPan(value, false);
   if (value != previous) {
      MidiSupport.session.apply(false, null);
   }

}

@Override
public final void onValueChanged(ValueChangeEvent event) {
   for(int index = 0; index < this.strips.length; ++index) {
      if (event.getSource() == this.strips[index].fineSlider.slider) {
         this.applyVolume(index, event.value, event.rawValue, event.fromUser);
      } else if (event.getSource() == this.strips[index].coarseSlider.slider) {
         this.applyPan(index, event.value, event.rawValue, event.fromUser);
      } else if (event.getSource() == this.strips[index].fineSlider.label) {
         this.applyVolume(index, event.value, event.rawValue, event.fromUser);
      } else if (event.getSource() == this.strips[index].coarseSlider.label) {
         this.applyPan(index, event.value, event.rawValue, event.fromUser);
      }
   }

}

@Override
public final void focusGained(FocusEvent event) {
}

@Override
public final void focusLost(FocusEvent event) {
   for(int index = 0; index < this.strips.length; ++index) {
      if (event.getSource() == this.strips[index].fineSlider.label) {
         if (this.strips[index].levelA != this.strips[index].lastLevelA) {
            this.applyVolume(index, this.strips[index].levelA, this.strips[index].lastLevelA, true);
            this.strips[index].lastLevelA = this.strips[index].levelA;
         }

         // Returns on the first matching label whether or not anything changed, since one source
         // belongs to only one strip.
         return;
      }

      if (event.getSource() == this.strips[index].coarseSlider.label) {
         if (this.strips[index].levelB != this.strips[index].lastLevelB) {
            this.applyPan(index, this.strips[index].levelB * 100.0F, this.strips[index].lastLevelB * 100.0F, true);
            this.strips[index].lastLevelB = this.strips[index].levelB;
         }

         return;
      }
   }

}

/**
 * Acts on whatever strips the array holds at the time of the call, including ones added by
 * insertStrip or read.
 */
public final void pauseAll() {
   for(int index = 0; index < this.strips.length; ++index) {
      this.strips[index].enableAutomation();
   }

}

/**
 * Covers the same strips as pauseAll, but calls disableAutomation on each of them.
 */
public final void stopAll() {
   for(int index = 0; index < this.strips.length; ++index) {
      this.strips[index].disableAutomation();
   }

}
}
