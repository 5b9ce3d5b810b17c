package unnamed;

/**
Refreshes the view of the controller's context.
**/

final class RefreshTask implements Runnable
{
	private Envelope owner;

	RefreshTask (Envelope owner)
	{
		this.owner = owner;
	}

	public final void run( )
	{
		AppContext par;

		(par = owner.context).zoomControl.refresh( );
	}
}
