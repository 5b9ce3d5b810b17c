/*
 * Swing panel with two MeterBars, the top for left and the bottom for right, and a clip button for
 * each. update sets the bar levels in one of three ways: from the channel's render clip peaks when
 * always is true, to zero when frozen, or otherwise from the engine's queued events before the
 * given offset. A level above 0.999 lights the matching clip button, which stays lit until either
 * button is clicked or resetClipIndicators runs.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/*

GUI controls for a pair of VU meters with clip indicators.

*/

public final class LoopControls extends JPanel implements ActionListener {
	
	/**
	 * Highlighted means a level above 0.999 has been seen since the last reset.
	 */
	public HighlightButton leftClip, rightClip;
	
	/**
	 * Shared by every instance: red marks a lit clip button, dark red an unlit one.
	 */
	public static Color redColor = new Color(200, 0, 0);
	public static Color darkRedColor = new Color(60, 0, 0);
	public static Color blackColor = new Color(0, 0, 0);

	/**
	 * Set to true and not changed in this class, so the setBorder(null) calls in the constructor
	 * do not run.
	 */
	private static boolean showBorders = true;
	
	MeterBar topBar;
	MeterBar bottomBar;
	
	public boolean frozen;
	public boolean enabled;

	public LoopControls() {
		
		setLayout(new MeterLayout(this));
		
		leftClip = new HighlightButton(" ");
		leftClip.setPreferredSize(new Dimension(12, 12));
		leftClip.setBackground(darkRedColor);
		leftClip.activeBackground = redColor;
		leftClip.background = darkRedColor;
		leftClip.setHighlighted(false);
		if (!showBorders) {
			leftClip.setBorder(null);
		}
		leftClip.addActionListener(this);
		leftClip.setToolTipText(StringDecoder.decode(new PackedString(new long[] {-8642447538266703177L,3005061160342679345L,7885755351320071592L,542883805775728369L,-1828842894369634941L,-6027927868989314916L}).toString()));
		add(leftClip);
		
		rightClip = new HighlightButton(" ");
		rightClip.setPreferredSize(new Dimension(12, 12));
		rightClip.setBackground(darkRedColor);
		rightClip.activeBackground = redColor;
		rightClip.background = darkRedColor;
		rightClip.setHighlighted(false);
		if (!showBorders) {
			rightClip.setBorder(null);
		}
		rightClip.addActionListener(this);
		rightClip.setToolTipText(StringDecoder.decode(new PackedString(new long[] {-8642447538266703177L,3005061160342679345L,7885755351320071592L,542883805775728369L,-1828842894369634941L,-6027927868989314916L}).toString()));
		add(rightClip);
		
		topBar = new MeterBar(this);
		add(topBar);
		
		bottomBar = new MeterBar(this);
		add(bottomBar);
		
		frozen = false;
		enabled = false;
	}
	
	public final void update (double offset, AudioEngine project, int channel, boolean always) {
		
		if (always) {
			
			AudioClip h;
			EffectTrack w;
			
			w = project.getChannel(channel);
			h = w.renderOutput;
			
			if (h == null) {
				return;
			}
			
			// All queued peaks are consumed. Each one overwrites the bar level, so the bar ends on
			// the last peak, but any earlier peak over 0.999 still lights the clip button.
			while (h.hasPeaks()) {
				
				topBar.level = h.nextLeftPeak();
				topBar.revalidate();
				topBar.repaint();
				
				if (topBar.level > 0.999) {
					leftClip.setHighlighted(true);
					leftClip.repaint();
				}
				
				bottomBar.level = h.nextRightPeak();
				bottomBar.revalidate();
				bottomBar.repaint();
				
				if (bottomBar.level > 0.999) {
					rightClip.setHighlighted(true);
					rightClip.repaint();
				}
			}
		}
		else if (frozen) {
			
			// Frozen meters are zeroed on every update, whatever events are pending.
			topBar.level = 0.0f;
			bottomBar.level = 0.0f;
			
			topBar.revalidate();
			topBar.repaint();
			bottomBar.revalidate();
			bottomBar.repaint();
		}
		else {
			
			// Math.max means levels only rise here; resetMeters or the frozen branch brings them
			// down. The left value is read with peekEventValue before pollEventValue takes the
			// right value, and the loop relies on these calls to move hasEventBefore toward false.
			while (project.hasEventBefore(offset, channel)) {
				
				topBar.level = Math.max(topBar.level, project.peekEventValue(channel));
				topBar.revalidate();
				topBar.repaint();
				
				if (topBar.level > 0.999) {
					leftClip.setHighlighted(true);
					leftClip.repaint();
				}
				
				bottomBar.level = Math.max(bottomBar.level, project.pollEventValue(channel));
				bottomBar.revalidate();
				bottomBar.repaint();
				
				if (bottomBar.level > 0.999) {
					rightClip.setHighlighted(true);
					rightClip.repaint();
				}
			}
		}
	}
	
	/**
	 * Zeroes both bars but leaves the clip buttons lit.
	 */
	public final void resetMeters() {
		topBar.level = 0.0f;
		topBar.revalidate();
		topBar.repaint();
		bottomBar.level = 0.0f;
		bottomBar.revalidate();
		bottomBar.repaint();
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// Clicking either clip button clears both.
		if (e.getSource() == leftClip || e.getSource() == rightClip) {
			
			leftClip.setHighlighted(false);
			leftClip.repaint();
			rightClip.setHighlighted(false);
			rightClip.repaint();
		}
	}

	public final void resetClipIndicators() {
		leftClip.setHighlighted(false);
		leftClip.repaint();
		rightClip.setHighlighted(false);
		rightClip.repaint();
	}
}
