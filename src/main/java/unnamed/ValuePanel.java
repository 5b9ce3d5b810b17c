package unnamed;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Consists of an assembled group consisting of a KnobPanel and a FloatField to provide a
 * set of controls for adjusting a value.
 * The FloatField shows the value as text, and changes in either component are passed on
 * to the other.
 * 
 */
public final class ValuePanel extends JPanel implements ValueListener {
    public transient KnobPanel slider = new KnobPanel();
    public transient FloatField label;
    transient byte orientation;
    transient int gap;

    
    /**
     * Constructor for the panel
     * 
     * Label starts off at "0.0". The orientation field selects the relative position of slider
     * and label: 0 places them side by side, other values stack them.
     */
    public ValuePanel() {

        /* Initialise components */

        slider.addChangeListener(this);
        // The label listens to the slider and the slider to the label; onValueChanged sets values
        // directly, so updates do not go back and forth.
        label = new FloatField();
        label.setText("0.0");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.addListener(this);
            
        /* Set up initial values and add components to panel */

        orientation = 0;
        gap = 2;
        this.add(slider);
        this.add(label);
            
        /* Apply layout-class to the panel */
            
        this.setLayout(new PanelLayout2(this));
    }

    
    /**
     * Paints nothing; the two child components paint themselves.
     */
    @Override
    public final void paintComponent(Graphics g) { /* No graphics needed here */}

    
    /**
     * This method is the listener that ties the two components in the ValuePanel together. 
     * It works by routing input from one to the other: a change of the slider updates the
     * label text, and a change of the label updates the slider position.
     * 
     * The slider is only repainted if it is visible.
     */
    @Override
    public final void onValueChanged(ValueChangeEvent e) {

        /* The scenario when the slider is the caller */
            
        if (e.getSource() == slider) {
            // Slider ticks are divided by divisor and rounded to the label's decimals, for example
            // 905 / 100 gives 9.05.
            label.setText(Double.toString(RoundingUtil.round((float)(slider.value) / slider.divisor,label.decimals)));
        }
    
        /* The scenario when the label is the caller */
            
        else if (e.getSource() == label) {
            // Label values are scaled to whole ticks, for example 9.05 * 100 gives 905.
            slider.value = (int)(RoundingUtil.round(e.value * slider.divisor,0));
            
            if (slider.isVisible()) {
                slider.revalidate();
                slider.repaint();
            }
        }
    }
}
