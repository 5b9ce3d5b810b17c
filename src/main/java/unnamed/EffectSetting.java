/*
 * Wraps one EffectInterface together with the settings kept around it: a name, an enabled flag, a
 * minimum and maximum value, a mode byte limited to 0, 1 or 2 by its setter, and an order number.
 * writeTo stores these fields and then lets the effect write itself. readFrom reads them back in
 * the same order, and it also accepts older layouts chosen by DoubleCodec.value, moving the dry
 * and wet mix and the two curves found there into the effect's own automation. play and stop pass
 * straight through to the effect, and an attached panel is told to refresh after a successful
 * read.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.oreffectpack.AuralExciter;
import com.evdelor.oreffectpack.BassChorus;
import com.evdelor.oreffectpack.BouncingEcho;
import com.evdelor.oreffectpack.Chorus;
import com.evdelor.oreffectpack.Delay;
import com.evdelor.oreffectpack.Distortion;
import com.evdelor.oreffectpack.Echo;
import com.evdelor.oreffectpack.MultitapDelay;
import com.evdelor.oreffectpack.Phaser;
import com.evdelor.oreffectpack.Reverb;
import com.evdelor.oreffectpack.SimpleReverb;
import com.evdelor.oreffectpack.Wah;

import java.awt.geom.Point2D;
import java.io.IOException;

public final class EffectSetting implements Persistable {
   private String name;
   private boolean enabled;
   /**
    * Both bounds start at -1.0. The setters clamp negatives to 0, but setMaxValue lets exactly
    * -1.0 through, so after a set -1.0 can remain in maxValue but never in minValue.
    */
   private double minValue;
   private double maxValue;
   /**
    * Holds 0, 1 or 2 when set through setMode; EffectModeDialog presents these as its three radio
    * choices.
    */
   private byte mode;
   private int order;
   private EffectPanelInterface panel;
   private EffectInterface effect;
   /**
    * Supplies the initial name through its title field.
    */
   private ProfileMenu settings;

   public EffectSetting(EffectInterface effect, ProfileMenu settings) {
      this.effect = effect;
      this.name = settings.title;
      this.enabled = false;
      this.minValue = -1.0D;
      this.maxValue = -1.0D;
      this.mode = 0;
      this.settings = settings;
      this.order = 0;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * Returns the effect's own startPlay result.
    */
   public final boolean play() {
      return this.effect.startPlay();
   }

   public final void stop() {
      this.effect.stopPlay();
   }

   public final double getMinValue() {
      return this.minValue;
   }

   public final void setMinValue(double minValue) {
      // A negative input is logged and stored as 0, so -2.5 becomes 0.0 while 3.0 is kept.
      if(minValue < 0.0D) {
         Logger.log((new PackedString(new long[]{7450437266657322028L, -112383368021664100L, -4978384719924555616L, -5925693125269118687L, 7584162769824173192L, -6047848406010195883L, 2565038848504760914L, -5409639078741222244L})).toString());
      }

      this.minValue = Math.max(0.0D, minValue);
   }

   public final double getMaxValue() {
      return this.maxValue;
   }

   public final void setMaxValue(double maxValue) {
      // Exactly -1.0, the value a new setting starts with, is stored unchanged. Any other negative
      // is logged and clamped to 0, so -0.5 becomes 0.0.
      if(maxValue == -1.0D) {
         this.maxValue = maxValue;
      } else {
         if(maxValue < 0.0D) {
            Logger.log((new PackedString(new long[]{4646145140859195322L, -5330653754065814333L, -3338752139094585233L, -4307475867060793158L, 4559940688919993061L, -122196498107360585L, 4546445672803716090L})).toString());
         }

         this.maxValue = Math.max(0.0D, maxValue);
      }
   }

   public final byte getMode() {
      return this.mode;
   }

   public final void setMode(byte mode) {
      // Any value other than 0, 1 or 2 is logged and replaced by 0; for example, both 3 and -1 are
      // stored as 0.
      if(mode != 2 && mode != 1 && mode != 0) {
         Logger.log((new PackedString(new long[]{-3653160749107406934L, -1709918857263948814L, -3584783992189132278L, 8813302775510507219L, 6102848102692931705L, -2722371642041362136L, -5973395169213240992L})).toString());
         mode = 0;
      }

      this.mode = mode;
   }

   public final EffectInterface getEffect() {
      return this.effect;
   }

   public final EffectPanelInterface getPanel() {
      return this.panel;
   }

   public final void setPanel(EffectPanelInterface panel) {
      this.panel = panel;
   }

   public final int getOrder() {
      return this.order;
   }

   public final void setOrder(int order) {
      this.order = order;
   }

   @Override
   public final boolean writeTo(WriteInterface out) {
      try {
         out.writeString(this.name);
         out.writeBoolean(this.enabled);
         out.writeDouble(this.minValue);
         out.writeDouble(this.maxValue);
         out.writeByte(this.mode);
         out.writeInt(this.order);
         return this.effect.writeObject(out);
      } catch (IOException ex) {
         Logger.log((new PackedString(new long[]{4065794904191633501L, 3965641319527921830L, -3529525955755218612L, -3502878121136965846L, -4368075575649019890L})).toString() + ex);
         return false;
      }
   }

   @Override
   public final boolean readFrom(ReadInterface in) {
      AutomationCurveList timeCurve1 = new AutomationCurveList();
      AutomationCurveList timeCurve2 = new AutomationCurveList();
      boolean fixCurves = false;
      PointPairVector timeCurve1pic = new PointPairVector(1.0D);
      PointPairVector timeCurve2pic = new PointPairVector(1.0D);
      boolean fixCurvePic = false;
      float dryMix = 1.0F;
      float wetMix = 1.0F;
      // Reading and conversion depend on DoubleCodec.value, not on anything stored in the stream, so
      // it must be set before this is called.
      if(DoubleCodec.value < 7.03D) {
         // Below 7.03 the stream begins with two curve lists, each an int count followed by
         // CurveSegment records.
         fixCurves = true;
         if(!timeCurve1.read(in)) {
            return false;
         }

         if(!timeCurve2.read(in)) {
            return false;
         }
      } else if(DoubleCodec.value < 9.0D) {
         // From 7.03 up to below 9.0 the stream begins with two point vectors instead. At 9.0 or
         // more neither is present, and reading starts with the name.
         fixCurvePic = true;
         if(!timeCurve1pic.readFrom(in)) {
            return false;
         }

         if(!timeCurve2pic.readFrom(in)) {
            return false;
         }
      }

      try {
         this.name = in.readString();
         this.enabled = in.readBoolean();
         // Below 9.0 a dry and a wet mix float sit between the enabled flag and the minimum. From
         // 9.0 on, the layout matches writeTo exactly.
         if(DoubleCodec.value < 9.0D) {
            dryMix = in.readFloat();
            wetMix = in.readFloat();
         }

         this.minValue = in.readDouble();
         this.maxValue = in.readDouble();
         // The mode byte is stored as read; it does not pass through setMode's 0 to 2 check.
         this.mode = in.readByte();
         this.order = in.readInt();
         // The effect reads its own data last, mirroring writeTo. A failure there returns false
         // without logging in this method.
         if(!this.effect.readObject(in)) {
            return false;
         }
      } catch (IOException | ClassNotFoundException ex) {
         // Both checked exceptions are logged and reported as false.
         Logger.log((new PackedString(new long[]{-8408783796491264254L, 6811313905872357887L, -8220203808764652939L, 1442309380723006368L, -5583844678543299236L})).toString() + ex);
         return false;
      }

      // Older files kept the dry and wet mix and their curves outside the effect; move them into its automation.
      if(fixCurves || fixCurvePic) {
         // Each supported effect class receives the mix values with false as the second argument
         // and supplies two consecutive automation indices, which differ by class (for example 2
         // and 3 for Distortion, 12 and 13 for Phaser). An effect that matches no branch keeps its
         // mix and automation untouched, and the old curve data is dropped.
         Automation automation1 = null;
         Automation automation2 = null;
         if(this.effect instanceof AuralExciter) {
            ((AuralExciter)this.effect).setDryMix(dryMix, false);
            ((AuralExciter)this.effect).setWetMix(wetMix, false);
            automation1 = ((AuralExciter)this.effect).getAutomation(2);
            automation2 = ((AuralExciter)this.effect).getAutomation(3);
         } else if(this.effect instanceof BassChorus) {
            ((BassChorus)this.effect).setDryMix(dryMix, false);
            ((BassChorus)this.effect).setWetMix(wetMix, false);
            automation1 = ((BassChorus)this.effect).getAutomation(11);
            automation2 = ((BassChorus)this.effect).getAutomation(12);
         } else if(this.effect instanceof BouncingEcho) {
            ((BouncingEcho)this.effect).setDryMix(dryMix, false);
            ((BouncingEcho)this.effect).setWetMix(wetMix, false);
            automation1 = ((BouncingEcho)this.effect).getAutomation(2);
            automation2 = ((BouncingEcho)this.effect).getAutomation(3);
         } else if(this.effect instanceof Chorus) {
            ((Chorus)this.effect).setDryMix(dryMix, false);
            ((Chorus)this.effect).setWetMix(wetMix, false);
            automation1 = ((Chorus)this.effect).getAutomation(10);
            automation2 = ((Chorus)this.effect).getAutomation(11);
         } else if(this.effect instanceof Delay) {
            ((Delay)this.effect).setDryMix(dryMix, false);
            ((Delay)this.effect).setWetMix(wetMix, false);
            automation1 = ((Delay)this.effect).getAutomation(4);
            automation2 = ((Delay)this.effect).getAutomation(5);
         } else if(this.effect instanceof Distortion) {
            ((Distortion)this.effect).setDryMix(dryMix, false);
            ((Distortion)this.effect).setWetMix(wetMix, false);
            automation1 = ((Distortion)this.effect).getAutomation(2);
            automation2 = ((Distortion)this.effect).getAutomation(3);
         } else if(this.effect instanceof Echo) {
            ((Echo)this.effect).setDryMix(dryMix, false);
            ((Echo)this.effect).setWetMix(wetMix, false);
            automation1 = ((Echo)this.effect).getAutomation(5);
            automation2 = ((Echo)this.effect).getAutomation(6);
         } else if(this.effect instanceof MultitapDelay) {
            ((MultitapDelay)this.effect).setDryMix(dryMix, false);
            ((MultitapDelay)this.effect).setWetMix(wetMix, false);
            automation1 = ((MultitapDelay)this.effect).getAutomation(7);
            automation2 = ((MultitapDelay)this.effect).getAutomation(8);
         } else if(this.effect instanceof Phaser) {
            ((Phaser)this.effect).setDryMix(dryMix, false);
            ((Phaser)this.effect).setWetMix(wetMix, false);
            automation1 = ((Phaser)this.effect).getAutomation(12);
            automation2 = ((Phaser)this.effect).getAutomation(13);
         } else if(this.effect instanceof Reverb) {
            ((Reverb)this.effect).setDryMix(dryMix, false);
            ((Reverb)this.effect).setWetMix(wetMix, false);
            automation1 = ((Reverb)this.effect).getAutomation(4);
            automation2 = ((Reverb)this.effect).getAutomation(5);
         } else if(this.effect instanceof SimpleReverb) {
            ((SimpleReverb)this.effect).setDryMix(dryMix, false);
            ((SimpleReverb)this.effect).setWetMix(wetMix, false);
            automation1 = ((SimpleReverb)this.effect).getAutomation(5);
            automation2 = ((SimpleReverb)this.effect).getAutomation(6);
         } else if(this.effect instanceof Wah) {
            ((Wah)this.effect).setDryMix(dryMix, false);
            ((Wah)this.effect).setWetMix(wetMix, false);
            automation1 = ((Wah)this.effect).getAutomation(8);
            automation2 = ((Wah)this.effect).getAutomation(9);
         }

         if(automation1 != null) {
            // The automation is emptied and rebuilt from the old curve, and every y is lowered by
            // 1.0 on the way in.
            automation1.removeAllElements();
            AutomationPoint point;
            int i;
            // A list of n segments gives n + 1 points: each segment's start, then the last
            // segment's end. For example, segments (0, 1)-(0.5, 1.5) and (0.5, 1.5)-(1, 1) become
            // the points (0, 0), (0.5, 0.5) and (1, 0).
            if(fixCurves) {
               for(i = 0; i < timeCurve1.size(); ++i) {
                  point = new AutomationPoint((float)((CurveSegment)timeCurve1.get(i)).startX, (float)((CurveSegment)timeCurve1.get(i)).startY);
                  point.setY(point.getY() - 1.0F);
                  automation1.add(point);
               }

               AutomationPoint lastPoint;
               (lastPoint = new AutomationPoint((float)((CurveSegment)timeCurve1.get(timeCurve1.size() - 1)).endX, (float)((CurveSegment)timeCurve1.get(timeCurve1.size() - 1)).endY)).setY(lastPoint.getY() - 1.0F);
               automation1.add(lastPoint);
            } else if(fixCurvePic) {
               // Point vectors map one to one, so two stored points give two automation points,
               // each with y reduced by 1.0.
               for(i = 0; i < timeCurve1pic.size(); ++i) {
                  point = new AutomationPoint((float)((Point2D)timeCurve1pic.get(i)).getX(), (float)((Point2D)timeCurve1pic.get(i)).getY());
                  point.setY(point.getY() - 1.0F);
                  automation1.add(point);
               }
            }
         }

         if(automation2 != null) {
            // Same conversion as above, this time from the second curve into the second
            // automation.
            automation2.removeAllElements();
            AutomationPoint point;
            int i;
            if(fixCurves) {
               for(i = 0; i < timeCurve2.size(); ++i) {
                  point = new AutomationPoint((float)((CurveSegment)timeCurve2.get(i)).startX, (float)((CurveSegment)timeCurve2.get(i)).startY);
                  point.setY(point.getY() - 1.0F);
                  automation2.add(point);
               }

               AutomationPoint lastPoint;
               (lastPoint = new AutomationPoint((float)((CurveSegment)timeCurve2.get(timeCurve2.size() - 1)).endX, (float)((CurveSegment)timeCurve2.get(timeCurve2.size() - 1)).endY)).setY(lastPoint.getY() - 1.0F);
               automation2.add(lastPoint);
            } else if(fixCurvePic) {
               for(i = 0; i < timeCurve2pic.size(); ++i) {
                  point = new AutomationPoint((float)((Point2D)timeCurve2pic.get(i)).getX(), (float)((Point2D)timeCurve2pic.get(i)).getY());
                  point.setY(point.getY() - 1.0F);
                  automation2.add(point);
               }
            }
         }
      }

      // The panel is refreshed only when every read succeeded, so a failed read does not trigger a
      // refresh.
      if(this.panel != null) {
         this.panel.updateData();
      }

      return true;
   }

   @Override
   public final boolean release() {
      return true;
   }
}
