package unnamed;

/**
 * Runnable that writes a stored float as text into the owner's gain field and swallows an
 * IllegalStateException from setText.
 */
final class FloatTextUpdater implements Runnable{
    private GainControlPanel owner;
    private float value;
    
    FloatTextUpdater(GainControlPanel owner, float value){
        this.owner = owner;
        this.value = value;
    }
    
    public final void run(){
        try{
            owner.gainField.setText(String.valueOf(value));
        }
        catch(IllegalStateException e){
        }
    }
}
