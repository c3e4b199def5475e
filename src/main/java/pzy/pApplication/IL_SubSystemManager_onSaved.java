package pzy.pApplication;

/**
 * Called after every subsystem has been saved.
 */
public interface IL_SubSystemManager_onSaved
{
	void onSaved();
}
