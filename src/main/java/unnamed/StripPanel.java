/*
 * Builds the strip view: twenty TimelinePanel rows, one per audio engine channel, stacked by
 * StripLayout in a layered pane inside a scroll pane. A vertical BoxLayout puts a toolbar and a
 * footer above the scroll pane. Arrow, page and delete keys are bound to small action classes that
 * read scrollPane, buttons and selectedIndex from this panel. moveBack and moveForward swap a row
 * with its neighbour in buttons and adjust each row's position. Because StripLayout places rows in
 * array order, the swap appears on screen at the next layout.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public final class StripPanel extends JPanel {
    public JScrollPane scrollPane;
    
    public JLayeredPane layers;
    
    /**
     * Rows in display order. StripLayout and the constructor each loop over twenty entries, and
     * DeleteAction indexes this array by selectedIndex.
     */
    public TimelinePanel[] buttons;
    
    public CellPanel footer;
    public EffectMenuHost toolbar;
    
    /**
     * Index of the selected row, read by DeleteAction. moveBack and moveForward shift it by one
     * along with a moved row.
     */
    public int selectedIndex;

    public StripPanel(final AudioEngine engine,
                      final Host effectList,
                      final Refreshable refreshable,
                      final FileStateSource stateSource,
                      final MouseListener mouseListener,
                      final ActionListener actionListener) {
        ScrollRightAction scrollRightAction = new ScrollRightAction(this);
        ScrollLeftAction scrollLeftAction = new ScrollLeftAction(this);
        ScrollDownAction scrollDownAction = new ScrollDownAction(this);
        ScrollUpAction scrollUpAction = new ScrollUpAction(this);
        PageDownAction pageDownAction = new PageDownAction(this);
        PageUpAction pageUpAction = new PageUpAction(this);
        DeleteAction deleteAction = new DeleteAction(this);
        
        // Each binding uses the same PackedString-built name as both its input-map key and its
        // action-map key. That shared name links the keystroke to its action while this panel has
        // focus.
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), new PackedString(new long[]{7752530876596633496l,-9086792605955252752l,-6458779362813341691l}).toString());
        getActionMap().put(new PackedString(new long[]{7752530876596633496l,-9086792605955252752l,-6458779362813341691l}).toString(), scrollRightAction);
        
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), new PackedString(new long[]{-3298588884279613519l,-7809398242377944630l,2065066166874969728l}).toString());
        getActionMap().put(new PackedString(new long[]{-3298588884279613519l,-7809398242377944630l,2065066166874969728l}).toString(), scrollLeftAction);
        
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new PackedString(new long[]{-2536706265681023650l,-226430614924279848l,4067090462614064425l}).toString());
        getActionMap().put(new PackedString(new long[]{-2536706265681023650l,-226430614924279848l,4067090462614064425l}).toString(), scrollDownAction);
        
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new PackedString(new long[]{-275791298890896809l,-1738560464233200921l,-5070598148902011948l}).toString());
        getActionMap().put(new PackedString(new long[]{-275791298890896809l,-1738560464233200921l,-5070598148902011948l}).toString(), scrollUpAction);
        
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new PackedString(new long[]{-1191893693476275070l,-3907271577210409489l,8759626006499936190l,8159988733849358658l}).toString());
        getActionMap().put(new PackedString(new long[]{-1191893693476275070l,-3907271577210409489l,8759626006499936190l,8159988733849358658l}).toString(), pageDownAction);
        
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new PackedString(new long[]{9004577576717985088l,596606188649921962l,5382470062628699376l}).toString());
        getActionMap().put(new PackedString(new long[]{9004577576717985088l,596606188649921962l,5382470062628699376l}).toString(), pageUpAction);
        
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), new PackedString(new long[]{6655053594048081331l,-6164174604951129528l,3174678696606797157l}).toString());
        getActionMap().put(new PackedString(new long[]{6655053594048081331l,-6164174604951129528l,3174678696606797157l}).toString(), deleteAction);
        
        selectedIndex = 0;
        
        layers = new JLayeredPane();
        layers.setLayout(new StripLayout(this));
        
        buttons = new TimelinePanel[20];
        for (int i = 0 ; i < 20 ; ++i) {
            buttons[i] = new TimelinePanel(engine.getChannel(i), refreshable, stateSource, mouseListener);
            
            layers.add(buttons[i]);
        }
        
        // Of the twenty rows, only row 0 starts active.
        buttons[0].setActive(true);
        
        scrollPane = new JScrollPane(layers,
                                     JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        
        // The 15-pixel unit increment is the step the arrow-key actions move by. The page keys use
        // the scroll bar's block increment instead.
        scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        
        scrollPane.setBackground(TimelinePanel.BACKGROUND_COLOR);
        
        toolbar = new EffectMenuHost((byte) 2, effectList, actionListener);
        toolbar.setMinimumSize(new Dimension(0, 18));
        toolbar.setMinimumSize(new Dimension(0, 24));

        footer = new CellPanel();
        footer.setMinimumSize(new Dimension(0, 18));
        footer.setMinimumSize(new Dimension(0, 24));
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Children are added top to bottom: toolbar, then footer, then the scrolling rows.
        add(toolbar);
        add(footer);

        add(scrollPane);
    }
    
    public final TimelinePanel getButton(int index) {
        // An index outside 0 to 19 is logged and returns null instead of throwing, so callers must
        // check for null.
        if ((index >= 0) && (index < 20)) {
            return buttons[index];
        } else { 
            Logger.log(new PackedString(new long[]{7475989799897526054l,-5372507157858190902l,-2731618591735165627l,127041730119175606l,7603905631877876565l,-4585332125858066419l,-4614001204806876112l,6303220660828219191l}).toString());
            
            return null;
        }
    }
    
    public final boolean moveBack(int source) {
        if ((source >= 0) && (source < 20)) {
            // Row 0 has no row before it, so nothing moves and false is returned. An index outside
            // 0 to 19 is logged and also returns false.
            if (source == 0) {
                return false;
            }
    
            // Position counters change before the array swap. For example, moving source 3 back
            // lowers its panel's position by one, raises row 2's by one, and then the two panels
            // trade slots 2 and 3.
            buttons[source].position--;
            buttons[source - 1].position++;
            
            TimelinePanel temp = buttons[source - 1];
            buttons[source - 1] = buttons[source];
            buttons[source] = temp;
    
            // Both panels are revalidated and repainted so the layout draws them in their new
            // slots.
            buttons[source-1].revalidate();
            buttons[source-1].repaint();
            buttons[source].revalidate();
            buttons[source].repaint();
    
            // selectedIndex is decremented without reference to source, so it follows the moved
            // row only when source is the selected row.
            --selectedIndex;
    
            return true;
        } else {
            Logger.log(new PackedString(new long[]{2164026860178514765l,1298293313361643331l,-4044556572886915764l,-6587565733023251056l,889907318663261875l,2597344173266202889l,-8602051089428660580l,-2452628745390367229l}).toString());
            
            return false;
        }
    }
    
    public final boolean moveForward(int source) {
        if ((source >= 0) && (source < 20)) {
            // Row 19 is the last row, so it cannot move forward and false is returned. An index
            // outside 0 to 19 is logged and returns false.
            if (source == 19) {
                return false;
            }
    
            // Mirror of moveBack. For example, source 5 gains one position and row 6 loses one,
            // then the two panels trade slots 5 and 6 and selectedIndex goes up by one.
            buttons[source].position++;
            buttons[source + 1].position--;
            
            TimelinePanel temp = buttons[source + 1];
            buttons[source + 1] = buttons[source];
            buttons[source] = temp;
    
            buttons[source+1].revalidate();
            buttons[source+1].repaint();
            buttons[source].revalidate();
            buttons[source].repaint();
    
            ++selectedIndex;
    
            return true;
        } else {
            Logger.log(new PackedString(new long[]{8523582301613811540l,-6336509695579651489l,-8287054656916179344l,7170774349929954829l,-2051991319520106375l,-3419045024430757108l,-49239907537008413l,542193929713647555l,2745588106530119470l}).toString());
            
            return false;
        }
    }
    
    public final void setButtonActive(final int index, final boolean active) {
        buttons[index].setActive(active);
    }
    
    /**
     * Sets status on the chosen row, then passes the same value to each of the other nineteen rows
     * through setPeerStatus.
     */
    public final void selectOnly(final int index, boolean status) {
        buttons[index].setStatus(status);
    
        for (int i = 0 ; i < 20 ; ++i) {
            if (i != index) {
                buttons[i].setPeerStatus(status);
            }
        }
    }
    
    /**
     * After the value is stored in the row, the same row index is selected in
     * MidiSupport.appContext.
     */
    public final void setButtonValue(DraggedItem value, int index) {
        buttons[index].setValue(value);
        
        MidiSupport.appContext.select(index);
    }
}
